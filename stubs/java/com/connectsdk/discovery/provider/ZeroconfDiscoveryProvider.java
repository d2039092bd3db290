/*
 * Stand-in for ConnectSDK's ZeroconfDiscoveryProvider (com.connectsdk.discovery.provider), which no
 * registry serves, written from the app's callers: the provider the app pairs with AirPlay.
 * Finding is done by DiscoveryManager's probe.
 */
package com.connectsdk.discovery.provider;

import com.connectsdk.discovery.DiscoveryProvider;

/**
 * Browses no mDNS in this stub, unlike ConnectSDK's class, which uses JmDNS.
 */
public class ZeroconfDiscoveryProvider implements DiscoveryProvider {
}
