// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): its
// splash ad.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * When shown, it puts the placeholder into the container, reports the show and closes itself
 * after 3 seconds.
 */
public class CSJSplashAd {
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /**
     * The callbacks are posted, so a listener set right after this call receives them.
     */
    public void showSplashView(ViewGroup container) {
        container.addView(TTAdNative.placeholder(container.getContext()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        // Close type 1: the countdown ran out.
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onSplashAdClose(this, 1);
            }
        }, 3000);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The placeholder opens nothing when tapped: 0 here.
     */
    public int getInteractionType() {
        return 0;
    }
}
