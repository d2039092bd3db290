/*
 * Builds the media-control notification from static helpers. createNotification fills collapsed
 * and expanded RemoteViews, wires each button to a PendingIntent that starts PlayerService with
 * ACTION_MEDIA_BUTTON and a key-code extra, and sets the play/pause icon, title, date and
 * thumbnail. It returns the Notification without posting it. createNotificationChannel registers a
 * low-importance channel on Android O and later, and cancel clears static state and removes
 * notification id 1.
 */
package lib.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import lib.imedia.IMedia;

public class PlayerNotification2 {

    /**
     * Same id as PlayerNotification.NOTIFICATION_ID, so the two notifications replace each other.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Used both to create the channel and to attach the builder to it; the two must stay equal.
     */
    final static String channelId = "channel1";

    Bitmap bitmap;

    static PlayerNotification2 instance;

    public static String _thumbnail;

    public Service _service;

    /**
     * Static, so the bitmap used below is the parameter; a null bitmap selects the ic_item
     * placeholder.
     */
    public static Notification createNotification(Service service, Bitmap bitmap, IMedia media)
    {
        RemoteViews views = new RemoteViews(service.getPackageName(),
                R.layout.status_bar);
        RemoteViews views_expand = new RemoteViews(service.getPackageName(),
                R.layout.status_bar_expanded);

        Intent notificationIntent = new Intent(service, PlayerService.PendingIntentActivity);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK with CLEAR_TASK makes a tap clear the activity's task and start it afresh.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent intent = PendingIntent.getActivity(service, 0,
                notificationIntent, 0);

        Intent buttonIntent = null;
        PendingIntent prevPendingIntent = null;

        buttonIntent = new Intent(service, PlayerService.class);
        buttonIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
        // The extra carries the bare int key code, not a KeyEvent object.
        buttonIntent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        // The key code doubles as request code: all these intents share component and action, and
        // extras do not count when PendingIntents are matched, so without distinct codes
        // FLAG_UPDATE_CURRENT would rewrite one shared PendingIntent's extra each time.
        prevPendingIntent = PendingIntent.getService(service, KeyEvent.KEYCODE_MEDIA_PREVIOUS, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        buttonIntent = new Intent(service, PlayerService.class);
        buttonIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
        buttonIntent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.KEYCODE_MEDIA_REWIND);
        PendingIntent rewPendingIntent = PendingIntent.getService(service, KeyEvent.KEYCODE_MEDIA_REWIND, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        buttonIntent = new Intent(service, PlayerService.class);
        buttonIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
        buttonIntent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.KEYCODE_MEDIA_PLAY);
        PendingIntent playPendingIntent = PendingIntent.getService(service, KeyEvent.KEYCODE_MEDIA_PLAY, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        buttonIntent = new Intent(service, PlayerService.class);
        buttonIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
        buttonIntent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD);
        // The forward button sends SKIP_FORWARD, not FAST_FORWARD.
        PendingIntent ffPendingIntent = PendingIntent.getService(service, KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        buttonIntent = new Intent(service, PlayerService.class);
        buttonIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
        buttonIntent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.KEYCODE_MEDIA_NEXT);
        PendingIntent nextPendingIntent = PendingIntent.getService(service, KeyEvent.KEYCODE_MEDIA_NEXT, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        buttonIntent = new Intent(service, PlayerService.class);
        buttonIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
        buttonIntent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.KEYCODE_MEDIA_CLOSE);
        PendingIntent stopPendingIntent = PendingIntent.getService(service, KeyEvent.KEYCODE_MEDIA_CLOSE, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The collapsed view gets only close and play; prev, next, rewind and forward exist only
        // in the expanded view.
        views.setOnClickPendingIntent(R.id.button_close, stopPendingIntent);
        views_expand.setOnClickPendingIntent(R.id.button_close, stopPendingIntent);
        views.setOnClickPendingIntent(R.id.button_play, playPendingIntent);
        views_expand.setOnClickPendingIntent(R.id.button_play,  playPendingIntent);
        views_expand.setOnClickPendingIntent(R.id.button_prev,  prevPendingIntent);
        views_expand.setOnClickPendingIntent(R.id.button_next,  nextPendingIntent);
        views_expand.setOnClickPendingIntent(R.id.button_rewind,  rewPendingIntent);
        views_expand.setOnClickPendingIntent(R.id.button_forward,  ffPendingIntent);

        views.setImageViewResource(R.id.button_play,  R.drawable.ic_play);
        views_expand.setImageViewResource(R.id.button_play,  R.drawable.ic_play);

        createNotificationChannel();


        NotificationCompat.Builder notification = new NotificationCompat.Builder(service);
        notification.setSmallIcon(R.drawable.ic_player_notification);
        // Tapping dismisses the notification, and because it is not ongoing the user can also
        // swipe it away.
        notification.setAutoCancel(true);
        notification.setOngoing(false);
        // The channel id is set only when a channel was created, i.e. on API 26 and later.
        if (createNotificationChannel())
            notification.setChannelId(channelId);

        Notification noti = notification.build();

        // The RemoteViews are assigned by reference, so the icon and text changes made below still
        // reach the built notification.
        noti.contentView = views;
        noti.bigContentView = views_expand;
        noti.contentIntent = intent;


        // The icon reflects the state at build time; a later play or pause needs a rebuilt
        // notification to change it.
        boolean _isPlaying = Player.IsPlaying();
        if (_isPlaying) {

            views.setImageViewResource(R.id.button_play, R.drawable.ic_pause);
            views_expand.setImageViewResource(R.id.button_play,  R.drawable.ic_pause);
        } else {
            views.setImageViewResource(R.id.button_play, R.drawable.ic_play);
            views_expand.setImageViewResource(R.id.button_play,  R.drawable.ic_play);
        }
        views.setTextViewText(R.id.status_bar_track_name, media.title());

        views_expand.setTextViewText(R.id.status_bar_track_name, media.title());

        // The date appears only in the expanded view, formatted with the device locale.
        if (media.date() != null)
            views_expand.setTextViewText(R.id.status_bar_date, media.date().toLocaleString());

        if (bitmap == null) {
            views.setImageViewResource(R.id.thumbnail, R.drawable.ic_item);
            views_expand.setImageViewResource(R.id.thumbnail, R.drawable.ic_item);
        }
        else {
            views.setImageViewBitmap(R.id.thumbnail, bitmap);
            views_expand.setImageViewBitmap(R.id.thumbnail, bitmap);
        }

        return noti;
    }

    /**
     * Returns true only when a channel was registered; Player.Context must be set, as the system
     * service is looked up through it.
     */
    static boolean createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance shows the notification without making a sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationManager notificationManager = (NotificationManager)Player.Context.getSystemService(Context.NOTIFICATION_SERVICE);
            String name = "Play Control";
            String description = "player";
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
            return true;
        }
        return false;
    }

    /**
     * Resets the static thumbnail and instance only when an instance exists, but always cancels id
     * 1; any failure, such as a missing Player.Context, is only printed.
     */
    public static void cancel() {
        try {

            if (instance != null) {
                _thumbnail = null;
                instance = null;
            }

            NotificationManager nm = (NotificationManager) Player.Context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(NOTIFICATION_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
