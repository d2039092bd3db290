/*
 * Stand-in for WorkManager (androidx.work:work-runtime), written from the app's callers (lib.news).
 * The served work-runtime 2.7.1 needs androidx.core, whose resources clash with the support
 * library's in aapt (fontStyle, fontProviderFetchStrategy, fontProviderFetchTimeout defined twice),
 * and without androidx.core it fails at run time (no androidx.core.os.HandlerCompat). This one
 * keeps unique work in memory, in this process: a request waits its initial delay on the main
 * looper, then its worker's doWork runs on a background thread; nothing outlives the process or
 * its Application (a new Application, as each Robolectric test makes, starts with no work).
 */
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs workers one at a time on a single thread, unlike WorkManager's default pool; enqueue and
 * cancel return nothing rather than an Operation.
 */
public class WorkManager {
    static WorkManager instance;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Executor executor = Executors.newSingleThreadExecutor();
    /** Unique work not finished yet, by name: the runnable that starts it. */
    final Map<String, Runnable> unfinished = new HashMap<>();

    WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        // A new application context gets a new instance; WorkManager keeps one per process.
        if (instance == null || instance.context != context.getApplicationContext()) instance = new WorkManager(context);
        return instance;
    }

    /**
     * KEEP: while work of that name is waiting or running, the new request is dropped.
     */
    public synchronized void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy existingWorkPolicy, OneTimeWorkRequest work) {
        if (unfinished.containsKey(uniqueWorkName)) return;
        Runnable start = new Runnable() {
            @Override
            public void run() {
                Runnable self = this;
                executor.execute(() -> WorkManager.this.run(uniqueWorkName, work, self));
            }
        };
        unfinished.put(uniqueWorkName, start);
        handler.postDelayed(start, work.initialDelayMillis);
    }

    /**
     * Work still waiting does not run; work already running finishes.
     */
    public synchronized void cancelUniqueWork(String uniqueWorkName) {
        Runnable start = unfinished.remove(uniqueWorkName);
        if (start != null) handler.removeCallbacks(start);
    }

    void run(String uniqueWorkName, OneTimeWorkRequest work, Runnable start) {
        try {
            Worker worker = work.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters());
            // The Result is ignored; WorkManager would act on failure or retry.
            worker.doWork();
        } catch (Exception e) {
            Log.e("WorkManager", uniqueWorkName + ": " + e, e);
        } finally {
            synchronized (this) {
                if (unfinished.get(uniqueWorkName) == start) unfinished.remove(uniqueWorkName);
            }
        }
    }
}
