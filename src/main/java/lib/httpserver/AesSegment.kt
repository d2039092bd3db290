/*
 * Decrypts an AES-128 HLS segment. The key is fetched over HTTP from the segment's key URI, the IV
 * is built from the playlist's hex string, and the stream is decrypted with AES/CBC into memory.
 * Key URL, key bytes and IV live in the companion object, shared by every instance, so consecutive
 * segments using the same key URI reuse the key without another request. decrpyt is the entry
 * point: it fills the cache through fetchSecretKey and storeEncryptionKey before building the
 * cipher. reset clears the cache when the cipher rejects the key or IV.
 */
package lib.httpserver

import android.util.Log
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.util.UriUtil
import com.google.android.exoplayer2.util.Util
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.io.readBytes
import lib.imedia.IMedia
import okhttp3.Headers
import okhttp3.Request

class AesSegment(
    val segment: HlsMediaPlaylist.Segment,
    val media: IMedia,
    val baseUrl: String
) {
    /**
     * Key and IV are cached across segments, so segments with the same key URI skip refetching.
     */
    companion object {
        var TAG = AesSegment::class.java.simpleName
        var encryptionKeyUrl: String? = null
        var encryptionKey: ByteArray? = null
        var encryptionIvString: String? = null
        var encryptionIv: ByteArray? = null

        fun reset() {
            encryptionKeyUrl = null
            encryptionKey = null
            encryptionIvString = null
            encryptionIv = null
        }
    }

    fun decrpyt(inputStream: InputStream): Pair<InputStream, Long> {
        // First resolves the key URI against media.id(); if that response is not 16 bytes, it
        // retries against baseUrl. A false result from both still proceeds with whatever is
        // cached.
        fetchSecretKey(true) || fetchSecretKey(false)

        val cipher: Cipher = try {
            createCipher()
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: NoSuchPaddingException) {
            throw RuntimeException(e)
        }
        val sk = SecretKeySpec(encryptionKey, "AES")
        val iv = IvParameterSpec(encryptionIv)
        try {
            cipher.init(Cipher.DECRYPT_MODE, sk, iv)
        } catch (e: InvalidKeyException) {
            // Clearing the cache makes the next segment refetch the key instead of failing again
            // on the same values.
            reset()
            throw RuntimeException(e)
        } catch (e: InvalidAlgorithmParameterException) {
            reset()
            throw RuntimeException(e)
        }

        return readDecryptedStream(CipherInputStream(inputStream, cipher))
    }

    private fun readDecryptedStream(cipherInputStream: CipherInputStream): Pair<InputStream, Long> {
        // The whole segment is decrypted into memory, so the returned length is the exact
        // decrypted byte count with padding removed.
        val bs = cipherInputStream.readBytes()
        cipherInputStream.close()
        return Pair(ByteArrayInputStream(bs), bs.size.toLong())
    }

    private fun createCipher(): Cipher {
        return Cipher.getInstance("AES/CBC/PKCS7Padding") // PKCS5 and PKCS7 are the same in java
    }

    @Synchronized
    private fun fetchSecretKey(isFullPath: Boolean): Boolean {
        Log.i(
            TAG,
            "${segment.encryptionIV} $encryptionKeyUrl == ${segment.fullSegmentEncryptionKeyUri}"
        )
        // Same key URI: the cached key is reused, but the IV is rebuilt when this segment's IV
        // string differs.
        if (encryptionKeyUrl == segment.fullSegmentEncryptionKeyUri) {
            if (encryptionIvString != segment.encryptionIV) storeEncryptionKey(encryptionKey)
            return true;
        }
        // An empty map is stored so Headers.of below receives a non-null map.
        if (media.headers() == null) {
            media.headers(mapOf())
        }
        try {
            var url =
                UriUtil.resolve(
                    if (isFullPath) media.id() else baseUrl,
                    segment.fullSegmentEncryptionKeyUri
                );
            Log.i(TAG, "getSecretKey url: $url" )
            var request = Request.Builder().url(url).get()
                .headers(Headers.of(media.headers())).build()
            var resp = LocalServer.httpClient.newCall(request).execute()
            val secretKey = resp.body()?.bytes()
            Log.i(LocalServer.TAG, "getSecretKey: bytes=${secretKey?.size}")
            // Only a 16-byte body is accepted as an AES-128 key; any other size returns false so
            // the caller can try the other base URL.
            return if (secretKey?.size == 16){
                storeEncryptionKey(secretKey)
                true
            } else false
        } catch (e: Exception) {
            Log.e(TAG, e.message!!)
            e.printStackTrace()
            throw e
        }

    }

    private fun storeEncryptionKey(secretKey: ByteArray?) {
        Log.i(TAG, "secretKey: ${secretKey?.size}")
        if (secretKey?.size == 0) throw Exception("secretKey is empty!")
        var iv =
            com.google.common.base.Ascii.toLowerCase(segment.encryptionIV).let {
                return@let if (it.startsWith("0x")) segment.encryptionIV!!.substring(2) else segment.encryptionIV
            }
        // BigInteger gives a minimal big-endian array. "0x1" yields one byte, placed at index 15
        // of secIv with zeros before it. 32 hex digits starting with 8 to f yield 17 bytes with a
        // leading sign byte, which indexOffset 1 skips so the last 16 bytes fill secIv.
        val iv2 = BigInteger(iv, 16).toByteArray()
        var secIv = ByteArray(16)
        val indexOffset = if (iv2.size > secIv.size) iv2.size - secIv.size else 0
        val length: Int = iv2.size - indexOffset
        System.arraycopy(iv2, indexOffset, secIv, secIv.size - iv2.size + indexOffset, length)

        // The cache is written only after the IV is built, so a parse failure leaves the earlier
        // values in place.
        encryptionKeyUrl = segment.fullSegmentEncryptionKeyUri
        encryptionKey = secretKey
        encryptionIvString = segment.encryptionIV
        encryptionIv = secIv

        Log.i(TAG, "encryptionKey: ${encryptionKey?.size}")
        Log.i(TAG, "encryptionIvString: $encryptionIvString")
        Log.i(TAG, "encryptionIv: ${encryptionIv?.size}")
    }

}
