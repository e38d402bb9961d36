/*
 * Tests the server-list refresh done by RpcService, the per-server config lookup done by
 * VpnConfigRequest, and the host and config ordering helpers. Every host in these tests points at
 * one local HttpServer, where page maps each request URI to a reply. A null reply means status
 * 500, a leading "@" means a 302 to the rest, and anything else is a 200 body. Each request's URI
 * and User-Agent are recorded in hits and agents. A refresh is started with NEW_ACTION 3, the test
 * waits for the UpdateEvent it posts, then reads the provider's rows back.
 */
package co.jalvanor.ll;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.Cursor;
import android.os.Looper;
import app.base.vpn.data.PrefsHelper;
import app.base.vpn.event.UpdateEvent;
import app.data.ConfigSelector;
import app.util.HttpUtils;
import app.vpn.*;
import app.vpn.model.VpnServer;
import co.jalvanor.ll.core.RpcService;
import co.jalvanor.ll.model.LlProvider;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.util.*;
import java.util.function.*;
import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import updater.OnlineSettings;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    Context ctx = RuntimeEnvironment.getApplication();
    HttpServer http;
    String host;
    /**
     * Set by each test and called inside the synchronized block, so it can read hits, which
     * already includes the current request.
     */
    Function<String, String> page;
    List<String> hits = new ArrayList<>(), agents = new ArrayList<>();
    /**
     * Counts the UpdateEvents delivered while the test is registered in refresh.
     */
    int events;

    @Subscribe
    public void on(UpdateEvent e) {
        events++;
    }

    @Before
    public void setUp() throws Exception {
        RpcService.isRunning = false;
        // Static flags are reset because earlier tests may have changed them.
        VpnGateHosts.fallbackEnabled = true;
        HttpUtils.userAgent = null;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            String u = x.getRequestURI().toString(), b;
            // Synchronized on the test instance, so the list updates and the page call happen
            // together on the server thread.
            synchronized (this) {
                hits.add(u);
                agents.add(x.getRequestHeaders().getFirst("User-Agent"));
                b = page.apply(u);
            }
            byte[] d = b == null ? new byte[0] : b.getBytes();
            boolean r = b != null && b.startsWith("@");
            if (r) x.getResponseHeaders().add("Location", b.substring(1));
            // A length of -1 sends no body, which is used for the empty 500 reply.
            x.sendResponseHeaders(b == null ? 500 : r ? 302 : 200, d.length > 0 ? d.length : -1);
            x.getResponseBody().write(d);
            x.close();
        });
        http.start();
        host = "127.0.0.1:" + http.getAddress().getPort();
        // Seeds one row with ip "old" so the tests can see whether a refresh replaced the table.
        ContentValues v = new ContentValues();
        v.put("ip", "old");
        ctx.getContentResolver().insert(LlProvider.CONTENT_URI, v);
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    void await(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Stores gate as the host list, registers for UpdateEvent, runs one RpcService command and
     * waits for its event. Unregistering in finally keeps a timeout from leaving this test
     * subscribed. It then requires exactly one event and the running flag cleared.
     */
    void refresh(String gate) throws Exception {
        OnlineSettings.settings(ctx).edit().putString("gate", gate).commit();
        EventBus.getDefault().register(this);
        try {
            Robolectric.buildService(RpcService.class, new Intent().putExtra("NEW_ACTION", 3))
                    .create().startCommand(0, 1);
            await(() -> events > 0);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(RpcService.isRunning);
        assertEquals(1, events);
    }

    String rows() {
        StringBuilder s = new StringBuilder();
        try (Cursor c = ctx.getContentResolver().query(LlProvider.CONTENT_URI,
                new String[]{"country", "ip", "idx", "query_params"}, null, null, "idx")) {
            while (c.moveToNext()) {
                for (int i = 0; i < 4; i++) s.append(c.getString(i)).append(i < 3 ? " " : ";");
            }
        }
        return s.toString();
    }

    /**
     * Builds one table cell in the markup the refresh parses: a flag image name, the IP in a span,
     * and an OpenVPN link whose query follows the "?".
     */
    static String row(String flag, String ip) {
        return "<td class='vg_table_row_0'><img src='../images/flags/" + flag + ".png' /> <span style='x'>"
                + ip + "</span> <a href='do_openvpn.aspx?fqdn=a&ip=" + ip + "'><img src='x'>OpenVPN</a></td>\n";
    }

    @Test
    public void refreshTakesFirstList() throws Exception {
        String table = row("jp", "1.2.3.4") + row("US", "5.6.7.8") + row("JP", "9.9.9.9");
        // hits already counts the current request, so the first request gets a 500, the second a
        // page with no rows and the third the table; no fourth request is made.
        page = u -> hits.size() == 2 ? "<p>" : hits.size() == 3 ? table : null;
        refresh(host + "|" + host + "|" + host + "|" + host);
        assertEquals("[/en/, /en/, /en/]", hits.toString());
        // Rows keep page order as idx 0 to 2, the lowercase jp flag is stored as JP, and the old
        // row is gone.
        assertEquals("JP 1.2.3.4 0 fqdn=a&ip=1.2.3.4;US 5.6.7.8 1 fqdn=a&ip=5.6.7.8;"
                + "JP 9.9.9.9 2 fqdn=a&ip=9.9.9.9;", rows());
        assertNotEquals("", PrefsHelper.getLastUpdate(ctx));
    }

    @Test
    public void refreshAllHostsFail() throws Exception {
        // Binding and then closing a socket yields a local port that refuses connections, so the
        // second host fails without reaching the server.
        ServerSocket s = new ServerSocket(0);
        s.close();
        page = u -> null;
        refresh(host + "|127.0.0.1:" + s.getLocalPort());
        assertEquals("[/en/]", hits.toString());
        // When every host fails, the seeded row stays and the last update stays empty.
        assertEquals("null old null null;", rows());
        assertEquals("", PrefsHelper.getLastUpdate(ctx));
    }

    @Test
    public void configLookup() throws Exception {
        String l = "<a href=\"/common/openvpn_download.aspx?sid=1&";
        // Listing pages offer a udp and a tcp download link unless the URI ends with "none". Each
        // download link redirects to /udp.ovpn or /tcp.ovpn according to its protocol.
        page = u -> u.startsWith("/en/") ? (u.endsWith("none") ? "<p>" : l + "udp=1&host=a\">\n" + l + "tcp=1&host=a\">")
                : u.startsWith("/common/") ? "@/" + (u.contains("tcp=1") ? "tcp" : "udp") + ".ovpn" : "x";
        RequestQueue q = Volley.newRequestQueue(ctx);
        VpnServer s = new VpnServer("JP", "1.2.3.4", 0, 0, 0, "sid=1");
        // The result and the server's configUrl both end at the redirect target for the requested
        // protocol.
        assertEquals("/tcp.ovpn /tcp.ovpn", config(q, s, true));
        assertEquals("/udp.ovpn /udp.ovpn", config(q, s, false));
        s.queryParams = "none";
        // With no matching link the request reports an error, and configUrl keeps the value from
        // the previous call.
        assertEquals("error /udp.ovpn", config(q, s, true));
        q.stop();
        // Every request sent the same User-Agent, taken from HttpUtils.userAgents.
        assertEquals(1, new HashSet<>(agents).size());
        assertTrue(Arrays.asList(HttpUtils.userAgents).contains(agents.get(0)));
    }

    /**
     * Queues one VpnConfigRequest, waits for either callback, and returns the result and configUrl
     * with the server base stripped.
     */
    String config(RequestQueue q, VpnServer s, boolean tcp) throws Exception {
        String[] r = {null};
        String b = "http://" + host;
        q.add(new VpnConfigRequest(b, s, tcp, x -> r[0] = x, e -> r[0] = "error"));
        await(() -> r[0] != null);
        return (r[0] + " " + s.configUrl).replace(b, "");
    }

    @Test
    public void selectAndHostOrder() {
        String[] ids = {"a&udp=1", "b&tcp=1", "c&udp=1"};
        // With both flags true, the tcp id b comes first, then the udp ids in their order; with
        // both false, only the udp ids remain.
        assertArrayEquals(new String[]{"b&tcp=1", "a&udp=1", "c&udp=1"}, ConfigSelector.select(null, ids, true, true));
        assertArrayEquals(new String[]{"a&udp=1", "c&udp=1"}, ConfigSelector.select(null, ids, false, false));
        OnlineSettings.settings(ctx).edit().putString("gate", "a|b|c").commit();
        for (boolean f : new boolean[]{false, true}) {
            VpnGateHosts.fallbackEnabled = f;
            List<String> h = new ArrayList<>(Arrays.asList(VpnGateHosts.buildHostList(0)));
            // The default host sits at index 3 with fallback on and at index 0 with it off. The
            // other entries are the three gate hosts, sorted before comparing so their order is
            // not asserted.
            assertEquals(VpnGateHosts.getDefaultHost(), h.remove(f ? 3 : 0));
            Collections.sort(h);
            assertEquals(Arrays.asList("a", "b", "c"), h);
        }
    }
}
