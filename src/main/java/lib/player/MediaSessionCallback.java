/*
 * Turns media-button presses delivered to a media session into calls on the static Player
 * controls. Only the first key-down of a press acts, and every event is still passed to the base
 * callback afterwards.
 */
package lib.player;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

public class MediaSessionCallback extends MediaSessionCompat.Callback {

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // Intents with any other action, or with no KeyEvent extra, go straight to the base
        // implementation.
        if (Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction())) {
            KeyEvent event = (KeyEvent)
                    mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null)
                return super.onMediaButtonEvent(mediaButtonEvent);

            int keycode = event.getKeyCode();
            int action = event.getAction();
            // Acting only on the first ACTION_DOWN means one press sends one command; key-up
            // events and held-key repeats are ignored.
            if (event.getRepeatCount() == 0 && action == KeyEvent.ACTION_DOWN) {
                switch (keycode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        Player.Play();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        Player.pause();
                        break;
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    // Headset hook and play/pause both toggle, based on Player.IsPlaying at the
                    // moment of the press.
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (Player.IsPlaying())
                            Player.pause();
                        else
                            Player.Play();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        Player.Stop();
                        break;
                    // Next and fast-forward share Forward, and previous and rewind share Rewind,
                    // so no separate track-skip command is sent.
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        Player.Forward();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        Player.Rewind();
                        break;

                }
            }
        }

        // Returns the base result even for keys handled above, so the base class still sees every
        // event.
        return super.onMediaButtonEvent(mediaButtonEvent);
    }
}
