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
            // ISO-8859-1 maps each byte to one character, so every byte survives the round trip.
            return byteArrayOutputStream.toString("ISO-8859-1")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null

    }
}
