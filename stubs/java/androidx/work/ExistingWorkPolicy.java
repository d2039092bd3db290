/*
 * Stand-in for WorkManager (androidx.work:work-runtime), written from the app's callers (lib.news).
 * The served work-runtime 2.7.1 needs androidx.core, whose resources clash with the support
 * library's in aapt (fontStyle, fontProviderFetchStrategy, fontProviderFetchTimeout defined twice),
 * and without androidx.core it fails at run time (no androidx.core.os.HandlerCompat). This one
 * keeps unique work in memory, in this process: a request waits its initial delay on the main
 * looper, then its worker's doWork runs on a background thread; nothing outlives the process.
 */
package androidx.work;

/**
 * Only KEEP here; the library's enum also has REPLACE and APPEND.
 */
public enum ExistingWorkPolicy {
    /** Keeps the unfinished work of that name and drops the new request. */
    KEEP
}
