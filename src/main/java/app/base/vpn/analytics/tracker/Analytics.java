/*
 * Holds the single EventTracker instance through which ad and timing events are reported.
 */
package app.base.vpn.analytics.tracker;

import android.util.Log;

public class Analytics {

    /**
     * Writes each event to the log: the analytics service is absent.
     */
    public static class EventTracker {
        public static final EventTracker instance = new EventTracker();

        public void logEvent(String category, String action, String label) {
            // For example, ("ads_load", "banner", "app_open") logs "ads_load banner app_open"
            // under the tag Analytics.
            Log.i("Analytics", category + " " + action + " " + label);
        }
    }
}
