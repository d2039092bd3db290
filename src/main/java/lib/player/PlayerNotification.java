/*
 * Shows a custom-view player notification with rewind, play, pause, fast-forward, next and close
 * buttons, kept as a lazily created singleton. The constructor wires each button to a broadcast
 * whose action is the decimal text of a resource id and registers one shared receiver for each
 * action. The receiver maps those actions back to static Player calls. UpdatePlayer refreshes
 * thumbnail, title and play/pause visibility from the current media and reposts under
 * NOTIFICATION_ID. GetInstance must create the object, since the constructor reads the static
 * context it stores.
 */
package lib.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import bolts.Task;

import lib.imedia.IMedia;
import lib.thumbnail.Thumbnail;

public class PlayerNotification extends Notification {

    /**
     * Cleared by the stop command, so the next GetInstance builds and registers a fresh
     * notification.
     */
    private static Notification instance;

    /**
     * Assigned only when the singleton is created; contexts passed to later GetInstance calls are
     * ignored.
     */
    private static Context context;

    /**
     * PlayerNotification2 uses the same id 1, so a post from either class replaces the other's,
     * and PlayerNotification2.cancel removes this one too.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * When null, the notification has no tap action.
     */
    public static Class<?> PendingIntentActivity;

    RemoteViews views;

    public static Notification GetInstance(Context context) {
        if (instance == null) {
            PlayerNotification.context = context;
            instance = new PlayerNotification();
        }
        return instance;
    }

