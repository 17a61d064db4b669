/*
 * Reads and writes string and int settings in one private shared-preferences file,
 * lock_screen_settings, so every screen that uses it shares the same store by key.
 */
package app.lockscreen.themes;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("lock_screen_settings", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background without waiting, while a read right after in
        // the same process already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
