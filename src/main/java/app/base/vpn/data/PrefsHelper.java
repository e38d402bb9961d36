/*
 * Gives the private "ll_prefs" store, and reads from it the formatted time that RpcService wrote
 * after its last saved server list, or "" if there is none.
 */
package app.base.vpn.data;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ll_prefs", Context.MODE_PRIVATE);
    }

    public static String getLastUpdate(Context context) {
        return getPrefs(context).getString("last_update", "");
    }
}
