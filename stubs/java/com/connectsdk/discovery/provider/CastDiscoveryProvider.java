/*
 * Stand-in for ConnectSDK's CastDiscoveryProvider (com.connectsdk.discovery.provider), which no
 * registry serves, written from the app's callers: the provider the app pairs with Chromecast.
 * Finding is done by DiscoveryManager's probe. appIdSwitcher is the receiver app id the current
 * scan is for, and the one CastService launches: DiscoveryManager.start() sets it to
 * CastService's application id, and, when enableRescanSwitcher is on, every other scan to the
 * default media receiver instead, so a device that can't run the app's receiver still plays.
 */
package com.connectsdk.discovery.provider;

import com.connectsdk.discovery.DiscoveryProvider;

/**
 * Searches nothing in this stub, unlike ConnectSDK's class, which finds Cast devices through
 * Android's MediaRouter.
 */
public class CastDiscoveryProvider implements DiscoveryProvider {

    public static boolean enableRescanSwitcher;

    public static String appIdSwitcher;
}
