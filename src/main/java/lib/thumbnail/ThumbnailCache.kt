/*
 * Keeps thumbnail bitmaps as JPEG files in one folder under external storage, with each string key
 * turned into a file name by encodeFileName. getBitmap and save wrap the BitmapReader and
 * BitmapWriter callables in background Tasks, so callers get results through continuations, while
 * getFilePath checks for a file synchronously on the caller's thread. Reads go through decodeFile,
 * which shrinks large images. The first access to the object runs maintainCache, which may delete
 * cached files before any read or write.
 */
package lib.thumbnail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log
import bolts.Task
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random
import java.util.concurrent.Callable
import lib.utils.Utils

object ThumbnailCache {
    val TAG = javaClass.simpleName

    var CACHE_FOLDER: String = ".thumbnail_cache"
        private set

    /**
     * Runs once, when the object is first touched, so pruning can happen before the first lookup.
     */
    init {
        maintainCache()
    }

    /**
     * Uses the same key-to-name mapping as the reader and writer, so a key saved earlier resolves
     * to the same file. Returns null when nothing is cached for the key.
     */
    fun getFilePath(key: String): String? {
        val path = getCachePath() + "/" + encodeFileName(key)

        return if (File(path).exists()) path else null
    }

    /**
     * Any missing file or exception yields null, so the Task completes with null rather than
     * faulting.
     */
    private class BitmapReader(private val key: String) : Callable<Bitmap?> {
        override fun call(): Bitmap? {
            return loadFromCache()
        }

        fun loadFromCache(): Bitmap? {
            try {

                val cacheFullPath = getCachePath() + "/" + encodeFileName(key)
                val fileLocation = File(cacheFullPath)
                if (fileLocation.exists()) {
                    val b = decodeFile(fileLocation)
                    Log.d("getFromCache", cacheFullPath)
                    return b
                }
            } catch (ex: Exception) {
                Log.e(ThumbnailCache::class.java.simpleName, "ERROR: getFromCache: " + ex.message)
            }

            return null
        }
    }

    /**
     * Creates the folder before writing and replaces any file already cached under the same key.
     * Returns the absolute path, or null on failure.
     */
    private class BitmapWriter(private val key: String, private val bitmap: Bitmap) : Callable<String?> {

        override fun call(): String? {
            return saveToCache()
        }

        fun saveToCache(): String? {
            var fOut: FileOutputStream? = null
            try {
                val cacheDir = ensureCacheDir()
                val fileName = encodeFileName(key)
                // encodeFileName returns null only for a null key, and key is non-null here.
                val out = File(cacheDir, fileName!!)
                fOut = FileOutputStream(out)
                // Quality 20 keeps files small at the cost of visible JPEG artifacts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fOut)
                fOut.flush()
                Log.i("saveToCache", key)
                return out.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    fOut?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }

            return null
        }
    }


    fun getBitmap(key: String): Task<Bitmap?> {
        return Task.callInBackground(BitmapReader(key))
    }

    fun save(key: String, bitmap: Bitmap): Task<String?> {
        return Task.callInBackground(BitmapWriter(key, bitmap))
    }

    // Downsamples by the largest power of two that keeps both sides at least REQUIRED_SIZE
    private fun decodeFile(f: File): Bitmap? {
        try {
            val o = BitmapFactory.Options()
            // The first pass reads only the image size without allocating pixels.
            o.inJustDecodeBounds = true
            BitmapFactory.decodeStream(FileInputStream(f), null, o)
            val REQUIRED_SIZE = 70
            var scale = 1
            // For a 1000x600 image, halving gives 500x300, then 250x150, then 125x75. At scale 8
            // the next halving gives 62 < 70, so the loop stops and the image decodes at about
            // 125x75.
            while (true) {
                if (o.outWidth / scale / 2 < REQUIRED_SIZE || o.outHeight / scale / 2 < REQUIRED_SIZE) {
                    break
                }
                scale *= 2
            }
            val o2 = BitmapFactory.Options()
            o2.inSampleSize = scale
            return BitmapFactory.decodeStream(FileInputStream(f), null, o2)
        } catch (e: FileNotFoundException) {
        }

        return null
    }

    fun getCachePath(): String {
        val root = Environment.getExternalStorageDirectory().toString()
        return "$root/$CACHE_FOLDER"
    }

    fun ensureCacheDir(): File {
        val f = File(getCachePath() + "/")
        if (!f.exists())
            f.mkdirs()

        return f
    }

    private fun encodeFileName(key: String?): String? {
        var key = key
        if (key == null) {
            return key
        }
        if (key.length >= 146) {
            // Keeps the last 145 characters, so long keys sharing that tail map to the same file.
            key = key.substring(key.length - 145)
        }

        // The .jpg suffix matches the JPEG format written by BitmapWriter.
        return Utils.encodeFileName(key) + ".jpg"
    }

    // About one time in ten, deletes the first half of the cached files
    private fun maintainCache() {
        try {
            val rand = Random()
            val threshold = 1
            // nextInt(10) returns 0 to 9, so this matches one time in ten.
            if (rand.nextInt(10) == threshold) {
                Log.i(TAG, "do maintain")
                val dir = File(getCachePath() + "/")
                // listFiles returns null if the folder is absent, and the resulting exception is
                // swallowed below.
                val list = dir.listFiles()
                // listFiles gives no defined order, so which half goes is arbitrary. With 7 files,
                // 3 are deleted.
                for (i in 0 until list.size / 2)
                    list[i].delete()

            }
        } catch (e: Exception) {
        }

    }


}
