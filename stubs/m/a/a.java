// Stand-in for the logging library under another name: formats and writes to Logcat.
package m.a;

import android.util.Log;

public class a {
    public static void a(String format, Object... args) {
        Log.d("ll", String.format(format, args));
    }

    public static void b(String format, Object... args) {
        Log.e("ll", String.format(format, args));
    }
}
