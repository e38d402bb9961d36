/*
 * Defines the "ai_enter_country" ad placement; its unit id and name both use that key.
 */
package app.ads;

import c.w.u;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import core.ads.AdPlacement;

public class AiEnterCountryFeature extends AdPlacement {

	@Override
	public boolean isEnabled() {
		// Enabled only if u.F() is false, AdConfig.isAiEnabled() is true and
		// ai_enable_enter_country is set.
		return !u.F() && AdConfig.isAiEnabled() && FirebaseRemoteConfig.getInstance().getBoolean("ai_enable_enter_country");
	}

	@Override
	public String getAdUnitId() {
		return AdConfig.getAdUnitId("ai_enter_country");
	}
	
    @Override
    public String getPlacementName() {
        return "ai_enter_country";
    }

}
