package remnants.chess.master.ad;

import android.content.Context;

import remnants.chess.master.utils.ScreenUtils;

/**
 * Sizes for express ads, in dp as the ad SDK takes them.
 */
public class AdScreenUtils {

    public static float getExpressWidth(Context context) {
        return ScreenUtils.getScreenWidth(context) / context.getResources().getDisplayMetrics().density;
    }

    public static float getExpressHeight(Context context, int screenHeightPx) {
        return screenHeightPx / context.getResources().getDisplayMetrics().density;
    }
}
