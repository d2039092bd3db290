/*
 * Drives playback on a Connect SDK device while one is held in the static connectedDevice, and
 * otherwise falls back to the inherited ExoMediaPlayer behaviour in most overridden playback
 * methods. connect attaches the shared deviceListener and returns a task that the listener
 * completes on ready or failure. Readiness also subscribes to device play-state events, which feed
 * Player progress and completion. startPrepare launches the media, and its playTask is settled by
 * the launch callback or by a background timeout; a false result goes through retryPlay to
 * reconnect and prepare again. Synchronous getters block briefly on device callbacks and fall back
 * to values stored on media.
 */
package lib.player.casting;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.SubtitleInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.player.ExoMediaPlayer;
import lib.player.LocalDevice;
import lib.player.Player;
import lib.utils.Utils;

public class ConnectSdkPlayer extends ExoMediaPlayer {
    static String logTag = "ConnectSdkPlayer";
    /**
     * The device that playback calls are routed to, shared by all instances. connect sets it
     * before the device is ready, and the listener clears it only when the disconnecting device is
     * this same instance.
     */
    private static ConnectableDevice connectedDevice;
    /**
     * With one initial attempt, retriesLeft goes from 1 to 0 on the first retryPlay (toast
     * "retrying: 1") and to -1 on the next, which gives up. onConnectResult also decrements before
     * calling retryPlay, so a failed reconnect after the first retry stops without another
     * attempt.
     */
    final int initialAttempts = 1;
    int retriesLeft = initialAttempts;

    /**
     * Seconds the first load attempt may take before playTask is failed; later attempts get sixty
     * seconds more, as computed in timeoutSeconds.
     */
    public static int loadMediaTimeout = 7;

    /**
     * Returns the discovery manager's current device with the same IP address as connectedDevice,
     * not connectedDevice itself. Returns null when nothing is connected or no discovered device
     * matches.
     */
    public static ConnectableDevice getConnectableDevice() {
        if (connectedDevice == null)
            return null;

        for (Map.Entry<String, ConnectableDevice> connectableDevice : DiscoveryManager.getInstance().getAllDevices().entrySet()) {
            if (connectableDevice.getValue().getIpAddress().equals(connectedDevice.getIpAddress())) {
                return connectableDevice.getValue();
            }
        }
        return null;
    }

    /**
     * Replaced on each connect call. The shared listener completes whichever instance is current,
     * and trySetResult keeps a repeated ready or failure callback from throwing.
     */
    static TaskCompletionSource<Boolean> connectTask;
    /**
     * One static listener shared by all devices, so its callbacks act on the static fields rather
     * than on a particular player instance.
     */
    static ConnectableDeviceListener deviceListener = new ConnectableDeviceListener() {
        @Override
        public void onDeviceReady(ConnectableDevice connectableDevice) {

            Log.i(logTag, "onDeviceReady ");
            Utils.toast(Player.Context, connectableDevice.getFriendlyName() + ": ready");
            connectedDevice = connectableDevice;
            // Play-state events are subscribed on each ready callback, before OnConnection and the
            // connect task are signalled.
            subscribePlayState(connectableDevice);

            CastingEvents.OnConnection.onNext(null);
            connectTask.trySetResult(true);
        }

        @Override
        public void onDeviceDisconnected(ConnectableDevice connectableDevice) {
            // A LocalDevice selection is kept; any other current selection is cleared when a
            // device drops.
            if (!(CastUtil.currentConnectableDevice instanceof LocalDevice))
                CastUtil.currentConnectableDevice = null;
            // Compared by reference, so a disconnect from a device that a newer connect already
            // replaced leaves the newer one in place.
            if (connectedDevice == connectableDevice)
                connectedDevice = null;

            CastingEvents.OnDisconnect.onNext(null);
            Log.i(logTag, "onDeviceDisconnected " + connectableDevice.getFriendlyName());
        }

        @Override
        public void onPairingRequired(ConnectableDevice connectableDevice, DeviceService deviceService, DeviceService.PairingType pairingType) {
            Log.i(logTag, "onPairingRequired " + connectableDevice.getFriendlyName());
        }

        @Override
        public void onCapabilityUpdated(ConnectableDevice connectableDevice, List<String> list, List<String> list1) {
            Log.i(logTag, "onCapabilityUpdated " + connectableDevice.getFriendlyName());
        }

        @Override
        public void onConnectionFailed(ConnectableDevice connectableDevice, ServiceCommandError serviceCommandError) {
            Log.i(logTag, "onConnectionFailed " + connectableDevice.getFriendlyName());

            // Completing with false rather than an error lets onConnectResult report the failure
            // and decide whether to retry.
            connectTask.trySetResult(false);
            CastingEvents.OnDisconnect.onNext(null);
            Utils.toast(Player.Context, "could not connect to " + (connectableDevice == null ? "" : connectableDevice.getFriendlyName()));

        }
    };

