/*
 * Pauses playback when a phone call rings or goes off-hook, and resumes it when the line returns
 * to idle. Playback resumes only if this listener was the one that paused it. A static listener
 * tracks call state, and the two static methods attach it to or detach it from the telephony
 * service.
 */
package lib.player.receivers;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import lib.player.Player;

public class PhoneState {
    /**
     * Set only when this listener pauses playing media, so an idle state after a call never starts
     * playback the user had stopped.
     */
    private static boolean pausedByCall = false;

    static PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
            public void onCallStateChanged(int state, String incomingNumber) {
            try {
                // For example, a call rings while playing: playback pauses and the flag becomes
                // true. Answering gives off-hook with nothing playing, so nothing happens. Hanging
                // up gives idle, which clears the flag and resumes playback.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if(Player.IsPlaying()) {
                        Player.pause();
                        pausedByCall = true;
                    }

                    //Incoming call: Pause music
                } else if(state == TelephonyManager.CALL_STATE_IDLE) {
                    if(pausedByCall) {
                        pausedByCall = false;
                        Player.Play();
                    }
                    //Not in call: Play music
                } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // Covers calls that skip ringing, such as an outgoing call placed while media
                    // plays.
                    if(Player.IsPlaying()) {
                        Player.pause();
                        pausedByCall = true;
                    }
                    //A call is dialing, active or on hold
                }
            super.onCallStateChanged(state, incomingNumber);
            } catch (Exception e) {
                e.printStackTrace();
            } }
    };

    public static void registerPhoneStateListener(Context context) {
        try {
            TelephonyManager tmgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if(tmgr!=null) {
                // Call-state callbacks start only here and stop once LISTEN_NONE is passed in the
                // unregister method.
                tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the call state listener.
     */
    public static void unregisterPhoneStateListener(Context context){
        try {
            TelephonyManager tmgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if(tmgr!=null) {
                tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
