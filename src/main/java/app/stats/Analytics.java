/*
 * Wraps the shared EventTracker to log timed events; the Holder class creates INSTANCE when it is
 * first used.
 */
package app.stats;

import app.base.vpn.analytics.tracker.Analytics.EventTracker;

public class Analytics {
    public final EventTracker tracker = EventTracker.instance;

    public static class Holder {
        public static final Analytics INSTANCE = new Analytics();
    }

    public void logTimedEvent(String category, String action, String label, long millis) {
        // For example, label "connect" with 1500 is logged as "connect 1500ms".
        tracker.logEvent(category, action, label + " " + millis + "ms");
    }
}
