package app.ads;

import c.w.u;

import core.ads.AdPlacement;

import f.b.d.n.f_2;

public class AiConnectedFeature extends AdPlacement {

    @Override
    public boolean isEnabled() {
        // Needs u.F() false and c.r.b.a.w0.a.D() true before ai_enable_connected is checked.
        return !u.F() && c.r.b.a.w0.a.D() && f_2.d().c("ai_enable_connected");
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
