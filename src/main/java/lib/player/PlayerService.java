/*
 * Runs playback as an Android started service: it keeps a static media session, routes
 * media-button intents to Player, and keeps a foreground notification in step with the player.
 * initialize must be given a context before startService, the toasts or SleepTimer can use
 * appContext. onCreate then publishes the instance in Instance, subscribes to Player's
 * state-changed and preparing streams and builds the media session. Each event schedules
 * refreshNotification on a background thread, which reads Instance and the current media.
 * StopService tears everything down from any caller and clears Instance, which isRunning reports
 * on.
 */
package lib.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;

import bolts.Task;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.Callable;

import lib.imedia.IMedia;
import lib.thumbnail.Thumbnail;
import lib.utils.Utils;

import rx.subscriptions.CompositeSubscription;

public class PlayerService extends Service
{
    /**
     * Set in onCreate and cleared by StopService; the static helpers read it from background
     * threads and return quietly while it is null.
     */
    public static PlayerService Instance;
    private static final String logTag = "PlayerService";
    public static Class<?> PendingIntentActivity;
    /**
     * Saved by initialize; startService does nothing while it is null, and toasts and
     * SleepTimer.setTimer use it as their context.
     */
    static Context appContext;
    /**
     * Static so that setMediaSessionState and onDestroy reach the session built by the current
     * instance; null before createMediaSession succeeds and after onDestroy.
     */
    static MediaSessionCompat mediaSession;

    public static void initialize(Context context)
    {
        appContext = context;
    }

    public static void startService()
    {
        Log.i(logTag, "startService()");
        if (appContext != null)
        {
            Intent intent = new Intent(appContext, PlayerService.class);
            // The action set here matches no case in onStartCommand's switch, so that start falls
            // through to START_REDELIVER_INTENT without touching playback.
            intent.setAction("");
            appContext.startService(intent);
        }
    }

    /**
     * disposables holds the RxJava 2 subscription and subscriptions the RxJava 1 one; onDestroy
     * clears both so that no refreshes are scheduled after teardown.
     */
    CompositeDisposable disposables;
    CompositeSubscription subscriptions;

    @Override
    public void onCreate()
    {
        super.onCreate();
        Instance = this;
        subscriptions = new CompositeSubscription();
        disposables = new CompositeDisposable();
        // onBackpressureDrop discards events that arrive faster than the handler takes them; both
        // handlers ignore their media argument and only schedule a notification refresh.
        subscriptions.add(Player.OnStateChangedEvents.onBackpressureDrop().subscribe(media -> onStateChanged(media)));
        disposables.add(Player.OnPreparingEvents.onBackpressureDrop().subscribe(media -> onPreparing(media)));
        createMediaSession();
        Log.i(logTag, "onCreate");
    }

    private static void onStateChanged(IMedia media)
    {
        updateNotification();
    }

    private static void onPreparing(IMedia m) throws Exception
    {
        updateNotification();
    }

