package app.ads;

import c.w.u;

import core.ads.AdPlacement;

import f.b.d.n.f_2;

public class AiDisconnectFeature extends AdPlacement {

    @Override
    public boolean isEnabled() {
        // Same gate as the connected placement, with ai_enable_disconnect as its own switch.
        return !u.F() && c.r.b.a.w0.a.D() && f_2.d().c("ai_enable_disconnect");
    }

    @Override
    public String getAdUnitId() {
        return c.r.b.a.w0.a.C("ai_disconnect");
    }

    @Override
    public String getPlacementName() {
        return "ai_disconnect";
    }
}
