/*
 * Splits the ids by a plain substring test and returns a new array, keeping each group's input
 * order.
 */
package app.data;

import app.vpn.model.VpnServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders a server's OpenVPN download ids: those of the preferred protocol first, then, with
 * fallback, those of the other.
 */
public class ConfigSelector {

    public static String[] select(VpnServer server, String[] ids, boolean preferTcp, boolean fallback) {
        List<String> preferred = new ArrayList<>();
        List<String> others = new ArrayList<>();
        for (String id : ids) {
            // For example, with preferTcp and [a?udp=1, b?tcp=1], the result is [b?tcp=1], or
            // [b?tcp=1, a?udp=1] with fallback.
            if (id.contains(preferTcp ? "tcp=1" : "udp=1")) {
                preferred.add(id);
            } else {
                others.add(id);
            }
        }
        // Without fallback, ids of the other protocol are dropped, so the result can be empty.
        if (fallback) {
            preferred.addAll(others);
        }
        return preferred.toArray(new String[0]);
    }
}
