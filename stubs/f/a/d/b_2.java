// Stand-in for Volley's Cache under other names: holds the cache entry type.
package f.a.d;

import com.android.volley.Cache;

public class b_2 {
    public static class a extends Cache.Entry {}
}
