package remnants.chess.master.ad;

import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;

import remnants.chess.master.base.BaseActivity;

/**
 * Base for screens with ads. The ad state is static, so SplashActivity sets it once for all
 * screens and pages.
 */
public abstract class AdActivity extends BaseActivity {
    public static long lastAdShowTime;
    public static long lastAdClickTime;
    public static boolean adEnabled = true;
    /**
     * The least time between two full-screen ads. 0 lets every showAd() show one.
     */
    public static long adDelayMillis;

    /**
     * Ads are on when they are enabled, not closed by the config, the app is not ad-free and the
     * ad SDK has started.
     */
    static boolean isAdOn() {
        return adEnabled && !AdConfig.adClosed && !AdConfig.adFree && AdPreferences.isInitialized();
    }

    /**
     * Puts a banner or feed ad into the container when ads are on, replacing what it held.
     */
    static void loadExpressAd(FrameLayout container) {
        if (!isAdOn()) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getAdCodeId()).build();
        AdPreferences.createAdManager().createAdNative(container.getContext())
                .loadExpressAd(adSlot, adView -> {
                    container.removeAllViews();
                    container.addView(adView);
                });
    }

    protected void showBannerAd(FrameLayout container) {
        loadExpressAd(container);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hook for screens that hold a game: starts it again. Does nothing here.
     */
    protected void restartGame() {
    }
}
