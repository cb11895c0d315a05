/*
 * Starts the ad SDK, reports whether that start succeeded and hands out its manager; AdActivity's
 * ads stay off until isInitialized returns true. It also keeps the user's
 * personalised-recommendation choice in the app's private "ad_settings" preferences, read back on
 * each call.
 */
package remnants.chess.master.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import remnants.chess.master.App;

/**
 * The ad SDK's start and the stored personalised-recommendation choice.
 */
public class AdPreferences {
    private static final String PREFS_NAME = "ad_settings";
    private static final String KEY_PERSONALIZED = "personalized";

    public static void init(TTAdSdk.Callback callback) {
        TTAdSdk.init(callback);
    }

    public static boolean isInitialized() {
        return TTAdSdk.isInitSuccess();
    }

    public static TTAdManager createAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * On until the user turns it off.
     */
    public static boolean isPersonalized() {
        return prefs().getBoolean(KEY_PERSONALIZED, true);
    }

    public static void setPersonalized(boolean personalized) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next isPersonalized call already sees the new value.
        prefs().edit().putBoolean(KEY_PERSONALIZED, personalized).apply();
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
