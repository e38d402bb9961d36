package app.ads;

import c.w.u;

import core.ads.AdPlacement;

import f.b.d.n.f_2;

public class HomeAbFeature extends AdPlacement {

    @Override
    public boolean isEnabled() {
        // Shown only when u.F() is false, both ab_enable keys pass and ab_disable_home_for_an does
        // not; any one of them can switch it off.
        return !u.F() && f_2.d().c("ab_enable")
                && f_2.d().c("ab_enable_home")
                && !f_2.d().c("ab_disable_home_for_an");
    }

    @Override
    public boolean hideOnClick() {
        return f_2.d().c("ab_click_hide");
    }

    @Override
    public String getAdUnitId() {
        return c.r.b.a.w0.a.C("ab_home");
    }

    @Override
    public String getPlacementName() {
        return "ab_home";
    }
}
