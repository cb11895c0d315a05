package remnants.chess.master;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.g.e_2;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.c;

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

/**
 * Hosts four tab pages in a non-swipeable pager, with a banner ad below them unless the app is
 * ad-free.
 */
public class MainActivity extends AdActivity {

    private ArrayList<BaseFragment> tabFragments;
    @BindView(R.id.pager)
    com.qmuiteam.qmui.widget.QMUIViewPager pager;
    @BindView(R.id.tabs)
    QMUITabSegment tabs;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * The fragment order here must match the tab order in initTabs. Pager position i belongs to
     * the i-th tab added.
     */
    private void initPager(){
        tabFragments = new ArrayList<>();
        tabFragments.add(new Page1Fragment());
        tabFragments.add(new Page2Fragment());
        tabFragments.add(new Page3Fragment());
        tabFragments.add(new MineFragment());
        pager.setAdapter(new PageAdapter(getSupportFragmentManager(), tabFragments));
        // Swiping is disabled, so pages change only through the tabs.
        pager.setSwipeable(false);
        tabs.M(pager,false);
    }

    /**
     * One builder is reused for all four tabs. Each tab sets its own unpressed and pressed icons
     * just before it is built.
     */
    private void initTabs() {
        com.qmuiteam.qmui.widget.tab.c tabBuilder = tabs.G();
        tabBuilder.j(null, Typeface.DEFAULT_BOLD);
        tabBuilder.g(1f);
        tabBuilder.i(e_2.k(this, 13), e_2.k(this, 13));
        tabBuilder.b(false);
        tabBuilder.e(ContextCompat.getDrawable(this, R.drawable.ic_links_unpressed));
        tabBuilder.f(ContextCompat.getDrawable(this, R.drawable.ic_links_pressed));
        tabBuilder.b(false);
        tabBuilder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab1 = tabBuilder.a(this);

        tabBuilder.e(ContextCompat.getDrawable(this, R.drawable.ic_rhythm_unpressed));
        tabBuilder.f(ContextCompat.getDrawable(this, R.drawable.ic_rhythm_pressed));
        tabBuilder.b(false);
        tabBuilder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab2 = tabBuilder.a(this);

        tabBuilder.e(ContextCompat.getDrawable(this, R.drawable.ic_tool_unpressed));
        tabBuilder.f(ContextCompat.getDrawable(this, R.drawable.ic_tool_pressed));
        tabBuilder.b(false);
        tabBuilder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab3 = tabBuilder.a(this);

        tabBuilder.e(ContextCompat.getDrawable(this, R.drawable.ic_mine_unpressed));
        tabBuilder.f(ContextCompat.getDrawable(this, R.drawable.ic_mine_pressed));
        tabBuilder.b(false);
        tabBuilder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab4 = tabBuilder.a(this);

        // Tabs are added in the same order as the fragments in initPager.
        tabs.p(tab1);
        tabs.p(tab2);
        tabs.p(tab3);
        tabs.p(tab4);

        tabs.A();
    }

    /**
     * Does nothing when ad-free. On ad platform 2 the manager is initialised with full-screen
     * video turned off before the banner is shown.
     */
    private void initBanner(){
        if (AdConfig.adFree){
            return;
        }
        if (AdConfig.adPlatform == 2){
            AdManager adManager = AdManager.getInstance();
            adManager.init(this);
            adManager.setFullScreenVideo(false);
        }
        showBannerAd(bannerView);
    }


    /**
     * Serves the fixed list built in initPager. getItem hands back those same instances and never
     * creates new fragments.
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
            // The pager only requests positions below getCount, so the index stays within the
            // list.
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
    protected void initContent() {

        this.overridePendingTransition(R.anim.fade_show, R.anim.push_up_out);
        // The tabs and pager are set up before the banner, which is optional and returns early
        // when ad-free.
        initTabs();
        initPager();
        initBanner();
    }
}
