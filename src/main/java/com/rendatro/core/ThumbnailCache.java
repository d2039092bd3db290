/*
 * Caches thumbnail bitmaps as JPEG files in a hidden folder under the app's external storage
 * directory, and names each file from an encoded tail of the media URI. A lookup checks the disk
 * cache first and then ThumbnailRetriever. New bitmaps are written in the background, and their
 * path is stored on the Media record. WebView pages can also be captured into the same cache. When
 * the class loads, a pass that runs one time in ten deletes half of the cached files.
 */
package com.rendatro.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.db.HttpRequestNotOk;
import com.rendatro.db.Media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import lib.thumbnail.Thumbnail;
import lib.thumbnail.ThumbnailRetriever;
import lib.utils.ContentTypeResolver;
import lib.utils.Utils;

public class ThumbnailCache
{	
	/**
	 * Declared above the static block, so it is already set when maintainCache logs with it during
	 * class initialization.
	 */
	static final String TAG = ThumbnailCache.class.getSimpleName();
	
	static
	{
		maintainCache();
	}

	static final String CACHE_FOLDER_NAME = ".thumbnail_cache";

	public static Task<String> createThumbnail(WebView webView) {

		if (webView == null)
			return Task.forResult(null);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			WebView.enableSlowWholeDocumentDraw();

		Picture picture = webView.capturePicture();
		// Draws the captured page into a fixed 640x480 bitmap, so any content outside that area is
		// cut off.
		Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		picture.draw(canvas);

		// The page URL is the cache key, so a later lookup for the same URL finds this image.
		return saveToCache(webView.getUrl(), bitmap);
	}

	public static String getCachedImageUri(String uri)
	{
		try
		{
			// Builds the path only and does not check that the file exists.
			return GetAppLocationFolder() + "/" + CACHE_FOLDER_NAME + "/" + encodeFileName(uri);
		}
		catch (Exception e)
		{

		}

		return null;
	}

	public static void loadImageView(final Media media, final ImageView imageView, final int radius)
	{
		// Local audio gets no thumbnail.
		if (media.isLocal() && ContentTypeResolver.isAudio(media.type))
			return;

		if (media.thumbnail != null)
		{
			Thumbnail.loadRounded(media.thumbnail, radius, imageView);
			return;
		}

		String uri = media.uri;
		String filePath = GetAppLocationFolder() + "/" + CACHE_FOLDER_NAME + "/" + encodeFileName(uri);

		File imageFile = new File(filePath);

		if (imageFile.exists())
		{
			// Writes the cache path to the media record only when it has a database id.
			if (media.getId() != null)
			{
				media.thumbnail = imageFile.getAbsolutePath();
				media.save();
			}

			Thumbnail.loadRounded(imageFile.getAbsolutePath(), radius, imageView);
			return;
		}

		if (media.thumbnail == null)
		{					

			// Setting an empty string before the fetch means a later call sees a non-null
			// thumbnail and takes the first branch, rather than starting a second fetch.
			media.thumbnail = "";
			media.save();

			getBitmap(media).continueWith((task) -> {
				if (task.getResult() != null)
				{
					saveToCache(media.uri, task.getResult())
					.continueWith((t2) -> {

						media.thumbnail = t2.getResult();
						media.save();

						return t2.getResult();
					})
					.continueWith(task2 -> {

						// Runs on the UI thread because it changes the ImageView.
						Thumbnail.loadRounded(media.thumbnail, radius, imageView);
						return null;
					}, Task.UI_THREAD_EXECUTOR);
				}

				return null;
			});
		}
	}

	public static Task<Bitmap> getBitmap(final Media media)
	{
		final TaskCompletionSource<Bitmap> tcs = new TaskCompletionSource<>();

		ThumbnailCache.getFromCache(media.uri)
		.continueWith(task -> {

			Bitmap bm = task.getResult();

			// The task completes from a cache hit or from ThumbnailRetriever. If the cache misses
			// and HttpRequestNotOk.isOk is false, nothing sets tcs and the returned task stays
			// pending.
			if (bm != null)			
				tcs.setResult(bm);			
			else
				if (HttpRequestNotOk.isOk(media.id()))
					ThumbnailRetriever.requestBitmap(media.getPlayUri()).continueWith(t -> {
						tcs.setResult(t.getResult());						
						return null;
					});

			return bm;
		});

		return tcs.getTask(); 
	}

