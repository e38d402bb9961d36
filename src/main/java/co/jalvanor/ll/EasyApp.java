package co.jalvanor.ll;

import android.app.Application;

import app.ads.AppOpenAdManager;
import app.vpn.VpnUpdater;

import f.b.d.n.f_2;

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
        instance = this;
        appOpenAdManager = new AppOpenAdManager(this);
        appOpenAdManager.updateConfig(f_2.d().f("ad_app_open"));
        appOpenAdManager.loadAd();
        VpnUpdater.runPeriodicCheck(this);
    }
}
