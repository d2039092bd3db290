/*
 * Authenticates with an AirPlay receiver on port 7000 and yields the token that worked. It tries
 * the given token first, and pairs with a new token and a user-entered PIN if that fails.
 * authenticate shows a short wait dialog, runs authenticateDevice in the background and returns a
 * task at once. That task ends only when authenticateDevice, or pairWithPin after the PIN dialog,
 * sets a result or an error. The static AirPlayHttpConnection.authToken is shared state. It takes
 * the given token before the first try, and the new token only after PIN pairing and
 * authentication both succeed.
 */
package lib.player.casting.airplay;

import android.app.Activity;
import android.text.InputType;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.airplay.AirPlayHttpConnection;
import com.connectsdk.service.airplay.auth.AirPlayAuth;

import java.net.InetSocketAddress;

public class AirPlayPairing
{
    /**
     * The returned task completes with the working token. It faults with the error from
     * startPairing or from PIN pairing.
     */
    public static Task<String> authenticate(final Activity activity, final ConnectableDevice device, final String airPlayToken)
    {
        final TaskCompletionSource<String> completion = new TaskCompletionSource<>();
        showWaitDialog(activity);

        Task.callInBackground(() -> authenticateDevice(airPlayToken, device, completion, activity));
        return completion.getTask();
    }

    private static Object authenticateDevice(String airPlayToken, ConnectableDevice device, TaskCompletionSource<String> completion, Activity activity) throws Exception
    {
        // A null token is stored first and then replaced by a newly generated one, so the first
        // attempt always has a token.
        AirPlayHttpConnection.authToken = airPlayToken;
        if(AirPlayHttpConnection.authToken == null)
        {
            AirPlayHttpConnection.authToken = AirPlayAuth.generateNewAuthToken();
        }

        AirPlayAuth airPlayAuth = new AirPlayAuth(new InetSocketAddress(device.getIpAddress(), 7000), AirPlayHttpConnection.authToken);
        try
        {
            // Only whether authenticate() throws matters here. Its returned resource is closed at
            // once.
            airPlayAuth.authenticate().close();
            completion.setResult(AirPlayHttpConnection.authToken);
        }
        catch(Exception e)
        {
            // token rejected: pair again with a fresh token and ask the user for the PIN
            final String newToken = AirPlayAuth.generateNewAuthToken();
            // The inner instance must outlive this method, because the PIN dialog later calls
            // doPairing on the same object that ran startPairing.
            final AirPlayAuth airPlayAuthInner = new AirPlayAuth(new InetSocketAddress(device.getIpAddress(), 7000), newToken);
            try
            {
                airPlayAuthInner.startPairing();
            }
            catch(Exception pairingError)
            {
                completion.setError(pairingError);
                return null;
            }
            // The dialog must be built on the UI thread, while this method runs on a background
            // thread. The UI_THREAD_EXECUTOR call hops back to it.
            Task.call(() -> showPinDialog(activity, airPlayAuthInner, newToken, completion), Task.UI_THREAD_EXECUTOR);
        }
        return null;
    }

    private static Object showPinDialog(Activity activity, AirPlayAuth airPlayAuthInner, String airPlayToken, TaskCompletionSource<String> completion) throws Exception
    {
        new MaterialDialog.Builder(activity)
                .title("Enter Pin shown on Apple TV:")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, "", (dialog, input) -> onPinEntered(airPlayAuthInner, airPlayToken, completion, dialog, input))
                .show();

        return null;
    }

    private static void onPinEntered(AirPlayAuth airPlayAuthInner, String airPlayToken, TaskCompletionSource<String> completion, MaterialDialog dialog, CharSequence input)
    {
        // The dialog callback runs on the UI thread, so the pairing network calls are moved to a
        // background task.
        Task.callInBackground(() -> pairWithPin(airPlayAuthInner, input, airPlayToken, completion));
    }

    private static Object pairWithPin(AirPlayAuth airPlayAuthInner, CharSequence input, String airPlayToken, TaskCompletionSource<String> completion) throws Exception
    {
        try
        {
            airPlayAuthInner.doPairing("" + input);
            airPlayAuthInner.authenticate().close();

            // The shared token is replaced only here. A wrong PIN leaves the previously stored
            // token in place.
            AirPlayHttpConnection.authToken = airPlayToken;

            completion.setResult(airPlayToken);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            completion.setError(e);
        }
        return null;
    }


    static void showWaitDialog(Activity activity)
    {
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .content("please wait...")
                .progress(true, 0)
                .show();
        // The wait dialog closes after a fixed 2000 ms, whether or not authentication has finished
        // by then.
        Task.delay(2000)
                .continueWith(task -> dismissWaitDialog(dialog, task), Task.UI_THREAD_EXECUTOR);
    }

    private static Object dismissWaitDialog(MaterialDialog dialog, Task<Void> task) throws Exception
    {
        dialog.dismiss();
        return null;
    }
}
