/*
 * Encrypts strings with AES into lowercase hex text and decrypts such hex back, deriving the AES
 * key from the MD5 digest of the UTF-8 bytes of a passphrase. encrypt produces the hex that
 * decrypt takes, and both go through the private hex helpers below. A value encrypted with one
 * passphrase therefore decrypts only with that same passphrase.
 */
package lib.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesECB {

    public static final String DEFAULT_CODING="utf-8";

    public static String decrypt(String text, String key) throws Exception {
        byte[] rawKey = key.getBytes(DEFAULT_CODING);
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the passphrase length.
        byte[] enc = MessageDigest.getInstance("MD5").digest(rawKey);
        SecretKeySpec skeySpec = new SecretKeySpec(enc, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        // The hex text is turned back into cipher bytes before decryption.
        byte[] decrypted = cipher.doFinal(hexStringToBytes(text));
        String originalString = new String(decrypted);
        return originalString;
    }

    public static String encrypt(String text, String key) {
        try {
            byte[] cleartext=text.getBytes(DEFAULT_CODING);

            byte[] rawKey = MessageDigest.getInstance("MD5").digest(key.getBytes(DEFAULT_CODING));

            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");


            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            // getOutputSize covers the padded length, e.g. 5 bytes of text pad to one 16-byte
            // block, and the whole buffer is hex-encoded.
            byte[] result = new byte[cipher.getOutputSize(cleartext.length)];
            int ctLength = cipher.update(cleartext, 0, cleartext.length,
                    result, 0);
            ctLength += cipher.doFinal(result, ctLength);

            return bytesToHexString(result);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the unencrypted input is returned instead of hex.
            return text;
        }


    }
    private static byte[] hexStringToBytes(String hexString) {
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }
    private static String bytesToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns negative bytes positive, e.g. -5 becomes 251 and prints as
            // "fb"; one-digit results such as "a" get a leading 0 so every byte takes two
            // characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
