package remnants.chess.master.ad;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import remnants.chess.master.model.ChannelIdConfig;

/**
 * Static ad settings. The defaults keep ads on until the remote config, read by SplashActivity,
 * says otherwise.
 */
public class AdConfig {
    public static boolean adClosed = false;
    public static boolean adFree = false;
    /**
     * The remote ad mode: 0 shows no splash, 1 to 5 are the server's modes.
     */
    public static int adMode = 1;
    public static int adPlatform = 1;
    public static boolean showSplashAd = true;
    public static String umengAppKey = "umeng-app-key";

    /**
     * "1" means no app id of its own, so the splash looks the config up by the package key.
     */
    private static final String APP_ID = "1";
    private static final String AD_CODE_ID = "900000001";

    private static String appName;
    /**
     * The config's value per channel, keyed by the channel names ChannelIdConfig uses.
     */
    private static final Map<String, String> channels = new HashMap<>();

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAdCodeId() {
        return AD_CODE_ID;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setHuaweiChannel(String value) {
        channels.put("huawei", value);
    }

    public static void setVivoChannel(String value) {
        channels.put("vivo", value);
    }

    public static void setXiaomiChannel(String value) {
        channels.put("xiaomi", value);
    }

    public static void setOppoChannel(String value) {
        channels.put("oppo", value);
    }

    public static void setThreeChannel(String value) {
        channels.put("three", value);
    }

    /**
     * Ads are allowed unless the config's value for this build's channel is "1.6" (ignoring case),
     * the same mark that closes ads on the by-app-id path.
     */
    public static boolean isAdAllowed() {
        return !"1.6".equalsIgnoreCase(channels.get(ChannelIdConfig.getValue()));
    }

    /**
     * Mode 4 applies only to the builds whose channel has a value in the config.
     */
    public static boolean isMode4Allowed() {
        return !TextUtils.isEmpty(channels.get(ChannelIdConfig.getValue()));
    }
}
