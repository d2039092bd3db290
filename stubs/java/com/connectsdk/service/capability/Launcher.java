/*
 * Stand-in for ConnectSDK's Launcher capability (com.connectsdk.service.capability), which no
 * registry serves, written from the app's callers: the apps on a device, and launching one.
 */
package com.connectsdk.service.capability;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

import java.util.List;

public interface Launcher {

    void getAppList(AppListListener listener);

    void launchApp(String appId, AppLaunchListener listener);

    interface AppListListener extends ResponseListener<List<AppInfo>> {
    }

    interface AppLaunchListener extends ResponseListener<LaunchSession> {
    }
}