    public BroadcastReceiver _notificationListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context taContext, Intent intent) {
            try {
                Intent i = new Intent(taContext, PlayerService.class);
                String action = intent.getAction();
                final String cmd =
                        action;

                // Actions are compared as the decimal text of resource ids, the same strings the
                // constructor puts into each Intent, so both sides must keep using identical
                // concatenation.
                if (cmd.equals("" + R.string.playerservice_cmd_stop_service)) {
                    // Unregistering the receiver drops all six filter registrations at once,
                    // because they share this single receiver object.
                    context.unregisterReceiver(_notificationListener);
                    PlayerService.StopService();
                    NotificationManager nm = (NotificationManager) taContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(NOTIFICATION_ID);
                    instance = null;
                    return;
                } else if (cmd.equals("" + R.string.playerservice_cmd_play)) {
                    Player.Play();
                } else if (cmd.equals("" + R.string.playerservice_cmd_pause)) {
                    Player.pauseAsync();
                } else if (cmd.equals("" + R.string.playerservice_cmd_play_next)) {
                    Player.PlayNext();
                } else if (cmd.equals(R.id.button_rew + "")) {
                    // Moves 15000 from the current position in either direction, e.g. 60000
                    // becomes 45000 for rewind and 75000 for fast-forward.
                    Player.Seek(Player.GetCurrentPosition() - 15000);
                } else if (cmd.equals(R.id.button_ff + "")) {
                    Player.Seek(Player.GetCurrentPosition() + 15000);
                } else {
                    // A non-numeric action makes parseInt throw, and the catch below only logs it.
                    i.setAction(context.getString(Integer.parseInt(cmd)));
                    return;
                }


            } catch (Exception e) {
                PlayerUtils.logException(getClass().getSimpleName(), e);
            }
        }
    };
    Bitmap thumbnailBitmap;

    public PlayerNotification() {
        // Small icon, no ticker text, timestamp set to now.
        super(R.drawable.ic_player_notification, null, System
                .currentTimeMillis());

        // Relies on the static context, which GetInstance sets before calling this constructor.
        views = new RemoteViews(context.getPackageName(),
                R.layout.player_notification);

        Intent intent_prev = new Intent("" + R.string.playerservice_cmd_play_prev);
        PendingIntent prevIntent = PendingIntent.getBroadcast(context, 0,
                intent_prev, 0);

        // Every PendingIntent uses request code 0, so only the differing action strings keep them
        // from being treated as the same PendingIntent.
        Intent intent3 = new Intent("" + R.id.button_rew);
        PendingIntent rewIntent = PendingIntent.getBroadcast(context, 0,
                intent3, 0);
        views.setOnClickPendingIntent(R.id.button_rew, rewIntent);
        // Each call adds another filter for the same receiver, one action per button.
        context.registerReceiver(_notificationListener, new IntentFilter(
                "" + R.id.button_rew));

        Intent intent4 = new Intent("" + R.string.playerservice_cmd_pause);
        PendingIntent pauseIntent = PendingIntent.getBroadcast(context, 0,
                intent4, 0);
        views.setOnClickPendingIntent(R.id.button_pause, pauseIntent);
        context.registerReceiver(_notificationListener, new IntentFilter(
                "" + R.string.playerservice_cmd_pause));

        Intent intent5 = new Intent("" + R.string.playerservice_cmd_play);
        PendingIntent playIntent = PendingIntent.getBroadcast(context, 0,
                intent5, 0);
        views.setOnClickPendingIntent(R.id.button_play, playIntent);
        context.registerReceiver(_notificationListener, new IntentFilter(
                "" + R.string.playerservice_cmd_play));

        Intent intent6 = new Intent("" + R.id.button_ff);
        PendingIntent ffIntent = PendingIntent.getBroadcast(context, 0,
                intent6, 0);
        views.setOnClickPendingIntent(R.id.button_ff, ffIntent);
        context.registerReceiver(_notificationListener, new IntentFilter(
                "" + R.id.button_ff));

        Intent intent7 = new Intent("" + R.string.playerservice_cmd_play_next);
        PendingIntent nextIntent = PendingIntent.getBroadcast(context, 0,
                intent7, 0);
        views.setOnClickPendingIntent(R.id.button_next, nextIntent);
        context.registerReceiver(_notificationListener, new IntentFilter(
                "" + R.string.playerservice_cmd_play_next));

        Intent intent1 = new Intent("" + R.string.playerservice_cmd_stop_service);
        PendingIntent closeIntent = PendingIntent.getBroadcast(context, 0,
                intent1, 0);
        views.setOnClickPendingIntent(R.id.button_close, closeIntent);
        context.registerReceiver(_notificationListener, new IntentFilter(
                "" + R.string.playerservice_cmd_stop_service));


        if (PendingIntentActivity!= null)
        {
            Intent intent = new Intent(context, PendingIntentActivity);
            // SINGLE_TOP reuses an activity already on top of the stack rather than stacking a new
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }
        this.contentView = views;



        // Keeps the notification from being removed by the system's clear-all action.
        this.flags |= Notification.FLAG_NO_CLEAR;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // Opaque black title text on API 21 and later.
            views.setTextColor(R.id.text_title, 0xff000000);
        }
        // Posts the notification immediately, but only when Player already has current media.
        UpdatePlayer();

    }

    public void UpdatePlayer() {
        try {

            IMedia m = Player.GetCurrentMedia();
            // No current media means nothing is refreshed or posted.
            if (m == null)
                return;

            thumbnailBitmap = null;
            // Drops the old bitmap reference and asks for a collection before decoding the next
            // one; System.gc is only a request.
            System.gc();
            try {
                // Loads a 100 by 100 thumbnail with ic_item as fallback; any failure is printed
                // and leaves the bitmap null, which selects ic_item below.
                thumbnailBitmap = Thumbnail.bitmap(context, m.thumbnail(), R.drawable.ic_item,
                        100, 100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (thumbnailBitmap != null) {
                views.setImageViewBitmap(R.id.thumbnail, thumbnailBitmap);
            } else
                views.setImageViewResource(R.id.thumbnail, R.drawable.ic_item);

            // Exactly one of play and pause is visible; INVISIBLE rather than GONE keeps both
            // buttons' space in the layout.
            if (Player.IsPlaying()) {
                views.setViewVisibility(R.id.button_pause, View.VISIBLE);
                views.setViewVisibility(R.id.button_play, View.INVISIBLE);

            } else {
                views.setViewVisibility(R.id.button_pause, View.INVISIBLE);
                views.setViewVisibility(R.id.button_play, View.VISIBLE);
            }
            // The title is set just before reposting this same Notification object under the same
            // id, which replaces the one shown.
            views.setTextViewText(R.id.text_title, m.title());
            ((NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, this);

        } catch (Exception e) {
            PlayerUtils.logException(getClass().getSimpleName(), e);
        }

    }

    public void OnPreparing() {
        // The refresh runs on a background thread, and the continuation runs only after it
        // finishes, so the placeholder title overwrites the media title until the next
        // UpdatePlayer.
        Task.callInBackground(() -> {this.UpdatePlayer(); return null;})
                .continueWith(task -> {
                    views.setTextViewText(R.id.text_title, "(starting playback...)");
                    ((NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, this);
                    return null;
                });
    }

    /**
     * A playlist change needs only a full refresh from the current media.
     */
    public void OnPlaylistChanged() {
        this.UpdatePlayer();
    }
}
