package app.ads;

import c.w.u;

import core.ads.AdPlacement;

import f.b.d.n.f_2;

public class MbCountryFeature extends AdPlacement {

	@Override
	public boolean isEnabled() {
		// Also needs ab_enable, so turning that key off hides this placement along with the home
		// one.
		return !u.F() && f_2.d().c("ab_enable") && f_2.d().c("mb_enable_country");
	}

	@Override
	public boolean hideOnClick() {
		return f_2.d().c("ab_click_hide");
	}

	@Override
	public String getAdUnitId() {
		return c.r.b.a.w0.a.C("mb_country");
	}
	
    @Override
    public String getPlacementName() {
        return "mb_country";
    }

}
