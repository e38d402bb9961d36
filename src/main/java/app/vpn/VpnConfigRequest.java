package app.vpn;

import c.w.u;

import app.data.ConfigSelector;
import app.util.HttpUtils;
import app.util.RandomUtils;
import app.vpn.model.VpnServer;

import f.a.d.j_2;
import f.a.d.m_2;
import f.a.d.o;
import f.a.d.s;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches a server's OpenVPN page, finds its download links and resolves the first chosen one to a
 * config URL.
 */
public class VpnConfigRequest extends m_2<String> {
	public o.b_2<String> responseListener;
	public VpnServer server;
	public String baseUrl;
    public boolean preferTcp;

	public VpnConfigRequest(String baseUrl, VpnServer server, boolean preferTcp, o.b_2<String> listener, o.a errorListener) {
		// The path brings its own leading slash, unlike VpnListRequest, which appends "en/"
		// directly to its base URL.
		super(0, new StringBuilder().append(baseUrl).append("/en/do_openvpn.aspx?")
				.append(server.queryParams).toString(), errorListener);
		this.baseUrl = baseUrl;
		this.server = server;
		this.responseListener = listener;
        this.preferTcp = preferTcp;
	}

	@Override
	public void h(String response) {
		if (responseListener != null) {
			responseListener.onResponse(response);
		}
	}

	@Override
	public Map<String, String> o() {
		@SuppressWarnings("unchecked")
		Map<String, String> headers = Collections.emptyMap();
		if (headers == null || headers.equals(Collections.emptyMap())) {
			// emptyMap cannot be written to, so headers always go into a new HashMap.
			headers = new HashMap<>();
		}
		// Pick one user agent at random and reuse it for later requests
		if (HttpUtils.userAgent == null) {
			HttpUtils.userAgent = HttpUtils.userAgents[RandomUtils.nextInt(HttpUtils.userAgents.length)];
		}
		headers.put("User-Agent", HttpUtils.userAgent);
		return headers;
	}

	@Override
	public void r() {
		g = null;
		responseListener = null;
	}

	@Override
	public o<String> s(j_2 response) {
		String parsed;
		try {
			parsed = new String(response.b,
					u.M(response.c));
		} catch (UnsupportedEncodingException e) {
			// If the response's encoding is not supported, the bytes are decoded with the platform
			// default charset.
			parsed = new String(response.b);
		}

		VpnServer server = this.server;
		String str = parsed;
		// Without DOTALL, '.' does not cross line breaks, so each link must sit on one line of the
		// page.
		final String regex = "<a href.*?common/openvpn_download.aspx\\?(.*?)[\"']";
		final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		final Matcher matcher = pattern.matcher(str);
		ArrayList<String> downloadIds = new ArrayList<>();
		while (matcher.find()) {
			downloadIds.add(matcher.group(1));
		}
		
        // The order is decided by ConfigSelector.select, and only the first entry is fetched.
        String[] order = ConfigSelector.select(server, downloadIds.toArray(new String[downloadIds.size()]), preferTcp, true);

		if (order.length > 0) {
			String url = HttpUtils.get(
                    (baseUrl
							+ "/common/openvpn_download.aspx?" + order[0])
							.replace("&amp;", "&"), true);
			if(url != null) {
			    // The URL is stored on the shared VpnServer as well as returned.
			    this.server.configUrl = url;
			    f.a.d.b_2.a cacheEntry = u.L(response);
		    	return new o<>(url, cacheEntry);
			}
		}
		// Reached when the page has no download link or HttpUtils.get returns null.
		return new o<>(new s());
	}
}
