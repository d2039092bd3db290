package lib.mediafinder

class UrlModifier(var url: String) {
    /**
     * Changes the stored url, so later calls return the rewritten value.
     */
    fun get(): String {
        // fbcdn media urls are rewritten to start at byte 0 without an end limit
        if(url.contains("fbcdn.net")) {
            // Renaming the byteend parameter drops the end limit from the request.
            url = url.replace("&byteend", "&xxxxxx")
            url = url.replace("&bytestart=\\d+".toRegex(), "&bytestart=0")
        }
        return url
    }
}
