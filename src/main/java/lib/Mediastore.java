/*
 * Queries the Android MediaStore provider for external videos, audio and images, and turns each
 * cursor row into an instance of a caller-supplied IMedia class. The createXObservable methods
 * return rx Observables; on subscribe they run the query on a Bolts background thread and emit one
 * item per row, then onCompleted. The scanFor methods and getLocalPlaylist instead gather all rows
 * into a list and deliver it through a Task. The create helpers build items reflectively, store
 * the file path as the id and derive the MIME type from the path's extension. They read columns by
 * position, so each projection's order must match the indexes they use.
 */
package lib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.imedia.IMedia;
import lib.player.IPlaylist;

import rx.Observable;
import rx.Subscriber;

public class Mediastore {

	/**
	 * Observable.create defers the query until subscription, and every subscriber triggers its own
	 * fresh query.
	 */
	public static <T extends IMedia> Observable<IMedia> createVideoObservable(
			final Context context
			, final Class<T> klass
			, final String[] extensions) {
		return Observable.create(subscriber -> startVideoQuery(extensions, context, klass, subscriber));
	}


	private static void startVideoQuery(
			final String[] extensions
			, final Context context
			, final Class klass
			, final Subscriber subscriber) {

		// The continuation forwards an exception thrown in the background to subscriber.onError;
		// without it the failure would stay inside the Bolts task and the subscriber would never
		// end.
		Task.callInBackground(() -> emitVideos(extensions, context, subscriber, klass)).continueWith(task -> endOnError(task, subscriber));
	}

	/**
	 * A query that failed in the background ends its subscriber with the error.
	 */
	private static Object endOnError(Task<?> task, Subscriber subscriber) {
		if (task.isFaulted()) {
			subscriber.onError(task.getError());
		}
		// The continuation's own result is never read, so null is returned.
		return null;
	}


	private static Object emitVideos(String[] extensions, Context context, Subscriber subscriber, Class klass) throws Exception {

		Uri videoCursorUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		// Positions matter: 0 is TITLE, 1 is _ID and 2 is DURATION, which createVideo reads by
		// index.
		String[] projections = {
				MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DURATION,
				MediaStore.MediaColumns.DATA
		};

		List<String> mimeTypes = new ArrayList<>();
		String selection = "";
		// One "mime_type=? OR " clause is added per extension, with the MIME type as the matching
		// argument. For {"mp4","3gp"} the selection has two placeholders and two arguments. The
		// extensions array must be non-empty, or the substring below throws and the error reaches
		// the subscriber through endOnError.
		for (String extension : extensions) {
			selection = selection + MediaStore.Video.Media.MIME_TYPE + "=? OR ";
			mimeTypes.add(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
		}
		// Remove last 4 characters to strip off the " OR "
		selection = selection.substring(0, selection.length() - 4);

		Cursor videoCursor = context.getContentResolver()
				.query(videoCursorUri
						, projections
						, selection
						, mimeTypes.toArray(new String[mimeTypes.size()])
						, null);
		if (videoCursor != null) {
			// No matching rows: the stream completes with no items.
			if (!videoCursor.moveToFirst()) {
				subscriber.onCompleted();
				return null;
			}

			// do-while because moveToFirst has already placed the cursor on the first row.
			do {
				final IMedia v = createVideo(context, videoCursor, klass);
				subscriber.onNext(v);
			} while (videoCursor.moveToNext());
			videoCursor.close();
		}
		// A null cursor also ends in onCompleted, with nothing emitted.
		subscriber.onCompleted();
		return null;
	}


	public static <T extends IMedia> Observable<IMedia> createAudioObservable(final Context context
			, final Class<T> klass
			, final String extension) {
		return Observable.create(subscriber -> startAudioQuery(extension, context, klass, subscriber));
	}


	private static void startAudioQuery(final String extension
			, final Context context
			, final Class klass
			, final Subscriber subscriber) {

		Task.callInBackground(() -> emitAudios(extension, context, subscriber, klass)).continueWith(task -> endOnError(task, subscriber));
	}


	private static Object emitAudios(String extension, Context context, Subscriber subscriber, Class klass) throws Exception {

		Uri audioCursorUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// Positions 0 to 2 match the video projection, so createAudio works the same way;
		// collectPlaylists also reads 3 (ALBUM) and 4 (ALBUM_ID).
		String[] projections = {MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.MediaColumns.DATA
		};
		// Only one extension, so there is a single placeholder and no OR clause to trim.
		String selection = MediaStore.Audio.Media.MIME_TYPE + "=?";
		String[] selectionArgs = {MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)};
		Cursor audioCursor = context.getContentResolver().query(audioCursorUri, projections, selection, selectionArgs, null);
		if (audioCursor != null) {
			if (!audioCursor.moveToFirst()) {
				subscriber.onCompleted();
				return null;
			}

			do {

				final IMedia a = createAudio(context, audioCursor, klass);
				subscriber.onNext(a);
			} while (audioCursor.moveToNext());
			audioCursor.close();
		}
		subscriber.onCompleted();
		return null;
	}


