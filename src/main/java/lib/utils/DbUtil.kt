/*
 * Copies an app database file from its private databases folder into the app's external files
 * directory, using file channels. Nothing is returned and every error is swallowed, so callers
 * can't tell whether a backup happened.
 */
package lib.utils

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object DbUtil {
    fun backup(context: Context, dbName: String) {
        try {
            val sd = context.getExternalFilesDir(null)

            // Skips silently when external storage is unavailable or not writable.
            if (sd != null && sd.canWrite()) {
                val currentDBPath = "/data/data/" + context.packageName + "/databases/" + dbName
                val currentDB = File(currentDBPath)
                val backupDB = File(sd, dbName)

                // A database that doesn't exist yet produces no backup.
                if (currentDB.exists()) {
                    val src = FileInputStream(currentDB).getChannel()
                    val dst = FileOutputStream(backupDB).getChannel()
                    // Overwrites any earlier backup with the same name in the app's external files directory.
                    dst.transferFrom(src, 0, src.size())
                    src.close()
                    dst.close()
                }
            }
        } catch (ignored: Exception) {
        }

    }
}
