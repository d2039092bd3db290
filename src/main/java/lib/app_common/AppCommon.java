/*
 * Holds the application context from which AppApi reads its server host; initialize must set it
 * first.
 */
package lib.app_common;

import android.content.Context;

public class AppCommon
{
	public static void initialize(Context context)
	{
		Context = context;
	}

	public static Context Context;
}
