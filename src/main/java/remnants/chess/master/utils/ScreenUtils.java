package remnants.chess.master.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class ScreenUtils {
    //获取屏幕高度，不包括虚拟功能键高度
    public static int getScreenHeight(Context context) {
        // Returns 0 when no WindowManager is available, because fresh DisplayMetrics hold 0.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        //获取WindowManager
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        //获取屏幕分辩率高
        return displayMetrics.heightPixels;
    }

    //获取屏幕原始尺寸高度，包括虚拟功能键高度
    public static int getRealScreenHeight(Context context) {
        // Returns 0 when no WindowManager is available.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        //获取WindowManager
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        //获取屏幕分辩率高
        return displayMetrics.heightPixels;
    }

    //获取屏幕原始尺寸宽度，包括虚拟功能键
    public static int getRealScreenWidth(Context context) {
        // Returns 0 when no WindowManager is available.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        //获取WindowManager
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        //获取屏幕分辩率宽
        return displayMetrics.widthPixels;
    }

    public static int getScreenWidth(Context context)
    {
        // Returns 0 when no WindowManager is available.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        //获取WindowManager
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        //获取屏幕分辩率宽
        return displayMetrics.widthPixels;
    }

    public static void setClickListeners(View.OnClickListener listener, View... views) {
        // A null array or null listener does nothing. Null entries in the array are skipped.
        if (views == null || listener == null) return;
        for (View v :views
             ) {
            if (v == null) continue;
            v.setOnClickListener(listener);
        }
    }

    public static void setTextSafely(TextView view, String text) {
        // A null view is ignored. The text is passed to setText as given.
        if (view == null) return;
        view.setText(text);
    }

    /**
     * Stretches to exactly newWidth by newHeight, so the aspect ratio is not preserved.
     */
    public static Bitmap createScaledBitmap(Context context, int resId, float newWidth, float newHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, and the bitmap is null here.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        // 缩放比
        int scale = (int) Math.max(options.outWidth / (newWidth * 1.0) - 0.5, options.outHeight / (newHeight * 1.0) - 0.5);
        // Per axis, the source side is divided by the requested side and 0.5 is subtracted. The
        // larger axis result is kept and truncated. Example: 1000x800 to 200x200 gives 4.5 and 3.5,
        // so 4. An image smaller than the request gives less than 1, which the decoder treats as 1.
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 矩阵变换
        Matrix m = new Matrix();
        // The factors are relative to the subsampled size, so the output reaches the requested
        // size whatever inSampleSize was used.
        m.postScale(newWidth / width, newHeight / height);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
    }
}
