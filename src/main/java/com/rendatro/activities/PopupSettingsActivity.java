package com.rendatro.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.rendatro.core.Settings;

import lib.theme.Theme;

/**
 * Turns back on (or off) the warning popups that offer "Don't show this message again".
 */
public class PopupSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Theme.setTheme(this);
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(checkBox("Streaming by Phone warning", Settings.warnStreamingByPhone(),
                (button, checked) -> Settings.warnStreamingByPhone(checked)));
        layout.addView(checkBox("External link warning", Settings.warnExternalLink(),
                (button, checked) -> Settings.warnExternalLink(checked)));
        setContentView(layout);
    }

    private CheckBox checkBox(String text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(text);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
        return checkBox;
    }
}
