/*
 * Maps a stored integer preference onto style resources named Theme_<n>, applies that style to
 * activities, and reads colors out of styles. getThemePref and setThemePref share THEME_PREF_KEY
 * in the default shared preferences, and getTheme turns that number into a style id by name
 * lookup. setTheme only takes effect if it runs before the activity inflates its views.
 */
package lib.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import java.util.ArrayList;

import petrov.kristiyan.colorpicker.ColorPicker;

import rx.functions.Action1;

public class Theme {

    public static final String ThemeBlack = "#222222";
    public static final String ThemeNavy = "#000080";
    public static final String ThemeRed = "#D50000";
    public static final String ThemeBlue = "#ff0099cc";
    public static final String ThemeYellow = "#ffffbb33";
    public static final String ThemeGreen = "#ff669900";
    public static final String ThemeOrange2 = "#E65100";
    public static final String ThemeOrange = "#ffff8800";
    public static final String ThemePurple = "#ffaa66cc";
    public static final String ThemeGray = "#33999999";
    public static final String ThemeRoku = "#662D91";


    static final String THEME_PREF_KEY = "THEME_CURRENT";
    /**
     * Number of Theme_<n> styles that ThemesActivity enumerates, Theme_0 through Theme_77.
     */
    static final int themeCount = 78;


    /**
     * With no stored preference the number is 0, so the lookup name is "Theme_0"; a name with no
     * matching style gives id 0.
     */
    public static int getTheme(Context context) {
        String id = "Theme_" + getThemePref(context);
        return getIdentifierFromTheme(context, id);
    }

    public static void setTheme(Activity activity) {
        activity.setTheme(getTheme(activity));
    }

    public static int getThemePref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(THEME_PREF_KEY, 0);
    }

    public static void setThemePref(Context context, int value) {
        // commit() writes to storage before returning instead of in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(THEME_PREF_KEY, value).commit();
    }

    public static int getThemeColor(Context context, int colorType) {
        TypedValue typedValue = new TypedValue();

        // Only one attribute is requested, so index 0 of the array is that attribute; an
        // unresolved value falls back to 0.
        TypedArray array = context.obtainStyledAttributes(typedValue.data, new int[] { colorType });
        int color = array.getColor(0, 0);

        // TypedArray instances are pooled and must be recycled once read.
        array.recycle();

        return color;
    }

    public static int getColorFromTheme(Context context, int theme) {
        // Reads colorPrimary from the given style itself rather than from the context's current
        // theme, so any Theme_<n> can be previewed without applying it.
        TypedArray array = context.obtainStyledAttributes(theme, new int[] { R.attr.colorPrimary });
        int color = array.getColor(0, 0);

        array.recycle();

        return color;
    }

    public static int getIdentifierFromTheme(Context context, String classPrefix) {
        // Resolves a style by name in the application's own package; getIdentifier returns 0 when
        // no such style exists.
        return context.getResources().getIdentifier(classPrefix, "style", context.getPackageName());
    }

    /**
     * Shows a picker over ten of the color constants; cancelling the dialog reports false to
     * action.
     */
    public static void openPicker(Context ctx, Action1<Boolean> action) {
        ArrayList<String> colors = new ArrayList<String>() {{
            add(ThemeBlack);
            add(ThemeNavy);
            add(ThemeRed);
            add(ThemeBlue);
            add(ThemeYellow);
            add(ThemeGreen);
            add(ThemeOrange2);
            add(ThemeOrange);
            add(ThemePurple);
            add(ThemeGray);
        }};

        ColorPicker picker = new ColorPicker(ctx);
        picker.setTitle("Choose a Theme:");
        picker.setColors(colors);
        picker.setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
            @Override
            public void onCancel() {
                action.call(false);
            }

            @Override
            public void setOnFastChooseColorListener(int position, int color) {
            }
        });
        picker.show();
    }

}
