/*
 * Posts a form-encoded message with from, subject and text fields to the emailAdmin endpoint on
 * Debug.serverHost and returns the outcome as a Bolts task. The Retrofit service is built once, on
 * first use, so Debug.initialize must have set the host before then.
 */
package lib.debug;

import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Server
{
	static final String logTag = "Server";

	public interface IAPI
	{
		@FormUrlEncoded
		@POST("/api_app/emailAdmin")
		Call<Boolean> emailAdmin(@Field("from") String from, @Field("subject") String subject, @Field("text") String text);
	}

	static IAPI apiService;

	private static IAPI getApi()
	{
		if (apiService == null)
		{
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(Debug.serverHost)
					.addConverterFactory(GsonConverterFactory.create())
					.build();

			apiService = retrofit.create(IAPI.class);
		}
		return apiService;
	}

	public static Task<Boolean> emailAdmin(String from, String subject, String content)
	{
		Log.i(logTag, "emailAdmin: " + from);

		final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();

		getApi().emailAdmin(from, subject, content).enqueue(new Callback<Boolean>()
		{
			@Override
			public void onResponse(Call<Boolean> call, Response<Boolean> response)
			{
				// A non-2xx response has a null body, so the task succeeds with null rather than
				// failing.
				source.setResult(response.body());
			}

			@Override
			public void onFailure(Call<Boolean> call, Throwable t)
			{
				// Only transport failures become task errors, and the original Throwable is
				// reduced to its message.
				source.setError(new Exception(t.getMessage()));
			}
		});

		return source.getTask();
	}

}
