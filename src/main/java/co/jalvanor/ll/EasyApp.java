/*
 * The Application entry point. It keeps a static reference to itself, creates the app-open ad
 * manager from the remote "ad_app_open" JSON and starts its first load, then starts the periodic
 * VPN check.
 */
package co.jalvanor.ll;

import android.app.Application;

import app.ads.AppOpenAdManager;
import app.vpn.VpnUpdater;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class EasyApp extends Application {
    public static EasyApp instance;
    public static String baseUrl;
    public AppOpenAdManager appOpenAdManager;

    public static EasyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so that getInstance() works for screens such as HomeActivity,
        // whose onStart reads appOpenAdManager.
        instance = this;
        appOpenAdManager = new AppOpenAdManager(this);
        appOpenAdManager.updateConfig(FirebaseRemoteConfig.getInstance().getString("ad_app_open"));
        appOpenAdManager.loadAd();
        VpnUpdater.runPeriodicCheck(this);
    }
}
