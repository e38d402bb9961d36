/*
 * Drives HomeActivity with the choreographer paused, so animations and delayed posts move only
 * when run advances the main looper's clock. It checks the wiring on start: the app-open manager,
 * VpnState.tabHost, the menu and the banner containers. It also checks that VpnState.setTabIndex
 * changes reach the ConnectButton, and the button's enable and animation rules for each state.
 * VpnState.tabIndex is static, so reset sets it back to 0 for the next test.
 */
package co.jalvanor.ll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.vpn.VpnState;

import co.jalvanor.ll.ui.AboutActivity;
import co.jalvanor.ll.ui.CountryListActivity;
import co.jalvanor.ll.ui.HomeActivity;
import co.jalvanor.ll.widget.ConnectButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    @Before
    public void start() {
        // With frames paused, animations cannot run on their own, so the getAnimation checks
        // depend only on run.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        run(100);
    }

    @After
    public void reset() {
        VpnState.tabIndex = 0;
    }

    /**
     * Advances the main looper by the given milliseconds, running everything posted up to that
     * time.
     */
    void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    String text() {
        return home.connectButton.statusText.getText().toString();
    }

    int color(int id) {
        return home.getResources().getColor(id);
    }

    @Test
    public void startShowsHomeWithButtonMenuAndBanners() {
        // Starting home registers it both as the app-open manager's current activity and as
        // VpnState.tabHost; destroy must clear the latter.
        assertSame(home, EasyApp.getInstance().appOpenAdManager.currentActivity);
        assertSame(home, VpnState.tabHost);
        assertEquals("Connect", text());
        assertNotNull(home.findViewById(R.id.bannerContainer));
        assertNotNull(home.findViewById(R.id.bannerFallbackContainer));
        assertEquals(2, shadowOf(home).getOptionsMenu().size());

        home.onOptionsItemSelected(new RoboMenuItem(R.id.countries));
        // The country list is started for a result, so it is read from
        // getNextStartedActivityForResult, not getNextStartedActivity.
        assertEquals(CountryListActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        controller.destroy();
        assertNull(VpnState.tabHost);
    }

    @Test
    public void stateIsRelayedToTheButton() {
        // Index 2 gives the authenticating text, its primary color and a running animation on the
        // outer container.
        VpnState.setTabIndex(2);
        run(100);
        assertEquals("Authenticating…", text());
        assertEquals(color(R.color.authenticating_primary), home.connectButton.primaryColor);
        assertNotNull(home.connectButton.outerContainer.getAnimation());

        VpnState.setTabIndex(3);
        run(100);
        assertEquals("Disconnect", text());
        assertEquals(color(R.color.connected_accent), home.connectButton.accentColor);

        // The text is overwritten and the same index is set again; the text stays "same", so an
        // unchanged state is not pushed to the button again.
        home.connectButton.statusText.setText("same");
        VpnState.setTabIndex(3);
        run(100);
        assertEquals("same", text());
    }

    @Test
    public void onlyConnectingDisablesAndOnlyAuthenticatingAnimates() {
        ConnectButton button = home.connectButton;
        // State 1 disables the button without animating, and after 20 seconds of looper time the
        // button is enabled again.
        button.setState(1);
        assertFalse(button.isEnabled());
        assertFalse(button.animating);
        run(20000);
        assertTrue(button.isEnabled());

        // State 2 keeps the button enabled and animating, and by 1100 ms the outer view has an
        // animation set.
        button.setState(2);
        assertTrue(button.isEnabled());
        assertTrue(button.animating);
        run(1100);
        assertNotNull(button.outerView.getAnimation());

        // State 0 stops animating and clears the outer container's animation.
        button.setState(0);
        assertFalse(button.animating);
        assertNull(button.outerContainer.getAnimation());

        long now = SystemClock.uptimeMillis();
        // A touch down at (1,1) must start an animation on the inner view.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull(button.innerView.getAnimation());
    }
}
