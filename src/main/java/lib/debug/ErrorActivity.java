/*
 * Screen shown after a crash. It mails the app version, device model and serial, Debug.debugInfo,
 * the stack trace and the last 200 logcat lines to the server as HTML, then either restarts the
 * app or closes. Exceptions during reporting are swallowed so the screen itself doesn't crash.
 */
package lib.debug;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import bolts.Task;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import java.util.Random;

import lib.utils.DeviceUtil;
import lib.utils.Utils;

public class ErrorActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			String stackTrace = CustomActivityOnCrash.getStackTraceFromIntent(getIntent());

			String debug_detail = String.format("\n[%s]\n%s\n%s\n%s\n%s", Utils.getPackageInfo(this).versionName, DeviceUtil.getModel(), DeviceUtil.getSerial(this), Debug.debugInfo, "" + stackTrace);

			// Newlines become <br /> so the report reads as HTML in the mail.
			Server.emailAdmin("", "Error From " + getString(R.string.app_name), (debug_detail + "<br /><br />" + Utils.getLogcat(200)).replace("\n", "<br />"))

					.continueWith(task -> onReportSent(task));
		}
		catch (Exception ex)
		{
			//ignored
		}
	}

	private Object onReportSent(Task<Boolean> task) throws Exception
	{
		try
		{
			int random = new Random().nextInt();
			// nextInt can be negative, so the remainder ranges from -99 to 99, and finish is
			// chosen only when it is exactly 1. For example, 301 gives 1 and finishes, while -301
			// gives -1 and restarts.
			if (random % 100 != 1)
				Debug.restartApp(this);
			else
				finish();
		}
		catch (Exception ex)
		{
			//ignored
		}
		return null;
	}
}
