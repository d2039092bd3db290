/*
 * Stand-in for ConnectSDK's LaunchSession (com.connectsdk.service.sessions), which no registry
 * serves, written from the app's callers: what a launch on a device started (the app id and, where
 * the device names one, the session it runs in, e.g. a DIAL run url).
 */
package com.connectsdk.service.sessions;

public class LaunchSession {

    private final String appId;
    private final String sessionId;

    public LaunchSession(String appId, String sessionId) {
        this.appId = appId;
        this.sessionId = sessionId;
    }

    public String getAppId() {
        return appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "LaunchSession " + appId + (sessionId == null ? "" : " " + sessionId);
    }
}
