/*
 * Small device queries: the app's version name from the package manager, and whether a network is
 * connected, answered by NetworkState.
 */
package app.base.util.device;

import android.content.Context;
import android.content.pm.PackageManager;

import core.net.NetworkState;

public class AppInfo {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkState.isConnected(context);
    }
}
