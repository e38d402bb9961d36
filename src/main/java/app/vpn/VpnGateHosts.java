/*
 * Builds the ordered list of gate hosts to try, read from the saved settings or else from remote
 * config, with the default host placed first or last.
 */
package app.vpn;

import android.text.TextUtils;

import app.util.RandomUtils;

import co.jalvanor.ll.EasyApp;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class VpnGateHosts {
    public static String[] hosts;
    public static boolean fallbackEnabled;

    public static String[] buildHostList(int count) {
        String hostsStr = VpnUpdater.getGateSetting(EasyApp.getInstance());
        if (TextUtils.isEmpty(hostsStr)) {
            hostsStr = FirebaseRemoteConfig.getInstance().getString("gate");
        }
        // hosts keeps the full split list in its original order, statically.
        hosts = hostsStr.split("\\|");
        int[] sub = RandomUtils.randomIndices(hosts.length);
        String[] result = new String[sub.length + 1];
        int offset = 1;
        // fallbackEnabled moves the default host from the front to the end, so the other hosts
        // start at index 0 instead of 1.
        if (fallbackEnabled) {
            offset = 0;
            result[result.length - 1] = getDefaultHost();
        } else {
            result[0] = getDefaultHost();
        }
        for (int i = 0; i < sub.length; i++) {
            result[i + offset] = hosts[sub[i]];
        }
        return result;
    }

    public static String getDefaultHost() {
        return "www.vpngate.net";
    }
}
