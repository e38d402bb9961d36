/*
 * Downloads the server list page and turns each OpenVPN table row into a VpnServer, delivering
 * them as a ServerList through the listener.
 */
package app.vpn;

import app.data.ServerList;
import app.vpn.model.VpnServer;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VpnListRequest extends Request<ServerList> {
	public Response.Listener<ServerList> countryListener;

	public VpnListRequest(String baseUrl, Response.Listener<ServerList> listener,
			Response.ErrorListener errorListener) {
		// "en/" is appended directly, so baseUrl is expected to end with a slash.
		super(Method.GET, baseUrl + "en/", errorListener);
		this.countryListener = listener;
	}

	@Override
	public void deliverResponse(ServerList response) {
		// The listener is null after onFinish, so a late delivery is dropped.
		if (countryListener != null) {
			countryListener.onResponse(response);
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<>();
		}
		return headers;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		countryListener = null;
	}

	@Override
	public Response<ServerList> parseNetworkResponse(
			NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}

		ServerList result = new ServerList();
		// For each row, group 1 is the flag image name, group 2 is a dotted number from a span,
		// and group 3 is the query after do_openvpn.aspx?, passed as the last constructor
		// argument.
		final String regex = "<td class=.*?vg_table_row_.*?><img src=.*?flags/(\\w+)\\.png[\"'] .*?"
				+ "<span style=.*?>([\\d\\.]+)</span>.*?"
				+ "do_openvpn.aspx\\?(.*?)[\"']><img .*?OpenVPN";
		final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		final Matcher matcher = pattern.matcher(parsed);
		int i = 0;
		while (matcher.find()) {
			// The country code is upper-cased with Locale.US so the device locale cannot change
			// the letters; i records the row's position in page order.
			VpnServer server = new VpnServer(
					matcher.group(1).toUpperCase(Locale.US),
					matcher.group(2), 0, 0, i, matcher.group(3));
			result.addLast(server);
			i++;
		}
		// A page with no matching rows still succeeds, with an empty list.
		Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
		return Response.success(result, cacheEntry);
	}
}
