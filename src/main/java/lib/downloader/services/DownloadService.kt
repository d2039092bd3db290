/*
 * Runs download requests in a started service. Intents carrying a media key code start or cancel
 * every download through DownLoadManager. Other intents have their extras passed to a background
 * HandlerThread, which queues a single download. Each queue or play action restarts a one-second
 * timer that keeps the service in the foreground with a refreshed notification while
 * DownLoadManager reports activity. Once downloads stop, the service leaves the foreground but
 * keeps the notification. The service is unbound and publishes itself through the static instance
 * field.
 */
package lib.downloader.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Log
import android.view.KeyEvent
import com.google.gson.Gson
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import lib.downloader.DownLoadManager

class DownloadService : Service() {
    var handler: DownloadHandler? = null
    var progressTimer: Timer? = null

    companion object {
        val TAG = DownloadService::class.java.simpleName
        var instance: DownloadService? = null
    }

    override fun onCreate() {
        super.onCreate()
        // Static reference set on each creation; onDestroy does not clear it.
        instance = this;
        // Queue requests are handled on this background-priority thread, so the Gson parsing and
        // the queue call run off the main thread.
        val thread = HandlerThread("DownloadService", Process.THREAD_PRIORITY_BACKGROUND)
        thread.start()
        val mServiceLooper = thread.looper
        handler = DownloadHandler(mServiceLooper)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // -1 marks intents without the extra; those are treated as download requests in the
            // else branch.
            val keyCode = it.getIntExtra(Intent.EXTRA_KEY_EVENT, -1)
            if (keyCode != -1)
                when (keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        Log.d(TAG, "KEYCODE_MEDIA_PLAY")
                        DownLoadManager.startAll()
                        startProgressTimer()
                    }
                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        Log.d(TAG, "KEYCODE_MEDIA_PAUSE")
                        DownLoadManager.cancelAll()
                    }
                }
            else {
                Log.d(TAG, "handler?.obtainMessage")
                val msg = handler?.obtainMessage()
                // arg1 carries startId, though handleMessage does not read it.
                msg!!.arg1 = startId
                msg.data = it.extras
                handler?.sendMessage(msg)
            }
        }
        return START_STICKY // the system restarts the service if it gets killed
    }

    inner class DownloadHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Extras are expected to hold "url", "filePath" and "headers", the last being a JSON
            // object of string pairs.
            val url = msg.data.getString("url")
            val headers = msg.data.getString("headers")
            DownLoadManager.queue(
                url, Gson().fromJson(headers, Map::class.java) as Map<String, String>,
                msg.data.getString("filePath")
            )
            startProgressTimer()
        }
    }

    fun startProgressTimer() {
        // Cancelling first keeps only one timer running when several requests arrive in a row.
        progressTimer?.cancel()
        progressTimer = null
        val service = this
        progressTimer = fixedRateTimer(period = 1000) {
            // Runs on the timer thread every 1000 ms; each tick while downloading reposts the
            // notification so its progress refreshes.
            if (DownLoadManager.isDownloading())
                startForeground(DownloadNotification.NOTIFICATION_ID, DownloadNotification.createNotification(service))
            else stopForeground()
        }
    }

    fun stopProgressTimer() {
        progressTimer?.cancel()
        // Reposting once more before leaving the foreground leaves the final notification state on
        // screen, and the false argument keeps it visible.
        super.startForeground(DownloadNotification.NOTIFICATION_ID, DownloadNotification.createNotification(this))
        stopForeground(false)
    }

    fun stopForeground(){
        stopProgressTimer()
        stopForeground(false)
    }

    override fun onDestroy() {
        progressTimer?.cancel()
        progressTimer = null
        super.onDestroy()
    }
}
