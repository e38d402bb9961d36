/*
 * Exercises the about screen, the terms and privacy pages it opens, and the periodic
 * online-settings check run by VpnUpdater. A local HttpServer is installed as the JVM's HTTP proxy
 * and answers every request with the status and body held in code and body. Each test therefore
 * sets those fields before it triggers a check. The rules test swaps the AsyncTask executor for
 * the tasks list, so a scheduled check is only counted, and bad later runs it by hand. Stored keys
 * such as o_l_r_t and o_c_i are read back through OnlineSettings.
 */
package co.jalvanor.ll;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import app.vpn.VpnUpdater;
import co.jalvanor.ll.ui.AboutActivity;
import co.jalvanor.ll.ui.TermsActivity;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import updater.OnlineSettings;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    Context app = RuntimeEnvironment.getApplication();
    HttpServer server;
    /**
     * code and body are volatile because the server thread reads them while the test thread writes
     * them; hits counts the requests the server has answered.
     */
    volatile int code = 500, hits;
    volatile String body = "{}";
    /**
     * Receives work submitted through the overridden AsyncTask executor in rules; nothing in it
     * runs until a test calls run on an entry.
     */
    List<Runnable> tasks = new ArrayList<>();

    @Before
    public void before() throws Exception {
        // Cleared so about can see the base URL filled in from the resource when the terms link is
        // first used.
        EasyApp.baseUrl = null;
        // Port 0 lets the OS pick a free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            hits++;
            byte[] b = body.getBytes();
            x.sendResponseHeaders(code, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        // Sending plain HTTP through this proxy makes every request reach the local server,
        // whatever host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void after() {
        server.stop(0);
        // Only the port is changed and http.proxyHost stays set, so later HTTP traffic no longer
        // reaches the stopped server's port.
        System.setProperty("http.proxyPort", "9");
    }

    @Test
    public void about() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("LL VPN 1.0", "" + ((TextView) a.findViewById(R.id.version)).getText());
        // b is the base URL from resources, and the terms link is expected at b + "/terms.html".
        String v = Intent.ACTION_VIEW, b = app.getString(R.string.base_url);
        click(a, 1, v, "market://details?id=co.jalvanor.ll");
        terms(click(a, 2, v, b + "/terms.html"), "Terms of Service");
        assertEquals(b, EasyApp.baseUrl);
        EasyApp.baseUrl = "http://x";
        terms(click(a, 3, v, "http://x/privacy.html"), "Privacy Policy");
        click(a, 4, v, "https://www.facebook.com/examplepage");
        click(a, 5, Intent.ACTION_SENDTO, "mailto:support@jalvanor.co");
        // The home (up) menu item must finish the activity.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }

    /**
     * Clicks child i of the version view's parent, checks the action and data string of the intent
     * that was started, and returns that intent. getNextStartedActivity consumes the intent, so
     * each click is checked before the next one.
     */
    Intent click(Activity a, int i, String action, String data) {
        ((ViewGroup) a.findViewById(R.id.version).getParent()).getChildAt(i).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(action, in.getAction());
        assertEquals(data, in.getDataString());
        return in;
    }

    /**
     * Starts TermsActivity from the intent and checks its WebView, the first child of the content
     * view. The WebView must have loaded exactly the intent's URL, with the given title and
     * JavaScript enabled.
     */
    void terms(Intent in, String title) {
        assertEquals(TermsActivity.class.getName(), in.getComponent().getClassName());
        Activity t = Robolectric.buildActivity(TermsActivity.class, in).setup().get();
        WebView w = (WebView) ((ViewGroup) t.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(in.getDataString(), shadowOf(w).getLastLoadedUrl());
        assertEquals(title, t.getTitle());
        assertTrue(w.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void settings() throws Exception {
        // A 200 reply whose JSON carries gate and o_c_i, both of which the check should store.
        code = 200;
        body = "{\"gate\":\"1.2.3.4\",\"o_c_i\":\"6\"}";
        long t = System.currentTimeMillis();
        VpnUpdater.runPeriodicCheck(app);
        // Polls up to 500 times at 20 ms, about 10 seconds, until the check has written o_l_r_t,
        // because the check runs off the test thread.
        for (int i = 0; i < 500 && internal("o_l_r_t") == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("1.2.3.4", VpnUpdater.getGateSetting(app));
        assertEquals("6", internal("o_c_i"));
        // The stored time must be no earlier than the time taken just before the check started.
        assertTrue(Long.parseLong(internal("o_l_r_t")) >= t);
    }

    String internal(String key) {
        return OnlineSettings.getInternal(app, key, null);
    }

    @Test
    public void rules() {
        // From here on, AsyncTask work is only collected in tasks, so each check call counts the
        // checks scheduled without running them.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        long h = 3600000, now = System.currentTimeMillis();
        // With o_c_i "6", a check is due 7 hours after the last one but not after 5. With no
        // interval, or the unparsable "x", 7 hours is too soon and 13 hours is enough.
        check(now - 7 * h, "6", 1);
        check(now - 5 * h, "6", 0);
        check(now - 7 * h, null, 0);
        check(now - 13 * h, null, 1);
        check(now - 7 * h, "x", 0);
        check(now - 13 * h, "x", 1);
        // Seeds a gate value that the failing replies below must leave untouched.
        OnlineSettings.settings(app).edit().putString("gate", "old").commit();
        String j = "{\"gate\":\"new\"}";
        bad(500, j);
        // Dropping the first character gives malformed JSON with a 200 status.
        bad(200, j.substring(1));
        // With no active network, even an overdue check (last time 0) must not be scheduled.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        check(0, null, 0);
    }

    /**
     * Writes the last-check time and the interval, empties tasks, then asserts how many tasks one
     * runPeriodicCheck call queued. A null interval passed to putString removes o_c_i.
     */
    void check(long last, String interval, int n) {
        OnlineSettings.internal(app).edit().putString("o_l_r_t", "" + last)
                .putString("o_c_i", interval).commit();
        tasks.clear();
        VpnUpdater.runPeriodicCheck(app);
        assertEquals(n, tasks.size());
    }

    /**
     * Runs one overdue check against a failing reply. It asserts that the server was hit, that the
     * gate is still "old" and that o_l_r_t is still "0", so a failed fetch neither applies
     * settings nor advances the last-check time.
     */
    void bad(int status, String json) {
        code = status;
        body = json;
        int before = hits;
        check(0, null, 1);
        tasks.get(0).run();
        assertTrue(hits > before);
        assertEquals("old", VpnUpdater.getGateSetting(app));
        assertEquals("0", internal("o_l_r_t"));
    }
}
