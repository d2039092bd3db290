/*
 * Counts down a sleep timer in whole minutes. setTimer registers one shared receiver for the
 * system's once-a-minute TIME_TICK broadcast; each tick decrements Minutes and publishes the
 * remaining count on TickEvents, and reaching zero clears the timer and stops the player. The
 * first tick comes at the next minute boundary, so a 15-minute timer set at 12:00:50 ends at
 * 12:15:00, up to a minute early.
 */
package lib.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import rx.subjects.PublishSubject;

public class SleepTimer extends BroadcastReceiver {

    static SleepTimer instance;
    public static SleepTimer getInstance()
    {
        if(instance == null)
        {
            instance = new SleepTimer();
        }
        return instance;
    }

    public static int Minutes;
    public static PublishSubject<Integer> TickEvents = PublishSubject.create();
    static Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.TIME_TICK"))
        {
            Minutes--;
            // The final zero is not published on TickEvents; the timer is cleared and playback
            // stops instead.
            if(Minutes <= 0)
            {
                try {
                    clearTimer();
                    Player.Stop();
                } catch (Exception e) {
                    PlayerUtils.logException(getClass().getSimpleName(), e);
                }
            }
            else {
                TickEvents.onNext(Minutes);
            }
        }
    }

    /**
     * Clears any running timer first so the shared receiver is never registered twice;
     * PlayerService.initialize must have run, since the context comes from appContext.
     */
    public static void setTimer(int minutes)
    {
        clearTimer();
        context = PlayerService.appContext;
        Minutes = minutes;
        context.registerReceiver(getInstance(), new IntentFilter("android.intent.action.TIME_TICK"));
    }

    public static void clearTimer() {
        try {
            // Unregistering fails when no timer is registered or no context is set yet; the error
            // is swallowed so clearTimer can be called whether or not a timer runs.
            context.unregisterReceiver(getInstance());
        } catch (Exception e) {
        }
        Minutes = 0;
    }

}