	public static <T extends IMedia> Observable<IMedia> createImageObservable(final Context context
			, final Class<T> klass
			, final String[] extensions) {
		return Observable.create(subscriber -> startImageQuery(extensions, context, klass, subscriber));
	}


	private static void startImageQuery(
			final String[] extensions
			, final Context context
			, final Class klass
			, final Subscriber subscriber) {

		Task.callInBackground(() -> emitImages(extensions, context, subscriber, klass));
	}


	private static Object emitImages(String[] extensions, Context context, Subscriber subscriber, Class klass) throws Exception {

		Uri imageCursorUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projections = {MediaStore.Images.Media.TITLE,
				MediaStore.Images.Media._ID,
				MediaStore.MediaColumns.DATA,
				MediaStore.Images.Media.DATE_TAKEN
		};
		List<String> mimeTypes = new ArrayList<>();
		String selection = "";
		for (String extension : extensions) {
			// The Audio MIME_TYPE constant names the same "mime_type" column shared by all media
			// tables, so it matches image rows too.
			selection = selection + MediaStore.Audio.Media.MIME_TYPE + "=? OR ";
			mimeTypes.add(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
		}
		// Remove last 4 characters to strip off the " OR "
		selection = selection.substring(0, selection.length() - 4);
		// Sorted by DATE_TAKEN descending, so the newest images are emitted first.
		Cursor imageCursor = context.getContentResolver()
				.query(imageCursorUri
						, projections
						, selection
						, mimeTypes.toArray(new String[mimeTypes.size()])
						, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
		if (imageCursor != null) {
			if (!imageCursor.moveToFirst()) {
				subscriber.onCompleted();
				return null;
			}

			do {
				final IMedia i = createImage(context, imageCursor, klass);
				subscriber.onNext(i);
			} while (imageCursor.moveToNext());
			imageCursor.close();
			subscriber.onCompleted();
		}
		return null;
	}


	public static <T extends IMedia> Task<List<IMedia>> scanForVideos(Context context, Class<T> klass) {
		TaskCompletionSource<List<IMedia>> tcs = new TaskCompletionSource<>();
		// trySetError is used because collectVideos may already have set a result on tcs, and
		// setting it a second time would throw.
		Task.callInBackground(() -> collectVideos(context, klass, tcs)).continueWith(task -> {
			if (task.isFaulted()) {
				tcs.trySetError(task.getError());
			}
			return null;
		});
		return tcs.getTask();
	}


	private static Object collectVideos(Context context, Class klass, TaskCompletionSource<List<IMedia>> tcs) throws Exception {
		List<IMedia> videos = new ArrayList<>();
		Uri videoCursorUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projections = {
				MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DURATION,
				MediaStore.MediaColumns.DATA
		};
		// No selection: every video row is returned, whatever its format.
		Cursor videoCursor = context.getContentResolver().query(videoCursorUri, projections, null, null, null);
		Uri thumbCursorUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		if (videoCursor != null) {
			if (!videoCursor.moveToFirst()) {
				// An empty table gives an empty list, never null.
				tcs.setResult(videos);
				return videos;
			}

			do {
				final IMedia v = createVideo(context, videoCursor, klass);

				videos.add(v);
			} while (videoCursor.moveToNext());
			videoCursor.close();
		}

		tcs.setResult(videos);

		return videos;
	}


	public static <T extends IMedia> Task<List<IMedia>> scanForAudios(Context context, Class<T> klass) {
		TaskCompletionSource<List<IMedia>> tcs = new TaskCompletionSource<>();
		Task.callInBackground(() -> collectAudios(context, tcs, klass));
		return tcs.getTask();
	}


	private static Object collectAudios(Context context, TaskCompletionSource<List<IMedia>> tcs, Class klass) throws Exception {
		List<IMedia> audios = new ArrayList<>();
		Uri audioCursorUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] projections = {MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.MediaColumns.DATA
		};
		String selection = MediaStore.Audio.Media.MIME_TYPE + "=?";
		// The audio scan is fixed to the MIME type for "mp3"; files of other formats are not
		// listed.
		String[] selectionArgs = {MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp3")};
		Cursor audioCursor = context.getContentResolver().query(audioCursorUri, projections, selection, selectionArgs, null);
		Uri thumbCursorUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		if (audioCursor != null) {
			if (!audioCursor.moveToFirst()) {
				tcs.setResult(audios);
				return audios;
			}

			do {
				final IMedia a = createAudio(context, audioCursor, klass);

				audios.add(a);
			} while (audioCursor.moveToNext());
			audioCursor.close();
		}

		tcs.setResult(audios);

		return audios;
	}


	/**
	 * Builds one playlist per album from all audio rows and returns the playlists through the
	 * Task.
	 */
	public static <P extends IPlaylist, T extends IMedia> Task<List<IPlaylist>> getLocalPlaylist(
			Context context, Class<P> playclass, final Class<T> songclass) {
		TaskCompletionSource<List<IPlaylist>> tcs = new TaskCompletionSource<>();
		Task.callInBackground(() -> collectPlaylists(context, tcs, songclass, playclass));
		return tcs.getTask();
	}


	private static Object collectPlaylists(Context context, TaskCompletionSource<List<IPlaylist>> tcs, Class songclass, Class playclass) throws Exception {
		HashMap<String, IPlaylist> playlistMap = new HashMap<>();
		Uri audioCursorUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] projections = {MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.MediaColumns.DATA
		};

		Cursor audioCursor = context.getContentResolver().query(audioCursorUri, projections, null, null, null);

		if (audioCursor != null) {
			if (!audioCursor.moveToFirst()) {
				tcs.setResult(new ArrayList<>());
				return playlistMap;
			}

			do {
				IMedia audio = createAudio(context, audioCursor, songclass);
				// Column 4 is ALBUM_ID and is the grouping key; column 3, the album name, becomes
				// the playlist title.
				String albumId = audioCursor.getString(4);
				String title = audioCursor.getString(3);

				// parseLong requires a numeric album id. The art path is null when the album table
				// has no matching row, and the track and playlist then get a null thumbnail.
				String albumArtFilePath = GetAlbumArtPath(context, Long.parseLong((albumId)));
				audio.thumbnail(albumArtFilePath);

				// The first track of an album creates its playlist with that track's art; later
				// tracks reuse it. For example, three rows with album id "7" give one playlist
				// holding three medias.
				if (!playlistMap.containsKey(albumId)) {
					IPlaylist p = createPlaylist(albumId, title, playclass);
					p.thumbnail(albumArtFilePath);
					playlistMap.put(albumId, p);
				}

				audio.thumbnail(albumArtFilePath);
				// medias() must return a mutable list, since tracks are appended to it directly.
				playlistMap.get(albumId).medias().add(audio);

			} while (audioCursor.moveToNext());
			audioCursor.close();
		}

		List<IPlaylist> playlistVector = new ArrayList<>();

		// Moves every playlist into the result list while removing it from the map. The output
		// order follows HashMap iteration, not album or row order.
		Iterator<Map.Entry<String, IPlaylist>> iterator = playlistMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = iterator.next();
			playlistVector.add((IPlaylist) entry.getValue());
			iterator.remove();
		}

		tcs.setResult((playlistVector));

		return playlistVector;
	}


