package app.ads;

import android.view.View;
import android.widget.LinearLayout;

import app.stats.Analytics;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Logs every banner event under the loader's placement name and moves the loaded banner into the
 * page's container.
 */
public class BannerAdListener extends AdListener {
	public final BannerAdLoader loader;
	public final LinearLayout container, fallbackContainer;

	public BannerAdListener(BannerAdLoader loader, LinearLayout container, LinearLayout fallbackContainer) {
		this.loader = loader;
		this.container = container;
		this.fallbackContainer = fallbackContainer;
	}

	@Override
	public void onAdClicked() {
		// Code to be executed when the user clicks on an ad.
		Analytics.Holder.INSTANCE.tracker.logEvent("ads_clk", "banner", loader.feature.getPlacementName());
	}

	@Override
	public void onAdClosed() {
		// Code to be executed when the user is about to return
		// to the app after tapping on an ad.
		Analytics.Holder.INSTANCE.tracker.logEvent("ads_close", "banner", loader.feature.getPlacementName());
	}

	@Override
	public void onAdFailedToLoad(LoadAdError adError) {
		// Code to be executed when an ad request fails.
		Analytics.Holder.INSTANCE.tracker.logEvent("ads_failed", String.valueOf(adError.getCode()), loader.feature.getPlacementName());
	}

	@Override
	public void onAdImpression() {
		// Code to be executed when an impression is recorded
		// for an ad.
		Analytics.Holder.INSTANCE.tracker.logEvent("ads_imp", "banner", loader.feature.getPlacementName());
	}

	@Override
	public void onAdLeftApplication() {
	}

	@Override
	public void onAdLoaded() {
		// Code to be executed when an ad finishes loading.
		Analytics.Holder.INSTANCE.tracker.logEvent("ads_loaded", "banner", loader.feature.getPlacementName());
		try {
			// addView throws if the view already has a parent. This check skips re-adding when the
			// view is already in this container, and the catch covers a view still held elsewhere.
			if (loader.adView.getParent() != container) {
				container.addView(loader.adView);
				container.setVisibility(View.VISIBLE);
				// The fallback is hidden only once a banner is really in place. It may be absent
				// from the layout, so null is allowed.
				if (fallbackContainer != null) {
					fallbackContainer.setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdOpened() {
	}
}
