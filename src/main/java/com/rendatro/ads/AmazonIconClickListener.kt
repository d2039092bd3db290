/*
 * Opens the given ad's link in the system browser when the banner icon is clicked.
 */
package com.rendatro.ads

import android.app.Activity
import android.view.View
import lib.utils.Utils

internal class AmazonIconClickListener(private val activity: Activity, private val ad: Amazon.AmazonAd) : View.OnClickListener {

	override fun onClick(view: View) {
		Utils.openInSystemBrowser(activity, ad.link)
	}
}
