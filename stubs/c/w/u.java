// Stand-in for Volley's HttpHeaderParser and the billing check (no billing here).
package c.w;

import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import f.a.d.b_2;
import f.a.d.j_2;

import java.util.Map;

public class u {
    public static boolean paid;

    public static String M(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    public static b_2.a L(j_2 response) {
        Cache.Entry e = HttpHeaderParser.parseCacheHeaders(response);
        if (e == null) {
            return null;
        }
        b_2.a a = new b_2.a();
        a.data = e.data;
        a.etag = e.etag;
        a.serverDate = e.serverDate;
        a.lastModified = e.lastModified;
        a.ttl = e.ttl;
        a.softTtl = e.softTtl;
        a.responseHeaders = e.responseHeaders;
        return a;
    }

    public static boolean F() {
        return paid;
    }
}
