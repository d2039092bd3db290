package lib.news

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NewsWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        var tag: String = "NewsWorker"
    }

    @Suppress("DeferredResultUnused")
    override fun doWork(): Result {
        Log.i("NewsWorker", "doWork")
        // The fetch runs on a detached coroutine, so doWork returns before the check finishes
        // (a worker started while this one runs would be dropped, as the work is unique and kept).
        GlobalScope.launch(Dispatchers.IO) {
            try {
                NewsApi.check(NewsSettings.interests.toTypedArray()).await().let {
                    Log.i("NewsWorker", it.size.toString())
                    NewsUtil.alert(it);
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Another worker is started after each check, also after a failed one.
                NewsUtil.startWorker()
            }
        }
        return Result.success()
    }
}
