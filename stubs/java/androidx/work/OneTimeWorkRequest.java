/*
 * Stand-in for WorkManager (androidx.work:work-runtime), written from the app's callers (lib.news).
 * The served work-runtime 2.7.1 needs androidx.core, whose resources clash with the support
 * library's in aapt (fontStyle, fontProviderFetchStrategy, fontProviderFetchTimeout defined twice),
 * and without androidx.core it fails at run time (no androidx.core.os.HandlerCompat). This one
 * keeps unique work in memory, in this process: a request waits its initial delay on the main
 * looper, then its worker's doWork runs on a background thread; nothing outlives the process.
 */
package androidx.work;

import java.util.concurrent.TimeUnit;

/**
 * Carries only the worker class and delay; the library's request also has an id, tags, constraints
 * and input data.
 */
public final class OneTimeWorkRequest {
    final Class<? extends Worker> workerClass;
    final long initialDelayMillis;

    OneTimeWorkRequest(Class<? extends Worker> workerClass, long initialDelayMillis) {
        this.workerClass = workerClass;
        this.initialDelayMillis = initialDelayMillis;
    }

    public static final class Builder {
        final Class<? extends Worker> workerClass;
        long initialDelayMillis;

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder setInitialDelay(long duration, TimeUnit timeUnit) {
            initialDelayMillis = timeUnit.toMillis(duration);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass, initialDelayMillis);
        }
    }
}
