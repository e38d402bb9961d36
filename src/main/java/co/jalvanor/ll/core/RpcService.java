/*
 * A started service that refreshes the stored server list. On an intent with NEW_ACTION 3 it
 * builds the host list and asks each host in turn through Volley. An error or an empty list moves
 * on to the next host; the first non-empty list replaces every provider row and records the
 * refresh time. When a list is saved or the hosts run out, finish() clears isRunning, posts
 * UpdateEvent on EventBus and stops the service.
 */
package co.jalvanor.ll.core;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import app.base.vpn.data.PrefsHelper;
import app.base.vpn.event.UpdateEvent;
import app.data.ServerList;
import app.vpn.VpnGateHosts;
import app.vpn.VpnListRequest;
import app.vpn.model.VpnServer;

import co.jalvanor.ll.model.LlProvider;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import org.greenrobot.eventbus.EventBus;

import java.text.DateFormat;
import java.util.Date;

/**
 * Refreshes the server list (NEW_ACTION 3) from the gate hosts, one host after another, until one
 * gives a non-empty list.
 */
public class RpcService extends Service {
    /**
     * True from an accepted start command until finish(); other components can read it to tell
     * whether a refresh is under way.
     */
    public static boolean isRunning;
    public RequestQueue queue;
    public String[] hosts;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action does nothing except return START_NOT_STICKY.
        if (intent != null && intent.getIntExtra("NEW_ACTION", 0) == 3) {
            isRunning = true;
            // The queue is kept across start commands and stopped in onDestroy.
            if (queue == null) {
                queue = Volley.newRequestQueue(this);
            }
            hosts = VpnGateHosts.buildHostList(0);
            request(0);
        }
        return START_NOT_STICKY;
    }

    /**
     * Tries hosts[i], and the callbacks step i upward. For example, with 3 hosts, an error at 0
     * and an empty list at 1 lead to host 2, and a failure there reaches i = 3 and finish().
     */
    public void request(final int i) {
        if (i >= hosts.length) {
            finish();
            return;
        }
        queue.add(new VpnListRequest("http://" + hosts[i] + "/", new Response.Listener<ServerList>() {
            @Override
            public void onResponse(ServerList list) {
                if (list.isEmpty()) {
                    request(i + 1);
                } else {
                    save(list);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                m.a.a.b("Server list from %s failed: %s", hosts[i], error);
                request(i + 1);
            }
        }));
    }

    public void save(ServerList list) {
        // All old rows are deleted before the inserts, so the table holds only the new list.
        getContentResolver().delete(LlProvider.CONTENT_URI, null, null);
        for (VpnServer server : list) {
            ContentValues values = new ContentValues();
            values.put("country", server.country);
            values.put("ip", server.ip);
            values.put("idx", server.index);
            values.put("query_params", server.queryParams);
            getContentResolver().insert(LlProvider.CONTENT_URI, values);
        }
        // apply() writes in the background; PrefsHelper.getLastUpdate reads this value.
        PrefsHelper.getPrefs(this).edit()
                .putString("last_update", DateFormat.getDateTimeInstance().format(new Date())).apply();
    }

    public void finish() {
        isRunning = false;
        EventBus.getDefault().post(new UpdateEvent());
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
}
