/*
 * Covers ad behavior: the app-open ad life cycle, the home banner, the per-placement on/off
 * switches read from remote config, the country-list banner size, and the app-open availability
 * and config rules. Tests change the shared Properties behind FirebaseRemoteConfig and the static
 * u.paid flag, and restore puts both back after each test so later tests see the starting values.
 * Results are checked through the ad objects and views and through messages logged under the
 * Analytics tag, read with ShadowLog.
 */
package co.jalvanor.ll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.AiConnectedFeature;
import app.ads.AiDisconnectFeature;
import app.ads.AiEnterCountryFeature;
import app.ads.AppOpenAdCallback;
import app.ads.AppOpenAdConfig;
import app.ads.AppOpenAdManager;
import app.ads.HomeAbFeature;
import app.ads.MbCountryFeature;
import app.base.vpn.data.PrefsHelper;
import app.data.Prefs;

import c.w.u;

import co.jalvanor.ll.ui.CountryListActivity;
import co.jalvanor.ll.ui.HomeActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mopub.mobileads.MoPubViewFixbug;

import core.ads.AdPlacement;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The live remote-config values; saved is a copy taken when this test instance is created,
     * before the test runs.
     */
    final Properties remote = FirebaseRemoteConfig.getInstance().values;
    final Properties saved = (Properties) remote.clone();

    @After
    public void restore() {
        // Clearing first also drops keys a test added that were not in the copy.
        remote.clear();
        remote.putAll(saved);
        u.paid = false;
    }

    /**
     * Returns the messages logged under the Analytics tag, in order; the ad events below are
     * matched by these strings.
     */
    List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.add(item.msg);
        }
        return events;
    }

    /**
     * Idling the main looper lets posted ad loads and callbacks finish before the caller inspects
     * the activity.
     */
    HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void appOpenAdLoadsShowsOnHomeAndLoadsTheNext() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAdManager manager = EasyApp.getInstance().appOpenAdManager;
        // After the first start, an app-open ad is loaded but not yet shown.
        assertNotNull(manager.appOpenAd);
        assertFalse(events().contains("oads_imp null app_open"));

        // Going through pause, stop, restart and start mimics a return to the app, which must
        // begin showing the loaded ad.
        home.pause().stop().restart().start();
        assertTrue(AppOpenAdManager.isAdShowing);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = events();
        // Compares the messages from the impression up to the second-to-last one: impression,
        // close, then a new load. The last message is checked separately because its text goes on
        // past the prefix.
        assertEquals(List.of("oads_imp null app_open", "oads_close null app_open", "oads_load null app_open"),
                events.subList(events.indexOf("oads_imp null app_open"), events.size() - 1));
        assertTrue(events.get(events.size() - 1).startsWith("oads_loaded null app_open "));
        assertFalse(AppOpenAdManager.isAdShowing);
        assertNotNull(manager.appOpenAd);

        AppOpenAd broken = manager.appOpenAd;
        // A failure to show must drop the current ad and load a different instance.
        new AppOpenAdCallback(manager).onAdFailedToShowFullScreenContent(new AdError(3, "not shown"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.appOpenAd);
        assertNotSame(broken, manager.appOpenAd);
    }

    @Test
    public void homeBannerLandsInItsContainer() {
        HomeActivity home = home();
        ViewGroup container = home.findViewById(R.id.bannerContainer);
        assertSame(home.bannerAdLoader.adView, container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.bannerFallbackContainer).getVisibility());
        assertTrue(events().containsAll(List.of("ads_load banner ab_home", "ads_loaded banner ab_home", "ads_imp banner ab_home")));

        // With ab_enable off, a newly opened home screen creates no banner view.
        remote.setProperty("ab_enable", "false");
        assertNull(home().bannerAdLoader.adView);
    }

    @Test
    public void placementSwitches() {
        // Order matters, because enabled returns one digit per placement in this order.
        AdPlacement[] all = {new HomeAbFeature(), new MbCountryFeature(), new AiConnectedFeature(),
                new AiDisconnectFeature(), new AiEnterCountryFeature()};
        assertEquals("11111", enabled(all));
        assertEquals("ab_home-test-unit", all[0].getAdUnitId());
        // Each case sets one key and expects a digit string. For example, ab_enable=false gives
        // "00111", turning off both the home and the country placements, while ai_enable=false
        // turns off the last three.
        String[][] cases = {{"ab_enable", "false", "00111"}, {"ab_enable_home", "false", "01111"},
                {"ab_disable_home_for_an", "true", "01111"}, {"mb_enable_country", "false", "10111"},
                {"ai_enable", "false", "11000"}, {"ai_enable_connected", "false", "11011"},
                {"ai_enable_disconnect", "false", "11101"}, {"ai_enable_enter_country", "false", "11110"}};
        for (String[] c : cases) {
            remote.setProperty(c[0], c[1]);
            assertEquals(c[0], c[2], enabled(all));
            // putAll restores the values of keys present in saved before the next case runs.
            remote.putAll(saved);
        }
        // With u.paid set, every placement must refuse to load.
        u.paid = true;
        assertEquals("00000", enabled(all));
    }

    /**
     * Builds one '1' or '0' per placement from shouldLoad, for example "11011" when only the third
     * placement is off.
     */
    String enabled(AdPlacement[] placements) {
        StringBuilder sb = new StringBuilder();
        for (AdPlacement placement : placements) {
            sb.append(placement.shouldLoad() ? '1' : '0');
        }
        return sb.toString();
    }

    @Test
    public void countryBannerIsSizedByTheFixbugView() {
        // A non-empty last_update is stored first; CountryTest shows that an empty value makes the
        // list start a refresh service.
        PrefsHelper.getPrefs(RuntimeEnvironment.getApplication()).edit().putString("last_update", "x").commit();
        // Only create() is run, so the banner is checked as it stands after onCreate.
        CountryListActivity activity = Robolectric.buildActivity(CountryListActivity.class).create().get();
        MoPubViewFixbug adView = activity.adController.adView;
        assertSame(adView, activity.adContainer.getChildAt(0));
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams ad = (FrameLayout.LayoutParams) adView.getChildAt(0).getLayoutParams();
        // The ad's child is 300 by 250 dp rounded up to pixels; at density 1.5 that is 450 by 375.
        assertEquals((int) Math.ceil(300 * density), ad.width);
        assertEquals((int) Math.ceil(250 * density), ad.height);

        View child = adView.getChildAt(0);
        // A plain ViewGroup throws when given a child that already has a parent; this view must
        // accept it and keep a single child.
        adView.addView(child, ad);
        assertEquals(1, adView.getChildCount());
    }

    @Test
    public void appOpenRules() {
        AppOpenAdManager manager = EasyApp.getInstance().appOpenAdManager;
        manager.appOpenAd = new AppOpenAd();
        // The ad is four hours and one second old, so it counts as unavailable even though it is
        // present.
        manager.lastLoadTime = System.currentTimeMillis() - 4 * 3600 * 1000 - 1000;
        assertFalse(manager.isAdAvailable());
        manager.lastLoadTime = System.currentTimeMillis();
        assertTrue(manager.isAdAvailable());

        AppOpenAdConfig config = manager.config;
        // Updating with enable true keeps the same config object rather than replacing it.
        manager.updateConfig("{\"enable\":true}");
        assertSame(config, manager.config);
        manager.updateConfig("{\"enable\":false}");
        assertFalse(manager.config.isEnabled());
        // The raw JSON is persisted under ad_app_open.
        assertEquals("{\"enable\":false}", Prefs.of(RuntimeEnvironment.getApplication()).getString("ad_app_open", null));
        // An empty string leaves the config disabled rather than enabling it.
        manager.updateConfig("");
        assertFalse(manager.config.isEnabled());
    }
}
