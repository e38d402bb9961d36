// Stand-in for Volley's Response under other names: a parse result or an error.
package f.a.d;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class o<T> {
    public final T result;
    public final f.a.d.b_2.a cacheEntry;
    public final VolleyError error;

    public o(T result, f.a.d.b_2.a cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    public o(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public interface b_2<T> extends Response.Listener<T> {}

    public interface a extends Response.ErrorListener {}
}
