/*
 * Names two private SharedPreferences files, online_settings and online_internal, and reads
 * strings from either, returning defaultValue when a key is absent. UpdateTask writes both; the
 * internal store holds the o_l_r_t run time and the o_c_i interval.
 */
package updater;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two stores: the settings fetched online, and the updater's own values (last run, interval).
 */
public class OnlineSettings {

    public static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("online_settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferences internal(Context context) {
        return context.getSharedPreferences("online_internal", Context.MODE_PRIVATE);
    }

    public static String getSetting(Context context, String key, String defaultValue) {
        return settings(context).getString(key, defaultValue);
    }

    public static String getInternal(Context context, String key, String defaultValue) {
        return internal(context).getString(key, defaultValue);
    }
}
