/*
 * DownloadManager raises these per request in this order: onStart and onProgress for each attempt
 * that got a 2xx answer, onRetry between attempts, and then one onSuccess or onFailure.
 */
package lib.downloader.coolerfall;

/**
 * What a download reports, always on the main thread; a method not overridden does nothing.
 */
public class DownloadCallback
{
    /** The server answered; totalBytes is 0 when it sent no length. */
    public void onStart(int downloadId, long totalBytes)
    {
    }

    /**
     * Comes after a failed attempt, just before the wait of retryInterval and the next try.
     */
    public void onRetry(int downloadId)
    {
    }

    /** At most once per progress interval, and once more with the final count before onSuccess. */
    public void onProgress(int downloadId, long bytesWritten, long totalBytes)
    {
    }

    public void onSuccess(int downloadId, String filePath)
    {
    }

    /** statusCode is the server's HTTP status, or -1 when no answer came. */
    public void onFailure(int downloadId, int statusCode, String errMsg)
    {
    }
}
