/*
 * Preference-backed news settings; frequency defaults to 2 and both string sets start empty.
 */
package lib.news

import com.chibatching.kotpref.KotprefModel

object NewsSettings: KotprefModel() {

    var frequency by intPref(2)
    val interests by stringSetPref { sortedSetOf<String>() }
    val seenNews by stringSetPref() { sortedSetOf<String>() }

}
