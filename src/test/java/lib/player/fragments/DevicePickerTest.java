/*
 * Walks the toolbar's device picker through one long scenario with two CastDeviceStandIn devices:
 * a Roku and an Apple TV that requires PIN pairing. After both are discovered, the test checks
 * which one DeviceStore saved. It pairs AirPlay with the PIN the device exposes, keeps the token
 * in Settings and then disconnects. It stops the Roku and checks the picker still offers it from
 * the store, and finally unticks Roku in the services-to-scan screen. CastFromAppTest also uses
 * openPicker and row to connect through the picker.
 */
package lib.player.fragments;

import static lib.player.casting.CastingRig.discovered;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import castdevice.CastDeviceStandIn;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.airplay.AirPlayHttpConnection;
import com.orm.query.Select;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;
import com.rendatro.core.Settings;
import com.rendatro.db.DeviceStore;

import lib.player.casting.CastUtil;
import lib.player.casting.CastingRig;
import lib.player.casting.DiscoveryUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The device picker from MainActivity's toolbar: pick, pair, disconnect, devices to scan, remembered devices. */
@RunWith(RobolectricTestRunner.class)
public class DevicePickerTest {
    /**
     * Both are stopped in tearDown: roku through CastingRig.reset, appleTv directly.
     */
    CastDeviceStandIn roku, appleTv;

    @After
    public void tearDown() throws Exception {
        CastingRig.reset(roku);
        appleTv.stop();
        // The token is static, so clearing it keeps this pairing from carrying into later tests.
        AirPlayHttpConnection.authToken = null;
    }

    @Test
    public void pickerPairsConnectsDisconnectsChoosesServicesAndRemembersARoku() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks a connected Wi-Fi network as active before the activity starts, so the app sees
        // the phone on Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        appleTv = new CastDeviceStandIn("AirPlay", "127.0.0.24", 7000, "Apple TV"); // AirPlayPairing asks port 7000
        appleTv.setPairingRequired(true);
        appleTv.start();
        roku = CastingRig.device("Roku", "127.0.0.22");
        // Replaces the property device() set, listing both addresses comma-separated so discovery
        // finds both.
        System.setProperty("connectsdk.devices", roku.getAddress() + "," + appleTv.getAddress());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        discovered(roku);
        ConnectableDevice airPlay = discovered(appleTv);
        // DeviceStore is written later, so the Roku is polled for by its IP.
        waitFor("the Roku remembered", () -> Select.from(DeviceStore.class).where("ip = ?", new String[]{"127.0.0.22"}).count() == 1);
        // The Apple TV was discovered as well but not stored, so exactly one row exists.
        assertEquals("only Cast and Roku devices are kept", 1, Select.from(DeviceStore.class).count());

        // AirPlay: the PIN the device shows pairs a token, which the picker keeps.
        ListView list = openPicker(activity);
        waitFor("both devices listed", () -> list.getAdapter().getCount() == 2);
        // A device that requires pairing opens a MaterialDialog with an input field instead of
        // connecting at once.
        row(list, "Apple TV").performClick();
        waitFor("PIN dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText() != null);
        MaterialDialog pin = (MaterialDialog) ShadowDialog.getLatestDialog();
        // getPairingPin gives the PIN the device generated, as a user would read it off the TV.
        pin.getInputEditText().setText(appleTv.getPairingPin());
        pin.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("AirPlay connected", airPlay::isConnected);
        // After pairing, the static token must equal what Settings stored.
        waitFor("token kept", () -> AirPlayHttpConnection.authToken.equals(Settings.getAirPlayAuthToken()));

        openPicker(activity);
        // The fragment is fetched again by tag to reach its disconnect button; openPicker's return
        // value is not needed here.
        picker(activity).getView().findViewById(R.id.button_disconnect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(airPlay.isConnected());
        // Disconnecting also clears CastUtil's current device, not just the connection.
        assertNull(CastUtil.currentConnectableDevice);

        // The Roku goes away from the network: the picker still offers it from the store.
        roku.stop();
        openPicker(activity);
        picker(activity).getView().findViewById(R.id.button_rescan).performClick();
        // After roku.stop a rescan drops the Roku from CastUtil, since it no longer answers
        // discovery.
        waitFor("Roku gone", () -> !CastUtil.hasDevice("127.0.0.22"));
        // Dismissing and reopening makes the picker build its list again from discovery and the
        // store.
        picker(activity).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        ListView again = openPicker(activity);
        // A trailing * marks a device offered from the store; row matches the title up to its
        // newline.
        waitFor("remembered Roku", () -> row(again, "Roku Stand-in*") != null);

        // Devices to scan: Roku unticked, discovery restarts without it.
        picker(activity).getView().findViewById(R.id.button_device_scan_for).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DevicesToScanFragment scan = (DevicesToScanFragment) activity.getSupportFragmentManager().findFragmentByTag("DevicesToScanFragment");
        ListView services = scan.getView().findViewById(R.id.listView);
        // Clicks the row at RokuService's index in DiscoveryUtil.deviceServices, unticking Roku,
        // which starts ticked.
        services.getAdapter().getView(DiscoveryUtil.deviceServices.indexOf(RokuService.class), null, services).performClick();
        scan.getView().findViewById(R.id.button_done).performClick();
        // Done restarts discovery; the wait checks the live list and the assertion the saved
        // setting.
        waitFor("discovery without Roku", () -> !DiscoveryUtil.deviceToScan.contains(RokuService.class));
        assertFalse(Settings.getScanForDevices().contains(RokuService.class));
    }

    static PlayPickerFragment picker(MainActivity activity) {
        // The picker is found by the tag CustomPlayerPickerFragment although its class is
        // PlayPickerFragment.
        return (PlayPickerFragment) activity.getSupportFragmentManager().findFragmentByTag("CustomPlayerPickerFragment");
    }

    public static ListView openPicker(MainActivity activity) {
        // Clicks the toolbar's cast item and idles the looper so the fragment's view exists before
        // its list is read.
        shadowOf(activity).clickMenuItem(R.id.action_cast);
        shadowOf(Looper.getMainLooper()).idle();
        return picker(activity).getView().findViewById(R.id.listView);
    }

    /** The picker's row for the device whose title starts with name, as the adapter draws it. */
    public static android.view.View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View view = list.getAdapter().getView(i, null, list);
            if (((android.widget.TextView) view.findViewById(R.id.text_title)).getText().toString().startsWith(name + "\n"))
                return view;
        }
        return null;
    }
}
