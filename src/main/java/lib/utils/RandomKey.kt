/*
 * Generates random keys of letters and digits with SecureRandom, drawing each character evenly
 * from 62 choices; a length of zero or less gives an empty string.
 */
package lib.utils

import java.security.SecureRandom

object RandomKey {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    /** A random key of [length] letters and digits, e.g. create(7) gives "aZ3kQ9x". */
    fun create(length: Int): String =
        (1..length).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
}