    void showToast(String msg) {
        Utils.toast(Player.Context, msg);
    }

    /**
     * Describes media for the device from its play URI, type, title and description. Any builder
     * exception is logged and null is returned.
     */
    MediaInfo buildMediaInfo() {

        MediaInfo mediaInfo = null;
        try {
            mediaInfo = new MediaInfo.Builder(media.getPlayUri(), media.type())
                    .setTitle(media.title())
                    .setDescription(media.description())
                    .build();
        } catch (Exception e) {
            Log.e(logTag, "ERROR: buildMediaInfo: " + e.getMessage());
        }
        return mediaInfo;
    }

    /**
     * Settled once per startPrepare by the launch callback or by the waitForPlayTask timeout,
     * whichever comes first; trySetResult turns the later one into a no-op.
     */
    static TaskCompletionSource<Boolean> playTask;

    /**
     * A null device gets an already finished false task. Any previously connected device is
     * disconnected first, and connectedDevice is set before the new device reports ready, so
     * playback calls go to it straight away. The returned task finishes through deviceListener, or
     * faults if connecting throws here.
     */
    public static Task<Boolean> connect(ConnectableDevice connectableDevice) {

        if (connectableDevice == null)
            return Task.forResult(false);

        connectTask = new TaskCompletionSource<>();

        try {
            if (connectedDevice != null)
                connectedDevice.disconnect();

            // Removing before adding keeps the shared listener from being registered twice on a
            // device that was connected before.
            connectableDevice.removeListener(deviceListener);
            connectableDevice.addListener(deviceListener);

            connectableDevice.connect();
            connectedDevice = connectableDevice;

            Log.i(logTag, "device.connect();");
        } catch (Exception e) {

            connectTask.setError(e);
            Utils.toast(Player.Context, "connect error: " + e.getMessage());
            e.printStackTrace();
        }
        return connectTask.getTask();
    }

    /**
     * Waits half a second on the calling thread. It then either reconnects to the rediscovered
     * device and, on success, prepares again, or, once retries are used up, reports an error and a
     * failed OnPlay result.
     */
    void retryPlay() {

        try {
            Thread.sleep(500);
            // Looked up by IP address so the reconnect uses the discovery manager's current
            // instance of the device.
            ConnectableDevice cd = getConnectableDevice();
            if (--retriesLeft >= 0) {
                Utils.toast(Player.Context, "retrying: " + (initialAttempts - retriesLeft));
                connect(cd).continueWith(t -> onConnectResult(t));
            } else {
                Player.setError(new Exception("could not load after retries."), media);
                CastingEvents.OnPlay.onNext(new CastingEvents.PlayResult(media, cd, false));
            }
        } catch (Exception e) {
            // An exception spends one retry here, and if any remain, retryPlay spends another on
            // entry.
            e.printStackTrace();
            if (--retriesLeft >= 0)
                retryPlay();
        }

    }

    /**
     * Continuation of a reconnect. Success goes straight to startPrepare, while failure spends one
     * retry here on top of the one retryPlay spends.
     */
    private Object onConnectResult(Task<Boolean> t) throws Exception {
        if (t.getResult())
            startPrepare();
        else {
            CastingEvents.OnPlayMessages.onNext("failed connecting");
            if (--retriesLeft >= 0)
                retryPlay();
        }
        return null;
    }

