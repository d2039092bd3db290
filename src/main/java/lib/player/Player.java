/*
 * Runs a single media player behind static methods, keeping the playlist, the loaded media, the
 * player object and a playback state in shared static fields. Play, previous, next, sync and
 * progress commands are wrapped in CommandMessage and posted by sendCommand to CommandHandler,
 * which runs them one at a time on a lazily started HandlerThread. Playing a media releases the
 * old player, then onStateChanged loads the media into a player and startPrepare begins
 * preparation. The prepared callback seeks to the saved position, starts playback and publishes
 * Playing through setMediaPrepared. Completion, errors and audio focus changes feed back into the
 * same fields, and event streams such as OnStateChangedEvents report each change. initialize must
 * run first, because many static paths dereference instance.
 */
package lib.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.connectsdk.core.SubtitleInfo;

import java.util.HashMap;
import java.util.Random;

import lib.imedia.IMedia;
import lib.player.casting.ConnectSdkPlayer;
import lib.player.speedplayer.CustomMediaPlayer;
import lib.player.subtitle.SubtitleInfoUtil;
import lib.utils.Utils;

import rx.subjects.PublishSubject;

public class Player extends PlayerBase implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayerInterface.OnCompletionListener {
    /**
     * Application context from initialize, used for the wake mode, the WiFi lock and toasts.
     */
    public static Context Context;
    public static Class VideoViewContainerClass;
    /**
     * Acquired in sleepInBackground whenever a media is loaded, and released there or in
     * stopPlayback.
     */
    static WifiManager.WifiLock wifiLock = null;
    static Intent song;
    /**
     * Non-null only while progress updates run; progressRunnable reposts itself only while this is
     * set, so nulling it ends the loop.
     */
    static Handler progressHandler;
    /**
     * Created on first sendCommand and torn down by stopLooperThread, so the next command builds a
     * fresh thread.
     */
    static HandlerThread playerThread;
    static Task pendingTask;
    /**
     * Set by onSubtitleSet; setMediaPrepared reads it to clear an old subtitle when the next media
     * has none.
     */
    public static boolean isSubtitleOn = false;
    private static final String TAG = "Player";
    /**
     * Created once by initialize; Play, SyncCurrentMedia handling and the command handler all call
     * through it without a null check.
     */
    private static Player instance;
    private static CommandHandler commandHandler;
    /**
     * The media loaded into the player; releaseMediaPlayer, movePrev and moveNext clear it, after
     * which GetCurrentMedia falls back to the playlist index.
     */
    public static IMedia media;
    /**
     * At most one player at a time; onStateChanged creates one only when this is null, and
     * releaseMediaPlayer nulls it.
     */
    public static MediaPlayerInterface mediaPlayer;
    private static Looper looper;

    public static IPlaylist playlist;

    public static STATES state;
    /**
     * Waiting Play(IMedia) tasks, keyed by the TaskCompletionSource hash code that travels in
     * CommandMessage.priority.
     */
    public static HashMap<Integer, TaskCompletionSource> playTasks = new HashMap<>();
    public static PlaylistSettings Settings = new PlaylistSettings();
    /**
     * Milliseconds between progress ticks; a change takes effect at the next repost.
     */
    public static int ProgressUpdatesInterval = 1000;
    public static PublishSubject<IMedia> ProgressEvents = PublishSubject.create();

    /**
     * Repeated calls keep the first instance but replace the stored context.
     */
    public static void initialize(Context context) {
        if (instance == null) instance = new Player();
        Context = context;
    }

    private static void startPlayerThread() {
        // The second argument is passed as the thread priority to HandlerThread.
        playerThread = new HandlerThread("player-looper", 5);
        playerThread.start();
        looper = playerThread.getLooper();
        // Commands run on this looper, so player calls made by CommandHandler happen off the
        // caller's thread.
        commandHandler = new CommandHandler(looper);
    }

    static void sendCommand(Command command) {
        sendCommand(command, null);
    }

    private static <T> void sendCommand(Command command, T value) {
        sendCommand(command, value, 0);
    }

    /**
     * Synchronized so concurrent callers start only one thread and one service; any exception is
     * logged and the command is dropped.
     */
    private static synchronized <T> void sendCommand(Command command, T value, int priority) {
        try {
            if (playerThread == null) startPlayerThread();
            if (PlayerService.Instance == null) PlayerService.startService();
            CommandMessage<T> commandMessage = new CommandMessage<T>(command);
            commandMessage.value = value;
            commandMessage.priority = priority;

            // Obtaining the message from commandHandler makes that handler its target.
            Message message = commandHandler.obtainMessage();
            message.obj = commandMessage;
            commandHandler.sendMessage(message);
        } catch (Exception ex) {
            Log.e(TAG, "ERROR: " + ex.getMessage());
        }
    }

