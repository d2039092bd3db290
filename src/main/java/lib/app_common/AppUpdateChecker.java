/*
 * Asks the server about the installed version code and, when it gets an answer, shows a dialog
 * whose UPDATE button opens the Play Store link from resources. A null result, from a network
 * failure or a non-2xx response, shows nothing. The answer's required flag chooses both the
 * message text and whether the user can close the dialog.
 */
package lib.app_common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;

import bolts.Task;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import lib.utils.Utils;

public class AppUpdateChecker
{
	public static void checkForNewVersion(final Activity activity)
	{
		if (activity == null) return;
		final PackageInfo pi = Utils.getPackageInfo(activity);

		AppApi.checkForUpdate(pi.versionCode)

				.continueWith(task -> showUpdateDialog(activity, pi, task));
	}

	private static Object showUpdateDialog(final Activity activity, PackageInfo pi, Task<AppApi.AppVersion> task) throws Exception
	{
		AppApi.AppVersion versionNumber = task.getResult();
		if (versionNumber != null)
		{
			String appName = activity.getString(R.string.app_name);
			// For a required update the text names both versions, for example installed 1.2 and
			// server 1.3; otherwise a generic message is used.
			String content = versionNumber.required ?
					String.format("This app version %s requires an update to %s for stability improvement.", pi.versionName, versionNumber.version)
					: "Please update app for improvements in stability and performance.";

			new MaterialDialog.Builder(activity)
					.icon(activity.getResources().getDrawable(android.R.drawable.ic_dialog_info))
					.title("New " + appName + " version " + versionNumber.version + " available!")
					.content(content)
					.positiveText("UPDATE")
					.positiveColor(Color.BLUE)
					.onPositive((dialog, which) -> openPlayStore(activity,dialog,which))
					.autoDismiss(false)
					.cancelable(!versionNumber.required)
					.canceledOnTouchOutside(!versionNumber.required)
					.show();
		}

		return null;
	}

	private static void openPlayStore(final Activity activity,MaterialDialog dialog,DialogAction which)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.play_store_app_url))));
	}

}
