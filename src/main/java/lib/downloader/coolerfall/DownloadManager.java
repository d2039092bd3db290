/*
 * add numbers a request, records it in requests and gives the executor a DownloadTask. That task's
 * run calls download once per attempt and chooses success, retry or failure from the returned
 * status. The requests map and each request's volatile canceled flag are shared between callers
 * and workers: cancel drops the entry and raises the flag, and a worker checks the flag between
 * reads and after each attempt. An entry always leaves requests before its final callback is
 * posted, so isDownloading is already false when onSuccess or onFailure runs.
 */
package lib.downloader.coolerfall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lib.utils.NetworkUtil;

/**
 * Download queue: threadPoolSize workers take the added requests, higher priority first and then
 * in the order added, and fetch each over HTTP into its destination file. Callbacks are posted to
 * the main looper, so a caller on the main thread can record the id add returns before any
 * callback for it runs.
 */
public class DownloadManager
{
    final Context context;
    final ThreadPoolExecutor executor;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final AtomicInteger lastId = new AtomicInteger();

    /** Requests queued or running, by id; a request leaves on success, failure or cancel. */
    final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<Integer, DownloadRequest>();

    DownloadManager(Context context, int threadPoolSize)
    {
        this.context = context;
        // Core and maximum size are both threadPoolSize over an unbounded queue, so at most that
        // many downloads run at once and the rest wait in the order set by DownloadTask.compareTo.
        // A pool size of 0 makes this constructor throw IllegalArgumentException.
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    }

    /** Queues the request and returns its id, always above 0. */
    public int add(DownloadRequest request)
    {
        // Set before the task is queued, because compareTo and every callback read it; ids run 1,
        // 2, 3 in the order of add.
        request.downloadId = lastId.incrementAndGet();
        // Put before execute, so a task that finishes at once cannot remove its entry before the
        // entry exists.
        requests.put(request.downloadId, request);
        executor.execute(new DownloadTask(request));
        return request.downloadId;
    }

    /** Stops the request, queued or running, with no callback; an unknown id does nothing. */
    public void cancel(int downloadId)
    {
        DownloadRequest request = requests.remove(downloadId);
        // The flag stops a queued task before its first attempt and a running one at its next
        // read; run then posts no outcome.
        if(request != null) request.canceled = true;
    }

    public void cancelAll()
    {
        // ConcurrentHashMap allows entries to be removed while its key set is iterated, so cancel
        // can run inside this loop.
        for(int downloadId : requests.keySet()) cancel(downloadId);
    }

    /** Cancels every request that writes to destFilePath. */
    public void remove(String destFilePath)
    {
        for(DownloadRequest request : requests.values())
        {
            if(request.destinationFilePath.equals(destFilePath)) cancel(request.downloadId);
        }
    }

    /** True while the request is queued or running. */
    public boolean isDownloading(int downloadId)
    {
        return requests.containsKey(downloadId);
    }

    /** Number of requests queued or running. */
    public int getTaskSize()
    {
        return requests.size();
    }

    public static class Builder
    {
        Context context;
        int threadPoolSize;

        /** Used to read the network the device is on. */
        public Builder context(Context context)
        {
            this.context = context;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize)
        {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build()
        {
            return new DownloadManager(context, threadPoolSize);
        }
    }

    class DownloadTask implements Runnable, Comparable<DownloadTask>
    {
        final DownloadRequest request;

        DownloadTask(DownloadRequest request)
        {
            this.request = request;
        }

        /** Higher priority first, then the lower id. */
        @Override
        public int compareTo(DownloadTask other)
        {
            // The ordinals are subtracted in reverse, so the larger one sorts first; on equal
            // priority the id difference puts id 3 before id 5 (3 - 5 = -2), which keeps the order
            // of add.
            if(request.priority != other.request.priority) return other.request.priority.ordinal() - request.priority.ordinal();
            return request.downloadId - other.request.downloadId;
        }

