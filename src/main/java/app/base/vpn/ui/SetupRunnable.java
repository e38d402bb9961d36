/*
 * A Runnable that calls CountryListActivity.setupAds for its activity, so ad setup can be
 * scheduled as a task.
 */
package app.base.vpn.ui;

import co.jalvanor.ll.ui.CountryListActivity;

public class SetupRunnable implements Runnable {
    public final CountryListActivity activity;

    public SetupRunnable(CountryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CountryListActivity.setupAds(activity);
    }
}
