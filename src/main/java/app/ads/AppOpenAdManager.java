/*
 * Keeps at most one app-open ad loaded and shows it in the tracked foreground activity. The
 * constructor registers for activity lifecycle events and restores the config saved in Prefs.
 * loadAd fetches an ad when the config allows it and none is held, and its callback stores the
 * result. showAdIfAvailable shows a held, fresh ad through AppOpenAdCallback, or else starts a
 * load. The static isAdShowing and lastShownTime are written by AppOpenAdCallback, which also
 * clears appOpenAd and calls loadAd after the ad is dismissed or fails to show.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.data.Prefs;
import app.stats.Analytics;

import co.jalvanor.ll.EasyApp;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {

    public final Application application;
    public AppOpenAd appOpenAd = null;
    public Activity currentActivity;

    public long lastLoadStartTime = 0L, lastLoadTime = 0L;

    public AppOpenAdConfig config = null;

    public AppOpenAdManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        updateConfig(null);
    }

    /**
     * A null or empty jsonString rebuilds config from the last saved JSON, or from a disabled
     * default if none was saved. A different non-empty string replaces config and is saved. A
     * string equal to the saved one leaves config as it is, which relies on the constructor having
     * already built it.
     */
    public void updateConfig(String jsonString) {
        String prevJsonString = Prefs.of(EasyApp.getInstance()).getString("ad_app_open", "{\"enable\":false}");
        if (TextUtils.isEmpty(jsonString)) {
            config = new AppOpenAdConfig(prevJsonString);
        } else {
            if (!TextUtils.equals(prevJsonString, jsonString)) {
                config = new AppOpenAdConfig(jsonString);
                Prefs.of(EasyApp.getInstance()).edit().putString("ad_app_open", jsonString).apply();
            }
        }
    }


    public void loadAd() {
        // A null config counts as disabled.
        boolean shouldLoadAd = config != null && config.isEnabled();
        // Do not load ad if it is disabled or there is an unused ad.
        if (!shouldLoadAd || isAdAvailable()) {
            m.a.a.a("Not ready to fetch open ads.");
            return;
        }
        
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        lastLoadTime = System.currentTimeMillis();
                        // Load latency in ms is the gap from lastLoadStartTime, which is set just
                        // before the request.
                        Analytics.Holder.INSTANCE.logTimedEvent("oads_loaded", null, config.getPlacementName(), (lastLoadTime - lastLoadStartTime));
                        // lastLoadTime is set here, so isAdAvailable measures the ad's age from
                        // this moment.
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError adError) {
                        // A failed load leaves appOpenAd unchanged; the next loadAd or
                        // showAdIfAvailable call tries again.
                        Analytics.Holder.INSTANCE.tracker.logEvent("oads_failed", "load", String.valueOf(adError.getCode()));
                    }
                };
        Analytics.Holder.INSTANCE.tracker.logEvent("oads_load", null, config.getPlacementName());
        lastLoadStartTime = System.currentTimeMillis();
        AdRequest request = new AdRequest.Builder().build();
        // The ad is requested in portrait orientation, using the application context and the
        // config's unit id.
        AppOpenAd.load(
                application, config.getAdUnitId(), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);


    }

    /**
     * Showing needs a held ad under four hours old and no ad already on screen. Otherwise a load
     * is attempted, and loadAd itself returns early when a fresh ad is held.
     */
    public void showAdIfAvailable() {
        if (!isAdShowing && isAdAvailable()) {
            appOpenAd.show(currentActivity, new AppOpenAdCallback(this));
        } else {
            loadAd();
        }
    }

    public boolean isAdAvailable() {
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, which is four hours. An older ad counts as absent,
        // so loadAd will fetch a replacement.
        return appOpenAd != null && (System.currentTimeMillis() - lastLoadTime <= 4 * 60 * 60 * 1000);
    }

    /**
     * Set by AppOpenAdCallback: true when an ad is shown, false after it is dismissed.
     */
    public static boolean isAdShowing;
    /**
     * Time in ms when the last ad was shown, written by AppOpenAdCallback; this class does not
     * read it.
     */
    public static long lastShownTime;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Tracks the activity that showAdIfAvailable passes to show().
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Update the reference to the foreground activity
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Do nothing.
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Do nothing.
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // Do nothing.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whichever activity is destroyed; a later start or resume sets it again.
        currentActivity = null;
    }
}
