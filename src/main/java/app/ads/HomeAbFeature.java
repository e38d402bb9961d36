/*
 * Defines the "ab_home" ad placement from remote config flags, including whether the ad hides
 * after a click.
 */
package app.ads;

import c.w.u;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import core.ads.AdPlacement;

public class HomeAbFeature extends AdPlacement {

    @Override
    public boolean isEnabled() {
        // Requires u.F() to be false, both ab_enable and ab_enable_home to be set, and
        // ab_disable_home_for_an to be unset.
        return !u.F() && FirebaseRemoteConfig.getInstance().getBoolean("ab_enable")
                && FirebaseRemoteConfig.getInstance().getBoolean("ab_enable_home")
                && !FirebaseRemoteConfig.getInstance().getBoolean("ab_disable_home_for_an");
    }

    @Override
    public boolean hideOnClick() {
        // Reads the same ab_click_hide flag as MbCountryFeature.
        return FirebaseRemoteConfig.getInstance().getBoolean("ab_click_hide");
    }

    @Override
    public String getAdUnitId() {
        return AdConfig.getAdUnitId("ab_home");
    }

    @Override
    public String getPlacementName() {
        return "ab_home";
    }
}
