/*
 * Dialog callback for accepting the external-link prompt: it posts a browser event for the site's
 * URL and leaves the warning setting unchanged, so the prompt appears again next time.
 */
package com.rendatro.fragments

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.rendatro.db.SearchSite
import com.rendatro.events.GoToBrowserEvent

import org.greenrobot.eventbus.EventBus

internal class ExternalLinkPositiveListener
constructor(private val site: SearchSite) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        EventBus.getDefault().post(GoToBrowserEvent(site.url))
    }
}
