/*
 * Builds the single custom download notification for a service and keeps both in static fields so
 * it can be cancelled later. createNotification stores the service in _service, wires the layout's
 * download and pause buttons to media-button intents sent back to DownloadService, shows whichever
 * button fits DownLoadManager's current state, and fills title, percentage and progress from the
 * task count or the last download. On API 26 and later ensureChannel registers the low-importance
 * "download" channel before the notification is tagged with it. cancel reads _service, so it needs
 * createNotification to have run first; if it has not, the exception is caught and printed.
 */
package lib.downloader.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import lib.downloader.DownLoadManager;
import lib.downloader.Download;
import lib.downloader.R;

public class DownloadNotification {
    /**
     * cancel removes the notification posted under this ID, so whoever posts the built
     * notification has to use the same value.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * Set by createNotification and read by cancel to reach the NotificationManager.
     */
    public static Service _service;
    public static Notification _notification;

    /**
     * Activity opened when the notification body is tapped; createNotification builds its open
     * intent from this, so assign it beforehand.
     */
    public static Class notificationIntentClass;

    public static Notification createNotification(Service service){
        _service = service;
        // Using RemoteViews to bind custom layouts into Notification
        RemoteViews views;
        {
            views = new RemoteViews(service.getPackageName(),
                    R.layout.notification_download);
        }

        // open intent on click (show app main activity)
        Intent notificationIntent = new Intent(service, notificationIntentClass);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        // Construct a pending intent that launches main activity if the user touches the notification
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with flags 0 means a later call with an equivalent intent gets back the
        // existing PendingIntent unchanged.
        PendingIntent piOpen = PendingIntent.getActivity(service, 0, notificationIntent, 0);

        // resume downloads
        Intent downloadIntent = new Intent(service, DownloadService.class);
        // Both action intents share ACTION_MEDIA_BUTTON and differ only in the key-code extra, and
        // extras don't make intents distinct, so each key code is also used as its request code to
        // keep play and pause as separate PendingIntents.
        downloadIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
        downloadIntent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.KEYCODE_MEDIA_PLAY);
        PendingIntent piOnDownload = PendingIntent.getService(service, KeyEvent.KEYCODE_MEDIA_PLAY, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // pause downloads
        Intent pauseIntent = new Intent(service, DownloadService.class);
        pauseIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
        pauseIntent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.KEYCODE_MEDIA_PAUSE);
        PendingIntent piOnPause = PendingIntent.getService(service, KeyEvent.KEYCODE_MEDIA_PAUSE, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        views.setOnClickPendingIntent(R.id.button_download, piOnDownload);
        views.setOnClickPendingIntent(R.id.button_download, piOnDownload);
        views.setOnClickPendingIntent(R.id.button_pause, piOnPause);

        // Exactly one of the two buttons is visible: pause while downloading, download otherwise;
        // INVISIBLE keeps the hidden button's layout space.
        if(DownLoadManager.isDownloading()){
            views.setViewVisibility(R.id.button_download, View.INVISIBLE);
            views.setViewVisibility(R.id.button_pause, View.VISIBLE);
        }
        else{
            views.setViewVisibility(R.id.button_download, View.VISIBLE);
            views.setViewVisibility(R.id.button_pause, View.INVISIBLE);
        }

        int downloadCnt = DownLoadManager.getInternalManager().getTaskSize();
        // With more than one task the title shows the count and the bar is indeterminate; with
        // zero or one task it reports lastDownload, and if that is null the layout's default texts
        // stay.
        if(downloadCnt>1){
            views.setTextViewText(R.id.text_title, "downloading "+downloadCnt+" files...");
            views.setTextViewText(R.id.text_percentage, "");
            views.setProgressBar(R.id.progress, 100, 1, true);
        }
        else{
            Download dl = DownLoadManager.lastDownload;
            if(dl != null){
                String title = URLUtil.guessFileName(dl.url, null, null);
                views.setTextViewText(R.id.text_title, title);
                // For example 512 of 2048 bytes gives 25.0, shown as "25.00%" and cast to 25 for
                // the bar.
                double per = (dl.bytesWritten*1.0/dl.bytesTotal * 100.0);
                views.setTextViewText(R.id.text_percentage, String.format("%.2f", per)+"%");
                views.setProgressBar(R.id.progress, 100, (int)per, false);
            }
        }


        ensureChannel(service);

        NotificationCompat.Builder n  = new NotificationCompat.Builder(service);

        n.setSmallIcon(R.drawable.ic_file_download_white_24dp);
        n.setAutoCancel(true);
        n.setOngoing(false);

        // A channel ID is set only when ensureChannel returns true, which is API 26 and later.
        if(ensureChannel(service))
            n.setChannelId(channelId);

        // make the notification
        _notification = n.build();

        // set the view into the notification
        _notification.contentView = views;
        _notification.contentIntent = piOpen;

        return _notification;
    }

    static final String channelId="download";

    /**
     * Returns false below API 26 without touching the system; otherwise creates the "download"
     * channel named after the app and returns true. Creating a channel whose ID already exists
     * just updates its name and description.
     */
    static boolean ensureChannel(Service service){

        if(Build.VERSION.SDK_INT< 26)
            return false;

        NotificationManager n = (NotificationManager)service
                .getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String name = service.getApplicationContext().getString(R.string.app_name);

        NotificationChannel c = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
        c.setDescription("player");

        n.createNotificationChannel(c);

        return true;
    }

    public static void cancel(){
        // Removes only the notification with NOTIFICATION_ID, through the application context's
        // NotificationManager; downloads and the service are left running.
        try {
            ((NotificationManager)_service
                    .getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(NOTIFICATION_ID);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
