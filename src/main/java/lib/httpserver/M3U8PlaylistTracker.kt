/*
 * Parses an HLS playlist text once at construction, then decides for each requested segment URL
 * whether the body needs AES decryption. decryptInputStreamIfNeeded asks findEncryptedSegment for
 * a media segment that has a full-segment key URI. If one is found, the stream goes to AesSegment;
 * otherwise the original stream and length are returned unchanged. A failed parse leaves
 * hlsPlaylist null, so every request then passes through.
 */
package lib.httpserver

import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import java.io.InputStream
import lib.imedia.IMedia

class M3U8PlaylistTracker(url: String, m3u8String: String) {

    companion object {
        val TAG: String = M3U8PlaylistTracker::class.java.simpleName
    }

    var hlsPlaylist: HlsPlaylist?

    init {
        this.hlsPlaylist = null
        Log.i(TAG, "getting playlist: $url")
        try {
            val parser = HlsPlaylistParser()
            hlsPlaylist = parser.parse(Uri.parse(url), m3u8String.toByteArray().inputStream())
        } catch (ex: Exception) {
            Log.e(TAG, ex.message.toString())
        }
    }

    private fun findEncryptedSegment(path: String): HlsMediaPlaylist.Segment? {
        Log.i(M3U8Normalizer.TAG, "M3U8PlaylistTracker: $path")

        val localMediaPlaylist = hlsPlaylist
        // A master playlist, like a null playlist, never yields an encrypted segment.
        return if (localMediaPlaylist is HlsMediaPlaylist) {

            // Only the first segment whose URL ends with path is checked, and if it has no key URI
            // the result is null.
            localMediaPlaylist.segments.firstOrNull { it.url.endsWith(path) }?.let { attainedSegment ->

                if (attainedSegment.fullSegmentEncryptionKeyUri != null) {
                    attainedSegment
                } else {
                    null
                }
            }

        } else {
            null
        }
    }

    // PUBLIC METHODS
    fun decryptInputStreamIfNeeded(
        url: String,
        media: IMedia,
        inputStream: InputStream,
        contentLength: Long
    ): Pair<InputStream, Long?> {

        val segment = findEncryptedSegment(url)
        return if (segment == null) {
            Log.i(LocalServer.tag, "AES NOT: $url")
            Pair(inputStream, contentLength)

        } else {
            Log.i(LocalServer.tag, "AES: $url")
            // The url must contain "/live?path="; the text after its first occurrence becomes the
            // media path, and without it index 1 throws.
            val originalMediaPath = (url.split("/live?path=")[1])
            AesSegment(segment, media, originalMediaPath).decrpyt(inputStream)
        }
    }

}
