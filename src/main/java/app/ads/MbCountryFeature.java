/*
 * Defines the "mb_country" ad placement, gated by the same ab_enable flag as HomeAbFeature, with
 * click hiding taken from ab_click_hide.
 */
package app.ads;

import c.w.u;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import core.ads.AdPlacement;

public class MbCountryFeature extends AdPlacement {

	@Override
	public boolean isEnabled() {
		// Enabled only when u.F() is false and both ab_enable and mb_enable_country are true.
		return !u.F() && FirebaseRemoteConfig.getInstance().getBoolean("ab_enable") && FirebaseRemoteConfig.getInstance().getBoolean("mb_enable_country");
	}

	@Override
	public boolean hideOnClick() {
		return FirebaseRemoteConfig.getInstance().getBoolean("ab_click_hide");
	}

	@Override
	public String getAdUnitId() {
		return AdConfig.getAdUnitId("mb_country");
	}
	
    @Override
    public String getPlacementName() {
        return "mb_country";
    }

}
