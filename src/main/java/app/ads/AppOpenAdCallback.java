package app.ads;

import app.stats.Analytics;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAdCallback extends FullScreenContentCallback {
	public final AppOpenAdManager manager;

	public AppOpenAdCallback(AppOpenAdManager manager) {
		this.manager = manager;
	}

	/**
	 * Clears the used ad and resets the showing flag, then starts loading the next ad so one is
	 * ready for the next open.
	 */
	@Override
	public void onAdDismissedFullScreenContent() {
		// Called when fullscreen content is dismissed.
		// Set the reference to null so isAdAvailable() returns false.
            Analytics.Holder.INSTANCE.tracker.logEvent("oads_close", null, manager.config.getPlacementName());
		manager.appOpenAd = null;
		AppOpenAdManager.isAdShowing = false;
        manager.loadAd();
	}

	@Override
	public void onAdFailedToShowFullScreenContent(AdError adError) {
		// Called when fullscreen content failed to show.
		m.a.a.b("onAdFailedToShowFullScreenContent, error: %s", adError.toString());
            // This event carries the error code where the other events carry the placement name.
            Analytics.Holder.INSTANCE.tracker.logEvent("oads_failed", "imp", String.valueOf(adError.getCode()));
		// The ad can't be shown again: drop it and load the next one.
		manager.appOpenAd = null;
		manager.loadAd();
	}

	@Override
	public void onAdShowedFullScreenContent() {
		// Called when fullscreen content is shown.
		AppOpenAdManager.isAdShowing = true;
            Analytics.Holder.INSTANCE.tracker.logEvent("oads_imp", null, manager.config.getPlacementName());
		// isAdShowing and lastShownTime are static, so every manager sees the same values.
		AppOpenAdManager.lastShownTime = System.currentTimeMillis();
	}
}
