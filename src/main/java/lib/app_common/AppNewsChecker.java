/*
 * Fetches news for the installed version code. When the server returns some, it opens the news
 * link in the system browser if one is given and also shows the title and content in an info
 * dialog. A null activity or a null result ends the flow without showing anything.
 */
package lib.app_common;

import android.app.Activity;

import bolts.Task;

import com.afollestad.materialdialogs.MaterialDialog;

import lib.utils.Utils;

public class AppNewsChecker
{
	public static void checkForNews(final Activity activity)
	{
		if (activity == null) return;

		int version = Utils.getPackageInfo(activity).versionCode;

		AppApi.checkForNews(version)

				.continueWith(task -> showNewsDialog(activity, task));
	}

	private static Object showNewsDialog(final Activity activity, Task<AppApi.AppNews> task) throws Exception
	{
		AppApi.AppNews news = task.getResult();
		if (news == null)
			return null;

		if (news.url != null)
		{
			Utils.openInSystemBrowser(activity, news.url);
		}
		new MaterialDialog.Builder(activity)
				.icon(activity.getResources().getDrawable(android.R.drawable.ic_dialog_info))
				.title(news.title)
				.content(news.content)
				.show();
		return null;
	}
}
