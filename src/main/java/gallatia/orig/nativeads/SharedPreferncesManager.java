package gallatia.orig.nativeads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, opened once at launch.
 */
public class SharedPreferncesManager {

    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Written at once when commitNow is true, otherwise in the background.
     */
    public static void saveInt(String key, int value, boolean commitNow) {
        SharedPreferences.Editor editor = sPreferences.edit().putInt(key, value);
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static int getInt(String key, int defaultValue) {
        return sPreferences.getInt(key, defaultValue);
    }
}
