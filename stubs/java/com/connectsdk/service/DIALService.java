/*
 * Stand-in for ConnectSDK's DIALService (com.connectsdk.service), which no registry serves, written
 * from the app's callers: a DIAL server, which launches apps by name (POST /apps/{name} answers 201
 * with the Location of the running instance). DIAL has no way to list apps, so getAppList answers
 * an error.
 */
package com.connectsdk.service;

import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;

import java.net.URLEncoder;
import java.util.List;

/**
 * Launching posts an empty body to the app's URL-encoded name, with spaces as %20, and keeps the
 * answer's Location as the session.
 */
public class DIALService extends DeviceService implements Launcher {

    public static final String ID = "DIAL";

    public DIALService(ServiceDescription serviceDescription) {
        super(serviceDescription);
    }

    @Override
    protected List<String> capabilities() {
        return names("Launcher.App", "Launcher.App.Params");
    }

    @Override
    public void getAppList(AppListListener listener) {
        fail(listener, notSupported("listing apps"));
    }

    @Override
    public void launchApp(String appId, AppLaunchListener listener) {
        async(() -> {
            Response r = call(HttpConnection.Method.POST, "/apps/" + URLEncoder.encode(appId, "UTF-8").replace("+", "%20"),
                    "text/plain; charset=utf-8", "", null);
            return new LaunchSession(appId, r.location);
        }, listener);
    }
}
