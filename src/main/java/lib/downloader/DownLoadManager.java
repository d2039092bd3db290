/*
 * Queues HTTP downloads on a lazily built internal download manager, keeps a Download database
 * record for each destination path, and broadcasts progress, completion, cancel, delete and error
 * through public PublishSubjects. initialize must run first, because it stores the Context that
 * every other method uses for preferences, toasts and the service, and it creates the table. queue
 * and start register each request id in activeDownloads so callbacks can find their record, and
 * completeRecord, cancel and cancelAll take entries back out. Files live under a storage location
 * kept in default SharedPreferences, with partial and complete subfolders; moveFiles relocates the
 * complete folder and then updates that preference.
 */
package lib.downloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import lib.downloader.coolerfall.DownloadCallback;
import lib.downloader.coolerfall.DownloadManager;
import lib.downloader.coolerfall.DownloadRequest;
import lib.downloader.services.DownloadService;
import lib.utils.FileUtil;

import rx.subjects.PublishSubject;

public class DownLoadManager
{
    /**
     * Subfolder names under the storage location: start writes here, while DeleteAll,
     * isDownloaded, getFile(url) and moveFiles use COMPLETE_FOLDER; both are mutable statics read
     * at call time.
     */
    public static String PARTIAL_FOLDER     = "partials";
    public static String COMPLETE_FOLDER    = "downloads";

    final static String logTag = DownLoadManager.class.getSimpleName();

    /**
     * Built on first use by getInternalManager and set back to null by setThreadPoolSize so the
     * next call rebuilds it.
     */
    static DownloadManager  internalManager;

    /**
     * The record that most recently received a progress callback on the queue path; start's
     * progress callback does not update it.
     */
    public    static Download lastDownload;

    /**
     * Hot subjects: subscribers see only events emitted after they subscribe, and the callbacks
     * that emit progress, completion and error run on whatever thread the internal manager calls
     * back on.
     */
    public static PublishSubject<Download>      ProgressEvents  = PublishSubject.create();
    public static PublishSubject<Download>      CompleteEvents  = PublishSubject.create();
    public static PublishSubject<Download>      CancelEvents    = PublishSubject.create();
    public static PublishSubject<Download>      DeleteEvents    = PublishSubject.create();
    public static PublishSubject<ErrorDownload> ErrorEvents    = PublishSubject.create();

    /**
     * Keyed by the id the internal manager returns; entries are removed on success, cancel or
     * cancelAll, but not on failure. Read from download callbacks and written from background
     * tasks, so a concurrent map.
     */
    static Map <Integer, Download> activeDownloads = new ConcurrentHashMap <Integer, Download>();

    // number of simultaneous downloads allowed
    static int threadPoolSize = 1;

    /**
     * Read each time enqueueRequest builds a request, so a change applies only to requests queued
     * afterwards.
     */
    public  static boolean onlyOnWifi = true;

    /**
     * Must be called before any other method, since appContext is otherwise null and preferences,
     * toasts and the service intent would fail.
     */
    public static void initialize(Context context)
    {
        appContext = context;
        Download.createTableIfNotExists(appContext);
    }

    private static Context appContext;

    /**
     * Synchronized so two first callers cannot both build a manager; the pool size is fixed at
     * build time.
     */
    synchronized public static DownloadManager getInternalManager()
    {
        if(internalManager ==  null)
        {
            Log.d(logTag , "getInternalManager");
            internalManager = new DownloadManager.Builder().context(appContext).threadPoolSize(threadPoolSize).build();
        }
        return internalManager;
    }

    public static void setThreadPoolSize(int size)
    {
        threadPoolSize = size;
        // Dropping the instance is what makes the new size take effect, on the next
        // getInternalManager call.
        internalManager = null;
    }

