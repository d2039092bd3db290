/*
 * Groups file operations: a background regex search over a directory tree exposed as an
 * Observable, stream and directory copying, recursive delete, and small path, storage and MIME
 * lookups. The search starts on subscription, when a bolts background task walks the tree depth
 * first, emits each matching file and then completes. Most other helpers catch exceptions and
 * report failure as false or null.
 */
package lib.utils;

import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import bolts.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;

public class FileUtil {

    public static Observable<File> createFileObservable(final File directory, Pattern pattern) {
        // Nothing is searched until subscription, and each subscriber starts its own background
        // walk.
        return Observable.create(subscriber -> {
            dispatchSearch(directory, pattern, subscriber);
        });
    }

    /** Runs the file search in the background, emitting matches to the subscriber. */
    private static void dispatchSearch(File directory, Pattern pattern, Subscriber<? super File> subscriber) {
        Task.callInBackground(()->searchTask(directory,subscriber,pattern));
    }

    private static Object searchTask(File directory, Subscriber<? super File> subscriber, Pattern pattern) throws Exception{
        emitMatchingFiles(directory, subscriber, pattern);
        // Completion is signalled only after the whole tree has been walked.
        subscriber.onCompleted();
        return null;
    }

    // Iterate recursively through files and directory, emitting on subscriber.
    static void emitMatchingFiles(File directory,
                                          Subscriber<? super File> subscriber,
                                          Pattern pattern) throws InterruptedException {
        File[] files = directory.listFiles();
        // listFiles returns null for unreadable paths or non-directories, which ends this branch
        // quietly.
        if (files == null || files.length <= 0) {
            return;
        }
        for (int i = 0; i < files.length; ++i) {
            File file = files[i];
            if (file.isDirectory()) {
                emitMatchingFiles(file, subscriber, pattern);
            } else {
                String fileName = file.getName();
                Matcher matcher = pattern.matcher(fileName);
                // find matches anywhere in the name, e.g. pattern "mp4" matches "a.mp4.part";
                // anchor the pattern for an exact match.
                if (matcher.find()) {
                    subscriber.onNext(file);
                    // short pause after each emitted file
                    Thread.sleep(50);
                }
            }
        }
    }

    /**
     * Copies the stream to the path in 4 KB chunks, overwriting any existing file, and returns
     * false on any exception. The input stream is closed in every case, so the caller must not
     * reuse it.
     */
    public static boolean writeToFile(InputStream is, String path) {
        try {
            OutputStream output = new FileOutputStream(new File(path));
            try {
                byte[] b = new byte[4096];
                int len;
                while ((len = is.read(b)) != -1) {
                    output.write(b, 0, len);
                }
                output.flush();
            } finally {
                output.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyDirectoryRecursive(File source, File target) throws IOException{
        if(source.isDirectory()){
            // An existing target directory is reused, so copying merges into it and overwrites
            // same-named files.
            if(!target.exists() && !target.mkdirs())
                throw new IOException("Cannot create dir " + target.getAbsolutePath());
            String[] children = source.list();
            for(int i = 0; i< children.length; i++){
                copyDirectoryRecursive(new File(source, children[i]), new File(target, children[i]));
            }
        } else {
            File targetParent = target.getParentFile();
            // Parents are created so a single file can be copied into a directory that does not
            // exist yet.
            if (targetParent != null && !targetParent.exists() && !targetParent.mkdirs())
                throw new IOException("Cannot create dir " + targetParent.getAbsolutePath());
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    public static void deleteRecursive(File fileOrDirectory) {
        // Children go first because File.delete fails on a non-empty directory; failed deletes are
        // ignored.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    public static boolean moveFile(String src, String dest){
        try{
            // renameTo reports most failures as false rather than throwing, for example a move
            // across file systems.
            return new File(src).renameTo(new File(dest));
        }catch(Exception ex){
        }
        return false;
    }

    public static String getFileExtension(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    public static String getFileType(String url){
        // The MIME type comes from the extension alone, e.g. a url ending in ".mp4" gives
        // "video/mp4"; an unknown extension gives null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    public static String getFileName(String file){
        try{
            return new File(file).getName();
        }catch(Exception ex){

        }
        return null;
    }

    public static boolean isFilePathValid(String filePath){
        File f  = new File(filePath);
        try {
            // A new file is created only to test the path and is removed again; if the file
            // already exists, createNewFile returns false and the path still counts as valid.
            if (f.createNewFile())
                f.delete();
            return true;
        }
        catch (IOException ioe) { }

        return false;
    }

    public static boolean canWrite(String path){
        try{
            return new File(path).canWrite();
        }catch(Exception ex){

        }
        return false;
    }
    public static boolean delete(String filePath) {
        try{
            File file = new File(filePath);
            return file.delete();
        }catch(Exception ex){
        }
        return false;
    }


    // looks for a removable or "sdcard" storage next to the primary external storage
    public static String getSDPath() {
        // The first non-empty segment of the primary storage path is the root to scan, e.g.
        // "/storage/emulated/0" gives "/storage".
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String[] sdPathTransit = sdPath.split("/");
        String path = "/";
        for (String sd_dir : sdPathTransit) {
            if (sd_dir.trim().length() > 0) {
                path = "/" + sd_dir;
                break;
            }
        }

        File directory = new File(path);
        String sdCardPath = null;
        if (directory.exists()) {
            File[] listFile = directory.listFiles();
            for (File f : listFile) {
                String sdCardName = f.getAbsolutePath();
                // Each entry other than the primary path is accepted if its path contains "sdcard"
                // or, from API 21, if it is removable; the first hit wins and null means none was
                // found.
                if(!sdCardName.equals(sdPath)) {
                    if(sdCardName.toLowerCase().contains("sdcard"))
                        return sdCardName;
                    else if(Build.VERSION.SDK_INT >= 21) {
                        try {
                            //detect via api means
                            if(Environment.isExternalStorageRemovable(f))
                                return sdCardName;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return sdCardPath;
    }

}
