package app.ads;

import c.w.u;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import core.ads.AdPlacement;

public class AiConnectedFeature extends AdPlacement {

    @Override
    public boolean isEnabled() {
        // Needs u.F() false and c.r.b.a.w0.a.D() true before ai_enable_connected is checked.
        return !u.F() && c.r.b.a.w0.a.D() && FirebaseRemoteConfig.getInstance().getBoolean("ai_enable_connected");
    }

    @Override
    public String getAdUnitId() {
        return c.r.b.a.w0.a.C("ai_connected");
    }

    @Override
    public String getPlacementName() {
        return "ai_connected";
    }
}