    /**
     * Starts the session paused at position 0 with play/pause as its only action, requests lasting
     * focus on the music stream with a listener that ignores changes, then activates the session.
     * Any exception is shown as a toast instead of being thrown, so onCreate still finishes, and
     * mediaSession may then be null or only partly set up.
     */
    void createMediaSession()
    {
        try
        {
            mediaSession = new MediaSessionCompat(this, "MediaSessionCompat");
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSession.setCallback(new MediaSessionCallback());
            mediaSession.setPlaybackState(
                    new PlaybackStateCompat.Builder()
                            .setState(PlaybackStateCompat.STATE_PAUSED,
                                    0, 0)
                            .setActions(
                                    PlaybackStateCompat.ACTION_PLAY_PAUSE)
                            .build());
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            AudioManager.OnAudioFocusChangeListener afChangeListener = PlayerService::onAudioFocusChanged;

            audioManager.requestAudioFocus(afChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mediaSession.setActive(true);
        } catch (Exception ex)
        {
            Utils.toast(appContext, ex.getMessage());
        }
    }

    /**
     * Re-activates the session and replaces its whole playback state: PLAYING at speed 1 or PAUSED
     * at speed 0, position always 0, with play/pause as the only action. Does nothing while no
     * session exists.
     */
    public void setMediaSessionState(boolean play)
    {
        try
        {
            if (mediaSession != null)
            {
                mediaSession.setActive(true);
                if (play)
                {
                    mediaSession.setPlaybackState(
                            new PlaybackStateCompat.Builder()
                                    .setState(PlaybackStateCompat.STATE_PLAYING,
                                            0, 1f)
                                    .setActions(
                                            PlaybackStateCompat.ACTION_PLAY_PAUSE)
                                    .build());
                }
                else
                {
                    mediaSession.setPlaybackState(
                            new PlaybackStateCompat.Builder()
                                    .setState(PlaybackStateCompat.STATE_PAUSED,
                                            0, 0)
                                    .setActions(
                                            PlaybackStateCompat.ACTION_PLAY_PAUSE)
                                    .build());
                }
            }
        } catch (Exception ex)
        {
            Utils.toast(appContext, ex.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        // Binding is refused; clients drive playback through Player and the static methods here.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i(logTag, "onStartCommand");
        // The system passes a null intent when it recreates a sticky service after killing it, so
        // there is no action to handle.
        if (intent == null)
        {
            return Service.START_REDELIVER_INTENT;
        }
        String action = intent.getAction();
        switch (action)
        {
            case Intent.ACTION_MEDIA_BUTTON:
                // The key code is read as an int extra; when the extra is missing the default -1
                // matches no case and the method ends at the final return.
                int keyCode = intent.getIntExtra(Intent.EXTRA_KEY_EVENT, -1);
                Log.i(logTag, "handling keyCode: " + keyCode);
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        // Play, pause, play/pause and headset-hook all toggle. Pausing returns
                        // START_NOT_STICKY so the system does not recreate the service; starting
                        // playback returns START_STICKY so it does.
                        if (Player.IsPlaying())
                        {
                            Player.pause();
                            return START_NOT_STICKY;
                        }
                        else
                        {
                            Player.Play();
                            Utils.toast(appContext, "starting playback...");
                            return START_STICKY;
                        }
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        Utils.toast(appContext, "starting playback...");
                        Player.PlayPrev();
                        return START_STICKY;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                    case KeyEvent.KEYCODE_MEDIA_CLOSE:
                        // Stop and close tear down the whole service through StopService instead
                        // of only pausing.
                        StopService();
                        return START_NOT_STICKY;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        Utils.toast(appContext, "starting playback...");
                        Player.PlayNext();
                        return START_STICKY;
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        Player.Rewind();
                        return START_STICKY;
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    case KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD:
                        Player.Forward();
                        return START_STICKY;
                }
        }
        // Reached for any other action and for unmatched key codes.
        return START_REDELIVER_INTENT;
    }

    private static void onAudioFocusChanged(int focusChange)
    {
        // Audio focus changes are ignored.
    }

    /**
     * Returns at once; the notification work, thumbnail loading included, runs on a Bolts
     * background thread.
     */
    public static void updateNotification()
    {
        Task.callInBackground(() -> refreshNotification());
    }

    /**
     * Builds the notification for the current media with a 100x100 thumbnail and posts it through
     * startForeground. When the player is not playing it then leaves the foreground state but
     * keeps the notification on screen. With no current media or no instance nothing changes; the
     * null result only satisfies the Callable that Bolts needs.
     */
    private static Object refreshNotification() throws Exception
    {
        if (Instance == null)
        {
            return null;
        }
        IMedia item = Player.GetCurrentMedia();
        if (item != null)
        {
            Bitmap bitmap = Thumbnail.bitmap(Instance, item.thumbnail(), R.drawable.ic_item, 100, 100);
            Instance.startForeground(PlayerNotification2.NOTIFICATION_ID, PlayerNotification2.createNotification(Instance, bitmap, item));
            if (!Player.IsPlaying())
            {
                stopForeground();
            }
        }
        return null;
    }

    public static void stopForeground()
    {
        if (Instance != null)
        {
            // false leaves the notification showing while the service stops being a foreground
            // service.
            Instance.stopForeground(false);
        }
    }

    private void sleepInBackground()
    {
        Task.callInBackground(new Callable<Object>()
        {
            @Override
            public Object call() throws Exception
            {
                Thread.sleep(2000);
                return null;
            }
        });
    }

    @Override
    public void onLowMemory()
    {
        Log.i(logTag, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // clear disposes every held subscription but leaves the containers usable.
            subscriptions.clear();
            disposables.clear();
            if (mediaSession != null)
            {
                // Releasing and then nulling makes setMediaSessionState and later teardown calls
                // skip the session.
                mediaSession.release();
                mediaSession = null;
            }
            Log.i(logTag, "onDestroy");
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Order matters: playback and the sleep timer stop first, then the service drops its
     * notification, stops itself and has its cleanup run directly. Clearing Instance makes queued
     * background refreshes return early. The notification is cancelled even when no instance
     * exists.
     */
    public static void StopService()
    {
        Log.i(logTag, "StopService()");
        Player.Stop();
        SleepTimer.clearTimer();
        if (Instance != null)
        {
            Instance.stopForeground(true);
            Instance.stopSelf();
            Instance.onDestroy();
            Instance = null;
        }
        PlayerNotification2.cancel();

    }

    /**
     * True from onCreate until StopService clears Instance.
     */
    public static boolean isRunning()
    {
        return Instance != null;
    }
}
