/*
 * Chooses a resolver by URL: a ".m3u8" substring anywhere wins first, then an "mp4" file
 * extension, and anything else gets the basic resolver.
 */
package lib.mediafinder

import android.webkit.MimeTypeMap

object MediaResolverFactory {
    fun create(url: String, headers: Map<String, String>?) : IMediaResolver {
        if(url.contains(".m3u8"))
            return M3U8MediaResolver().apply { this.headers = headers }

        if("mp4" == MimeTypeMap.getFileExtensionFromUrl(url))
            return NoCheckMediaResolver().apply { this.headers = headers }

        return BasicMediaResolver().apply { this.headers = headers }
    }
}
