/*
 * Rewrites an HLS playlist fetched through an OkHttp response so every media URI line points at
 * the local server's /live endpoint, with the original URL in the path parameter. get builds the
 * normalizer and returns it only when normalize succeeds. Afterward, inputStream and contentLength
 * hold the served playlist without key and subtitle-track tags, while m3u8StringWithKey keeps
 * every line. The companion flags record, across all instances, whether any playlist used full
 * URLs or root-relative paths.
 */
package lib.httpserver

import android.util.Log
import android.webkit.MimeTypeMap
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.InputStreamReader
import lib.imedia.IMedia
import lib.utils.UriUtil
import okhttp3.Response

class M3U8Normalizer(val media: IMedia, val sourceResponse: Response) {
    companion object {
        val TAG = M3U8Normalizer::class.java.simpleName
        var foundFullPath = false
        var useAbsolutePath = false
        /**
         * Returns null when the response does not look like a playlist, so callers can pass the
         * body through unchanged.
         */
        fun get(media: IMedia, sourceResponse: Response) =
            M3U8Normalizer(media, sourceResponse).let {
                if (!it.normalize()) null else it
            }
    }

    var inputStream: InputStream? = null
    var contentLength: Long? = null
    public var m3u8StringWithKey: String? = null

    fun shouldNormalize(url: String?, contentType: String?): Boolean {
        if (url == null) return false
        // Accepted when the URL ends in .m3u8 or the content type is one of the two HLS MIME
        // types, compared case-insensitively.
        if ("m3u8" != MimeTypeMap.getFileExtensionFromUrl(url)
            && "application/x-mpegurl" != contentType?.toLowerCase()
            && "application/vnd.apple.mpegurl" != contentType?.toLowerCase()
        ) return false
        UriUtil.parseHostWithProtocol(url)
        return true
    }

    fun normalize(): Boolean {
        val serverUrl = media.playUri
        val sourceUrl = sourceResponse.request().url().toString()
        val contentType = sourceResponse.header("Content-Type")?.toLowerCase()
        val ext = UriUtil.getFileExtension(sourceUrl)

        Log.i(TAG, "normalize ext: $ext sourceUrl: $sourceUrl")
        // A missing Content-Type does not reject the response; only a present one lacking
        // "mpegurl" on a non-m3u8 URL does.
        if (ext != "m3u8" && contentType != null && !contentType.contains("mpegurl")) return false
        if (ext == "ts") return false

        val buf = BufferedReader(InputStreamReader(sourceResponse.body()?.byteStream()))
        val bufStr = StringBuilder()
        val bufStrWithKey = StringBuilder()
        var line = buf.readLine()
        while (line != null) {
            Log.i(TAG, "line1: $line")
            // Only URI lines are rewritten; tag lines, including any URIs inside them, pass
            // through as read.
            if (!line.startsWith("#")) {
                line = UriUtil.decodeUrl(line)!!
                val host = UriUtil.parseHostWithProtocolPort(serverUrl)
                line = if (line.startsWith("http")) {
                    foundFullPath = true
                    "$host/live?path=$line&decode=0"
                } else if (line.startsWith("/")) {
                    // Root-relative paths keep the source's scheme and host, e.g. "/v/a.ts" is
                    // appended to the host part of the playlist URL.
                    val rootUrl = UriUtil.parseHostWithProtocol(sourceUrl) + line
                    useAbsolutePath = true
                    "$host/live?path=$rootUrl&decode=0"
                } else if (!line.isNullOrBlank()) { //normal-relative
                    val relativeFullPath = com.google.android.exoplayer2.util.UriUtil.resolve(sourceUrl, line)
                    "$host/live?path=$relativeFullPath&decode=0"
                } else {
                    line
                }
            }
            Log.i(TAG, "line2: $line")

            // key and subtitle entries are left out of the served playlist
            if (!line.startsWith("#EXT-X-KEY")
                && !line.startsWith("#EXT-X-MEDIA:TYPE=SUBTITLES")
            ) {
                bufStr.appendln(line)
            }
            bufStrWithKey.appendln(line)
            line = buf.readLine()
        }
        // contentLength counts the UTF-8 bytes of the filtered text, which can exceed
        // bufStr.length for non-ASCII lines.
        val bytes = bufStr.toString().toByteArray()
        inputStream = bytes.inputStream()
        contentLength = bytes.size.toLong()
        m3u8StringWithKey = bufStrWithKey.toString()
        Log.i(TAG, "length ${bufStr.length}")

        return true
    }

}
