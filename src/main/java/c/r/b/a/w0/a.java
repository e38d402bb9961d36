package c.r.b.a.w0;

import android.util.Log;

import f.b.d.n.f_2;

public class a {

    public static boolean D() {
        return f_2.d().c("ai_enable");
    }

    public static String C(String placementName) {
        return f_2.d().f(placementName + "_id");
    }

    public static void A(String tag, String message) {
        Log.w(tag, message);
    }
}
