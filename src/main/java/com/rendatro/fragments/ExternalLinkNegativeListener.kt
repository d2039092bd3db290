/*
 * Dialog callback that turns the external-link warning off, then posts a browser event for the
 * site's URL.
 */
package com.rendatro.fragments

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.rendatro.core.Settings
import com.rendatro.db.SearchSite
import com.rendatro.events.GoToBrowserEvent

import org.greenrobot.eventbus.EventBus

internal class ExternalLinkNegativeListener
constructor(private val site: SearchSite) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // Saving the setting before navigating means later openLink calls skip the dialog and open
        // links at once.
        Settings.warnExternalLink(false)
        EventBus.getDefault().post(GoToBrowserEvent(site.url))
    }
}
