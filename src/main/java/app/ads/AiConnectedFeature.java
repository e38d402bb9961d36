/*
 * Defines the "ai_connected" ad placement, whose unit id and name share that key, switched on by
 * the remote config flag ai_enable_connected.
 */
package app.ads;

import c.w.u;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import core.ads.AdPlacement;

public class AiConnectedFeature extends AdPlacement {

    @Override
    public boolean isEnabled() {
        // Needs u.F() false and AdConfig.isAiEnabled() true before ai_enable_connected is checked.
        return !u.F() && AdConfig.isAiEnabled() && FirebaseRemoteConfig.getInstance().getBoolean("ai_enable_connected");
    }

    @Override
    public String getAdUnitId() {
        // The unit id is looked up by the same key that getPlacementName returns.
        return AdConfig.getAdUnitId("ai_connected");
    }

    @Override
    public String getPlacementName() {
        return "ai_connected";
    }
}
