/*
 * A mutable record of one server. The constructor leaves configUrl null, and RpcService saves only
 * country, ip, index and queryParams; the ports are not saved.
 */
package app.vpn.model;

/**
 * One server of the list: its flag's country code, address, ports, place in the list and the
 * query of its OpenVPN page.
 */
public class VpnServer {
    public String country;
    public String ip;
    public int tcpPort;
    public int udpPort;
    /**
     * Saved in the idx column.
     */
    public int index;
    public String queryParams;
    public String configUrl;

    public VpnServer(String country, String ip, int tcpPort, int udpPort, int index, String queryParams) {
        this.country = country;
        this.ip = ip;
        this.tcpPort = tcpPort;
        this.udpPort = udpPort;
        this.index = index;
        this.queryParams = queryParams;
    }
}
