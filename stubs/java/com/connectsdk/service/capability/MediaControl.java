/*
 * Stand-in for ConnectSDK's MediaControl capability (com.connectsdk.service.capability), which no
 * registry serves, written from the app's callers: controls and status of the media a device is
 * playing. subscribePlayState reads the device every second for as long as the service stays
 * connected, and answers each time the state changes.
 */
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public interface MediaControl {

    void play(ResponseListener<Object> listener);

    void pause(ResponseListener<Object> listener);

    void stop(ResponseListener<Object> listener);

    void rewind(ResponseListener<Object> listener);

    void fastForward(ResponseListener<Object> listener);

    /** position in milliseconds */
    void seek(long position, ResponseListener<Object> listener);

    /** answers milliseconds */
    void getDuration(DurationListener listener);

    /** answers milliseconds */
    void getPosition(PositionListener listener);

    void getPlayState(PlayStateListener listener);

    /**
     * Returns nothing here, while the library's subscribePlayState returns a ServiceSubscription
     * through which the listener can be unsubscribed.
     */
    void subscribePlayState(PlayStateListener listener);

    enum PlayStateStatus {
        Unknown, Idle, Playing, Paused, Buffering, Finished
    }

    /**
     * The app's callers take the state either as a PlayStateStatus or as a plain Object, so both
     * are offered: the replacement calls onSuccess(PlayStateStatus), which hands on to
     * onSuccess(Object) unless overridden.
     */
    interface PlayStateListener {
        default void onSuccess(PlayStateStatus state) {
            onSuccess((Object) state);
        }

        default void onSuccess(Object state) {
        }

        void onError(ServiceCommandError error);
    }

    interface DurationListener extends ResponseListener<Long> {
    }

    interface PositionListener extends ResponseListener<Long> {
    }
}
