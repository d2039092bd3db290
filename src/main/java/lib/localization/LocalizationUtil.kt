/*
 * Returns a ContextWrapper whose configuration uses the locale built from a stored language code.
 * This is typically done when an activity attaches its base context. How the locale is applied
 * depends on the API level.
 */
package lib.localization

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList
import android.util.Log

import java.util.Locale

object LocalizationUtil {

    val TAG = LocalizationUtil::class.java.simpleName

    fun createContextWrapper(context: Context, currentLanguage: String?): ContextWrapper {

        Log.i(TAG, "currentLanguage: $currentLanguage")

        // With no stored language, the original context is wrapped unchanged.
        if (currentLanguage == null || currentLanguage.isEmpty()) return ContextWrapper(context)

        var ctx = context

        val resources = ctx.resources
        val configuration = resources.configuration
        val language = Language(currentLanguage)
        val langCode = language.langCode
        val regionCode = language.regionCode
        // Locale upper-cases the country, so "pt_BR" gives language "pt" and region "BR". A code
        // without a region throws at the regionCode read above.
        val locale = Locale(langCode, regionCode)

        when {
            // On API 24 and up, the process-wide default LocaleList is also replaced. The wrapper
            // then uses a new configuration context.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                configuration.setLocale(locale)
                val localeList = LocaleList(locale)
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
                ctx = ctx.createConfigurationContext(configuration)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 -> {
                configuration.setLocale(locale)
                ctx = ctx.createConfigurationContext(configuration)
            }
            else -> {
                // Before API 17 there is no configuration context. The existing resources are
                // updated in place, and the original context is wrapped.
                configuration.locale = locale
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
        }
        return ContextWrapper(ctx)
    }
}
