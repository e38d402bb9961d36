package app.base.vpn.event;

/**
 * Posted when a server list refresh has ended.
 */
public class UpdateEvent {
}
