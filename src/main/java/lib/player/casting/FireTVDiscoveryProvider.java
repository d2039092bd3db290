/*
 * The app's own FireTVDiscoveryProvider (missing from the tree), written from its callers
 * (DiscoveryUtil pairs it with FireTVService): with the ConnectSDK replacement every service is
 * found by DiscoveryManager's probe of GET /connectsdk/description, so a Fire TV is found when a
 * device at one of the probed addresses answers with serviceId "FireTV".
 */
package lib.player.casting;

import com.connectsdk.discovery.DiscoveryProvider;

/**
 * Has no members of its own, so every DiscoveryProvider method it offers must come from that
 * interface's default methods.
 */
public class FireTVDiscoveryProvider implements DiscoveryProvider {
}
