// Stand-in for Volley's ParseError under another name.
package f.a.d;

import com.android.volley.ParseError;

public class s extends ParseError {
    public s() {}
}
