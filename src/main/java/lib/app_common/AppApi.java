/*
 * Wraps two GET endpoints on the server named by the server_host string resource and turns
 * Retrofit's callbacks into Bolts tasks. Each public method gets the shared service from getApi,
 * enqueues its call and completes a TaskCompletionSource from the callback, and callers chain on
 * the returned task. A network failure and a non-2xx response, whose body is null, both finish the
 * task with a null result rather than an error, so continuations must check for null instead of
 * checking for faults. AppCommon.initialize must run before the first call, because the base URL
 * is read from its context.
 */
package lib.app_common;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class AppApi
{
	static final String logTag = "AppApi";

	public static class AppVersion
	{
		public String version;
		public boolean required;
	}

	@SuppressWarnings("unused")
	public static class AppNews
	{
		public String title;
		public String content;
		public String url;
	}

	public interface IAPI
	{
		@GET("/api_app/checkForUpdate")
		Call<AppVersion> checkForUpdate(@Query("v") int versionCode);

		@GET("/api_app/checkForNews")
		Call<AppNews> checkForNews(@Query("v") int versionCode);
	}

	/**
	 * Shared by both endpoints; the base URL is read once, when this is first created, and later
	 * changes to the resource or context are not picked up.
	 */
	static IAPI apiService;

	private static IAPI getApi()
	{
		if (apiService == null)
		{
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(AppCommon.Context.getString(R.string.server_host))
					.addConverterFactory(GsonConverterFactory.create())
					.build();

			apiService = retrofit.create(IAPI.class);
		}
		return apiService;
	}

	public static Task<AppVersion> checkForUpdate(int versionCode)
	{
		Log.i(logTag, "checkForUpdate: " + versionCode);

		final TaskCompletionSource<AppVersion> source = new TaskCompletionSource<>();

		getApi().checkForUpdate(versionCode).enqueue(new Callback<AppVersion>()
		{
			@Override
			public void onResponse(Call<AppVersion> call, Response<AppVersion> response)
			{
				source.setResult(response.body());
			}

			@Override
			public void onFailure(Call<AppVersion> call, Throwable t)
			{
				source.setResult(null);
			}
		});

		return source.getTask();
	}

	public static Task<AppNews> checkForNews(int versionCode)
	{
		final TaskCompletionSource<AppNews> source = new TaskCompletionSource<>();

		getApi().checkForNews(versionCode).enqueue(new Callback<AppNews>()
		{
			@Override
			public void onResponse(Call<AppNews> call, Response<AppNews> response)
			{
				source.setResult(response.body());
			}

			@Override
			public void onFailure(Call<AppNews> call, Throwable t)
			{
				source.setResult(null);
			}
		});

		return source.getTask();
	}

}
