/*
 * Loads image thumbnails in two ways: by pulling a single frame from a video with
 * MediaMetadataRetriever on a Bolts background task, and by handing paths or URIs to Picasso with
 * rounded corners, fixed square sizes or a lower-memory pixel format. Paths starting with "http"
 * go to Picasso as strings, while other non-null paths are wrapped as file URIs, which is why the
 * String overloads of loadRounded delegate to the Uri ones. The sized loadRounded variants expose
 * the Picasso result as a Task that completes with the bitmap or faults on failure.
 */
package lib.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class Thumbnail {

    final static String TAG = "Thumbnail";

    /**
     * Runs the extraction on Task.BACKGROUND_EXECUTOR; since extractVideoFrame catches its own
     * errors, the returned task yields null rather than faulting when no frame can be read.
     */
    public static Task<Bitmap> retrieveVideoFrame(final String filePath) {
        Log.i(TAG, "retriveVideoFrame: " + filePath);
        return Task.call(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return extractVideoFrame(filePath);
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    private static Bitmap extractVideoFrame(String filePath) throws Exception {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;

        try {
            retriever = new MediaMetadataRetriever();
            // Absolute paths are opened as local files and passed by file descriptor; anything
            // else, such as a network URL, goes through the string overload with an empty header
            // map.
            if (filePath.startsWith("/")) {
                FileInputStream inputStream = new FileInputStream(filePath);
                retriever.setDataSource(inputStream.getFD());
                inputStream.close();
            }
            else {
                retriever.setDataSource(filePath, new HashMap<String, String>());
            }

            // Without a time argument the retriever picks a representative frame on its own.
            bitmap = retriever.getFrameAtTime();

        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            // Release runs on both success and failure so the retriever's native resources are
            // freed; any exception has already been printed and leaves bitmap null.
            if (retriever != null) {
                retriever.release();
            }
        }

        return bitmap;
    }

    public static void loadRounded(String path, int errorResourceId, ImageView imageView) {
        // A null path falls through to the Picasso branch instead of being turned into a file.
        if (path != null && !path.startsWith("http")) {
            File file = new File(path);
            loadRounded(Uri.fromFile(file), errorResourceId, imageView);
        }
        else {
            // Rounds corners with radius 15 and no margin; errorResourceId is shown as the
            // placeholder while loading.
            Picasso.with(imageView.getContext())
                    .load(path)
                    .fit()
                    .transform(new RoundedCornersTransformation(15, 0))
                    .placeholder(errorResourceId)
                    .into(imageView);
        }
    }

    public static void loadRounded(Uri uri, int errorResourceId, ImageView imageView) {
        Picasso.with(imageView.getContext())
                .load(uri)
                .fit()
                .transform(new RoundedCornersTransformation(15, 0))
                .placeholder(errorResourceId)
                .into(imageView);
    }

    /**
     * Loads a size-by-size center crop into a Target that sets the ImageView and completes the
     * returned task. For example, a 640x480 image with size 100 is scaled to about 133x100 and
     * trimmed to the middle 100x100.
     */
    public static Task<Bitmap> loadRounded(String path, int errorResourceId, final ImageView imageView, final int size) {
        final TaskCompletionSource task = new TaskCompletionSource();

        if (path != null && !path.startsWith("http")) {
            File file = new File(path);
            return loadRounded(Uri.fromFile(file), errorResourceId, imageView, size);
        }
        else {
            try {
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        imageView.setImageBitmap(bitmap);
                        // Bolts throws if a completion source is set twice, so each callback
                        // checks that the task is still open.
                        if (!task.getTask().isCompleted()) {
                            task.setResult(bitmap);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        if (!task.getTask().isCompleted()) {
                            // A failed load is reported as an error so the task is faulted.
                            task.setError(new IOException("Failed to load image"));
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };

                // keeps a strong reference so the target is not garbage collected
                imageView.setTag(target);

                Picasso.with(imageView.getContext())
                        .load(path)
                        .resize(size, size)
                        .centerCrop()
                        .transform(new RoundedCornersTransformation(15, 0))
                        .placeholder(errorResourceId)
                        .into(target);

            }
            catch (Exception ex) {
                // An exception thrown while starting the request is only printed, and the task is
                // returned as it stands.
                ex.printStackTrace();
            }
        }

        return task.getTask();
    }

    /**
     * Same flow as the String overload but with a URI source; the local-path String variant
     * delegates here.
     */
    public static Task<Bitmap> loadRounded(Uri uri, int errorResourceId, final ImageView imageView, final int size) {
        final TaskCompletionSource task = new TaskCompletionSource();

        try {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    imageView.setImageBitmap(bitmap);
                    if (!task.getTask().isCompleted()) {
                        task.setResult(bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    if (!task.getTask().isCompleted()) {
                        task.setError(new IOException("Failed to load image"));
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };

            // keeps a strong reference so the target is not garbage collected
            imageView.setTag(target);

            Picasso.with(imageView.getContext())
                    .load(uri)
                    .resize(size, size)
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(15, 0))
                    .placeholder(errorResourceId)
                    .into(target);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return task.getTask();
    }

    public static void load(String path, int errorResourceId, ImageView imageView) {
        // A null path returns without touching the view, so any image already shown stays.
        if (path==null) return;

        try {
            if (path.startsWith("http")) {
                // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving bitmap
                // memory; fit() waits for the view's measured size before scaling.
                Picasso.with(imageView.getContext())
                        .load(path)
                        .config(Bitmap.Config.RGB_565)
                        .fit()
                        .placeholder(errorResourceId)
                        .into(imageView);
            }
            else {
                Picasso.with(imageView.getContext())
                        .load(Uri.fromFile(new File(path)))
                        .config(Bitmap.Config.RGB_565)
                        .fit()
                        .placeholder(errorResourceId)
                        .into(imageView);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches synchronously with Picasso's get(), so the call blocks and must run off the main
     * thread. The image is scaled to exactly width by height, and an IOException yields null.
     */
    public static Bitmap bitmap(Context context, String path, int errorResourceId, int width, int height) {
        if (path==null) return null;

        Bitmap bitmap = null;

        try {
            if (path.startsWith("http")) {
                bitmap = Picasso.with(context)
                        .load(path)
                        .config(Bitmap.Config.RGB_565)
                        .resize(width, height)
                        .placeholder(errorResourceId)
                        .get();
            }
            else {
                bitmap = Picasso.with(context)
                        .load(Uri.fromFile(new File(path)))
                        .config(Bitmap.Config.RGB_565)
                        .resize(width, height)
                        .placeholder(errorResourceId)
                        .get();
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

}
