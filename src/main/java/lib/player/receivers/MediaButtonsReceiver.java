/*
 * Maps hardware media-button key events to Player commands. The receiver ignores every other
 * intent and reacts only to the first key-down of each press. Stop, play, pause, play/pause,
 * previous and next each call the matching Player method, and headset-hook is handled as
 * play/pause.
 */
package lib.player.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import lib.player.Player;
import lib.utils.Utils;

public class MediaButtonsReceiver {

    public static class ButtonsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            // The toast shows the action string for every intent received, before the media-button
            // check.
            Utils.toast(context,intentAction);
            if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
                return;
            }

            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }

            int action = event.getAction();
            int keyCode = event.getKeyCode();
            // Key-up events and auto-repeats are skipped, so holding a button triggers its command
            // once.
            if (event.getRepeatCount() == 0 && action == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        Player.Stop();
                        break;

                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        // Play/pause toggles on the current state: while playing it pauses,
                        // otherwise it starts playback.
                        if (Player.IsPlaying())
                            Player.pause();
                        else
                            Player.Play();
                        break;

                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        Player.Play();
                        break;

                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        Player.pause();
                        break;

                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        Player.Rewind();
                        break;

                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        Player.Forward();
                        break;

                    // Raw key codes 89 and 90 trigger the same rewind and forward calls as
                    // previous and next.
                    case 89:
                        Player.Rewind();
                        break;

                    case 90:
                        Player.Forward();
                        break;
                }
            }
            // Reached for every media-button intent that has a key event, including ignored up and
            // repeat events. In an ordered broadcast this keeps lower-priority receivers from
            // getting it.
            abortBroadcast();
        }
    }
}
