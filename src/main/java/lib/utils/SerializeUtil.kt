package lib.utils

import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

object SerializeUtil {
    fun serialize(obj: Any): String? {
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(obj)
            objectOutputStream.flush()
            // Decodes the binary stream with the platform charset, so bytes that are not valid
            // text may not survive the round trip.
            return byteArrayOutputStream.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null

    }
}
