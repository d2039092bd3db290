/*
 * Stores a Bundle in SharedPreferences as flat keys built from a prefix, the separator and the
 * bundle key, and rebuilds it from them. Nested bundles extend the prefix recursively, e.g. prefix
 * "cfg" with {a=1, sub={b=true}} is saved as "cfg§§a"=1 and "cfg§§sub§§b"=true. Loading scans
 * every preference key, takes the direct children of the prefix and recurses once per nested name.
 * The string helpers at the end do the prefix and separator splitting.
 */
package lib.utils;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BundleUtil {
    private static final String SEPARATOR = "§§";

    /**
     * Only writes to the editor; the caller must commit or apply it. Values other than int, long,
     * boolean, text and bundle are skipped, and keys absent from the bundle keep whatever was
     * stored before.
     */
    public static void savePreferencesBundle(SharedPreferences.Editor ed, String key, Bundle bundle) {
        final Iterator<String> it = bundle.keySet().iterator();
        final String mapKey = key + SEPARATOR;

        while (it.hasNext()) {
            final String bundleKey = it.next();
            final Object bundleVal = bundle.get(bundleKey);

            if (bundleVal == null) {
                // A null value removes the stored key so a stale value is not loaded back.
                ed.remove(mapKey + bundleKey);
            } else if (bundleVal instanceof Integer) {
                ed.putInt(mapKey + bundleKey, (Integer) bundleVal);
            } else if (bundleVal instanceof Long) {
                ed.putLong(mapKey + bundleKey, (Long) bundleVal);
            } else if (bundleVal instanceof Boolean) {
                ed.putBoolean(mapKey + bundleKey, (Boolean) bundleVal);
            } else if (bundleVal instanceof CharSequence) {
                // Any CharSequence is stored as a plain String, so it loads back as a String.
                ed.putString(mapKey + bundleKey, ((CharSequence) bundleVal).toString());
            } else if (bundleVal instanceof Bundle) { // nested bundle
                savePreferencesBundle(ed, mapKey + bundleKey, (Bundle) bundleVal);
            }
        }
    }

    /**
     * Returns an empty bundle, never null, when no key has the prefix; a nested bundle with no
     * values wrote no keys, so it loads as absent.
     */
    public static Bundle loadPreferencesBundle(SharedPreferences pref, String key) {
        final Bundle bundle = new Bundle();
        final Map<String, ?> prefsMap = pref.getAll();
        final Iterator<String> it = prefsMap.keySet().iterator();

        final String mapKey = key + SEPARATOR;
        // A set, so a nested bundle with many keys is loaded only once.
        final Set<String> keysNestedBundle = new HashSet<String>();

        while (it.hasNext()) {
            final String bundleWithKey = it.next();
            if (bundleWithKey.startsWith(mapKey)) {
                // After the prefix, text with no further separator is a direct value, while e.g.
                // "sub§§b" names the nested bundle "sub"; a bundle key that itself contains the
                // separator is therefore read back as a nested bundle.
                String nestedKey = removeStart(bundleWithKey, mapKey);
                if (!nestedKey.contains(SEPARATOR)) { // regular element, put it in the bundle
                    final Object bundleVal = prefsMap.get(bundleWithKey);

                    if (bundleVal == null) {
                        continue;
                    } else if (bundleVal instanceof Integer) {
                        bundle.putInt(nestedKey, (Integer) bundleVal);
                    } else if (bundleVal instanceof Long) {
                        bundle.putLong(nestedKey, (Long) bundleVal);
                    } else if (bundleVal instanceof Boolean) {
                        bundle.putBoolean(nestedKey, (Boolean) bundleVal);
                    } else if (bundleVal instanceof CharSequence) {
                        bundle.putString(nestedKey, ((CharSequence) bundleVal).toString());
                    }
                } else { // nested bundle, do it recursively later
                    keysNestedBundle.add(substringBefore(nestedKey, SEPARATOR));
                }
            }
        }

        // handle nested bundles
        for (String subKey : keysNestedBundle) {
            bundle.putBundle(subKey, loadPreferencesBundle(pref, mapKey + subKey));
        }

        return bundle;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String removeStart(String str, String remove) {
        if (isEmpty(str) || isEmpty(remove)) {
            return str;
        }
        if (str.startsWith(remove)) {
            return str.substring(remove.length());
        }
        return str;
    }

    public static String substringBefore(final String str, final String separator)
    {
        if (isEmpty(str) || separator == null) {
            return str;
        }
        // An empty separator yields an empty string, while a separator not found yields the whole
        // input.
        if (separator.length() == 0) {
            return "";
        }
        final int pos = str.indexOf(separator);
        if (pos == -1) {
            return str;
        }
        return str.substring(0, pos);
    }
}
