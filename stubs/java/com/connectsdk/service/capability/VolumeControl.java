/*
 * Stand-in for ConnectSDK's VolumeControl capability (com.connectsdk.service.capability), which no
 * registry serves, written from the app's callers: the device's volume, 0.0 to 1.0.
 * subscribeVolume reads it every second while the service stays connected and answers each change.
 */
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface VolumeControl {

    void volumeUp(ResponseListener<Object> listener);

    void volumeDown(ResponseListener<Object> listener);

    void setVolume(float volume, ResponseListener<Object> listener);

    void getVolume(VolumeListener listener);

    /**
     * Returns void here; the library returns a ServiceSubscription for ending the subscription.
     */
    void subscribeVolume(VolumeListener listener);

    interface VolumeListener extends ResponseListener<Float> {
    }
}
