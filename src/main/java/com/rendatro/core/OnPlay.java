/*
 * Sends a play report without blocking the caller: send queues recordPlay as a background task and
 * returns at once. recordPlay fills an OnPlay with the source and site hosts, the success flag and
 * a device string, then passes it to MediaApi.onPlay. Any exception is swallowed, so no error
 * reaches the caller.
 */
package com.rendatro.core;

import bolts.Task;

import com.connectsdk.device.ConnectableDevice;
import com.rendatro.web_api.MediaApi;

import java.util.Iterator;

import lib.player.LocalDevice;
import lib.utils.UriUtil;

/**
 * Reports a play attempt (source host, site host, device) to the server.
 */
@SuppressWarnings("unused")
public class OnPlay {

    public String source;
    public String site;
    public String device;
    public boolean success;

    public static void send(final String sourceUri, final String siteUrl,
                            final ConnectableDevice device,
                            final boolean success) {
        Task.callInBackground(() -> recordPlay(sourceUri, siteUrl, success, device));
    }

    private static Object recordPlay(String sourceUri, String siteUrl, boolean success,
                                          ConnectableDevice device) throws Exception {

        try {
            String host = UriUtil.parseHost(sourceUri);
            if (host == null)
                return null;

            OnPlay onPlay = new OnPlay();
            onPlay.site = UriUtil.parseHost(siteUrl);
            onPlay.source = host;
            onPlay.success = success;

            // The device string has the form "serviceName:modelName:modelNumber". For a
            // LocalDevice, the first part is the text "LocalDevice".
            onPlay.device = describeDevice(device) + ":" +
                    device.getModelName() + ":" +
                    device.getModelNumber();
            MediaApi.onPlay(onPlay);
        } catch (Exception ignored) {

        }

        return null;
    }

    static String describeDevice(ConnectableDevice device) {
        if (device == null || device instanceof LocalDevice)
            return "LocalDevice";

        // Takes the name of the device's last service.
        return lastElement(device.getServices()).getServiceName();
    }

    /**
     * Returns the final element by walking the whole iterator: services [A, B] give B. The
     * iterable must hold at least one element, because an empty one throws NoSuchElementException
     * at the first next().
     */
    static <T> T lastElement(final Iterable<T> elements) {
        final java.util.Iterator<T> itr = elements.iterator();
        T lastElement = itr.next();

        while(itr.hasNext()) {
            lastElement=itr.next();
        }

        return lastElement;
    }

}
