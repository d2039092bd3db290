/*
 * Stand-in for PreferenceFragmentCompat of preference-compat-extended
 * (me.philio:preferencecompatextended), which no registry serves, written from the app's callers
 * (SettingsFragment extends it): the support library's PreferenceFragmentCompat. The original adds
 * dialogs for the library's own preference types, which the app's settings use none of.
 */
package me.philio.preferencecompatextended;

/**
 * Empty body: the library's dialogs for its own preference types are absent.
 */
public abstract class PreferenceFragmentCompat extends android.support.v7.preference.PreferenceFragmentCompat {
}
