/*
 * Wraps android.util.Log, splitting long messages into several entries and substituting
 * placeholders for null or empty input. The Object overloads log through splitIntoChunks; the
 * Exception overloads log the message and, for errors, the stack trace.
 */
package lib.utils;

import java.util.ArrayList;

public class L {
    /**
     * Uses the exception's message, else its cause's message, else an empty string; a null
     * exception logs nothing.
     */
    public static void i(String tag, Exception ex) {
        if (ex != null) {
            String message = "";
            if (ex.getMessage() != null)
                message = ex.getMessage();
            else if (ex.getCause() != null && ex.getCause().getMessage() != null)
                message = ex.getCause().getMessage();
            android.util.Log.i(tag, message);
        }
    }

    public static void e(String tag, Object msg, Throwable ex) {
        // The throwable is attached to every chunk, so its stack trace repeats once per chunk.
        for (String message : splitIntoChunks(msg)) {
            android.util.Log.e(tag, message, ex);
        }
    }

    public static void e(String tag, Exception ex) {
        if (ex != null) {
            if (ex.getMessage() == null) {
                // Both branches log the full stack trace as a second entry.
                android.util.Log.e(tag, "EXCEPTION message is NULL");
                android.util.Log.e(tag, android.util.Log.getStackTraceString(ex));
            } else {
                android.util.Log.e(tag, ex.getMessage());
                android.util.Log.e(tag, android.util.Log.getStackTraceString(ex));
            }
        } else {
            android.util.Log.e(tag, "EXCEPTION is NULL");
        }
    }


    public static void v(String tag, Object msg) {
        for (String message : splitIntoChunks(msg)) {
            android.util.Log.v(tag, message);
        }
    }

    private static ArrayList<String> splitIntoChunks(Object msg) {
        ArrayList<String> strArray = new ArrayList<>();
        // Null logs as "null" and an empty String as "empty", so a call always yields at least one
        // entry.
        if (msg == null) {
            strArray.add("null");
            return strArray;
        } else if(msg.equals("")){
            strArray.add("empty");
            return strArray;
        }
        final String message = String.valueOf(msg);
        // break down into 4000 character chunks
        for (int i = 0; i < message.length(); i += 4000) {
            // E.g. a 9000-character message gives chunks of 4000, 4000 and 1000 characters.
            strArray.add(message.substring(i, Math.min(message.length(), i + 4000)));
        }
        return strArray;
    }

    public static void d(String tag, Object msg, Throwable ex) {
        // no-op
    }

    public static void d(String tag, Object msg) {
        for (String message : splitIntoChunks(msg)) {
            android.util.Log.d(tag, message);
        }
    }

    public static void e(String tag, Object msg) {
        for (String message : splitIntoChunks(msg)) {
            android.util.Log.e(tag, message);
        }
    }

    public static void i(String tag, Object msg) {
        for (String message : splitIntoChunks(msg)) {
            android.util.Log.i(tag, message);
        }
    }

}
