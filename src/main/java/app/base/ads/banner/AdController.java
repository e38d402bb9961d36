/*
 * Creates a MoPub banner of height 250 for the configured placement, adds it to the container,
 * starts its load and records an ads_load event. The caller must set config and container before
 * calling load().
 */
package app.base.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.AdConfig;
import app.base.vpn.analytics.tracker.Analytics.EventTracker;

import com.mopub.mobileads.MoPubAdSize;
import com.mopub.mobileads.MoPubViewFixbug;

import core.ads.AdPlacement;

/**
 * Loads the banner of one placement into the activity's container.
 */
public class AdController {
    public Activity activity;
    public AdPlacement config;
    public ViewGroup container;
    public AdConfig.Placement placement;
    public MoPubViewFixbug adView;

    public AdController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new view, adds it to the container and points adView at it.
     */
    public void load() {
        adView = new MoPubViewFixbug(activity);
        adView.setAdUnitId(config.getAdUnitId());
        adView.setAdSize(MoPubAdSize.HEIGHT_250);
        // The banner fills the container's width, and its height wraps the ad.
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.loadAd();
        EventTracker.instance.logEvent("ads_load", "banner", config.getPlacementName());
    }
}
