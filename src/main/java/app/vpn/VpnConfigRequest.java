/*
 * Fetches a server's OpenVPN page, picks a config download link from it and resolves that link to
 * a URL. The constructor builds the page URL from the base URL and the server's queryParams.
 * parseNetworkResponse, run by Volley on its worker thread, scrapes the download ids and lets
 * ConfigSelector order them by the TCP preference. It then fetches the first one through
 * HttpUtils.get and stores the result on the server. The resolved URL is then delivered to the
 * listener.
 */
package app.vpn;

import app.data.ConfigSelector;
import app.util.HttpUtils;
import app.util.RandomUtils;
import app.vpn.model.VpnServer;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VpnConfigRequest extends Request<String> {
	public Response.Listener<String> responseListener;
	public VpnServer server;
	public String baseUrl;
    public boolean preferTcp;

	public VpnConfigRequest(String baseUrl, VpnServer server, boolean preferTcp, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// "/en/..." is appended after baseUrl, so baseUrl should not end in a slash here;
		// VpnListRequest instead appends "en/" directly.
		super(Method.GET, baseUrl + "/en/do_openvpn.aspx?" + server.queryParams, errorListener);
		this.baseUrl = baseUrl;
		this.server = server;
		this.responseListener = listener;
        this.preferTcp = preferTcp;
	}

	@Override
	public void deliverResponse(String response) {
		// The listener is null after onFinish, so a late delivery is dropped.
		if (responseListener != null) {
			responseListener.onResponse(response);
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();
		// Volley's default headers are an immutable empty map, so a new mutable map replaces it
		// before put is called.
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<>();
		}
		// Pick one user agent at random and reuse it for later requests
		if (HttpUtils.userAgent == null) {
			// HttpUtils.userAgent is static, so every request after the first sends the same
			// agent.
			HttpUtils.userAgent = HttpUtils.userAgents[RandomUtils.nextInt(HttpUtils.userAgents.length)];
		}
		headers.put("User-Agent", HttpUtils.userAgent);
		return headers;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Dropping the listener stops the request from holding on to it once it completes or is
		// cancelled.
		responseListener = null;
	}

	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decodes with the charset from the response headers, falling back to the platform
			// default if that charset is unsupported.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}

		// Group 1 captures the query after openvpn_download.aspx? up to the closing quote of the
		// href. Matching is lazy, so each link yields its own id.
		final String regex = "<a href.*?common/openvpn_download.aspx\\?(.*?)[\"']";
		final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		final Matcher matcher = pattern.matcher(parsed);
		ArrayList<String> downloadIds = new ArrayList<>();
		while (matcher.find()) {
			downloadIds.add(matcher.group(1));
		}
		
        // ConfigSelector returns the ids in preference order; only the first is tried.
        String[] order = ConfigSelector.select(server, downloadIds.toArray(new String[downloadIds.size()]), preferTcp, true);

		if (order.length > 0) {
			// Escaped &amp; in the scraped query is turned back into & before the fetch.
			String url = HttpUtils.get(
                    (baseUrl
							+ "/common/openvpn_download.aspx?" + order[0])
							.replace("&amp;", "&"), true);
			if(url != null) {
			    // Side effect: the server object itself records the resolved URL.
			    this.server.configUrl = url;
			    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
		    	return Response.success(url, cacheEntry);
			}
		}
		// Reached when no download link is found or the fetch returns null; Volley then calls the
		// error listener.
		return Response.error(new ParseError());
	}
}
