/*
 * Stand-in for ConnectSDK's AppInfo (com.connectsdk.core), which no registry serves, written from
 * the app's callers: one app installed on a device, as a Launcher lists it (id and name).
 */
package com.connectsdk.core;

public class AppInfo {

    private final String id;
    private final String name;

    public AppInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " (" + id + ")";
    }
}
