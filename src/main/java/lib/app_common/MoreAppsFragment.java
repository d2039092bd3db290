/*
 * Dialog fragment that lists other apps, hides the row matched by the static exclude field, and
 * links the Evvovia image to its Play Store page.
 */
package lib.app_common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MoreAppsFragment extends DialogFragment
{
	/**
	 * Must be non-null before the view is created, since onCreateView calls contains on it
	 * directly; names are matched as substrings.
	 */
	public static String exclude;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_more_apps, container, false);

		// At most one row is hidden; if both names appear, only the Evvovia row goes.
		if (exclude.contains("Evvovia"))
		{
			view.findViewById(R.id.layout_evvovia).setVisibility(View.GONE);
		}
		else if (exclude.contains("Podcasty"))
		{
			view.findViewById(R.id.layout_podcasty).setVisibility(View.GONE);
		}

		// Only the Evvovia image gets a click handler here.
		view.findViewById(R.id.image_evvovia).setOnClickListener(v -> openEvvoviaPage(v));

		return view;
	}

	private void openEvvoviaPage(View v)
	{
		String url = "https://play.google.com/store/apps/details?id=com.evvovia";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}
}
