/*
 * Publishes headset plug and unplug events as booleans on a shared Rx subject, fed by a static
 * receiver that listens for the headset-plug broadcast between register and unregister.
 */
package lib.player.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import rx.subjects.PublishSubject;

public class HeadsetReceiver {

    static PublishSubject<Boolean> headsetPlugEvents = PublishSubject.create();

    static BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra defaults to 0 and is reported as unplugged. Any value other
            // than 0 or 1 emits nothing.
            int state = intent.getIntExtra("state", 0);
            if(state == 0){
                headsetPlugEvents.onNext(false);
                //Headset is unplugged
            }
            else if(state == 1){
                headsetPlugEvents.onNext(true);
                //Headset is plugged
            }
        }
    };

    public static PublishSubject<Boolean> register(Context context) {
        // Clears any earlier registration first, so repeated calls leave a single registration and
        // return the same subject.
        unregister(context);
        context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        return headsetPlugEvents;
    }

    public static void unregister(Context context) {
        try {
            context.unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            // not registered yet
        }
    }
}
