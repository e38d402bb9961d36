/*
 * Defines the "ai_disconnect" ad placement, whose unit id and name share that key.
 */
package app.ads;

import c.w.u;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import core.ads.AdPlacement;

public class AiDisconnectFeature extends AdPlacement {

    @Override
    public boolean isEnabled() {
        // Short-circuits: the remote flag ai_enable_disconnect is read only after u.F() is false
        // and AdConfig.isAiEnabled() is true.
        return !u.F() && AdConfig.isAiEnabled() && FirebaseRemoteConfig.getInstance().getBoolean("ai_enable_disconnect");
    }

    @Override
    public String getAdUnitId() {
        return AdConfig.getAdUnitId("ai_disconnect");
    }

    @Override
    public String getPlacementName() {
        return "ai_disconnect";
    }
}