    /**
     * Retry budget for a media that stops before it counts as complete: onCompletion tests
     * --retryCount >= 0, so 1 becomes 0 and allows one replay, then -1 blocks further replays
     * until a completed media resets it to 1.
     */
    static int retryCount = 1;

    /**
     * Routed through the command thread so startProgressUpdates creates its Handler on that
     * thread's looper.
     */
    public static void SendProgressUpdates() {
        sendCommand(Command.SendProgressUpdates, null);
    }

    /**
     * Stopping first keeps a single runnable chain; new Handler() binds to the calling thread's
     * looper, and a delay of 0 makes the first tick immediate.
     */
    private void startProgressUpdates() {
        stopProgressUpdates();
        progressHandler = new Handler();
        progressHandler.postDelayed(progressRunnable, 0);
        Log.i(TAG, "sendProgressUpdates");
    }

    /**
     * Writes back only positive positions, so the 0 returned when no player exists never
     * overwrites a saved position. An unknown duration is fetched only on odd seconds: 3500 ms
     * gives 3 and queries the player, while 4200 ms gives 4 and skips the query.
     */
    private static Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            IMedia media = GetCurrentMedia();
            if (media != null) {
                long pos = Player.getCurrentPosition();
                if (pos > 0)
                    media.position(pos);
                if (media.duration() == 0 && (pos / 1000) % 2 == 1)
                    media.duration(Player.getDuration());
                Player.ProgressEvents.onNext(media);
            }
            if (progressHandler != null)
                progressHandler.postDelayed(this, ProgressUpdatesInterval);
        }
    };

    /**
     * When updates are not running, removeCallbacks on the null handler throws and the catch
     * absorbs it, so this can be called at any time.
     */
    public static void stopProgressUpdates() {
        try {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Injects a player that onStateChanged then uses instead of the factory; fails if a player is
     * already held, so releaseMediaPlayer must run first.
     */
    public static void setMediaPlayer(MediaPlayerInterface mediaPlayer) throws Exception {
        if (Player.mediaPlayer != null) {
            throw new Exception("Player.mediaPlayer already set!");
        }
        Player.mediaPlayer = mediaPlayer;
    }

    /**
     * Loads the media into the player and marks it current, but does not prepare it; callers
     * follow a true result with startPrepare or prepareAsync. A false result means the failure has
     * already gone through setError. The playlist must be set, because a null playlist makes
     * playlist.ix throw into the catch.
     */
    private boolean onStateChanged(IMedia media) {
        logInfo(String.format("initMediaPlayer: %s/%s, %s", media.position(), media.duration(), media.title()));

        try {
            Player.media = media;
            playlist.ix(GetMediaIndex(media));
            String playUri = media.getPlayUri();
            if (playUri != null) {

                // playMedia releases the old player first, so this normally builds a fresh one
                // with the current Settings.
                if (mediaPlayer == null)
                    mediaPlayer = MediaPlayerFactory.createMediaPlayer(media, Settings);

                logInfo("MediaPlayerFactory: " + mediaPlayer.toString());

                // Both listener types lead to onCompletion(); only CustomMediaPlayer takes the
                // playback speed directly.
                if (mediaPlayer instanceof CustomMediaPlayer) {
                    mediaPlayer.setPlaybackSpeed(Settings.PlayBackSpeed);
                    mediaPlayer.setOnCompletionListener((MediaPlayerInterface.OnCompletionListener) Player.this);
                } else
                    mediaPlayer.setOnCompletionListener((MediaPlayer.OnCompletionListener) Player.this);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                mediaPlayer.setMedia(media);
                // When the media carries headers, the cast binds the call to ExoMediaPlayer's own
                // setDataSource.
                if (mediaPlayer instanceof ExoMediaPlayer && media.headers() != null)
                    ((ExoMediaPlayer) mediaPlayer).setDataSource(playUri);
                else
                    mediaPlayer.setDataSource(playUri);

                // The callback captures this media, so a late prepare still reports the media it
                // was built for.
                mediaPlayer.setOnPreparedListener(mediaPlayer -> handleMediaPrepared(media, mediaPlayer));
                mediaPlayer.setOnErrorListener(Player.this);
                // A partial wake lock keeps the CPU running while the screen is off.
                mediaPlayer.setWakeMode(Player.Context, PowerManager.PARTIAL_WAKE_LOCK);
                // Replaces any held WiFi lock with a new high-performance lock for the stream.
                sleepInBackground();
                if (mediaPlayer != null) {
                    Player.media = media;
                    return true;
                } else
                    setError(new Exception("Could not initialize: " + playUri), media);

            } else {
                setError(new Exception("Uri NULL!"), media);
            }
        } catch (Exception ex) {
            setError(ex, media);
        }
        return false;
    }


    /**
     * Errors from onPreparing are sent to OnErroredEvents instead of propagating into the player's
     * callback.
     */
    private static void handleMediaPrepared(IMedia media, MediaPlayer mediaPlayer) {
        try {
            onPreparing(media);
        } catch (Exception ex) {
            OnErroredEvents.onNext(new OnErrorResult(ex, media));
            logException(ex);
        }
    }


    /**
     * Seeks before starting so playback resumes at the saved position; the long position is cast
     * to int milliseconds. On failure the error is only toasted and logged, so state stays
     * Preparing.
     */
    static void onPreparing(IMedia media) {
        try {
            Log.i(TAG, String.format("onMediaPrepared: %s/%s, %s", media.position(), media.duration(), media.title()));
            mediaPlayer.seekTo((int) media.position());
            mediaPlayer.start();
            logInfo("Started");
            setMediaPrepared(media);
        } catch (Exception ex) {
            Utils.toast(Player.Context, "onMediaPrepared: " + ex.getMessage());
            logException(ex);
        }
    }

    /**
     * Requests progress updates through the command queue, then sets the index (only when the
     * media is found), sets state Playing and emits prepared, subtitle and state-change events in
     * that order.
     */
    public static void setMediaPrepared(IMedia media) {
        Log.i(TAG, String.format("setMediaPrepared: %s/%s, %s", media.position(), media.duration(), media.title()));
        SendProgressUpdates();
        Player.media = media;
        int i = GetMediaIndex(media);
        if (i >= 0)
            playlist.ix(i);

        state = STATES.Playing;
        OnPreparedEvents.onNext(media);
        // Turns off a subtitle left on by the previous media; setSubtitle runs in the background
        // and acts only on a ConnectSdkPlayer.
        if (media.subTitle() != null) {
            SubtitleInfo subTitle = SubtitleInfoUtil.create(media.subTitle());
            setSubtitle(subTitle);
        } else if (isSubtitleOn)
            setSubtitle(null);
        OnStateChangedEvents.onNext(media);
    }

    /**
     * Runs on the caller's thread and only when a player exists. A player that can't change speed
     * while playing is restarted: stopPlayback saves the position and clears media, so
     * playCurrentMedia rebuilds from the playlist index and onPreparing seeks back to the saved
     * spot.
     */
    public static void SetPlaybackSpeed(float speed) {
        if (mediaPlayer != null) {
            logInfo("SetPlaybackSpeed(): " + speed);
            Settings.PlayBackSpeed = speed;
            if (mediaPlayer instanceof CustomMediaPlayer)
                mediaPlayer.setPlaybackSpeed(Settings.PlayBackSpeed);
            else if (instance != null && IsPlaying()) {
                instance.stopPlayback();
                instance.playCurrentMedia();
            }
        }
    }

    /**
     * Assigns the playlist on a Bolts background thread; the returned task completes after
     * OnPlaylistChangedEvents fires. The loaded media and the index are left as they are.
     */
    public static Task SetCurrentPlaylist(@NonNull IPlaylist playlist) {
        logInfo("SetCurrentPlaylist(): " + playlist.id());
        return Task.callInBackground(() -> setPlaylistInBackground(playlist));
    }

    private static Object setPlaylistInBackground(@NonNull IPlaylist playlist) throws Exception {
        Player.playlist = playlist;
        OnPlaylistChangedEvents.onNext(playlist);
        return null;
    }

    /**
     * This command falls through in CommandHandler, so progress updates restart after the sync.
     */
    public static void SyncCurrentMedia(String mediaId) {
        sendCommand(Command.SyncCurrentMedia, mediaId);
    }

    /**
     * Loads each media with a matching id and marks it Playing without starting or preparing the
     * player. The loop does not stop at a match, and the result is true whenever a playlist
     * exists, even if nothing matched.
     */
    static boolean syncCurrentMediaById(String mediaId) {
        if (playlist == null) return false;
        for (IMedia media : playlist.medias()) {
            if (media.id().equals(mediaId)) {
                Player.media = media;
                if (instance.onStateChanged(media)) {
                    // Progress is started twice, here and by the fall-through, but
                    // startProgressUpdates stops any running chain first.
                    SendProgressUpdates();
                    state = STATES.Playing;
                }

                playlist.ix(GetMediaIndex(media));
                OnStateChangedEvents.onNext(media);
            }
        }
        return true;
    }

    /**
     * Moves only the index; the loaded media and the player stay untouched, so GetCurrentMedia
     * shows the new index only after media is cleared.
     */
    public static boolean setCurrentMedia(String mediaId) {
        if (mediaId == null || playlist == null) return false;
        for (int i = 0; i < playlist.medias().size(); i++) {
            IMedia m = playlist.medias().get(i);
            if (mediaId.equals(m.id())) {
                playlist.ix(i);
                return true;
            }
        }
        return false;
    }

    /**
     * The loaded media takes priority; otherwise the item at the playlist index is used if it is
     * in range. Returns null when neither applies or a lookup throws.
     */
    public static IMedia GetCurrentMedia() {
        try {
            if (media != null)
                return media;
            if (playlist != null && playlist.medias() != null && playlist.medias().size() > 0) {
                int ix = playlist.ix();
                if (ix >= 0 && ix < playlist.medias().size())
                    return playlist.medias().get(ix);
            }
        } catch (Exception ex) {
            logException(ex);
        }
        return null;
    }

    public static IMedia GetMediaByIndex(int index) {
        if (playlist != null && playlist.medias().size() > 0)
            if (index >= 0 && index < playlist.medias().size())
                return playlist.medias().get(index);
        return null;
    }

    /**
     * Matches by id and returns the first hit; -1 when there is no playlist, no media or no match.
     */
    public static int GetMediaIndex(IMedia media) {
        if (playlist == null || media == null) return -1;
        for (int i = 0; i < playlist.medias().size(); i++) {
            if (playlist.medias().get(i).id().equals(media.id()))
                return i;
        }
        return -1;
    }

    /**
     * False when no player exists or start() throws; the caller then chooses a full replay.
     */
    private boolean tryStart() {
        logInfo("tryStart()");
        if (mediaPlayer == null) return false;
        try {
            mediaPlayer.start();
            return true;
        } catch (Exception ex) {
            logException(ex);
            return false;
        }
    }

    /**
     * With no value, the handler resumes a paused media or plays the current playlist item.
     */
    public static void Play() {
        sendCommand(Command.Play);
    }

    /**
     * Resuming the same paused media happens here on the caller's thread and yields false.
     * Otherwise the command thread is torn down, which drops its queued messages, and a new one is
     * started; the task completes with true once the handler has passed the media to playMedia,
     * not when sound starts.
     */
    public static Task<Boolean> Play(IMedia media) {
        if (instance.shouldResume(media)) {
            if (instance.resumePlayback())
                return Task.forResult(false);
        }
        instance.stopLooperThread();
        TaskCompletionSource tcs = new TaskCompletionSource();
        playTasks.put(tcs.hashCode(), tcs);
        sendCommand(Command.Play, media, tcs.hashCode());
        return tcs.getTask();
    }

    /**
     * Resumes only when paused with a loaded media and start succeeds; anything else prepares the
     * current item again.
     */
    private void playCurrentMedia() {
        Log.i(TAG, "play()");
        if (media != null && state == STATES.Paused && instance.resumePlayback()) {
            return;
        }
        playMedia(GetCurrentMedia());
    }

    /**
     * Order matters: state and the preparing event come first, then progress stops and the old
     * player is released before the new media is loaded. The media session is activated even if
     * loading failed.
     */
    private void playMedia(IMedia media) {
        if (media == null) return;
        state = STATES.Preparing;

        OnPreparingEvents.onNext(media);

        logInfo(String.format("play(media): %s/%s, %s, %s", media.position(), media.duration(), media.title(), media.getPlayUri()));
        stopProgressUpdates();
        releaseMediaPlayer();
        if (instance.onStateChanged(media)) {
            mediaPlayer.startPrepare();
        }
        setMediaSessionState(true);
    }

    /**
     * Moves the index back without playing, wrapping from the first item to the last: with 3
     * items, index 0 becomes 2. Lists with fewer than two items are left alone, and the event
     * carries null because media was just cleared.
     */
    public static void movePrev() {
        logInfo("movePrev()");
        media = null;
        if (playlist != null && playlist.medias().size() > 1) {
            int ix = playlist.ix() == 0 ? playlist.medias().size() - 1 : playlist.ix() - 1;
            playlist.ix(ix);
            OnStateChangedEvents.onNext(media);
        }
    }

    /**
     * Moves the index forward without playing, wrapping with modulo: with 3 items, index 2 becomes
     * 0; a single item stays at 0.
     */
    public static void moveNext() {
        logInfo("moveNext()");
        media = null;
        if (playlist != null && playlist.medias().size() > 0) {

            int ix = (playlist.ix() + 1) % playlist.medias().size();
            playlist.ix(ix);
            OnStateChangedEvents.onNext(media);

        }
    }

    public static void PlayPrev() {
        logInfo("PlayPrev()");
        sendCommand(Command.PlayPrev);
    }

    /**
     * The player is released even when the list has one item, so playback stops with no replay.
     * Because release clears media, playCurrentMedia plays the newly selected index.
     */
    public void playPrev() {
        logInfo("playPrev()");
        if (instance == null) return;

        releaseMediaPlayer();
        try {
            if (playlist != null && playlist.medias().size() > 1) {
                if (playlist.ix() == 0)
                    playlist.ix(playlist.medias().size() - 1);
                else
                    playlist.ix(playlist.ix() - 1);
                instance.playCurrentMedia();
            }
        } catch (Exception ex) {
            setError(ex, media);
        }
    }

    public static void PlayNext() {
        logInfo("PlayNext()");
        sendCommand(Command.PlayNext);
    }

    /**
     * The player is always released, but a new media plays only when Continuous is set. Shuffle
     * picks any index, possibly the current one, and restarts it from 0. Otherwise the next
     * incomplete item is chosen, and if none exists the method returns without emitting events.
     */
    private void playNextInternal() {
        logInfo("begin playNext()");
        releaseMediaPlayer();

        if (playlist != null && Settings.Continuous) {

            if (Settings.Shuffle && playlist.medias().size() > 1) {
                logInfo("shuffling");
                playlist.ix(new Random().nextInt(playlist.medias().size()));
                GetCurrentMedia().position(0);
            } else {
                int k = findNextUnplayedIndex();
                if (k < 0) {
                    return;
                }
                playlist.ix(k);
            }

            IMedia media = GetMediaByIndex(playlist.ix());
            if (media != null) {
                // Without ResumePosition, every advanced-to item restarts from the beginning.
                if (!Settings.ResumePosition)
                    media.position(0);
                PlayerBase.logInfo("playNext: " + media.title());
                playMedia(media);
            } else OnStateChangedEvents.onNext(media);
        }
    }

    /**
     * True only when this same media (matched by id) is paused in a live player; the media
     * argument must be non-null.
     */
    private boolean shouldResume(IMedia media) {
        boolean result = state == STATES.Paused && mediaPlayer != null && Player.media != null && (media.id().equals(Player.media.id()));
        logInfo("shouldResume(): " + result + " : " + media.title());

        return result;
    }

    /**
     * The helper treats an item as played when IsMediaComplete holds. With Repeat, it scans every
     * slot after the current index and wraps: with 4 items at index 2 it checks 3, 0, 1, then 2.
     * Without Repeat, it scans only to the end of the list, so index 3 of 4 yields -1.
     */
    private int findNextUnplayedIndex() {
        {
            int ix = -1;
            if (Player.playlist != null && Player.playlist.medias().size() > 0) {
                int count = Player.playlist.medias().size();
                if (Settings.Repeat) {
                    for (int i = 0; i < count; i++) {
                        int k = (Player.playlist.ix() + i + 1) % count;
                        if (!IsMediaComplete(Player.playlist.medias().get(k))) {
                            ix = k;
                            break;
                        }
                    }
                } else {
                    for (int i = Player.playlist.ix() + 1; i < count; i++) {
                        if (!IsMediaComplete(Player.playlist.medias().get(i))) {
                            ix = i;
                            break;
                        }

                    }
                }
            }
            logInfo("findNextUnPlayedIx(): " + ix);
            return ix;
        }
    }


    public static void pauseAsync() {
        Task.callInBackground(() -> pauseInBackground());
    }

    private static Object pauseInBackground() throws Exception {
        pause();
        return null;
    }

    /**
     * State becomes Paused even without a player. Progress updates, the foreground service and the
     * media session are then stopped.
     */
    public static void pause() {
        logInfo("pausing");
        try {
            if (mediaPlayer != null)
                mediaPlayer.pause();
            state = STATES.Paused;
            OnPausedEvents.onNext(media);

            OnStateChangedEvents.onNext(media);
            stopProgressUpdates();
            PlayerService.stopForeground();
            instance.setMediaSessionState(false);

        } catch (Exception ex) {
            logInfo(ex);
        }
    }

    public static Task Stop() {
        return Task.callInBackground(() -> stopInBackground());
    }

    private static Object stopInBackground() throws Exception {
        if (instance != null)
            instance.stopPlayback();
        return null;
    }


    /**
     * The position is saved before release, because releaseMediaPlayer nulls both the player and
     * media. State is set to Stopped in finally, so a failing step still ends Stopped, though the
     * events above fire before it changes.
     */
    private void stopPlayback() {
        logInfo("stopping");
        stopProgressUpdates();
        savePlaybackPosition();
        try {
            releaseMediaPlayer();
            OnStateChangedEvents.onNext(media);
            stopLooperThread();
            releaseWifiLock();
            Log.i(Player.class.getSimpleName(), "stopped");
        } catch (Exception ex) {
            logException(ex);
        } finally {
            state = STATES.Stopped;
        }
    }

    /**
     * Quitting the looper discards pending commands; sendCommand rebuilds the thread on next use.
     */
    private void stopLooperThread() {
        commandHandler = null;
        if (looper != null) {
            looper.quit();
            looper = null;
        }
        if (playerThread != null) {
            playerThread.quit();
            playerThread = null;
        }
    }

    /**
     * Events and progress updates fire only when the player actually restarted; on false, state is
     * left as it was.
     */
    private boolean resumePlayback() {
        logInfo("resuming");
        if (tryStart()) {
            state = STATES.Playing;
            SendProgressUpdates();
            OnStateChangedEvents.onNext(media);
            setMediaSessionState(true);
            return true;
        } else
            return false;
    }

    /**
     * Unlike playMedia, this neither releases an existing player nor sets state Preparing, so a
     * player already held is reused.
     */
    public static void PlayVideo(IMedia media) {
        if (instance.onStateChanged(media)) {
            mediaPlayer.startPrepare();
        }
    }


    /**
     * Prepares with prepareAsync instead of the player's startPrepare.
     */
    private void playAudio2(IMedia media) {
        try {
            logInfo(String.format("begin playAudio(%s)", media.getPlayUri()));
            if (onStateChanged(media)) {
                mediaPlayer.prepareAsync();
            }
        } catch (Exception ex) {
            setError(ex, media);
        }
    }

    /**
     * Complete means within 30 s of a known positive duration: duration 600000 ms with position
     * 575000 ms leaves 25000 ms, so it is complete. A position of 0 never counts.
     */
    public static boolean IsMediaComplete(IMedia media) {
        boolean bb = media != null && media.position() > 0 && media.duration() > 0 && (media.duration() - media.position()) <= 30 * 1000;
        if (bb) logInfo(String.format("IsMediaComplete: %s/%s %s", media.position(), media.duration(), media.title()));
        return bb;
    }

    /**
     * The step is relative to the live player position, which reads as 0 when no player exists;
     * Seek receives the raw difference.
     */
    public static void Rewind() {
        if (playlist == null) return;
        Seek(getCurrentPosition() - Settings.SkipBackMs);
    }

    public static void Forward() {
        if (playlist == null) return;
        Seek(getCurrentPosition() + Settings.SkipForwardMs);
    }

    public static void Seek(long position) {
        Task.callInBackground(() -> seekInBackground(position));
    }

    /**
     * The saved position is updated only if seekTo did not throw, and it is cast to int
     * milliseconds first.
     */
    private static Object seekInBackground(long position) throws Exception {
        if (mediaPlayer != null) {
            IMedia media = GetCurrentMedia();
            if (media != null) {
                try {
                    Log.i(TAG, "Seek: " + position);
                    mediaPlayer.seekTo((int) position);
                    media.position(position);
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        }
        return null;
    }

    public static void setSubtitle(SubtitleInfo subtitle) {
        Task.callInBackground(() -> setSubtitleInBackground(subtitle));
    }

    /**
     * Acts only when a playlist, a player and a loaded media all exist and the player is a
     * ConnectSdkPlayer; other players ignore subtitles.
     */
    private static Object setSubtitleInBackground(SubtitleInfo subtitle) throws Exception {
        if (!isQueued()) return null;
        if (mediaPlayer instanceof ConnectSdkPlayer) {
            ConnectSdkPlayer csPlayer = (ConnectSdkPlayer) mediaPlayer;
            csPlayer.setSubtitle(subtitle).continueWith(task -> onSubtitleSet(subtitle, task));
        }
        return null;
    }

    /**
     * The flag is true only for a successful non-null subtitle, so a successful clear reports off.
     */
    private static Object onSubtitleSet(SubtitleInfo subtitle, Task task) throws Exception {
        isSubtitleOn = (Boolean) task.getResult() && subtitle != null;
        OnStateChangedEvents.onNext(media);
        if ((Boolean) task.getResult()) {
            if (subtitle != null)
                Utils.toast(Context, "subtitle on");
            else
                Utils.toast(Context, "subtitle off");
        } else
            Utils.toast(Context, "subtitle could not be set");
        return null;
    }

    public static void volumeUpDown(boolean volumeUpDown) {
        if (mediaPlayer != null) mediaPlayer.volumeUpDown(volumeUpDown);
    }

    /**
     * Maps volume onto a logarithmic gain, 1 - ln(50 - v)/ln(50): 0 gives 0, 25 gives about 0.18,
     * 40 about 0.41, and 49 gives full gain 1.0.
     */
    public static void setVolume(int volume) {
        if (mediaPlayer != null) {
            Log.i(TAG, "setVolume: " + volume);
            float log1 = (float) (Math.log(50 - volume) / Math.log(50));
            mediaPlayer.setVolume(1 - log1, 1 - log1);
        }
    }

    /**
     * The saved position only moves forward, so a live position behind the saved one, such as
     * after seeking back, is not stored. The duration is stored when positive.
     */
    private static void savePlaybackPosition() {
        try {
            IMedia media = GetCurrentMedia();
            if (media != null && mediaPlayer != null) {
                long pos = getCurrentPosition();
                if (pos > media.position()) media.position(pos);
                long dur = mediaPlayer.getDuration();
                if (dur > 0) media.duration(dur);
                logInfo(String.format("setMediaPosition: %s/%s", media.position(), media.duration()));
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }


    /**
     * The live position is stored only if it is ahead and within the known duration, so with
     * duration 0 it is never stored here. Returns the saved position, or -1 without a media.
     */
    public static long GetCurrentPosition() {
        IMedia media = GetCurrentMedia();
        if (media != null) {
            if (mediaPlayer != null) {
                try {
                    long pos = getCurrentPosition();
                    if (pos > media.position() && pos <= media.duration())
                        media.position(pos);
                } catch (Exception ex) {
                    logException(ex);
                }
            }
            return media.position();
        }
        return -1;
    }


    /**
     * Returns 0 when no player exists or the query throws, and callers treat 0 as having no
     * position.
     */
    public static long getCurrentPosition() {
        if (mediaPlayer != null)
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (Exception ex) {
                logInfo(ex);
            }
        return 0;
    }

    public static long getDuration() {
        if (mediaPlayer != null)
            try {
                return mediaPlayer.getDuration();
            } catch (Exception ex) {
                logInfo(ex);
            }
        return 0;
    }

    public static boolean IsPreparing() {
        return state == STATES.Preparing;
    }

    public static boolean IsPlaying() {
        try {
            return state == STATES.Playing;
        } catch (Exception ex) {
            logInfo(ex);
            return false;
        }
    }

    /**
     * True only when the loaded media has this id and state is Playing.
     */
    public static boolean IsPlaying(String id) {
        return media != null && media.id().equals(id) && (state == STATES.Playing || IsPlaying());
    }

    public static boolean isQueued() {
        return playlist != null && mediaPlayer != null && media != null;
    }

    /**
     * Compares only the loaded media's id, whatever the playback state.
     */
    public static boolean isQueued(String id) {
        return media != null && media.id().equals(id);
    }

    /**
     * State turns Stopped at once on the caller's thread; the release and events follow on a
     * background thread.
     */
    public static void CancelCommand() {
        state = STATES.Stopped;
        try {
            Task.callInBackground(() -> onCommandCanceled());
        } catch (Exception ex) {
            logInfo(ex);
        }
    }

    private static Object onCommandCanceled() throws Exception {
        releaseMediaPlayer();
        OnCanceledEvents.onNext(media);
        OnStateChangedEvents.onNext(media);
        logInfo("command canceled");
        return null;
    }

    /**
     * Media is cleared before the player so that readers see no current media during teardown.
     * stop() errors are ignored, and listeners are removed so no prepared or error callback
     * arrives after release. State is left unchanged.
     */
    public static void releaseMediaPlayer() {
        Log.i(TAG, "releaseMediaPlayer");
        IMedia media = Player.media;
        Player.media = null;
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception ex) {
                }
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (media != null) {
                OnStateChangedEvents.onNext(media);
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * Runs completion handling as if the player had finished, even though no player callback
     * arrived.
     */
    public static void setPlayCompletion() {
        Log.i(TAG, "setPlayCompletion");
        if (instance != null)
            instance.onCompletion();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.i(TAG, "onCompletion(MediaPlayer mediaPlayer )");
        onCompletion();
    }

    /**
     * A finished media's position is set to its duration so later scans count it as complete
     * before the next one starts. A media that stops early is replayed while retries remain.
     */
    @Override
    public void onCompletion() {
        if (media == null) return;
        if (IsMediaComplete(media)) {
            retryCount = 1;

            IMedia mediaPlayed = media;
            if (media.duration() > 0)
                media.position(media.duration());

            if (Settings.Continuous)
                playNextInternal();
            stopProgressUpdates();
            OnPlayCompletedEvents.onNext(mediaPlayed);
        } else if (--retryCount >= 0) {
            // retry the unfinished media once
            playMedia(media);
        }
        // By now media may be the next item or null after a release.
        OnStateChangedEvents.onNext(media);
    }

    /**
     * Only a local player is released; a remote one is kept. Local errors other than -38 go
     * through setError and return false, which under the android MediaPlayer contract leads to the
     * completion listener, and onCompletion returns early because media is now null.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int arg1, int arg2) {
        IMedia erroredMedia = media;
        boolean isLocal = Player.mediaPlayer != null && !Player.mediaPlayer.isRemote();
        if (isLocal)
            releaseMediaPlayer();
        String message = String.format("mediaPlayer.onError: arg1=%s, arg2=%s", arg1, arg2);
        logInfo(message);
        if (arg1 != -38 && isLocal) {
            setError(new Exception(message), erroredMedia);
            return false;
        } else
            return true;
    }

    /**
     * State is set to Errored before the events so listeners see it; the player is not released
     * here.
     */
    public static void setError(Exception ex, IMedia media) {
        Log.i(TAG, "setError");
        state = STATES.Errored;
        OnErroredEvents.onNext(new OnErrorResult(ex, media));
        OnStateChangedEvents.onNext(media);
        logException(ex);
    }

    /**
     * Releases any held lock first so at most one WiFi lock is held; failures are printed and
     * playback goes on.
     */
    static void sleepInBackground() {
        try {
            releaseWifiLock();
            wifiLock = ((WifiManager) Player.Context.getSystemService(Context.WIFI_SERVICE))
                    .createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "_wifiLock");
            wifiLock.acquire();
            Log.i(TAG, "WifiLock: acquire");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static void releaseWifiLock() {
        try {
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
                Log.i(TAG, "WifiLock: release");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On gain, a missing player is rebuilt and prepared from the current media, a stopped one is
     * restarted, and volume returns to full. Loss releases the player without changing state or
     * media. Both transient cases pause without setting state to Paused. Any call on a missing
     * player throws into the catch.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        try {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume playback
                    logInfo("AUDIOFOCUS_GAIN");
                    if (mediaPlayer == null) {
                        if (onStateChanged(GetCurrentMedia()))
                            mediaPlayer.prepareAsync();
                    } else if (!mediaPlayer.isPlaying()) mediaPlayer.start();
                    mediaPlayer.setVolume(1.0f, 1.0f);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time:
                    // stop playback and release media player
                    logInfo("AUDIOFOCUS_LOSS");
                    if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time: pause without releasing the media player
                    logInfo("AUDIOFOCUS_LOSS_TRANSIENT");
                    if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    logInfo("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                    break;
            }
        } catch (Exception ex) {
            logException(ex);
        }
    }


    /**
     * Commands run serially on the player looper; each is wrapped in try/catch so one failure does
     * not end the thread.
     */
    private static final class CommandHandler extends Handler {
        public CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                CommandMessage message = (CommandMessage) msg.obj;
                Log.i(TAG, "CMD: " + message.command + " VAL: " + message.value);
                switch (message.command) {
                    case PlayAsVideo:
                        Player.PlayVideo((IMedia) message.value);
                        break;
                    case Play:
                        if (message.value == null)
                            instance.playCurrentMedia();
                        else
                            instance.playMedia((IMedia) message.value);
                        // A Play without a waiting task carries priority 0, so the lookup normally
                        // finds nothing.
                        TaskCompletionSource playTask = playTasks.remove(message.priority);
                        if (playTask != null)
                            playTask.trySetResult(true);
                        break;
                    case Pause:
                        pauseAsync();
                        break;
                    case PlayPrev:
                        instance.playPrev();
                        break;
                    case PlayNext:
                        instance.playNextInternal();
                        break;
                    case Stop:
                        // Stop runs stopPlayback in the background, which quits this handler's
                        // looper and drops queued commands.
                        Stop();
                        break;
                    case SyncCurrentMedia:
                        syncCurrentMediaById((String) message.value);
                        // falls through to restart progress updates
                    case SendProgressUpdates:
                        instance.startProgressUpdates();
                        break;
                }
            } catch (Exception ex) {
                Log.e(TAG, "ERROR ServiceHandler: " + (ex.getMessage() == null ? ex.toString() : ex.getMessage()));
            }
        }
    }

    /**
     * For Play, priority carries the key of the waiting task in playTasks, which CommandHandler
     * completes once it has handed the media to the player.
     */
    static class CommandMessage<T> {
        Command command;
        public T value;
        public int priority;

        public CommandMessage(Command command) {
            this.command = command;
        }

        public CommandMessage(Command command, T value) {
            this.command = command;
            this.value = value;
        }
    }

    /**
     * PlayInList and PlaySingle have no case in CommandHandler, so messages carrying them do
     * nothing.
     */
    enum Command {
        Play, PlayInList, PlaySingle, PlayAsVideo, Pause, PlayPrev, PlayNext, Stop,
        SendProgressUpdates, SyncCurrentMedia
    }


    public enum STATES {Queued, Preparing, Playing, Paused, Stopped, Errored}
}
