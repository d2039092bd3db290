/*
 * Shares app-wide event streams through which the player publishes playlist changes,
 * preparing/prepared, pause, state change, completion, cancel and error events, plus logging
 * helpers for subclasses. The streams mix RxJava 2 PublishProcessor and RxJava 1 PublishSubject,
 * so each subscriber must use the matching library. Being publish streams, they deliver only
 * events emitted after subscription.
 */
package lib.player;

import android.util.Log;

import io.reactivex.processors.PublishProcessor;

import lib.imedia.IMedia;

import rx.subjects.PublishSubject;

public class PlayerBase extends PlayerService {

    /**
     * Static fields, so one stream of each kind lives for the whole process and is shared by all
     * instances.
     */
    public static PublishProcessor<IPlaylist> OnPlaylistChangedEvents = PublishProcessor.create();
    public static PublishSubject<IMedia> OnPausedEvents = PublishSubject.create();
    public static PublishSubject<IMedia> OnStateChangedEvents = PublishSubject.create();
    public static PublishProcessor<IMedia> OnPreparingEvents = PublishProcessor.create();
    public static PublishProcessor<IMedia> OnPreparedEvents = PublishProcessor.create();
    public static PublishSubject<IMedia>  OnPlayCompletedEvents = PublishSubject.create();
    /**
     * Raw type: values carry no declared type, so subscribers must cast.
     */
    public static PublishSubject OnCanceledEvents = PublishSubject.create();
    public static PublishSubject<OnErrorResult> OnErroredEvents = PublishSubject.create();

    protected static void logInfo(Exception e){
        PlayerUtils.logInfo(PlayerBase.class.getSimpleName(), e);
    }

    protected static void logException(Exception e) {
        PlayerUtils.logException(PlayerBase.class.getSimpleName(), e);
    }

    protected static void logInfo(String msg){
        Log.i(PlayerBase.class.getSimpleName(), msg);
    }


    /**
     * Pairs the failure with the media that was playing, as the payload of OnErroredEvents.
     */
    public static class OnErrorResult {
        public Exception ex;
        public IMedia media;
        public OnErrorResult(Exception ex, IMedia media){
            this.ex = ex;
            this.media = media;
        }
    }
}
