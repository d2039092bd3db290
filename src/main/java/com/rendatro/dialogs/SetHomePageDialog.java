/*
 * Builds a text-input dialog, pre-filled with a given url, that stores the entered text as the
 * home page in Settings and confirms with a toast.
 */
package com.rendatro.dialogs;

import android.app.Activity;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.core.Settings;

import lib.utils.Utils;

public class SetHomePageDialog {

    public MaterialDialog.Builder builder;

    /**
     * Only builds the dialog and keeps the builder; nothing appears until show() is called.
     */
    public SetHomePageDialog(Activity activity, String url) {

        builder = new MaterialDialog.Builder(activity)
                .title("Set Home Page")
                .content("Set a website when opening the app.")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, url, (dialog, input) -> saveHomePage(activity, dialog, input))
                .positiveText("set homepage");
    }

    /**
     * Stores the text exactly as typed, with no check, so an empty entry is saved as an empty home
     * page.
     */
    private static void saveHomePage(Activity activity, MaterialDialog dialog, CharSequence input) {
        Settings.setHomePage(input.toString());
        Utils.toast(activity, "homepage set");
    }

    public void show() {
        builder.show();
    }


}