	/**
	 * Needs an accessible no-arg constructor on klass. If instantiation fails, the stack trace is
	 * printed and null is returned.
	 */
	static <P extends IPlaylist> P createPlaylist(String id, String title, Class<P> klass) {
		P p = null;
		try {
			p = klass.newInstance();
			p.id(id);
			p.title(title);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return p;
	}


	/**
	 * Only the reflection exceptions are caught, so a failure in the path lookup propagates out to
	 * the query task. The id is the real file path, and "" + title turns a null title into the
	 * text "null". The type uses getFileExtension, which falls back to the text after the last
	 * dot.
	 */
	static <T extends IMedia> T createVideo(Context context, Cursor videoCursor, Class<T> klass) {
		T v = null;
		try {
			v = klass.newInstance();
			v.id(GetRealVideoPath(context, videoCursor.getLong(1)));
			v.title("" + videoCursor.getString(0));
			v.type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(v.id())));
			v.duration(videoCursor.getInt(2));
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return v;
	}


	/**
	 * Catches every Exception, so a row that fails partway yields a partly filled object, or null,
	 * which the caller still emits or adds. Unlike createVideo, its extension has no last-dot
	 * fallback.
	 */
	static <T extends IMedia> T createAudio(Context context, Cursor audioCursor, Class<T> klass) {
		T a = null;
		try {
			a = klass.newInstance();
			a.id(GetRealAudioPath(context, audioCursor.getLong(1)));
			a.title("" + audioCursor.getString(0));
			a.type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(a.id())));
			a.duration(audioCursor.getInt(2));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}


	/**
	 * Images get no duration; only columns 0 and 1 are read, so the image projection needs TITLE
	 * and _ID first.
	 */
	static <T extends IMedia> T createImage(Context context, Cursor imageCursor, Class<T> klass) {
		T i = null;
		try {
			i = klass.newInstance();
			i.id(GetRealImagePath(context, imageCursor.getLong(1)));
			i.title("" + imageCursor.getString(0));
			i.type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(i.id())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}


	/**
	 * Runs a second query per row, appending the id to the content URI (id 42 becomes
	 * .../audio/media/42) and reading its DATA column. The finally block closes the cursor on
	 * every exit path.
	 */
	public static String GetRealAudioPath(Context context, long id) {
		Cursor cursor = null;
		try {
			final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			String[] proj = {MediaStore.Audio.Media.DATA};
			cursor = context.getContentResolver().query(Uri.withAppendedPath(uri, "" + id), proj, null, null, null);
			final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	public static String GetRealVideoPath(Context context, long id) {
		Cursor cursor = null;
		try {
			final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			String[] proj = {MediaStore.Video.Media.DATA};
			cursor = context.getContentResolver().query(Uri.withAppendedPath(uri, "" + id), proj, null, null, null);
			final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	public static String GetRealImagePath(Context context, long id) {
		Cursor cursor = null;
		try {
			final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String[] proj = {MediaStore.Images.Media.DATA};
			cursor = context.getContentResolver().query(Uri.withAppendedPath(uri, "" + id), proj, null, null, null);
			final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	// GET LOCATION OF ALBUM ART USING THE ALBUM ID FROM MEDIASTORE
	public static String GetAlbumArtPath(Context context, long albumId) {
		Cursor cursor = null;
		try {
			final String[] projection = new String[]
					{MediaStore.Audio.Albums._ID, MediaStore.Audio.AlbumColumns.ALBUM_ART};

			// Uri of Album Cover
			final Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

			// Looks up the album row by _id in the Albums table, binding the id as an argument.
			cursor = context.getContentResolver()
					.query(uri, projection, "_id=?", new String[]{String.valueOf(albumId)}, null);

			// No album row gives null; otherwise the ALBUM_ART column is read, and it may itself
			// be null.
			if (cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART);
				return cursor.getString(column_index);
			}

			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	/**
	 * MimeTypeMap returns an empty string for some paths. In that case the text after the last dot
	 * is used, so "/music/My Song.mp3" gives "mp3". A path with no dot returns the empty or null
	 * value unchanged.
	 */
	public static String getFileExtension(final String path) {
		String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(path);
		if (extension == null || extension.equals("")) {

			int idx = path.lastIndexOf(".");
			if (idx >= 0) {
				extension = path.substring(idx + 1);
			}
		}

		return extension;
	}

}
