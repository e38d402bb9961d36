/*
 * Holds static UI state shared across the app: the selected tab index, a HomeActivity host that
 * applies tab changes, and an active flag.
 */
package app.vpn;

import co.jalvanor.ll.ui.HomeActivity;

public class VpnState {
    public static int tabIndex;

    public static TabHost tabHost;
    public static boolean active;

    /**
     * Only a changed index is applied, and the update is posted to the host's handler so that
     * applyState runs there. The cast requires any registered tabHost to be a HomeActivity.
     */
    public static synchronized void setTabIndex(final int i) {
        if (tabIndex != i) {
            tabIndex = i;
            if (tabHost != null) {
                final HomeActivity activity = (HomeActivity) tabHost;
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.applyState(i);
                    }
                });
            }
        }
    }

    public interface TabHost{}

    public static int getTabIndex() {
        return tabIndex;
    }

    public static synchronized void setActive(boolean active) {
        VpnState.active = active;
    }
}
