/*
 * Reads ad settings from Firebase Remote Config: the "ai_enable" flag, and each placement's ad
 * unit id under its name plus "_id".
 */
package app.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AdConfig {
    public enum Placement {
        COUNTRY
    }

    public static boolean isAiEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("ai_enable");
    }

    public static String getAdUnitId(String placementName) {
        return FirebaseRemoteConfig.getInstance().getString(placementName + "_id");
    }
}
