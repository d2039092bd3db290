/*
 * Stand-in for ConnectSDK's MediaPlayer capability (com.connectsdk.service.capability), which no
 * registry serves, written from the app's callers: a service that can be told to play media or
 * show an image, and that says what it is playing.
 */
package com.connectsdk.service.capability;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

public interface MediaPlayer {

    void getMediaInfo(MediaInfoListener listener);

    void displayImage(MediaInfo mediaInfo, LaunchListener listener);

    void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener);

    /** What a successful play hands back: the launch and the control of the media it started. */
    class MediaLaunchObject {
        public LaunchSession launchSession;
        public MediaControl mediaControl;

        public MediaLaunchObject(LaunchSession launchSession, MediaControl mediaControl) {
            this.launchSession = launchSession;
            this.mediaControl = mediaControl;
        }
    }

    interface LaunchListener extends ResponseListener<MediaLaunchObject> {
    }

    /**
     * The app's callers take the answer either as a MediaInfo or as a plain Object, so both are
     * offered: the replacement calls onSuccess(MediaInfo), which hands on to onSuccess(Object)
     * unless overridden.
     */
    interface MediaInfoListener {
        /**
         * In the library, MediaInfoListener is a ResponseListener<MediaInfo> with one required
         * onSuccess.
         */
        default void onSuccess(MediaInfo mediaInfo) {
            onSuccess((Object) mediaInfo);
        }

        default void onSuccess(Object mediaInfo) {
        }

        void onError(ServiceCommandError error);
    }
}
