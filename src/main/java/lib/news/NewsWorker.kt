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
        // The fetch runs on a detached coroutine, so doWork returns success before the check
        // finishes; failures there only print a stack trace and never turn into a retry.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                NewsApi.check(NewsSettings.interests.toTypedArray()).await().let {
                    Log.i("NewsWorker", it.size.toString())
                    NewsUtil.alert(it);
                    // Another worker is started only after a successful check, so an exception
                    // skips rescheduling.
                    NewsUtil.startWorker()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Result.success()
    }
}
