/*
 * Builds a text-input dialog, pre-filled with the current site-search setting, whose positive
 * button stores the typed text and whose negative button clears the setting.
 */
package com.rendatro.dialogs;

import android.app.Activity;
import android.text.InputType;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.core.Settings;

public class SetSiteSearchDialog {

    public MaterialDialog.Builder builder;

    /**
     * Reads the current value once, when the builder is made, so a dialog built earlier and shown
     * later shows that earlier value.
     */
    public SetSiteSearchDialog(Activity activity) {

        builder = new MaterialDialog.Builder(activity)
                .title("Site Search")
                .content("Set a website to search when entering in address bar.")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, Settings.getSiteSearch(), (dialog, input) -> saveSiteSearch(dialog, input))
                .positiveText("set site search")
                .negativeText("restore default")
                .onNegative((dialog, which) -> restoreDefaultSiteSearch(dialog, which));
    }

    /**
     * Saves the input unchanged, including an empty string.
     */
    private static void saveSiteSearch(MaterialDialog dialog, CharSequence input) {
        Settings.setSiteSearch(input.toString());
    }

    /**
     * Passes null to Settings.setSiteSearch; what null then means is decided inside Settings.
     */
    private static void restoreDefaultSiteSearch(MaterialDialog dialog, DialogAction which) {
        Settings.setSiteSearch(null);
    }

    public void show() {
        builder.show();
    }


}