	public static Task<String> saveToCache(final String uri, final Bitmap bitmap) {
		
		return Task.callInBackground(() -> {
			
			FileOutputStream out = null;
			try {
				File file = createFolder();
				File imageFile = new File(file, encodeFileName(uri));
				out = new FileOutputStream(imageFile);

				// Saves the JPEG at quality 20. The task returns the file's absolute path, or null
				// if any step throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
				out.flush();
				Log.i("saveToCache", uri);

				return imageFile.getAbsolutePath();
			} catch(Exception ex){
				ex.printStackTrace();
			}
			finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			return null;

		});
	}

	private static Bitmap decodeSampledBitmap(File file) {
		try
		{
			//Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(file),null,o);

			//The new size we want to scale to
			final int REQUIRED_SIZE = 70;
			//Find the correct scale value. It should be the power of 2.

			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while(true) {
				// Doubles the scale while both halved sides stay at 70 or more. Example: for
				// 640x480 the scale goes 1, 2, 4 and then stops, because 640/4/2 is 80 but 480/4/2
				// is 60, so the image decodes at about 160x120.
				if(width_tmp/scale/2 < REQUIRED_SIZE || height_tmp/scale/2 < REQUIRED_SIZE)
					break;
				scale*=2;
			}

			//Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize=scale;
			return BitmapFactory.decodeStream(new FileInputStream(file), null, o2);
		}
		catch (FileNotFoundException e) { }

		return null;
	}

	public static Task<Bitmap> getFromCache(final String uri)
	{		
		
		// Returns null on a miss or on any error, so the task does not fail.
		return Task.callInBackground(() -> {
			
			try
			{
				String filePath = GetAppLocationFolder() + "/" + CACHE_FOLDER_NAME + "/" + encodeFileName(uri);
				File imageFile = new File(filePath);

				if (imageFile.exists())
				{
					Bitmap img = decodeSampledBitmap(imageFile);
					Log.d("getFromCache", filePath);
					return img;
				}
			}
			catch (Exception e)
			{
				Log.e(ThumbnailCache.class.getSimpleName(), "ERROR: getFromCache: " + e.getMessage());
			}

			return null;

		});
	}

	public static String GetAppLocationFolder()
	{
		// The cache root sits in external storage, in a folder named by the app_name resource.
		return Environment.getExternalStorageDirectory().toString() + "/"
				+ App.Context().getResources().getString(R.string.app_name);
	}

	public static File createFolder()
	{
		File folder = new File(GetAppLocationFolder() + "/" + CACHE_FOLDER_NAME + "/");
		if (!folder.exists())
			folder.mkdirs();

		return folder;
	}

	public static String encodeFileName(String uri)
	{
		if (uri == null)
			return uri;

		// Keeps only the last 145 characters of long URIs, so a 200-character URI becomes
		// substring(55). Two URIs that share their last 145 characters map to the same file.
		if (uri.length() >= 146)
			uri = uri.substring(uri.length() - 145);

		String fileName = Utils.encodeFileName(uri) + ".jpg";

		return fileName;
	}

	static void maintainCache()
	{
		try
		{
			// we don't execute every time, just a fraction of time so as not to slow down the app.
			if (new Random().nextInt(10) == 1)
			{
				Log.i(TAG, "do maintain");

				String filePath = GetAppLocationFolder() + "/" + CACHE_FOLDER_NAME + "/";
				File folder = new File(filePath);
				File[] listOfFiles = folder.listFiles();
				int filesNum = listOfFiles.length;
				// Deletes the first half of the files, in whatever order listFiles returns them,
				// rounding down: 7 files delete 3. If the folder is missing, listFiles returns
				// null and the catch below swallows the resulting exception.
				for (int i = 0; i < (filesNum / 2); i++)
					listOfFiles[i].delete();
			}
		}
		catch (Exception e)
		{
		}
	}

}
