/*
 * Static helpers for the player UI: toasts that replace one another, a sleep-timer picker that
 * passes the chosen minutes to SleepTimer, URL encoding, play-time formatting, lenient date
 * parsing and exception logging. Both toast overloads share currentToast, so showing one cancels
 * whichever toast either overload showed last.
 */
package lib.player;

import android.app.Activity;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayerUtils {

    /**
     * Read and written only inside the runnables that both overloads post to the UI thread.
     */
    static Toast currentToast;
    public static void toast(final Activity context, final String msg)
    {
        if(context!= null) {
            // Posting lets callers on any thread show a toast; the runnable then runs on the
            // activity's UI thread.
            context.runOnUiThread( new Runnable(){
                @Override
                public void run() {
                    if(currentToast != null)
                    {
                        currentToast.cancel();
                    }
                    currentToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    currentToast.show();
                }
            });
        }
    }

    public static void toast(View view, final String text)
    {
        if(view != null)
        {
            // The view posts to its UI thread; the toast takes its context from the view.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if(currentToast !=  null)
                    {
                        currentToast.cancel();
                    }
                    currentToast = Toast.makeText(view.getContext(),
                            text, Toast.LENGTH_SHORT);
                    currentToast.show();
                }
            });
        }
    }

    public static void openSleepTimer(final Activity activity) {
        // These values and the item labels must keep the same length and order, because
        // onSleepTimerItemSelected maps the chosen index straight into this array: picking the
        // third label, index 2, sets 45 minutes.
        final int[] sleepIntervals = new int[]{15, 30, 45, 60, 75};
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title("sleep timer")
                .items(new String[]{"15 minutes", "30 minutes", "45 minutes", "60 minutes", "75 minutes"});
        builder.itemsCallbackSingleChoice(
                -1,
                (dialog, view, which, text) -> onSleepTimerItemSelected(sleepIntervals, dialog, view, which, text))
                .show();
    }

    private static boolean onSleepTimerItemSelected(int[] sleepIntervals, MaterialDialog dialog, View itemView, int which, CharSequence text)
    {
        SleepTimer.setTimer(sleepIntervals[which]);
        return true;
    }

    public static String encodeUrl(String text)
    {
        try {
            // URLEncoder writes spaces as '+' in form style; swapping them for %20 makes "a b"
            // become "a%20b". A literal '+' in the input is already encoded as %2B, so the replace
            // does not touch it. If the charset is rejected the text comes back unencoded.
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        }catch(UnsupportedEncodingException e)
        {
            return text;
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and formats them with Time, showing
     * hours only when nonzero: 3,725,000 ms gives 1 h 2 min 5 s and "01:02:05", while 125,000 ms
     * gives "02:05".
     */
    public static String formatPlayTime(long duration)
    {
        long hours = duration / (60 * 60 *1000);
        long minutes = (duration / (60 *1000)) % 60;
        long seconds = (duration / 1000) % 60;
        Time time = new Time();
        time.set((int)seconds, (int) minutes, (int) hours, 0, 0, 0);
        return time.format(hours > 0 ? "%H:%M:%S" : "%M:%S");
    }

    /**
     * Formats offset and duration the same way as formatPlayTime and joins them as
     * "offset/duration", e.g. 65,000 of 3,725,000 ms gives "01:05/01:02:05". When the offset is
     * under one second only the duration is returned.
     */
    public static String formatProgress(long offset, long duration)
    {
        long playtimeHours = offset / (60 * 60 *1000);
        long playtimeMinutes = (offset / (60 *1000)) % 60;
        long playtimeSeconds = (offset / 1000) % 60;
        String playtimeString;
        long hours = duration / (60 * 60 *1000);
        long minutes = (duration / (60 *1000)) % 60;
        long seconds = (duration / 1000) % 60;
        Time time = new Time();
        time.set((int)playtimeSeconds, (int) playtimeMinutes, (int) playtimeHours, 0, 0, 0);
        playtimeString = time.format(playtimeHours > 0 ? "%H:%M:%S" : "%M:%S");
        time.set((int)seconds, (int) minutes, (int) hours, 0, 0, 0);
        String durationString = time.format(hours > 0 ? "%H:%M:%S" : "%M:%S");
        // For a non-negative offset the three parts sum to zero only when offset is below 1000 ms.
        if(playtimeSeconds + playtimeMinutes + playtimeHours == 0)
        {
            return durationString;
        }
        return String.format("%s/%s", playtimeString, durationString );
    }

    public static Date ParseDate(String date){

        if(date == null) {
            return null;
        }
        String pattern;
        // Picks the pattern by length: 19 characters is a local ISO time, 20 adds a trailing 'Z'
        // that is matched as a literal and so parsed in the default time zone, and any other
        // length is tried as Date.toString's format. A null input or a parse failure gives null.
        switch(date.length()) {
            case 19:
                pattern = "yyyy-MM-dd'T'HH:mm:ss";
                break;
            case 20:
                pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
                break;
            default:
                pattern = "EEE MMM dd kk:mm:ss zzz yyyy";
        }

        SimpleDateFormat formatter  = new SimpleDateFormat(pattern);

        try {
            return formatter.parse(date);
        }
        catch(ParseException e) {
            return null;
        }
    }

    /**
     * Logs at info level the exception's message, else its cause's message, else an empty string;
     * a null exception logs nothing.
     */
    public static void logInfo(String TAG, Exception ex)
    {
        if(ex == null) return;
        String msg = "";
        if(ex.getMessage() != null)
            msg = ex.getMessage();
        else if(ex.getCause() != null && ex.getCause().getMessage() != null)
            msg = ex.getCause().getMessage();
        Log.i(TAG, msg);
    }

    /**
     * Logs at error level either a marker for a null exception, or the message (or a marker when
     * it is null) followed by the full stack trace.
     */
    public static void logException(String TAG, Exception e)
    {
        if(e == null)
        {
            Log.e(TAG, "EXCEPTION is NULL");
            return;
        }
        String message = e.getMessage();
        if(message == null )
        {
            Log.e(TAG, "EXCEPTION message is NULL");
            String stack = Log.getStackTraceString(e);
            Log.e(TAG, stack);
        }
        else
        {
            Log.e(TAG, e.getMessage());
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
