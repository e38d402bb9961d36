/*
 * Starts the online updater's background task at most once per check interval while the network is
 * connected. It also exposes the "gate" setting that VpnGateHosts reads. The last run time
 * (o_l_r_t) and the interval in hours (o_c_i) come from internal settings. A missing or unparsable
 * run time becomes 0, which lets the update run; a missing or unparsable interval becomes 12
 * hours.
 */
package app.vpn;

import android.content.Context;
import android.os.AsyncTask;

import co.jalvanor.ll.R;

import core.net.NetworkState;

import updater.OnlineSettings;
import updater.OnlineUpdater;
import updater.UpdateTask;

public class VpnUpdater extends OnlineSettings {
    public static void runPeriodicCheck(Context context) {
        String url = context.getString(R.string.o_u_u_url);
        OnlineUpdater periodic = new OnlineUpdater(context.getApplicationContext(), url, 0);
        // force is false here, so the interval check below always runs.
        periodic.force = false;
        periodic.callback = new OnlineUpdater.Callback() {
        };

        if(NetworkState.isConnected(periodic.context)) {
            boolean update=true;
            if(!periodic.force){
                String str=getInternal(periodic.context,"o_l_r_t", null);
                long lastRunTime;
                if (str == null) {
                    lastRunTime = 0;
                } else {
                    try {
                        lastRunTime = Long.parseLong(str);
                    } catch (NumberFormatException e) {
                        lastRunTime = 0;
                    }
                }
                // A last run time of 0 lets the update go ahead without checking the interval.
                if (lastRunTime != 0) {
                    long elapsed = System.currentTimeMillis() - lastRunTime;
                    // Check interval is stored in hours, 12 by default
                    String intervalStr = getInternal(periodic.context, "o_c_i", null);
                    long interval;
                    if (intervalStr == null) {
                        interval = 12;
                    } else {
                        try {
                            interval = Long.parseLong(intervalStr);
                        } catch (NumberFormatException e) {
                            interval = 12;
                        }
                    }
                    // Example: an interval of 12 gives 43,200,000 ms, so a run 5 hours ago skips
                    // this check and one 13 hours ago proceeds.
                    if (elapsed < interval * 3600L * 1000L) {
                        update = false;
                    }
                }
            }
            // The task starts only when state is 0, and it runs on the shared thread pool
            // executor.
            if(update && periodic.state==0){
                new UpdateTask(periodic, periodic.context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }
    public static String getGateSetting(Context context){
        // An empty result makes VpnGateHosts read "gate" from the remote config instead.
        return getSetting(context, "gate", "");
    }
}
