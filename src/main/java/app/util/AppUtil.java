package app.util;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

public class AppUtil {

    public static void logError(String message, Throwable error, String tag) {
        Log.e(tag, message, error);
    }

    // Applies the params to the view and returns new params of the given size for the next view.
    public static RelativeLayout.LayoutParams createLayoutParams(View view, RelativeLayout.LayoutParams params, int width, int height) {
        view.setLayoutParams(params);
        return new RelativeLayout.LayoutParams(width, height);
    }

    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static String buildKey(String prefix, int index) {
        return prefix + index;
    }
}
