/*
 * Holds process-wide static event streams for casting, mixing one RxJava 2 processor with RxJava 1
 * subjects. Any code may emit into them, and subscribers only get items sent after they subscribe,
 * because publish streams keep no history.
 */
package lib.player.casting;

import com.connectsdk.device.ConnectableDevice;

import io.reactivex.processors.PublishProcessor;

import lib.imedia.IMedia;

import rx.subjects.PublishSubject;

public class CastingEvents {
    public static final PublishProcessor<String> OnPlayMessages = PublishProcessor.create();


    /**
     * Payload emitted on OnPlay, pairing the media, the target device and whether playing
     * succeeded.
     */
    public static class PlayResult {
        public IMedia media;
        public ConnectableDevice device;
        public boolean success;

        public PlayResult(IMedia media, ConnectableDevice device, boolean success) {
            this.media = media;
            this.device = device;
            this.success = success;
        }
    }

    //events
    public static final PublishSubject OnConnection = PublishSubject.create();
    /**
     * These raw subjects carry untyped items, so subscribers must cast whatever is emitted.
     */
    public static final PublishSubject OnDisconnect = PublishSubject.create();
    public static final PublishSubject OnConnectionChanged = PublishSubject.create();
    public static final PublishSubject<PlayResult> OnPlay = PublishSubject.create();


}
