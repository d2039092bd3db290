/*
 * Turns Bluetooth connect and disconnect broadcasts into items on one shared Rx subject. A static
 * receiver wraps each broadcast's action string and device in a BluetoothAction and pushes it to
 * the subject. The register method returns that subject, and unregister detaches the receiver.
 */
package lib.player.receivers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import rx.subjects.PublishSubject;

public class BluetoothReceiver {

    /**
     * The subject is static, so every register call hands back the same stream and existing
     * subscribers keep receiving events after re-registration.
     */
    static PublishSubject<BluetoothAction> bluetoothEvents = PublishSubject.create();

    static BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // The device is null if the broadcast carries no device extra.
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            BluetoothAction bluetoothAction = new BluetoothAction();
            bluetoothAction.bluetoothDevice = bluetoothDevice;
            bluetoothAction.action = action;

            bluetoothEvents.onNext(bluetoothAction);
        }
    };

    public static PublishSubject<BluetoothAction> register(Context context) {
        // Any earlier registration of the same receiver is removed first, so calling register
        // repeatedly does not stack registrations.
        unregister(context);
        context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
        context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        return bluetoothEvents;
    }

    public static void unregister(Context context) {
        try {
            // Unregistering a receiver that was never registered throws; that case is swallowed
            // here.
            context.unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
            // not registered yet
        }
    }


    public static class BluetoothAction {
        public String action;
        public BluetoothDevice bluetoothDevice;

    }
}
