/*
 * Turns a locale code such as "pt_BR" into display data: the language name, the region name and a
 * flag drawable. The code is split on "_" into a language part and a region part. A fixed table of
 * known codes then supplies the display values. Codes outside the table keep only the split parts.
 * For them lang stays uninitialized, region stays null and flag stays 0.
 */
package lib.localization

class Language(code: String) {

    var code: String
    lateinit var lang: String
    var region: String? = null
    /**
     * 0 means there is no flag resource. The list adapter checks for a value above 0 before
     * loading a drawable.
     */
    var flag: Int = 0
    var langCode: String
    lateinit var regionCode: String

    init {
        // For example, "en_GB" gives ["en", "GB"], so langCode is "en" and regionCode is "gb". A
        // bare "fr" gives ["fr"].
        val args = code.split("_")
        this.code = code
        this.langCode = args[0]
        // regionCode is set only when an underscore is present. For a code like "fr", reading
        // regionCode throws UninitializedPropertyAccessException.
        if (args.size > 1) this.regionCode = args[1].toLowerCase()
        // The match is exact and case-sensitive, so "en_us" or "en-US" falls through. Reading lang
        // then throws.
        when (code) {

            ENGLISH_US -> {
                this.lang = "English"
                this.region = "United States"
                this.flag = R.drawable.ic_flag_us
            }

            ENGLISH_UK -> {
                this.lang = "English"
                this.region = "United Kingdom"
                this.flag = R.drawable.ic_flag_uk
            }

            ENGLISH_CA -> {
                this.lang = "English"
                this.region = "Canada"
                this.flag = R.drawable.ic_flag_ca
            }

            ENGLISH_AU -> {
                this.lang = "English"
                this.region = "Australia"
                this.flag = R.drawable.ic_flag_au
            }

            ENGLISH_NZ -> {
                this.lang = "English"
                this.region = "New Zealand"
                this.flag = R.drawable.ic_flag_nz
            }

            ENGLISH_IN -> {
                this.lang = "English"
                this.region = "India"
                this.flag = R.drawable.ic_flag_in
            }

            SPANISH_ARGENTINA -> {
                this.lang = "Español"
                this.region = "Argentina"
                this.flag = R.drawable.ic_flag_ar
            }

            SPANISH_US -> {
                this.lang = "Español"
                this.region = "US"
                this.flag = R.drawable.ic_flag_us
            }

            SPANISH_SPAIN -> {
                this.lang = "Español"
                this.region = "España"
                this.flag = R.drawable.ic_flag_es
            }

            SPANISH_MEXICO -> {
                this.lang = "Español"
                this.region = "México"
                this.flag = R.drawable.ic_flag_mx
            }

            FRENCH -> {
                this.lang = "français"
                this.region = "France"
                this.flag = R.drawable.ic_flag_fr
            }

            FRENCH_CANADA -> {
                this.lang = "français"
                this.region = "Canada"
                this.flag = R.drawable.ic_flag_ca
            }

            GERMANY -> {
                this.lang = "Deutsche"
                this.region = "Deutschland"
                this.flag = R.drawable.ic_flag_de
            }

            ITALY -> {
                this.lang = "italiano"
                this.region = "Italia"
                this.flag = R.drawable.ic_flag_it
            }

            PORTUGUESE_BRAZIL -> {
                this.lang = "Português"
                this.region = "Brasil"
                this.flag = R.drawable.ic_flag_br
            }

            RUSSIAN -> {
                this.lang = "русский"
                this.region = "Россия"
                this.flag = R.drawable.ic_flag_ru
            }

            HINDI_INDIA -> {
                this.lang = "हिंदी"
                this.region = "इंडिया"
                this.flag = R.drawable.ic_flag_in
            }

            NETHERLANDS -> {
                this.lang = "Nederlands"
                this.region = "Nederland"
                this.flag = R.drawable.ic_flag_nl
            }

            SWEDISH -> {
                this.lang = "svenska"
                this.region = "schweiz"
                this.flag = R.drawable.ic_flag_se
            }

            POLAND -> {
                this.lang = "Polskie"
                this.region = "Polska"
                this.flag = R.drawable.ic_flag_pl
            }

            CHINESE_SIMPLIFIED -> {
                this.lang = "中文"
                this.region = "中国"
                this.flag = R.drawable.ic_flag_cn
            }
        }
    }

    /**
     * Each constant has the form language_REGION, and Bootstrap.languages is expected to hold
     * these values. Some region parts differ from the constant name, for example ENGLISH_UK is
     * "en_GB".
     */
    companion object {
        const val ENGLISH_US = "en_US"
        const val ENGLISH_UK = "en_GB"
        const val ENGLISH_CA = "en_CA"
        const val ENGLISH_AU = "en_AU"
        const val ENGLISH_IN = "en_IN"
        const val ENGLISH_NZ = "en_NZ"
        const val FRENCH = "fr_FR"
        const val FRENCH_CANADA = "fr_CA"
        const val SPANISH_ARGENTINA = "es_AR"
        const val SPANISH_SPAIN = "es_ES"
        const val SPANISH_US = "es_US"
        const val SPANISH_MEXICO = "es_MX"
        const val GERMANY = "de_DE"
        const val ITALY = "it_IT"
        const val PORTUGUESE_BRAZIL = "pt_BR"
        const val RUSSIAN = "ru_RU"
        const val HINDI_INDIA = "hi_IN"
        const val NETHERLANDS = "nl_NL"
        const val SWEDISH = "sv_SE"
        const val POLAND = "pl_PL"
        const val CHINESE_SIMPLIFIED = "zh_CN"
    }
}
