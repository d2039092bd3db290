/*
 * Stand-in for ConnectSDK's DiscoveryProvider (com.connectsdk.discovery), which no registry serves,
 * written from the app's callers: the app names a provider class beside each service class it
 * registers. In this replacement every service is found the same way (DiscoveryManager asks each
 * configured address for GET /connectsdk/description), so a provider only tells which way the
 * real network would have been searched.
 */
package com.connectsdk.discovery;

/**
 * Empty in this stub, unlike ConnectSDK's DiscoveryProvider interface, which declares start, stop
 * and listener methods that DiscoveryManager drives.
 */
public interface DiscoveryProvider {
}
