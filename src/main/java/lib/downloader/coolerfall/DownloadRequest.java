/*
 * Holds the settings that DownloadManager and its DownloadTask read. The Builder writes straight
 * into one request object, so build returns that same object every time and later setter calls
 * still change it. Fields left unset keep Java defaults: no retries, no wait between them, a
 * progress report after every buffer, and a network mask of 0.
 */
package lib.downloader.coolerfall;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One file to fetch, built with Builder and handed to DownloadManager.add.
 */
public class DownloadRequest
{
    String url;
    String destinationFilePath;
    Map<String, String> headers;
    int retryTime;
    long retryIntervalMillis;
    long progressIntervalMillis;
    Priority priority;
    int allowedNetworkTypes;
    DownloadCallback callback;

    // Set by the manager.
    int downloadId;
    /**
     * Volatile because cancel writes it on the caller's thread while a worker reads it in its
     * loops; without volatile, the worker might never see the write.
     */
    volatile boolean canceled;

    public static class Builder
    {
        final DownloadRequest request = new DownloadRequest();

        public Builder url(String url)
        {
            request.url = url;
            return this;
        }

        /** Sent as request headers on every attempt. */
        public Builder headers(Map<String, String> headers)
        {
            request.headers = headers;
            return this;
        }

        /** How many times a failed download is tried again. */
        public Builder retryTime(int retryTime)
        {
            request.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit)
        {
            // TimeUnit converts to milliseconds, so (2, SECONDS) stores 2000, which goes straight
            // to Thread.sleep.
            request.retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit)
        {
            // A value of 0 makes every buffer read post a progress report.
            request.progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder priority(Priority priority)
        {
            request.priority = priority;
            return this;
        }

        /**
         * Bit mask of the networks the download may use: 1 mobile (any network but Wi-Fi), 2 Wi-Fi.
         */
        public Builder allowedNetworkTypes(int allowedNetworkTypes)
        {
            request.allowedNetworkTypes = allowedNetworkTypes;
            return this;
        }

        public Builder destinationFilePath(String destinationFilePath)
        {
            request.destinationFilePath = destinationFilePath;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback)
        {
            request.callback = callback;
            return this;
        }

        public DownloadRequest build()
        {
            return request;
        }
    }
}