    /**
     * The subtitle is set only on a connected device that reports subtitle support and is a
     * Chromecast, through its MediaPlayer capability cast to CastService. Every other case,
     * including an exception, yields a task finished with false.
     */
    public Task<Boolean> setSubtitle(SubtitleInfo subtitleInfo) {
        try {
            if (CastCapability.supportsSubtitle(connectedDevice) && CastUtil.isChromeCast(connectedDevice))
                return ((CastService) connectedDevice.getCapability(MediaPlayer.class)).setSubtitle(subtitleInfo);
        } catch (Exception e) {
            showToast("could not set subtitle");
        }
        return Task.forResult(false);

    }

    /**
     * With no connected device, the superclass prepares locally instead. A missing MediaPlayer
     * capability or any exception leads to retryPlay, which sleeps half a second on this thread.
     */
    @Override
    public void startPrepare() {

        if (connectedDevice != null) {

            try {
                MediaInfo mediaInfo = buildMediaInfo();
                MediaPlayer player = connectedDevice.getCapability(MediaPlayer.class);

                if (player != null) {

                    playTask = new TaskCompletionSource<>();

                    CastingEvents.OnPlayMessages.onNext("casting to: " + connectedDevice.getFriendlyName());
                    // Captured before launch, so the resume seek uses the position the media had
                    // when casting began.
                    int startPosition = (int) media.position();

                    // Images finish playTask as soon as displayImage is issued, without waiting
                    // for its callback, so an image never hits the load timeout or triggers a
                    // retry.
                    if (media.isImage()) {
                        player.displayImage(mediaInfo, new MediaPlayer.LaunchListener() {
                            @Override
                            public void onSuccess(MediaPlayer.MediaLaunchObject object) {
                                Log.d(logTag, "image play success");
                            }

                            @Override
                            public void onError(ServiceCommandError error) {
                                showToast("error: display image - " + error.getMessage());
                            }
                        });
                        playTask.trySetResult(true);
                    } else
                        player.playMedia(mediaInfo, true, new MediaPlayer.LaunchListener() {

                            @Override
                            public void onSuccess(MediaPlayer.MediaLaunchObject object) {
                                // A launch answered after the device was cleared is ignored, so
                                // the timeout settles playTask instead.
                                if (connectedDevice == null)
                                    return;

                                CastingEvents.OnPlayMessages.onNext("playing on: " + connectedDevice.getFriendlyName());
                                playTask.trySetResult(true);

                                // Resumes only when the saved position exceeds 30000 and the
                                // duration is above zero. For example, a position of 45000 with a
                                // duration of 600000 seeks after a three-second pause, while 20000
                                // is not resumed.
                                if (startPosition > 30000 && media.duration() > 0) {
                                    Task.callInBackground(() -> resumeAt(startPosition));
                                }

                                // Progress polling is slowed from 1000 to 5000 only when it is
                                // still at 1000; any other interval is left as it is.
                                if (Player.ProgressUpdatesInterval == 1000) {
                                    Player.ProgressUpdatesInterval = 5000;
                                }
                                Player.setMediaPrepared(media);
                                CastingEvents.OnPlay.onNext(new CastingEvents.PlayResult(media, connectedDevice, true));
                            }

                            // Runs on a background thread, so the three-second wait before seeking
                            // does not block the callback.
                            private Object resumeAt(int startPosition) throws Exception {
                                Thread.sleep(3000);
                                showToast("resuming...");
                                seekOnMain(startPosition);
                                return null;
                            }

                            @Override
                            public void onError(ServiceCommandError error) {
                                // Zeroing the budget makes the false result below send retryPlay
                                // straight to its give-up branch, because 0 becomes -1.
                                retriesLeft = 0;
                                playTask.trySetResult(false);
                                Log.e(logTag, "ERROR: playMedia " + error.getMessage());
                                Player.setError(new Exception("playMedia: onError"), media);
                            }
                        });

                    // The timeout wait runs in the background. The continuation then passes any
                    // false result, from the callback or the timeout, to retryPlay.
                    Task.callInBackground(() -> waitForPlayTask());
                    playTask.getTask().continueWith(t -> onPlayTaskDone(t));

                } else {
                    Utils.toast(Player.Context, "player is null");
                    retryPlay();
                }
            } catch (Exception e) {
                retryPlay();
                Utils.toast(Player.Context, "Exception: " + e.getMessage());
                Log.e(logTag, e.getMessage() + "");
            }

        } else
            super.startPrepare();
    }

