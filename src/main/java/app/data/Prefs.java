/*
 * Short alias that returns the same "ll_prefs" store as PrefsHelper.getPrefs.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.vpn.data.PrefsHelper;

public class Prefs {

    public static SharedPreferences of(Context context) {
        return PrefsHelper.getPrefs(context);
    }
}