        /**
         * Tries the download, and again after retryInterval up to retryTime times when it fails.
         * A 4xx answer fails at once, since asking again gets the same answer.
         */
        @Override
        public void run()
        {
            final int downloadId = request.downloadId;
            // With retryTime 2 a request gets three attempts, with two onRetry calls between them.
            int retriesLeft = request.retryTime;
            while(!request.canceled)
            {
                // Stays -1 when download throws; -1 counts as retryable and is the status
                // onFailure then reports.
                int statusCode = -1;
                String errMsg;
                try
                {
                    statusCode = download();
                    errMsg = "HTTP " + statusCode;
                }
                catch(Exception ex)
                {
                    errMsg = "" + ex.getMessage();
                }

                // A cancel during the attempt ends the task here, with no outcome posted.
                if(request.canceled) return;

                // Integer division groups the status: 206 / 100 = 2 succeeds, while -1 / 100 = 0
                // goes on to the retry check.
                if(statusCode / 100 == 2)
                {
                    requests.remove(downloadId);
                    mainHandler.post(() -> request.callback.onSuccess(downloadId, request.destinationFilePath));
                    return;
                }

                // 404 / 100 = 4, so a 4xx answer fails at once; 3xx, 5xx and exceptions are
                // retried while retriesLeft is above 0.
                if(statusCode / 100 != 4 && retriesLeft > 0)
                {
                    retriesLeft--;
                    mainHandler.post(() -> request.callback.onRetry(downloadId));
                    try
                    {
                        // The worker sleeps through the wait, so it takes no other queued task
                        // meanwhile.
                        Thread.sleep(request.retryIntervalMillis);
                    }
                    catch(InterruptedException ex)
                    {
                        return;
                    }
                    continue;
                }

                requests.remove(downloadId);
                // Copied to final locals because the lambda cannot capture statusCode or errMsg,
                // which are reassigned.
                final int failedCode = statusCode;
                final String failedMsg = errMsg;
                mainHandler.post(() -> request.callback.onFailure(downloadId, failedCode, failedMsg));
                return;
            }
        }

        /**
         * One attempt: returns the HTTP status, and for a 2xx one first writes the body to the
         * destination file from its start, reporting start and progress.
         */
        int download() throws IOException
        {
            final int downloadId = request.downloadId;
            // 2 on Wi-Fi and 1 otherwise, matching the mask bits. A mask of 1 on Wi-Fi gives 1 & 2
            // = 0, so the attempt fails, and every attempt with a mask of 0 fails the same way.
            int networkType = NetworkUtil.isWifiOn(context) ? 2 : 1;
            if((request.allowedNetworkTypes & networkType) == 0)
            {
                // Thrown rather than returned, so run counts it as an error with status -1 and
                // retries it.
                throw new IOException("network type " + networkType + " not allowed");
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try
            {
                if(request.headers != null)
                {
                    for(Map.Entry<String, String> header : request.headers.entrySet())
                    {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }

                int statusCode = connection.getResponseCode();
                // A non-2xx answer returns before the body is read or the destination is opened,
                // so that file is left untouched.
                if(statusCode / 100 != 2) return statusCode;

                String length = connection.getHeaderField("Content-Length");
                // A missing header gives 0; a header that is not a number throws
                // NumberFormatException, which run treats as a failed attempt with status -1.
                final long totalBytes = length == null ? 0 : Long.parseLong(length);
                mainHandler.post(() -> request.callback.onStart(downloadId, totalBytes));

                long bytesWritten = 0;
                long lastProgress = 0;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(request.destinationFilePath);
                try
                {
                    byte[] buffer = new byte[8192];
                    int count;
                    while(!request.canceled && (count = in.read(buffer)) != -1)
                    {
                        out.write(buffer, 0, count);
                        bytesWritten += count;

                        long now = System.currentTimeMillis();
                        // lastProgress starts at 0, so the first buffer always reports; with a 500
                        // ms interval, later reports come at least 500 ms apart.
                        if(now - lastProgress >= request.progressIntervalMillis)
                        {
                            lastProgress = now;
                            final long written = bytesWritten;
                            mainHandler.post(() -> request.callback.onProgress(downloadId, written, totalBytes));
                        }
                    }
                }
                finally
                {
                    out.close();
                    in.close();
                }

                final long written = bytesWritten;
                // Posted through the same handler before run posts onSuccess, which keeps the
                // final count ahead of success on the main looper.
                if(!request.canceled) mainHandler.post(() -> request.callback.onProgress(downloadId, written, totalBytes));
                return statusCode;
            }
            finally
            {
                // Runs on every path, including early returns for non-2xx answers and thrown
                // errors.
                connection.disconnect();
            }
        }
    }
}
