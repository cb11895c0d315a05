/*
 * Main screen that shows four fragments in a pager under a bottom tab segment and, unless ads are
 * turned off, a banner ad. initViews builds the tabs, then the pager whose adapter hands out the
 * four prebuilt fragments, then the banner. Tabs and fragments are matched by position, so the
 * first tab opens Page1Fragment and the fourth opens MineFragment.
 */
package remnants.chess.master;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import remnants.chess.master.ad.AdActivity;
import remnants.chess.master.ad.AdConfig;
import remnants.chess.master.ad.AdManager;
import remnants.chess.master.base.BaseFragment;
import remnants.chess.master.mine.MineFragment;
import remnants.chess.master.ui.Page1Fragment;
import remnants.chess.master.ui.Page2Fragment;
import remnants.chess.master.ui.Page3Fragment;

public class MainActivity extends AdActivity {

    /**
     * Created once in initPager. The adapter reads this same list, so its size fixes the page
     * count.
     */
    private ArrayList<BaseFragment> tabFragments;
    @BindView(R.id.pager)
    QMUIViewPager pager;
    @BindView(R.id.tabs)
    QMUITabSegment tabs;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Swiping is off, so pages change only through the tabs. The false argument keeps the tabs
     * added in initTabs instead of building them from adapter titles.
     */
    private void initPager(){
        tabFragments = new ArrayList<>();
        tabFragments.add(new Page1Fragment());
        tabFragments.add(new Page2Fragment());
        tabFragments.add(new Page3Fragment());
        tabFragments.add(new MineFragment());
        pager.setAdapter(new PageAdapter(getSupportFragmentManager(), tabFragments));
        pager.setSwipeable(false);
        tabs.setupWithViewPager(pager,false);
    }

    private void initTabs() {
        // One builder makes all four tabs. Each build captures the current settings, and between
        // builds only the normal and selected icons change, so the bold 13sp text, unscaled
        // selected icon and untinted icons apply to every tab.
        QMUITabBuilder tabBuilder = tabs.tabBuilder();
        tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
        tabBuilder.setSelectedIconScale(1f);
        tabBuilder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.drawable.ic_links_unpressed));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.drawable.ic_links_pressed));
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab1 = tabBuilder.build(this);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.drawable.ic_rhythm_unpressed));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.drawable.ic_rhythm_pressed));
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab2 = tabBuilder.build(this);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.drawable.ic_tool_unpressed));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.drawable.ic_tool_pressed));
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab3 = tabBuilder.build(this);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mine_unpressed));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mine_pressed));
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab4 = tabBuilder.build(this);

        tabs.addTab(tab1);
        tabs.addTab(tab2);
        tabs.addTab(tab3);
        tabs.addTab(tab4);

        // Needed after addTab so the segment lays out the four added tabs.
        tabs.notifyDataChanged();
    }

    private void initBanner(){
        if (AdConfig.adFree){
            return;
        }
        // Platform 2 needs AdManager set up with this activity, with full-screen video off, before
        // the banner is requested. With adFree true nothing is set up and no banner is requested.
        if (AdConfig.adPlatform == 2){
            AdManager adManager = AdManager.getInstance();
            adManager.init(this);
            adManager.setFullScreenVideo(false);
        }
        showBannerAd(bannerView);
    }


    /**
     * Returns the prebuilt fragments by index. getItem reuses the list entry and does not create a
     * new fragment.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public PageAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    public MainActivity() {
        new HashMap<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {

        // fade_show animates this screen in and push_up_out animates the one it replaces.
        this.overridePendingTransition(R.anim.fade_show, R.anim.push_up_out);
        initTabs();
        initPager();
        initBanner();
    }
}
