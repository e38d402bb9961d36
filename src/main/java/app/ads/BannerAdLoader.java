package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import app.stats.Analytics;

import co.jalvanor.ll.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import core.ads.AdPlacement;

/**
 * Holds at most one AdView per activity. feature must be set before loadBanner is called.
 */
public final class BannerAdLoader {
	public Activity activity;
	public AdView adView;
	public AdPlacement feature;

	public BannerAdLoader(Activity activity) {
		this.activity = activity;
	}

	public void loadBanner() {
		// Later calls do nothing, so each loader requests a banner only once.
		if (adView == null) {
			LinearLayout container = activity.findViewById(R.id.bannerContainer);
			LinearLayout fallbackContainer = activity.findViewById(R.id.bannerFallbackContainer);

			adView = new AdView(activity);
			adView.setAdUnitId(feature.getAdUnitId());
			if(adView != null) {
				adView.setAdListener(new BannerAdListener(this,container, fallbackContainer));
			}

			// Determine the screen width (less decorations) to use for the ad width.
			Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			float widthPixels = outMetrics.widthPixels;
			float density = outMetrics.density;

			// Adaptive sizes take a width in dp. For example, 1080 px at density 2.75 gives 392
			// after truncation.
			int adWidth = (int) (widthPixels / density);

			// Get adaptive ad size and return for setting on the ad view.
			AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
					activity, adWidth);

			// Set the adaptive ad size on the ad view.
			adView.setAdSize(adSize);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			// Logged when the request is sent. The listener logs the load result separately.
			Analytics.Holder.INSTANCE.tracker.logEvent("ads_load", "banner", feature.getPlacementName());
		}
	}
}
