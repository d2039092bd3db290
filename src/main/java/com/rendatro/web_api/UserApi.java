/*
 * Wraps the server's user endpoints in Bolts tasks, so callers chain a Task instead of writing
 * Retrofit callbacks. Each public method prepares its arguments, serializing objects or lists to
 * JSON with Gson when the endpoint takes a JSON string. It then enqueues the call on the shared,
 * lazily built IAPI proxy and completes a TaskCompletionSource from the callback. Results come
 * only from body(), so an HTTP error status gives a null or false result rather than a task error.
 * Transport failures become task errors; several methods also post a CannotConnectEvent on the
 * default EventBus.
 */
package com.rendatro.web_api;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.google.gson.Gson;
import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.core.Settings;
import com.rendatro.db.Bookmark;
import com.rendatro.db.History;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.db.User;
import com.rendatro.events.CannotConnectEvent;

import java.util.List;

import lib.utils.AesECB;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UserApi {
	static final String TAG = UserApi.class.getSimpleName();
	/**
	 * Cached Retrofit proxy shared by all methods; the server host is read once, when the first
	 * call builds it, and later calls reuse that proxy.
	 */
	static IAPI api;

	/**
	 * Every endpoint is a form-encoded POST, and structured values such as playlists, media,
	 * history and bookmarks travel as single JSON string fields.
	 */
	public interface IAPI {

		@FormUrlEncoded
		@POST("/api_user/getUser")
		Call<User> getUser(
				@Field("userId") String userId);


		@FormUrlEncoded
		@POST("/api_user/p")
		Call<Boolean> setPro(
				@Field("i") String i,
				@Field("p") boolean p);


		@FormUrlEncoded
		@POST("/api_user/getPlaylist")
		Call<Playlist> getPlaylist(
				@Field("userId") String userId,
				@Field("playlistId") String playlistId);


		@FormUrlEncoded
		@POST("/api_user/insertPlaylist")
		Call<Boolean> insertPlaylist(
				@Field("userId") String userId,
				@Field("playlistJson") String playlistJson,
				@Field("index") int index);


		@FormUrlEncoded
		@POST("/api_user/updatePlaylists")
		Call<Boolean> updatePlaylists(
				@Field("userId") String userId,
				@Field("playlistsJson") String playlistsJson);


		@FormUrlEncoded
		@POST("/api_user/insertPlaylistMedia")
		Call<Boolean> insertPlaylistMedia(
				@Field("userId") String userId,
				@Field("playlistId") String playlistId,
				@Field("media") String media,
				@Field("index") int index);


		@FormUrlEncoded
		@POST("/api_user/updateHistory")
		Call<Object> updateHistory(
				@Field("userId") String userId,
				@Field("historyJson") String historyJson);


		@FormUrlEncoded
		@POST("/api_user/updateBookmarks")
		Call<Object> updateBookmarks(
				@Field("userId") String userId,
				@Field("bookmarksJson") String bookmarksJson);
	}


	/**
	 * Built on first use with the Gson converter, so typed responses like User and Playlist are
	 * parsed from JSON bodies.
	 */
	private static IAPI getApi() {
		if (api == null) {
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(Settings.getServerHost())
					.addConverterFactory(GsonConverterFactory.create())
					.build();

			api = retrofit.create(IAPI.class);
		}

		return api;
	}


	public static Task<User> getUser(String userId) {
		final TaskCompletionSource<User> task = new TaskCompletionSource<>();
		getApi().getUser(userId).enqueue(new Callback<User>() {
			@Override
			public void onResponse(Call<User> call, Response<User> response) {
				// onResponse also runs for non-success statuses, where body() is null, so the task
				// completes with a null User rather than an error.
				task.setResult(response.body());
			}

			@Override
			public void onFailure(Call<User> call, Throwable t) {
				// Only the message of the throwable is kept in the new Exception. The error is set
				// before the event is posted, so a task continuation and EventBus subscribers can
				// both react to the same failure.
				task.setError(new Exception(t.getMessage()));
				EventBus.getDefault().post(new CannotConnectEvent());
			}
		});
		return task.getTask();
	}


	public static Task<Boolean> setPro(String userId, boolean pro) {
		final TaskCompletionSource<Boolean> task = new TaskCompletionSource<>();

		// The user id is encrypted with AesECB before it is sent, so the "i" field carries
		// ciphertext, not the plain id. The key comes from the string resource.
		String encryptedUserId = AesECB.encrypt(userId, App.Context().getString(R.string.encryption_key));
		getApi().setPro(encryptedUserId, pro).enqueue(new Callback<Boolean>() {
			@Override
			public void onResponse(Call<Boolean> call, Response<Boolean> response) {
				task.setResult(response.body());
			}

			@Override
			public void onFailure(Call<Boolean> call, Throwable t) {
				// Unlike getUser, a failure here sets the error but posts no CannotConnectEvent.
				task.setError(new Exception(t.getMessage()));
			}
		});
		return task.getTask();
	}


	public static Task<Playlist> getPlaylist(String userId, String playlistId) {
		final TaskCompletionSource<Playlist> task = new TaskCompletionSource<>();

		getApi().getPlaylist(userId, playlistId).enqueue(new Callback<Playlist>() {
			@Override
			public void onResponse(Call<Playlist> call, Response<Playlist> response) {
				Playlist playlist = response.body();
				// initialize() runs only on a parsed playlist; a null body still completes the
				// task with null.
				if (playlist != null) {
					playlist.initialize();
				}
				task.setResult(playlist);
			}

			@Override
			public void onFailure(Call<Playlist> call, Throwable t) {
				task.setError(new Exception(t.getMessage()));
				EventBus.getDefault().post(new CannotConnectEvent());
			}
		});
		return task.getTask();
	}


	public static Task<Boolean> insertPlaylist(String userId, Playlist playlist, final int index) {
		final TaskCompletionSource<Boolean> task = new TaskCompletionSource<>();

		String playlistJson = new Gson().toJson(playlist);
		getApi().insertPlaylist(userId, playlistJson, index).enqueue(new Callback<Boolean>() {
			@Override
			public void onResponse(Call<Boolean> call, Response<Boolean> response) {
				// Boolean.TRUE.equals maps a null body, or a false one, to false, so this task
				// never completes with null.
				task.setResult(Boolean.TRUE.equals(response.body()));
			}

			@Override
			public void onFailure(Call<Boolean> call, Throwable t) {
				task.setError(new Exception(t.getMessage()));
				EventBus.getDefault().post(new CannotConnectEvent());
			}
		});
		return task.getTask();
	}


	public static Task<Boolean> updatePlaylists(String userId, List<Playlist> playlists) {
		final TaskCompletionSource<Boolean> task = new TaskCompletionSource<>();

		String jsonString = new Gson().toJson(playlists);
		getApi().updatePlaylists(userId, jsonString).enqueue(new Callback<Boolean>() {
			@Override
			public void onResponse(Call<Boolean> call, Response<Boolean> response) {
				// No null mapping here: a null body passes through as a null result.
				task.setResult(response.body());
			}

			@Override
			public void onFailure(Call<Boolean> call, Throwable t) {
				task.setError(new Exception(t.getMessage()));
			}
		});
		return task.getTask();
	}


	public static Task<Boolean> insertPlaylistMedia(String userId, String playlistId, Media media, final int index) {
		Log.i(TAG, String.format("insertPlaylistMedia: %s", playlistId));
		final TaskCompletionSource<Boolean> task = new TaskCompletionSource<>();

		// Serialization and enqueue both run inside the try; an exception thrown by either is only
		// printed, and the task is returned as it stands.
		try {
			String jsonString = new Gson().toJson(media);
			getApi().insertPlaylistMedia(userId, playlistId, jsonString, index).enqueue(new Callback<Boolean>() {
				@Override
				public void onResponse(Call<Boolean> call, Response<Boolean> response) {
					task.setResult(Boolean.TRUE.equals(response.body()));
				}

				@Override
				public void onFailure(Call<Boolean> call, Throwable t) {
					task.setError(new Exception(t.getMessage()));
					EventBus.getDefault().post(new CannotConnectEvent());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return task.getTask();
	}


	public static Task<Boolean> updateHistory(String userId, List<History> historyList) {
		Log.i(TAG, "getAll bookmarks: " + userId);
		final TaskCompletionSource<Boolean> task = new TaskCompletionSource<>();

		String jsonString = new Gson().toJson(historyList);
		getApi().updateHistory(userId, jsonString).enqueue(new Callback<Object>() {
			@Override
			public void onResponse(Call<Object> call, Response<Object> response) {
				// The endpoint is typed Call<Object>, so any parsed body counts as success; an
				// empty body or an error status gives false.
				task.setResult(response.body() != null);
			}

			@Override
			public void onFailure(Call<Object> call, Throwable t) {
				task.setError(new Exception(t.getMessage()));
			}
		});
		return task.getTask();
	}


	public static Task<Boolean> updateBookmarks(String userId, List<Bookmark> bookmarks) {
		final TaskCompletionSource<Boolean> task = new TaskCompletionSource<>();

		String jsonString = new Gson().toJson(bookmarks);
		getApi().updateBookmarks(userId, jsonString).enqueue(new Callback<Object>() {
			@Override
			public void onResponse(Call<Object> call, Response<Object> response) {
				// Same success rule as updateHistory: true when any body was parsed, false when
				// body() is null.
				task.setResult(response.body() != null);
			}

			@Override
			public void onFailure(Call<Object> call, Throwable t) {
				task.setError(new Exception(t.getMessage()));
			}
		});
		return task.getTask();
	}
}
