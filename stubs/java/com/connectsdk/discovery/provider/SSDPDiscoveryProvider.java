/*
 * Stand-in for ConnectSDK's SSDPDiscoveryProvider (com.connectsdk.discovery.provider), which no
 * registry serves, written from the app's callers: the provider the app pairs with the UPnP/SSDP
 * services (Roku, DLNA, DIAL, webOS, Netcast). Finding is done by DiscoveryManager's probe.
 */
package com.connectsdk.discovery.provider;

import com.connectsdk.discovery.DiscoveryProvider;

/**
 * Sends no SSDP search in this stub, unlike ConnectSDK's class, which multicasts M-SEARCH
 * requests.
 */
public class SSDPDiscoveryProvider implements DiscoveryProvider {
}
