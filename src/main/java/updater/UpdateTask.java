/*
 * Downloads the online settings in the background. Building the task sets the updater's state to
 * 1. doInBackground reads the whole response body, copies each top-level key into online_settings
 * as a string, then writes the run time, and o_c_i when present, to online_internal. Whatever
 * happens, state returns to 0 at the end.
 */
package updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * GETs the settings file (a JSON object of strings), stores its values and the time of the run;
 * its "o_c_i" is the check interval in hours.
 */
public class UpdateTask extends AsyncTask<Void, Void, Void> {
    public final OnlineUpdater updater;
    public final Context context;

    public UpdateTask(OnlineUpdater updater, Context context) {
        this.updater = updater;
        this.context = context;
        // Set on construction, so the updater counts as busy even before execute() is called.
        updater.state = 1;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(updater.url).openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            SharedPreferences.Editor settings = OnlineSettings.settings(context).edit();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns numbers and booleans into text, so every value is stored as a
                // String.
                settings.putString(key, json.getString(key));
            }
            settings.apply();
            SharedPreferences.Editor internal = OnlineSettings.internal(context).edit();
            // Written only after the body has parsed, as milliseconds since the epoch in text
            // form.
            internal.putString("o_l_r_t", String.valueOf(System.currentTimeMillis()));
            if (json.has("o_c_i")) {
                internal.putString("o_c_i", json.getString("o_c_i"));
            }
            internal.apply();
        } catch (Exception e) {
            m.a.a.b("Online settings update failed: %s", e);
        } finally {
            updater.state = 0;
        }
        return null;
    }
}
