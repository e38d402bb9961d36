/*
 * A linked list of VpnServer, the type VpnListRequest delivers to RpcService.
 */
package app.data;

import app.vpn.model.VpnServer;

import java.util.LinkedList;

public class ServerList extends LinkedList<VpnServer> {
}