    private Object waitForPlayTask() throws Exception {
        // Fails playTask if it is still open after timeoutSeconds, for example after 7 seconds on
        // the first attempt.
        if (!playTask.getTask().waitForCompletion(timeoutSeconds(), TimeUnit.SECONDS)) {
            Log.i(logTag, "playTask.waitForCompletion: timeout");
            playTask.trySetResult(false);
        }
        return null;
    }

    private Object onPlayTaskDone(Task<Boolean> t) throws Exception {
        boolean success = t.getResult();
        if (!success)
            retryPlay();
        return null;
    }

    /**
     * Only the first attempt, while retriesLeft is still 1, gets the base timeout: 7 seconds by
     * default. Once a retry has spent the budget, the timeout is 67 seconds.
     */
    int timeoutSeconds() {
        int timeout;
        if (retriesLeft == 1)
            timeout = loadMediaTimeout;
        else
            timeout = loadMediaTimeout + 60; //add 1 minute
        return timeout;
    }

    /**
     * Playing and Unknown states start progress updates. Finished counts as completion only while
     * Player's state is Playing; in any other state it is not treated as completion. Every report
     * and every error emits OnStateChangedEvents.
     */
    static void subscribePlayState(ConnectableDevice connectableDevice) {

        MediaControl mediaControl = connectableDevice.getCapability(MediaControl.class);

        if (mediaControl != null) {

            Log.i(logTag, "subscribePlayState");

            mediaControl.subscribePlayState(new MediaControl.PlayStateListener() {

                @Override
                public void onSuccess(MediaControl.PlayStateStatus playStateStatus) {

                    Log.i(logTag, "PLAY_STATE: " + playStateStatus);

                    if (playStateStatus.equals(MediaControl.PlayStateStatus.Playing) || playStateStatus.equals(MediaControl.PlayStateStatus.Unknown)) {
                        Player.SendProgressUpdates();

                    } else if (MediaControl.PlayStateStatus.Finished.equals(playStateStatus) && Player.state == Player.STATES.Playing) {
                        Player.setPlayCompletion();
                    }

                    Player.OnStateChangedEvents.onNext(null);
                }

                @Override
                public void onError(ServiceCommandError error) {
                    Log.e(logTag, "ERROR: subscribePlayState: " + error.getMessage());
                    Player.OnStateChangedEvents.onNext(null);
                }
            });
        }
    }

    /**
     * Subscribes to volume changes on the device and only logs each value or error.
     */
    private static void subscribeVolume(ConnectableDevice connectableDevice) {

        VolumeControl volumeControl = connectableDevice.getCapability(VolumeControl.class);

        if (volumeControl != null) {
            Log.i(logTag, "volumeControl");

            volumeControl.subscribeVolume(new VolumeControl.VolumeListener() {
                @Override
                public void onSuccess(Float object) {
                    Log.i(logTag, "subscribeVolume: onSuccess " + object);
                }

                @Override
                public void onError(ServiceCommandError error) {
                    Log.i(logTag, "subscribeVolume: onError" + error);
                }
            });
        }

    }

