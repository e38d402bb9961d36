// Stand-in for Volley's NetworkResponse under other names: body in b, headers in c.
package f.a.d;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class j_2 extends NetworkResponse {
    public final byte[] b;
    public final Map<String, String> c;

    public j_2(NetworkResponse r) {
        super(r.statusCode, r.data, r.headers, r.notModified, r.networkTimeMs);
        b = r.data;
        c = r.headers;
    }
}
