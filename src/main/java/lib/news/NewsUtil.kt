/*
 * Schedules news checks with WorkManager as one-time work under the unique name NewsWorker.tag. It
 * also turns news into notifications, one per item, and remembers the items already shown in
 * NewsSettings.seenNews.
 */
package lib.news

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

object NewsUtil {
    const val channelId = "news"

    /**
     * The time between two checks: NewsSettings.frequency checks a day (0 = no checks).
     */
    val periodInMinutes: Long
        get() = if (NewsSettings.frequency > 0) 24L * 60 / NewsSettings.frequency else 0

    /**
     * The next check runs periodInMinutes from now, unless one is already waiting.
     */
    fun startWorker() {
        if (NewsSettings.frequency <= 0)
            return
        // The delay uses integer division: 4 checks a day wait 1440 / 4 = 360 minutes, and 3 wait
        // 480.
        val request = OneTimeWorkRequest.Builder(NewsWorker::class.java)
                .setInitialDelay(periodInMinutes, TimeUnit.MINUTES)
                .build()
        // Because this is one-time work, each enqueue schedules one check only; a later check
        // needs another call to startWorker.
        WorkManager.getInstance(Bootstrap.context).enqueueUniqueWork(NewsWorker.tag, ExistingWorkPolicy.KEEP, request)
    }

    /**
     * Drops the waiting check and starts again with the current frequency.
     */
    fun restartWorker() {
        // The cancel comes first because KEEP would otherwise hold on to the check scheduled with
        // the old frequency.
        WorkManager.getInstance(Bootstrap.context).cancelUniqueWork(NewsWorker.tag)
        startWorker()
    }

    /**
     * One notification for each news not shown before; tapping it opens the app.
     */
    fun alert(news: List<News>) {
        val context = Bootstrap.context
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android 8 on, and on those versions the channel must exist
            // before notify.
            manager.createNotificationChannel(NotificationChannel(channelId, "News", NotificationManager.IMPORTANCE_DEFAULT))
        }

        for (item in news) {
            if (NewsSettings.seenNews.contains(item._id))
                continue

            // The id's hash serves as both the request code and the notification id, so
            // notifications for different news normally stay separate.
            val intent = PendingIntent.getActivity(context, item._id.hashCode(),
                    Intent(context, Bootstrap.pendingIntentActivity), PendingIntent.FLAG_UPDATE_CURRENT)
            val notification = NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(item.title)
                    .setContentText(item.desc)
                    .setAutoCancel(true)
                    .setContentIntent(intent)
                    .build()
            manager.notify(item._id.hashCode(), notification)
            // Marked only after notify and checked above, so an id repeated in one list, as in [a,
            // b, a], notifies once.
            NewsSettings.seenNews.add(item._id)
        }
    }
}
