/*
 * Keeps process-wide debug state and installs CustomActivityOnCrash, so an uncaught crash opens
 * ErrorActivity, which reports it through Server using serverHost and debugInfo. initialize must
 * run with the server host before any report is sent, since Server builds its base URL from that
 * host on first use.
 */
package lib.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

public class Debug
{
	/**
	 * Free-form text set by callers; it is logged when the error screen launches and included in
	 * the emailed crash report.
	 */
	public static String debugInfo = "";
	public static Context context;
	public static String serverHost;

	public static void initialize(Context context, String serverHost)
	{
		Debug.context = context;
		Debug.serverHost = serverHost;
		installCrashHandler(context);
	}

	private static void installCrashHandler(Context context)
	{
		CustomActivityOnCrash.setErrorActivityClass(ErrorActivity.class);
		CustomActivityOnCrash.install(context);
		// A crash while the app is in the background does not launch the error screen.
		CustomActivityOnCrash.setLaunchErrorActivityWhenInBackground(false);
		CustomActivityOnCrash.setEventListener(new CrashEventListener());
	}

	/**
	 * A class of its own: CustomActivityOnCrash serializes the listener into the crash intent and
	 * refuses an anonymous one.
	 */
	static class CrashEventListener implements CustomActivityOnCrash.EventListener
	{
			@Override
			public void onLaunchErrorActivity()
			{
				Log.i("onLaunchErrorActivity", "DEBUG INFO: " + debugInfo);
			}

			@Override
			public void onRestartAppFromErrorActivity()
			{
			}

			@Override
			public void onCloseAppFromErrorActivity()
			{
			}
	}

	public static void restartApp(Activity activity)
	{
		// Reads the restart target and listener that the crash library stored in the error
		// screen's intent, so the activity passed in must have been started with that intent.
		Class<? extends Activity> restartActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(activity.getIntent());
		CustomActivityOnCrash.EventListener eventListener = CustomActivityOnCrash.getEventListenerFromIntent(activity.getIntent());
		CustomActivityOnCrash.restartApplicationWithIntent(activity, new Intent(activity, restartActivityClass), eventListener);

	}

}