    /**
     * Returns false only when an exception is thrown, for example a bare file name whose
     * getParentFile is null, so parent.exists throws and is caught; the mkdirs result itself is
     * not checked.
     */
    private static boolean ensureParentDir(String filePath)
    {
        try
        {
            File  parent = new File(filePath).getParentFile();
            if(!parent.exists()) parent.mkdirs();
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private static void ensurePartialFolder()
    {
        // Both folder helpers resolve against the current storage location, so they follow any
        // later setStorageLocation.
        File dir = new File(getStorageLocation() +  File.separator + PARTIAL_FOLDER);
        if(!dir.exists()) dir.mkdirs();
    }

    private static void ensureCompleteFolder()
    {
        File dir = new File(getStorageLocation() +  File.separator + COMPLETE_FOLDER);
        if(!dir.exists()) dir.mkdirs();
    }

    /**
     * Deletes records whose filePath no longer exists on disk, then deletes entries directly in
     * the storage root whose absolute path matches no record's filePath; subfolder contents are
     * not scanned. All exceptions are swallowed.
     */
    private static void  removeOrphans()
    {
        try
        {
            // remove download records that has missing file
            List<Download> records = Download.getAll();
            for(Download d : records)
            {
                // Records with a null filePath are kept here.
                if(d.filePath != null && !(new File(d.filePath)).exists() ) d.delete();
            }

            // remove files that has no records
            File files[] = new File(getStorageLocation()).listFiles();
            if(null != files)
            {
                for(File f : files)
                {
                    boolean found = false;
                    for(Download dwn : records)
                    {
                        if(dwn.filePath != null && dwn.filePath.equals( f .getAbsolutePath() ))
                        {
                            found = true;
                            break;
                        }
                    }
                    // For a directory entry, File.delete removes it only if it is empty.
                    if(!found) f.delete();
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * One-shot download that is neither recorded in the database nor tracked in activeDownloads,
     * so no events are emitted; the task completes true on success or faults with the failure
     * message, after up to 3 retries 5 seconds apart.
     */
    public static Task<Boolean> downloadOne(final String url, final String destFilePath)
    {
        final TaskCompletionSource tk = new TaskCompletionSource<Boolean>();

        DownloadRequest oneTimeDownload = new DownloadRequest.Builder()
                .url(url)
                .retryTime(3)
                .retryInterval(5, TimeUnit.SECONDS)
                .priority(lib.downloader.coolerfall.Priority.HIGH)
                .allowedNetworkTypes(3)
                .destinationFilePath(destFilePath)
                .downloadCallback(new DownloadCallback()
                {
                    public void onSuccess(int downloadId, String filePath)
                    {
                        tk.setResult(true);
                    }

                    public void onFailure(int downloadId, int statusCode, String errMsg)
                    {
                        tk.setError(new Exception(errMsg));
                    }
                }).build();
        getInternalManager().add(oneTimeDownload);
        return tk.getTask();
    }

    /**
     * Hands the request to DownloadService as intent extras, with headers serialized to JSON; the
     * result only reports whether startService threw, not whether the download later succeeds.
     */
    public static Task<Boolean>    queueByService(String url, Map<String, String> headers, String destFilePath   )
    {
        try
        {
            Intent service = new Intent(appContext, DownloadService.class);
            service.putExtra("url", url);
            service.putExtra("filePath", destFilePath);
            service.putExtra("headers", new Gson().toJson(headers));
            appContext.startService(service);
        }
        catch (Exception ex)
        {
            return Task.forResult(false);
        }
        return Task.forResult(true);
    }

    /**
     * The returned task completes with the saved record as soon as the request has been added to
     * the internal manager, not when the download finishes, and a null url yields a null result at
     * once. The work runs on a Bolts background thread.
     */
    public static  Task<Download> queue(String url, Map<String, String> headers, String destFilePath)
    {
        Log.i(logTag, "queue: " + url + ": " + destFilePath);

        if(url == null)
        {
            return Task.forResult(null);
        }

        final TaskCompletionSource<Download> tk = new TaskCompletionSource<Download>();

        try
        {
            Task
            .callInBackground( ()->
            {
                return  enqueueRequest(destFilePath, tk, url, headers);
            });
        }
        catch(Exception ex)
        {
            Log.e(logTag, ""+ex.getMessage());
            Toast.makeText(appContext, ""+ex.getMessage(), Toast.LENGTH_LONG).show();
            return Task.forError(ex);
        }

        return tk.getTask();
    }

    /**
     * Runs on a background thread. The record is written before the request is added, and tk
     * receives the record right after add; if a failure already settled tk, trySetResult leaves it
     * unchanged.
     */
    private static Download enqueueRequest(String destFilePath, TaskCompletionSource tk, String url, Map <String, String> headers) throws Exception
    {
        if(!ensureParentDir(destFilePath))
        {
            tk.trySetError(new Exception("cannot create folder for " + destFilePath));
        }

        if(!FileUtil.isFilePathValid(destFilePath))
        {
            tk.trySetError(new Exception("file name is invalid: " + destFilePath));
        }

        // Retries 3 times at 5-second intervals, reports progress at most once per second, and
        // picks one of two allowedNetworkTypes values from onlyOnWifi.
        DownloadRequest request = new DownloadRequest.Builder()
                .url(url)
                .headers(headers)
                .retryTime(3)
                .retryInterval(5, TimeUnit.SECONDS)
                .progressInterval(1, TimeUnit.SECONDS)
                .priority(lib.downloader.coolerfall.Priority.HIGH)
                .allowedNetworkTypes(onlyOnWifi? 2 : 3 )
                .destinationFilePath(destFilePath)
                .downloadCallback(new DownloadCallback()
                {
                    public void onStart(int downloadId, long totalBytes)
                    {
                        Log.i(logTag, "onStart: "+ downloadId + " = " + totalBytes);
                    }

                    public void onRetry(int downloadId)
                    {
                        Log.i(logTag, "onRetry: " +  downloadId);
                    }

                    public void onProgress(int downloadId, long bytesWritten, long totalBytes)
                    {
                        // Progress for an id that is not yet, or no longer, in activeDownloads is
                        // only logged.
                        final Download dl = activeDownloads.get(downloadId);

                        if(dl != null)
                        {
                            dl.bytesWritten = bytesWritten;
                            dl.bytesTotal   = totalBytes;
                            ProgressEvents .onNext(dl);

                            // The record is persisted only when the byte count is a multiple of 5,
                            // for example at 1000 bytes but not at 1001, so the stored
                            // bytesWritten can trail the in-memory value.
                            if(bytesWritten % 5 == 0) dl.save();

                            lastDownload = dl;
                        }
                        Log.i(logTag, "onProgress: " +  downloadId + ": " + bytesWritten + "/" + totalBytes);
                    }

                    public void onSuccess(int downloadId, String filePath)
                    {
                        Log.i(logTag, "onSuccess: " +  downloadId + ":" + filePath);
                        completeRecord(downloadId, filePath);
                    }

                    public void onFailure(int downloadId, int statusCode, String errMsg)
                    {
                        Log.e(logTag, "onFailure: " + downloadId + ":" +  statusCode + ":" + errMsg);
                        // The entry is not removed on failure, so the failed id stays tracked and
                        // is still counted by isDownloading and matched by cancel.
                        Download dl = activeDownloads.get(downloadId);
                        if(dl != null)
                        {
                            DownLoadManager.ErrorEvents.onNext(new ErrorDownload(dl, errMsg));
                        }
                        tk.trySetError(new Exception(errMsg));
                        return;
                    }
                }).build();

        // Stays 0 if add returns a non-positive id, in which case the record is saved but not
        // tracked.
        int downloadId = 0;

        Download record = createOrUpdateRecord(url, headers, destFilePath);

        // Serializes add calls from concurrent background queue calls on the shared context
        // object. The record is tracked as soon as the id is known, ahead of the download's
        // callbacks.
        synchronized ( appContext )
        {
            downloadId = getInternalManager().add(request);
            if(downloadId > 0) activeDownloads.put(downloadId, record);
        }
        tk.trySetResult(record);

        Log.i(logTag, "request added downloadId: "+ downloadId + ", " + destFilePath);
        return record;
    }

    /**
     * Re-queues each record that getAllPending returns, decoding its stored header JSON back into
     * a map; any exception stops the loop and is only printed.
     */
    public static void startAll()
    {
        // starts all pending downloads
        try
        {
            List <Download> pendings = Download.getAllPending();
            for(Download d : pendings)
            {
                Map<String,String> headers = null;
                if(d.headers != null)
                {
                    headers  = new Gson().fromJson( d.headers, Map.class );
                }
                queue(d.url, headers , d.filePath );
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Downloads url into the partials folder under a name from encodeFileName, resolving the task
     * with the completed record or faulting with the error message. If Download.isComplete(url)
     * holds, it returns Download.get(url) without downloading.
     */
    public static Task<Download> start(final String url, final String name, final boolean highPriority)
    {
        if(url == null)
        {
            return Task.forResult(null);
        }

        if(Download.isComplete(url))
        {
            return Task.forResult( Download.get(url) );
        }

        final TaskCompletionSource<Download> completionSource = new TaskCompletionSource<Download>();

        ensurePartialFolder();

        final String destFilePath = getStorageLocation() + File.separator + PARTIAL_FOLDER + File.separator + encodeFileName(url);

        try
        {
            // Retries 5 times at 5-second intervals; highPriority selects one of two
            // allowedNetworkTypes values.
            DownloadRequest request = new DownloadRequest.Builder()
                    .url(url)
                    .retryTime(5)
                    .retryInterval(5, TimeUnit.SECONDS)
                    .progressInterval(1, TimeUnit.SECONDS)
                    .priority(highPriority? lib.downloader.coolerfall.Priority.HIGH : lib.downloader.coolerfall.Priority.HIGH)
                    .allowedNetworkTypes(highPriority? 2 : 3)
                    .destinationFilePath(destFilePath)
                    .downloadCallback(new DownloadCallback()
                    {
                        public void onStart(int downloadId, long totalBytes)
                        {
                        }

                        public void onRetry(int downloadId)
                        {
                        }

                        public void onProgress(int downloadId, long bytesWritten, long totalBytes)
                        {
                            Download dl = activeDownloads.get(downloadId);

                            if(dl != null)
                            {
                                dl.bytesWritten = bytesWritten;
                                dl.bytesTotal = totalBytes;
                                DownLoadManager.ProgressEvents.onNext(dl);
                            }
                        }

                        public void onSuccess(int downloadId, String filePath)
                        {
                            // completeRecord returns null when the id was never tracked, so the
                            // task can succeed with a null Download.
                            completionSource.setResult(completeRecord(downloadId, filePath));
                            return;
                        }

                        public void onFailure(int downloadId, int statusCode, String errMsg)
                        {
                            Download dl = activeDownloads.get(downloadId) ;
                            if(dl != null)
                            {
                                DownLoadManager.ErrorEvents.onNext(new ErrorDownload(dl, errMsg));
                            }
                            completionSource.setError(new Exception(errMsg));
                            return;
                        }
                    }).build();

            int downloadId = getInternalManager().add(request);

            // The record is tracked only after add returns, so callbacks arriving earlier find no
            // entry and emit no progress or error event.
            Log.i(logTag , "downloadId: " + downloadId);

            // keep track of this download
            activeDownloads.put(downloadId , createOrUpdateRecord(url, null, destFilePath));
        }
        catch(Exception ex)
        {
            Toast.makeText(appContext, ""+ex.getMessage(), Toast.LENGTH_LONG).show();
            // Failures while building or adding the request show a toast and resolve the task with
            // null instead of faulting it.
            return Task.forResult(null);
        }

        return completionSource.getTask();
    }

    /**
     * Asks the internal manager about each tracked id and returns true at the first one still
     * downloading; false when nothing is tracked.
     */
    public static boolean isDownloading()
    {
        for(Map.Entry<Integer, Download>  d : activeDownloads.entrySet() )
        {
            if(getInternalManager().isDownloading(d.getKey()))
                return true;
        }
        return false;
    }

    /**
     * Untracks the id and marks the record complete by setting bytesTotal to bytesWritten. For
     * example, 1024 written gives a total of 1024, which isComplete and getAllComplete then match;
     * with 0 written, the total stays 0 and the record still counts as pending.
     */
    private static Download completeRecord(int downloadId, String filePath)
    {
        Download d = activeDownloads.remove(downloadId);
        if(d != null)
        {
            d.filePath = filePath;
            d.bytesTotal = d.bytesWritten;
            d.save();

            // The completion event fires after the save, so subscribers see the final filePath and
            // totals.
            CompleteEvents.onNext(d);

            return d;
        }
        return null;
    }

    /**
     * Looks up an existing record with Download.get(url), otherwise creates one, then overwrites
     * filePath and url; stored headers are replaced only when a non-null map is passed, and the
     * record is saved before returning.
     */
    private static Download createOrUpdateRecord(String url, Map<String, String> headers,  String filePath)
    {
        Download record = Download.get(url);

        if(record == null) record = new Download();

        record.filePath = filePath;
        record.url = url;

        if(headers != null)
        {
            record.headers    = (new Gson()).toJson(headers, Map.class);
        }

        record.save();
        return record;
    }

    /**
     * Finds the first tracked download whose filePath equals the argument, cancels it in the
     * internal manager, untracks it and emits a cancel event; with no match nothing happens.
     */
    public static void cancel(String filePath)
    {
        Log.i(logTag, "cancel: " +  filePath);

        Map.Entry<Integer,Download>  kv = null;
        for(Map.Entry<Integer, Download> d : activeDownloads.entrySet())
        {
            if( d.getValue().filePath.equals(filePath))
            {
                kv = d;
                break;
            }
        }

        if(kv != null)
        {
            getInternalManager().cancel(kv.getKey());
            activeDownloads.remove(kv.getKey());

            DownLoadManager.CancelEvents.onNext(kv.getValue());
        }
    }

    /**
     * Cancelling first emits the cancel event and untracks the id before the internal manager
     * drops the path.
     */
    public static void remove(String destFilePath)
    {
        cancel(destFilePath);
        getInternalManager().remove(destFilePath);
    }

    /**
     * Every tracked download gets a cancel event before the map is cleared, and then the download
     * service's foreground state is stopped through its singleton instance.
     */
    public static void cancelAll()
    {
        getInternalManager().cancelAll();

        for(Map.Entry<Integer, Download> kv : activeDownloads.entrySet())
        {
            DownLoadManager.CancelEvents.onNext(kv.getValue());
        }

        activeDownloads.clear();

        lib.downloader.services.DownloadService.Companion.getInstance().stopForeground();
    }

    /**
     * For every record, deletes the row and the downloads-folder file named from its url, emitting
     * a delete event per record; the internal manager is cancelled only after the loop, and an
     * exception partway through ends the loop.
     */
    public static void DeleteAll()
    {
        try
        {
            List<Download> downloads =  Download.getAll();
            for (Download d: downloads)
            {
                d.delete();
                DeleteFile(COMPLETE_FOLDER, DownLoadManager.encodeFileName(d.url) );
                DeleteEvents.onNext(d);
            }
            DownLoadManager.getInternalManager().cancelAll();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Looks the record up by file path and returns false if none exists. Otherwise it deletes the
     * row and the file, cancels the tracked id found by url (-1 when the url is not tracked),
     * emits a delete event and returns true; any exception yields false.
     */
    public static boolean delete(String destFilePath)
    {
        try
        {
            Download download = Download.get(destFilePath);
            if(download == null) return false;

            download.delete();
            FileUtil.delete(destFilePath);

            int downloadId = findDownloadId(download.url);
            getInternalManager().cancel(downloadId);

            DeleteEvents.onNext(download);
            return true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The same string is used as the lookup key, as the url for the row deletion and as the source
     * of the file name; the event fires only when a record was found and notify is set.
     */
    public static void Delete(String fileName, boolean notify)
    {
        try
        {
            Download download = Download.get(fileName);

            Download.delete(fileName);

            DeleteFile(COMPLETE_FOLDER, encodeFileName(fileName));

            if( download != null && notify ) DeleteEvents.onNext(download);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates the folder before looking for the file, so a missing folder is created as a side
     * effect; errors are ignored.
     */
    public static void DeleteFile(String path, String fileName)
    {
        try
        {
            File  root = new File(  DownLoadManager.getStorageLocation() + "/"+path );
            root.mkdirs();

            File  delfile = new File(root, fileName);
            if(delfile.exists()) delfile.delete();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns the first tracked id whose url matches, comparing null-safely, or -1 when none does.
     */
    private static int findDownloadId(final String url)
    {
        for(Map.Entry<Integer, Download> d : activeDownloads.entrySet() )
        {
            Download download= d.getValue();
            if( Objects.equals(url,download.url) ) return  d.getKey();
        }
        return -1;
    }

    /**
     * Default storage root: the external storage directory plus a folder named after the app_name
     * string resource.
     */
    public static String GetAppLocationFolder()
    {
        return  Environment.getExternalStorageDirectory().toString() + "/" + appContext.getResources().getString(R.string.app_name);
    }

    public final static String PREF_STORAGE_FOLDER_KEY = "PREF_STORAGE_FOLDER_KEY";


    /**
     * commit writes synchronously, so getStorageLocation sees the new value as soon as this
     * returns.
     */
    public static void setStorageLocation(String value)
    {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        edit.putString(appContext.getString(R.string.pref_storage_folder_key),  value);
        edit.commit();
    }

    /**
     * The preference key comes from a string resource, and GetAppLocationFolder is the default
     * when nothing has been stored.
     */
    public static String getStorageLocation()
    {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString(appContext.getString(R.string.pref_storage_folder_key),  GetAppLocationFolder());
    }

    /**
     * Expects the url or name before encoding, because the name is encoded here; any exception
     * counts as not downloaded.
     */
    public static boolean isDownloaded(String fileName)
    {
        try
        {
            File  root = new File(  DownLoadManager.getStorageLocation() + "/"+COMPLETE_FOLDER );
            return new java.io.File(root,  DownLoadManager.encodeFileName(fileName)).exists();
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static File getFile(String path, String fileName)
    {
        try
        {
            File root = new File(  DownLoadManager.getStorageLocation() + "/"+path );
            return new File(root, fileName);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Same naming rule as isDownloaded: the url is encoded and resolved inside the downloads
     * folder.
     */
    public static File getFile(String fileUrl)
    {
        File root = new File(  DownLoadManager.getStorageLocation() + "/" + COMPLETE_FOLDER );
        return new File(root,  DownLoadManager.encodeFileName(fileUrl));
    }
    /**
     * Offers to move the downloads folder to GetAppLocationFolder. It resolves false at once when
     * that is already the location or is not writable; otherwise the result is set after moveFiles
     * finishes, true unless the move faulted.
     */
    public  static  Task<Boolean> moveToMainStorage(Activity activity)
    {
        final String newPath = GetAppLocationFolder();
        if(newPath.equals(getStorageLocation()))
        {
            Toast.makeText(activity, "already set at:" + newPath, Toast.LENGTH_LONG).show();
            return Task.forResult(false);
        }

        TaskCompletionSource <Boolean>result = new TaskCompletionSource<Boolean>();

        File target = new File(newPath);
        if(target.canWrite())
        {
            new MaterialDialog.Builder(activity)
                    .icon(activity.getResources().getDrawable(R.drawable.ic_sd_storage_black_24dp))
                    .content("Move downloads location to Main Storage: " + newPath)
                    .positiveText("Yes")
                    .negativeText("cancel")
                    .onPositive(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                        {
                            // moveFiles shows its own progress dialog and, on success, updates the
                            // storage preference on the UI thread.
                            moveFiles(activity, getStorageLocation(), newPath).continueWith(new Continuation()
                            {
                                @Override
                                public Object then(Task task) throws Exception
                                {
                                    result.setResult(!task.isFaulted());
                                    return null;
                                }
                            });
                        }
                    })
                    .show();
        }
        else
        {
            Toast.makeText(activity, "cannot write to:" + newPath, Toast.LENGTH_LONG).show();   
            result.setResult(false);
        }
        return result.getTask();   
    }

    /**
     * Same flow as moveToMainStorage, but targets the external SD path from Utils and resolves
     * false when that path is null or empty.
     */
    public  static  Task<Boolean> moveToSDCard(Activity activity)
    {
        final String newPath = lib.utils.Utils.getExternalSDPath(appContext);

        if(newPath==null || newPath.equals(""))
        {
            Toast.makeText(activity, "no SD card available", Toast.LENGTH_LONG).show();
            return Task.forResult(false);
        }

        if(newPath.equals(getStorageLocation()))
        {
            Toast.makeText(activity, "already set at:" + newPath, Toast.LENGTH_LONG).show();
            return Task.forResult(false);
        }

        TaskCompletionSource <Boolean>result = new TaskCompletionSource<Boolean>();

        File target = new File(newPath);
        if(target.canWrite())
        {
            new MaterialDialog.Builder(activity)
                    .icon(activity.getResources().getDrawable(R.drawable.ic_sd_storage_black_24dp))
                    .content("Move downloads location to SD Card: " + newPath)
                    .positiveText("Yes")
                    .negativeText("cancel")
                    .onPositive(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                        {
                            moveFiles(activity, getStorageLocation(), newPath).continueWith(new Continuation()
                            {
                                @Override
                                public Object then(Task task) throws Exception
                                {
                                    result.setResult(!task.isFaulted());
                                    return null;
                                }
                            });
                        }
                    })
                    .show();
        }
        else
        {
            Toast.makeText(activity, "cannot write to:" + newPath, Toast.LENGTH_LONG).show();   
            result.setResult(false);
        }
        return result.getTask();   
    }
    /**
     * Copies only the downloads folder, then deletes the source. A failed copy faults the result
     * and keeps the old location.
     */
    public  static  Task moveFiles(Activity activity, String oldPath, String newPath)
    {
        // The dialog is dismissed in the continuation on the UI thread, whichever way the copy
        // ends.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle("moving files");
        dialog.setMessage("please wait...");
        dialog.show();

        return  Task.callInBackground(new Callable<Object>()
        {
            @Override
            public Object call() throws Exception
            {
                // Ensures the downloads folder exists under the current storage location, so a
                // location without downloads still has a folder to copy.
                ensureCompleteFolder(); // no downloads yet: an empty folder to move
                File from = new File( oldPath, COMPLETE_FOLDER);
                FileUtil.copyDirectoryRecursive(from, new File(newPath, COMPLETE_FOLDER));
                // The source is deleted only after the copy returns without throwing, so a failed
                // copy leaves the originals in place.
                FileUtil.deleteRecursive(from);

                return null;
            }
        }).continueWith(new Continuation<Object, Object>()
        {
            @Override
            public Object then(Task<Object> task) throws Exception
            {
                try
                {
                    dialog.dismiss();

                    // On a fault, the toast shows the message and the error is rethrown, so
                    // setStorageLocation below is never reached.
                    if(task.isFaulted())
                    {
                        Toast.makeText(activity, task.getError().getMessage(), Toast.LENGTH_LONG).show();
                        throw task.getError();
                    }
                }
                catch (Exception ex)
                {
                    // Exceptions from dismiss or the toast are swallowed when the copy succeeded,
                    // so the location is still updated.
                    if(task.isFaulted()) throw ex;
                }
                setStorageLocation(newPath);

                Toast.makeText(activity, "storage location set at: " + newPath, Toast.LENGTH_LONG).show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Turns any string into a file name: longer than 150 chars it is cut to its first 149, and
     * each character outside printable ASCII, each listed reserved character and a leading '.'
     * become '%' plus lowercase hex. Examples: "a/b" gives "a%2fb", ".x" gives "%2ex", a newline
     * gives "%0a", and 'é' gives "%e9". value must not be null.
     */
    public static String encodeFileName(String value) // Create Safe File name
    {
        if( value.length() > 150) value = value.substring(0, 149);

        final int size = value.length();
        final StringBuilder encoded = new StringBuilder(size);
        for (int i = 0; i < size; i++)
        {
            final char c = value.charAt(i);
            if (!((c >= ' ' && c < '\177')
                    && c != '/'
                    && c != '|'
                    && c != '\\'
                    && c != '?'
                    && c != '*'
                    && c != '<'
                    && c != '\"'
                    && c != ':'
                    && c != '>'
                    && c != '+'
                    && c != '['
                    && c != ']'
                    && c != '\''
                    && (c != '.' || i != 0)
                    && c != '%'
            ) )
            {
                encoded.append('%');
                // Zero-pads only code points below 16 to two digits; larger ones use as many hex
                // digits as toHexString gives, for example 3 or 4 above 0xff.
                if (c < 16) encoded.append('0');
                encoded.append(Integer.toHexString(c));
                continue;
            }
            else
            {
                encoded.append(c);
            }
        }
        return encoded.toString();
    }

    /**
     * Payload for ErrorEvents, pairing the tracked record with the failure message from the
     * internal manager.
     */
    public static class ErrorDownload
    {
        public Download download;
        public String errMsg;

        public ErrorDownload(Download downlod, String errorMsg)
        {
            download = downlod;
            errMsg = errorMsg;
        }
    }
}
