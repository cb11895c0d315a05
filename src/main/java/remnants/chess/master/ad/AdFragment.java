package remnants.chess.master.ad;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import remnants.chess.master.base.BaseFragment;

/**
 * Base for the tab pages. A page asks for a full-screen ad with showAd() and goes on in
 * onPageShown(), which runs when the ad closes or at once when no ad is shown.
 */
public abstract class AdFragment extends BaseFragment {

    /**
     * Sets up the page's views. Runs each time they are inflated and bound, since the pager can
     * give a page a new view.
     */
    protected abstract void initViews();

    @Override
    protected void onViewInflated() {
        initViews();
    }

    protected void loadFeedAd(FrameLayout container) {
        AdActivity.loadExpressAd(container);
    }

    /**
     * Shows a full-screen ad when ads are on, full-screen ads are not switched off and
     * adDelayMillis has passed since the last one.
     */
    protected void showAd() {
        long now = System.currentTimeMillis();
        if (!AdActivity.isAdOn() || !AdManager.getInstance().isFullScreenVideo()
                || now - AdActivity.lastAdShowTime < AdActivity.adDelayMillis) {
            onPageShown();
            return;
        }
        AdActivity.lastAdShowTime = now;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getAdCodeId()).build();
        AdPreferences.createAdManager().createAdNative(activity)
                .loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        onPageShown();
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        ad.setFullScreenVideoAdInteractionListener(AdFragment.this::onPageShown);
                        ad.showFullScreenVideoAd(activity);
                    }
                });
    }

    /**
     * Hook for the page's next step after the ad step.
     */
    protected void onPageShown() {
    }
}
