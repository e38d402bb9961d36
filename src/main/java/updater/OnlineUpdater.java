/*
 * Describes one settings source: context, url and type, plus a force flag, a callback and a state.
 * state is volatile because UpdateTask sets it from its constructor and again from its background
 * thread.
 */
package updater;

import android.content.Context;

/**
 * Fetches the online settings file at url; state is 0 while no update runs.
 */
public class OnlineUpdater {
    public final Context context;
    public final String url;
    public final int type;
    public boolean force;
    public Callback callback;
    public volatile int state;

    public OnlineUpdater(Context context, String url, int type) {
        this.context = context;
        this.url = url;
        this.type = type;
    }

    public interface Callback {
    }
}
