/*
 * The personal-center tab shows the saved personalized-ads switch state, an optional filing-number
 * line and a feed ad. Taps go to the feedback screen, the two PrivacyActivity pages, the filing
 * lookup, or the switch. The switch icon and the flag stored in AdPreferences are set together,
 * both in initViews and on each toggle, so they stay in step.
 */
package remnants.chess.master.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import remnants.chess.master.App;
import remnants.chess.master.R;
import remnants.chess.master.ad.AdFragment;
import remnants.chess.master.ad.AdPreferences;
import remnants.chess.master.common.PrivacyActivity;

public class MineFragment extends AdFragment {
    @BindView(R.id.top_bar)
    QMUITopBarLayout topBar;
    @BindView(R.id.user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.tv_provider)
    TextView tvProvider;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    /**
     * Holds the provider string resource read in initViews. An empty value means the line is
     * hidden.
     */
    private String providerText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @OnClick
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_advice:
                startActivity(new Intent(getActivity(), AdviceActivity.class));
                break;
            case R.id.tv_service:
                // tv_service and tv_policy open PrivacyActivity with 1 and 0, the same values
                // PrivacyDialog passes for its two links.
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.tv_policy:
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.tv_provider:
                // The shown text becomes the "provider" extra, which ProviderActivity reads as its
                // query and searches at once.
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("provider", tvProvider.getText().toString()));
                break;
            case R.id.user_notice:
                // Reads the stored flag, then saves and draws the opposite. If it is on, the off
                // icon is set, false is saved and the off toast shows. If it is off, the reverse
                // happens.
                if (AdPreferences.isPersonalized()) {
                    qib_user_notice.setImageResource(R.mipmap.switch_off);
                    AdPreferences.setPersonalized(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();

                } else {
                    qib_user_notice.setImageResource(R.mipmap.switch_on);
                    AdPreferences.setPersonalized(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    @Override
    protected void initViews() {
        topBar.setTitle("个人中心");
        if (AdPreferences.isPersonalized()) {
            qib_user_notice.setImageResource(R.mipmap.switch_on);
        } else {
            qib_user_notice.setImageResource(R.mipmap.switch_off);
        }
        // 设置App备案
        providerText = App.getInstance().getString(R.string.provider);
        // An empty provider string hides the line with GONE, so it takes no space and cannot be
        // tapped.
        if (TextUtils.isEmpty(providerText)) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setVisibility(View.VISIBLE);
            tvProvider.setText(providerText);
        }
        loadFeedAd(flFeed);
    }
}
