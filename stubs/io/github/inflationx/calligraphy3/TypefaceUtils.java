// Stand-in for Calligraphy's TypefaceUtils: loads asset fonts once and keeps them.
package io.github.inflationx.calligraphy3;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceUtils {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * A missing font throws here; Calligraphy returns null.
     */
    public static synchronized Typeface load(AssetManager mgr, String path) {
        return CACHE.computeIfAbsent(path, p -> Typeface.createFromAsset(mgr, p));
    }
}
