package app.vpn;

import c.w.u;

import app.data.ServerList;
import app.vpn.model.VpnServer;

import f.a.d.j_2;
import f.a.d.m_2;
import f.a.d.o;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scrapes the server table into a ServerList in the order the rows appear on the page.
 */
public class VpnListRequest extends m_2<ServerList> {
	public o.b_2<ServerList> countryListener;

	public VpnListRequest(String baseUrl, o.b_2<ServerList> listener,
			o.a errorListener) {
		super(0, new StringBuilder().append(baseUrl).append("en/").toString(),
				errorListener);
		this.countryListener = listener;
	}

	@Override
	public void h(ServerList response) {
		if (countryListener != null) {
			countryListener.onResponse(response);
		}
	}

	@Override
	public Map<String, String> o() {
		@SuppressWarnings("unchecked")
		Map<String, String> headers = Collections.<String, String> emptyMap();
		if (headers == null || headers.equals(Collections.emptyMap())) {
			// emptyMap cannot be written to, so a new HashMap is returned.
			headers = new HashMap<>();
		}
		return headers;
	}

	@Override
	public void r() {
		g = null;
		countryListener = null;
	}

	@Override
	public o<ServerList> s(
			j_2 response) {
		String parsed;
		try {
			parsed = new String(response.b,
					u.M(response.c));
		} catch (UnsupportedEncodingException e) {
			// If the response's encoding is not supported, the bytes are decoded with the platform
			// default charset.
			parsed = new String(response.b);
		}

		ServerList result = new ServerList();
		// Groups are the flag code, the dotted address and the do_openvpn query. Without DOTALL,
		// each row must match within one line.
		final String regex = "<td class=.*?vg_table_row_.*?><img src=.*?flags/(\\w+)\\.png[\"'] .*?"
				+ "<span style=.*?>([\\d\\.]+)</span>.*?"
				+ "do_openvpn.aspx\\?(.*?)[\"']><img .*?OpenVPN";
		final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		final Matcher matcher = pattern.matcher(parsed);
		int i = 0;
		while (matcher.find()) {
			VpnServer server = new VpnServer(
					matcher.group(1).toUpperCase(Locale.US),
					matcher.group(2), 0, 0, i, matcher.group(3));
			result.addLast(server);
			i++;
		}
		f.a.d.b_2.a cacheEntry = u.L(response);
		return new o<>(result, cacheEntry);
	}
}