    /**
     * Static seek used by the delayed resume. On failure it raises the progress interval to 15000
     * and shows a toast, without the fast-forward or rewind fallback that seekTo has.
     */
    static void seekOnMain(int positionMs) {
        if (connectedDevice != null) {
            MediaControl mc = connectedDevice.getCapability(MediaControl.class);
            if (mc != null) {
                Log.i(logTag, "seekToPosition: " + positionMs);
                mc.seek(positionMs, new ResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void onError(ServiceCommandError error) {
                        Player.ProgressUpdatesInterval = 15000;
                        Utils.toast(Player.Context, "could not seek for " + (connectedDevice == null ? "" : connectedDevice.getFriendlyName()));
                    }
                });
            }
        }
    }

    /**
     * Seeks on the device. If the seek fails, it fast-forwards when the target is at or past
     * media's stored position and rewinds otherwise, then resumes play three seconds after that
     * command succeeds. With no device, the superclass seeks locally.
     */
    @Override
    public void seekTo(int positionMs) {
        if (connectedDevice != null) {
            MediaControl mc = connectedDevice.getCapability(MediaControl.class);
            if (mc != null) {
                Log.i(logTag, "seekTo: " + positionMs);
                long position = positionMs;
                // Direction is fixed before the asynchronous seek, by comparing against the
                // position stored on media at call time.
                boolean isForward = position >= media.position();
                mc.seek(position, new ResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void onError(ServiceCommandError error) {
                        Player.ProgressUpdatesInterval = 15000;
                        Utils.toast(Player.Context, "could not seek for " + (connectedDevice == null ? "" : connectedDevice.getFriendlyName()));
                        if (isForward)
                            mc.fastForward(new ResponseListener<Object>() {
                                @Override
                                public void onSuccess(Object object) {
                                    Task.callInBackground(() -> waitAndPlay(mc));
                                }

                                private Object waitAndPlay(MediaControl mc) throws Exception {
                                    Thread.sleep(3000);
                                    mc.play(null);
                                    return null;
                                }

                                @Override
                                public void onError(ServiceCommandError error) {
                                }
                            });
                        else
                            mc.rewind(new ResponseListener<Object>() {
                                @Override
                                public void onSuccess(Object object) {
                                    Task.callInBackground(() -> waitAndPlay(mc));
                                }

                                private Object waitAndPlay(MediaControl mc) throws Exception {
                                    Thread.sleep(3000);
                                    mc.play(null);
                                    return null;
                                }

                                @Override
                                public void onError(ServiceCommandError error) {
                                }
                            });
                    }
                });
            }
        } else
            super.seekTo(positionMs);
    }

    /**
     * Blocks up to 200 ms for the device's answer and narrows it to int. On a timeout, an
     * interruption or a missing MediaControl, it returns media's stored position, or 0 when media
     * is null.
     */
    @Override
    public long getCurrentPosition() {

        if (connectedDevice != null) {
            TaskCompletionSource<Long> positionTask = new TaskCompletionSource<>();
            MediaControl mc = connectedDevice.getCapability(MediaControl.class);
            if (mc != null) {
                mc.getPosition(new MediaControl.PositionListener() {
                    @Override
                    public void onSuccess(Long object) {
                        positionTask.trySetResult(object == null ? 0 : object);
                    }

                    @Override
                    public void onError(ServiceCommandError error) {
                        // A position error stops progress updates and slows the interval to 15000
                        // before answering 0.
                        Player.stopProgressUpdates();
                        Log.d(logTag, "could not get play position: " + (connectedDevice == null ? "" : connectedDevice.getFriendlyName()));

                        Player.ProgressUpdatesInterval = 15000;
                        positionTask.trySetResult((long) 0);
                    }
                });
            }

            try {
                if (positionTask.getTask().waitForCompletion(200, TimeUnit.MILLISECONDS))
                    return (int) positionTask.getTask().getResult().longValue();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return media == null ? 0 : (int) media.position();

        } else
            return super.getCurrentPosition();
    }

    /**
     * Like getCurrentPosition but waits up to 500 ms. A device error stops progress updates and
     * answers 0, and any exception returns -1.
     */
    @Override
    public long getDuration() {

        try {
            if (connectedDevice != null) {
                TaskCompletionSource<Long> durationTask = new TaskCompletionSource<>();
                MediaControl mc = connectedDevice.getCapability(MediaControl.class);
                if (mc != null) {
                    mc.getDuration(new MediaControl.DurationListener() {
                        @Override
                        public void onSuccess(Long object) {
                            durationTask.trySetResult(object == null ? 0 : object);
                        }

                        @Override
                        public void onError(ServiceCommandError error) {
                            Player.stopProgressUpdates();
                            durationTask.trySetResult((long) 0);
                        }
                    });
                }

                try {
                    if (durationTask.getTask().waitForCompletion(500, TimeUnit.MILLISECONDS))
                        return (int) durationTask.getTask().getResult().longValue();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return media == null ? 0 : (int) media.duration();

            } else
                return super.getDuration();
        } catch (Exception e) {
            Log.e(logTag, e.getMessage() + "");
            return -1;
        }
    }

    /**
     * Waits up to two seconds for the device's play state and returns true only for Playing. A
     * missing MediaControl, a timeout or an error all give false.
     */
    @Override
    public boolean isPlaying() {

        if (connectedDevice != null) {
            MediaControl mc = connectedDevice.getCapability(MediaControl.class);
            if (mc != null) {

                TaskCompletionSource<Boolean> playingTask = new TaskCompletionSource<>();
                mc.getPlayState(new MediaControl.PlayStateListener() {
                    @Override
                    public void onSuccess(MediaControl.PlayStateStatus object) {
                        Log.i(logTag, "isPlaying:" + object);
                        playingTask.setResult(object.equals(MediaControl.PlayStateStatus.Playing));
                    }

                    @Override
                    public void onError(ServiceCommandError error) {
                        Log.i(logTag, "isplaying.getPlayState.onError:" + error.getMessage());
                        playingTask.setResult(false);
                    }
                });

                try {
                    if (playingTask.getTask().waitForCompletion(2, TimeUnit.SECONDS)) {
                        Log.i(logTag, "isplaying: waitForCompletion TRUE");
                        return playingTask.getTask().getResult();
                    } else
                        Log.i(logTag, "isplaying: waitForCompletion FALSE");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return false;
        } else
            return super.isPlaying();
    }

    /**
     * Resumes play on the device and shows a toast only if the device reports an error. Does
     * nothing when the device has no MediaControl.
     */
    @Override
    public void start() {
        if (connectedDevice != null) {
            MediaControl mc = connectedDevice.getCapability(MediaControl.class);
            if (mc != null)

                mc.play(new ResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void onError(ServiceCommandError error) {
                        showToast("Error start: " + error.getMessage());
                    }
                });
        } else
            super.start();
    }

    /**
     * Pauses on the device; results and errors are both ignored.
     */
    @Override
    public void pause() {
        if (connectedDevice != null) {
            MediaControl mc = connectedDevice.getCapability(MediaControl.class);
            if (mc != null)
                mc.pause(new ResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void onError(ServiceCommandError error) {
                    }
                });

        } else
            super.pause();
    }

    /**
     * Stops on the device, ignoring results, errors and any exception while reading the
     * capability.
     */
    @Override
    public void stop() {
        if (connectedDevice != null) {

            try {
                MediaControl mc = connectedDevice.getCapability(MediaControl.class);
                if (mc != null)
                    mc.stop(new ResponseListener<Object>() {
                        @Override
                        public void onSuccess(Object object) {
                        }

                        @Override
                        public void onError(ServiceCommandError error) {
                        }
                    });
            } catch (Exception e) {
            }
        } else
            super.stop();
    }

    /**
     * Steps device volume without waiting for a response. With no connected device, or one without
     * VolumeControl, nothing happens and the superclass is not called.
     */
    @Override
    public void volumeUpDown(boolean up) {

        if (connectedDevice != null) {
            VolumeControl vc = connectedDevice.getCapability(VolumeControl.class);
            if (vc == null)
                return;

            if (up)
                vc.volumeUp(null);
            else
                vc.volumeDown(null);
        }
    }

    /**
     * Reports remote even while no device is connected and other calls fall back to the
     * superclass.
     */
    @Override
    public boolean isRemote() {
        return true;
    }

}
