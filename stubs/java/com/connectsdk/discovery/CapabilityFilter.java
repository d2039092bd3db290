/*
 * Stand-in for ConnectSDK's CapabilityFilter (com.connectsdk.discovery), which no registry serves,
 * written from the app's callers: a list of capability names for
 * ConnectableDevice.hasCapabilities.
 */
package com.connectsdk.discovery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CapabilityFilter {

    public List<String> capabilities = new ArrayList<>();

    public CapabilityFilter(String... capabilities) {
        this.capabilities.addAll(Arrays.asList(capabilities));
    }
}
