// Stand-in for Volley's Request under other names, handing on to Volley.
package f.a.d;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public abstract class m_2<T> extends Request<T> {
    public o.a g;

    public m_2(int method, String url, o.a errorListener) {
        super(method, url, errorListener);
        g = errorListener;
    }

    public abstract void h(T response);

    public abstract o<T> s(j_2 response);

    public Map<String, String> o() {
        return new HashMap<>();
    }

    public void r() {}

    @Override
    protected void deliverResponse(T response) {
        h(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        o<T> r = s(new j_2(response));
        return r.error != null ? Response.error(r.error) : Response.success(r.result, r.cacheEntry);
    }

    @Override
    public Map<String, String> getHeaders() {
        return o();
    }

    @Override
    public void cancel() {
        super.cancel();
        r();
    }

    @Override
    public void deliverError(VolleyError error) {
        if (g != null) {
            g.onErrorResponse(error);
        }
    }
}
