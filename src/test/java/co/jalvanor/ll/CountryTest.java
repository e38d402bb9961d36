/*
 * Tests the country list screen and the LlProvider content provider it reads. Rows are inserted
 * through the ContentResolver, the activity is built, and until polls until its adapter has
 * loaded, since loading finishes off the test thread. Picks are kept in the static
 * CountryHistory.histories map, which setUp clears along with RpcService.isRunning so each test
 * starts fresh. Every activity that open builds is recorded in opened and unregistered from the
 * default EventBus in tearDown.
 */
package co.jalvanor.ll;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import app.base.vpn.data.*;
import app.base.vpn.event.UpdateEvent;
import co.jalvanor.ll.core.RpcService;
import co.jalvanor.ll.ui.CountryListActivity;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CountryTest {
    static final Uri T = co.jalvanor.ll.model.LlProvider.CONTENT_URI;
    Context app = RuntimeEnvironment.getApplication();
    ContentResolver cr = app.getContentResolver();
    /**
     * Activities built by open, kept so tearDown can unregister them from EventBus.
     */
    List<Object> opened = new ArrayList<>();
    /**
     * Change notifications counted by the observer in providerCalls.
     */
    int n;

    @Before
    public void setUp() {
        RpcService.isRunning = false;
        CountryHistory.histories.clear();
    }

    @After
    public void tearDown() {
        opened.forEach(EventBus.getDefault()::unregister);
    }

    ContentValues cv(String c) {
        var v = new ContentValues();
        v.put("country", c);
        return v;
    }

    Uri add(String c) {
        return cr.insert(T, cv(c));
    }

    /**
     * try-with-resources closes the cursor once its row count has been read.
     */
    int count(Uri u, String where) {
        try (var c = cr.query(u, null, where, null, null)) {
            return c.getCount();
        }
    }

    /**
     * Idles the main looper and sleeps 20 ms per round, for at most 500 rounds (about 10 seconds),
     * then fails if the condition still does not hold.
     */
    void until(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * The list screen reads last_update, and whether it is empty decides if opening starts a
     * refresh.
     */
    void lastUpdate(String s) {
        PrefsHelper.getPrefs(app).edit().putString("last_update", s).commit();
    }

    CountryListActivity open() throws Exception {
        var a = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        opened.add(a);
        until(() -> a.adapter.getCount() > 0);
        return a;
    }

    /**
     * Two server rows give three adapter entries: one entry at position 0, then Germany and
     * France.
     */
    CountryListActivity openTwo() throws Exception {
        lastUpdate("x");
        add("DE");
        add("FR");
        return open();
    }

    View row(CountryListActivity a, int i, int id) {
        return a.adapter.getView(i, null, a.listView).findViewById(id);
    }

    /**
     * Asserts that the row at yes shows its check mark and the row at no does not.
     */
    void checked(CountryListActivity a, int yes, int no) {
        assertEquals(View.VISIBLE, row(a, yes, R.id.checkbox).getVisibility());
        assertEquals(View.GONE, row(a, no, R.id.checkbox).getVisibility());
    }

    void click(Activity a, int id) {
        a.onOptionsItemSelected(new RoboMenuItem(id));
    }

    @Test
    public void listsAndPicks() throws Exception {
        var a = openTwo();
        assertEquals(3, a.adapter.getCount());
        assertEquals("Germany", a.adapter.getItem(1).name);
        assertEquals("FR", a.adapter.getItem(2).code);
        // Before any pick, row 0 is the checked row.
        checked(a, 0, 2);
        // Picking France finishes with RESULT_OK and the code FR in the country extra.
        a.listView.performItemClick(null, 2, 0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("FR", shadowOf(a).getResultIntent().getStringExtra("country"));
        // The in-memory map is cleared before reopening, yet row 2 is checked, so the pick must be
        // kept outside that map.
        CountryHistory.histories.clear();
        a = open();
        checked(a, 2, 0);
        a.listView.performItemClick(null, 1, 0);
        CountryHistory.histories.clear();
        checked(open(), 1, 2);
    }

    @Test
    public void showAllToggles() throws Exception {
        var a = openTwo();
        // The full list has one entry per ISO country plus the one extra entry.
        int all = Locale.getISOCountries().length + 1;
        click(a, R.id.show_all);
        assertEquals(all, a.adapter.getCount());
        assertEquals("All countries are shown", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.GRAY, ((TextView) row(a, 1, R.id.title)).getCurrentTextColor());
        // Reopening keeps show-all mode, and toggling again returns to the three entries.
        a = open();
        assertEquals(all, a.adapter.getCount());
        click(a, R.id.show_all);
        assertEquals(3, a.adapter.getCount());
    }

    @Test
    public void refreshReloadAndUp() throws Exception {
        var a = openTwo();
        // With last_update set, opening starts no service.
        assertNull(shadowOf(a).getNextStartedService());
        click(a, R.id.refresh);
        // Two refresh taps record only one service start, and it carries NEW_ACTION 3.
        click(a, R.id.refresh);
        assertEquals(3, shadowOf(a).getNextStartedService().getIntExtra("NEW_ACTION", 0));
        assertNull(shadowOf(a).getNextStartedService());
        add("IT");
        lastUpdate("y");
        // An UpdateEvent makes the screen show the new last_update text and reload the list, which
        // now has IT as a fourth entry.
        EventBus.getDefault().post(new UpdateEvent());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("y", a.statusText.getText() + "");
        until(() -> a.adapter.getCount() == 4);
        click(a, android.R.id.home);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        RpcService.isRunning = false;
        // With an empty last_update and no service running, opening starts the refresh service by
        // itself.
        lastUpdate("");
        assertNotNull(shadowOf(open()).getNextStartedService());
    }

    @Test
    public void providerCalls() {
        // Counts every change notification on the table URI and its descendants.
        cr.registerContentObserver(T, true, new ContentObserver(null) {
            public void onChange(boolean self) {
                n++;
            }
        });
        Uri u = add("DE");
        // Updating by row URI changes just that row, so DE becomes FR.
        assertEquals(1, cr.update(u, cv("FR"), null, null));
        assertEquals(1, count(u, "country='FR'"));
        add("DE");
        Uri fr = add("FR");
        assertEquals(1, cr.delete(u, null, null));
        assertEquals(1, cr.delete(T, "country=?", new String[]{"DE"}));
        // Six notifications: three inserts, one update and two deletes.
        assertEquals(6, n);
        // A row URI combined with a where clause that the row fails deletes nothing.
        assertEquals(0, cr.delete(fr, "country=?", new String[]{"DE"}));
        assertEquals(1, count(T, null));
        // A path the provider does not handle is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> count(Uri.parse("content://co.jalvanor.ll/x"), null));
    }
}
