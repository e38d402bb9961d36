/*
 * Makes a single GET request to learn which URL it ends at. The static userAgent, when not null,
 * is sent as the User-Agent header; userAgents holds three desktop browser strings to choose from.
 */
package app.util;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    public static final String[] userAgents = {
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Safari/605.1.15",
            "Mozilla/5.0 (X11; Linux x86_64; rv:121.0) Gecko/20100101 Firefox/121.0"
    };
    public static String userAgent;

    /**
     * The URL that a GET of url ends at, or null when the request fails.
     */
    public static String get(String url, boolean followRedirects) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(followRedirects);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // Any status of 400 or more counts as failure. With followRedirects off, a 3xx returns
            // the requested URL itself, because getURL only changes when redirects are followed.
            if (connection.getResponseCode() >= 400) {
                return null;
            }
            return connection.getURL().toString();
        } catch (Exception e) {
            m.a.a.b("GET %s failed: %s", url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
