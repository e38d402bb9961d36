package c.r.b.a.w0;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class a {

    public static boolean D() {
        return FirebaseRemoteConfig.getInstance().getBoolean("ai_enable");
    }

    public static String C(String placementName) {
        return FirebaseRemoteConfig.getInstance().getString(placementName + "_id");
    }

    public static void A(String tag, String message) {
        Log.w(tag, message);
    }
}
