/*
 * Polls a caller-supplied IPlaying every five seconds on the Rx io scheduler. Once shouldReconnect
 * reports true, it stops polling and completes the task returned by start.
 */
package lib.player.casting;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

import lib.player.Player;
import lib.utils.Utils;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ConnectionMaintainer {

    IPlaying playing;
    Subscription subscription;
    public ConnectionMaintainer(IPlaying playing) {
        this.playing = playing;
    }

    /**
     * Calling start again cancels the earlier interval, so only one poll runs at a time, and the
     * earlier task is left uncompleted.
     */
    public Task start() {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();

        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.interval(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(l -> onTick(taskCompletionSource, l));

        return taskCompletionSource.getTask();
    }

    /**
     * After completion, ticks do nothing except toast the tick count l, which counts up from 0 for
     * each start call.
     */
    private void onTick(TaskCompletionSource taskCompletionSource, Long l) {
        if (!taskCompletionSource.getTask().isCompleted()) {
            if (playing.shouldReconnect()) {
                Utils.toast(Player.Context, "disconnected");
                subscription.unsubscribe();
                taskCompletionSource.setResult(null);
            }
        }
        Utils.toast(Player.Context, "" + l);
    }

    public interface IPlaying {
        public boolean shouldReconnect();


    }
}
