/*
 * Caches discovered cast targets in a Sugar ORM table. add stores a device's IP, its
 * ServiceDescription as Gson JSON, an optional CastDevice as a Base64 string, and the time it was
 * added. getConnectableDevices rebuilds ConnectableDevice objects from rows younger than twelve
 * hours and deletes older rows. While Wi-Fi is on, addConnectableDevicesIfMissing registers the
 * devices that shouldAddDevice accepts with DiscoveryManager.
 */
package com.rendatro.db;

import android.util.Log;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.config.ServiceDescription;
import com.google.android.gms.cast.CastDevice;
import com.google.gson.Gson;
import com.rendatro.App;
import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lib.player.casting.CastUtil;
import lib.utils.NetworkUtil;
import lib.utils.ParcelableUtil;

import org.apache.commons.codec.binary.Base64;

@Table
public class DeviceStore extends SugarRecord {

    /**
     * The table holds one row per IP address.
     */
    @Unique
    public String ip;
    public String serviceDescriptionJson;
    public String castDeviceEncoded;

    static final String TAG = "DeviceStore";

    public static void add(ServiceDescription s, Object castDevice) {
        try {
            Log.i(TAG, "add: " + s.getFriendlyName());

            DeviceStore d = new DeviceStore();
            d.ip = s.getIpAddress();
            // Only CastDevice instances are encoded; any other object leaves castDeviceEncoded
            // null, and getConnectableDevices then skips restoring the cast device.
            if (castDevice instanceof CastDevice) {
                CastDevice castDevice1 = (CastDevice) castDevice;
                d.castDeviceEncoded = encodeCastDevice(castDevice1);
            }

            d.serviceDescriptionJson = new Gson().toJson(s, ServiceDescription.class);
            d.added = Calendar.getInstance().getTimeInMillis();
            d.save();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public long added;


    static String encodeCastDevice(CastDevice castDevice) {
        // ParcelableUtil marshals the device into bytes, which are Base64-encoded to fit a text
        // column; decodeCastDevice reverses both steps, using CastDevice.CREATOR, and returns null
        // on failure.
        byte[] bytes = ParcelableUtil.marshall(castDevice);
        try {
            return new String(Base64.encodeBase64(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static CastDevice decodeCastDevice(String encoded) {
        try {
            byte[] decode = Base64.decodeBase64(encoded.getBytes());
            return ParcelableUtil.unmarshall(decode, CastDevice.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 43,200,000 ms is 12 hours, the age after which getConnectableDevices deletes a row.
     */
    static final int STORE_DEVICE_FOR_MILLIS = 43200000;

    public static List<ConnectableDevice> getConnectableDevices() {
        List<ConnectableDevice> connectableDevices = new ArrayList<>();

        try {
            List<DeviceStore> deviceStores = Select.from(DeviceStore.class).list();
            for (DeviceStore d : deviceStores) {
                // The cutoff is recomputed for each row, and the test is strictly less-than, so a
                // row exactly at the cutoff is kept.
                long old = Calendar.getInstance().getTimeInMillis() - STORE_DEVICE_FOR_MILLIS;
                if (d.added < old) {
                    d.delete();
                    Log.i(TAG, "removed:" + d.ip);
                    continue;
                }

                Gson gson = new Gson();
                ServiceDescription serviceDescription = gson.fromJson(d.serviceDescriptionJson, ServiceDescription.class);

                ConnectableDevice c = new ConnectableDevice(serviceDescription);
                c.setServiceDescription(serviceDescription);
                DiscoveryManager.getInstance().addServiceDescriptionToDevice(serviceDescription, c);

                // cast stuff
                if (d.castDeviceEncoded != null) {
                    CastDevice castDevice = decodeCastDevice(d.castDeviceEncoded);
                    serviceDescription.setDevice(castDevice);
                }
                connectableDevices.add(c);
                Log.i(TAG, "getConnectableDevices:" + serviceDescription.getIpAddress());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return connectableDevices;
    }



    public static void addConnectableDevicesIfMissing() {

        try {
            if (!NetworkUtil.isWifiOn(App.Context())) {
                return ;
            }

            for (ConnectableDevice d : getConnectableDevices()) {
                if (shouldAddDevice(d) ) {
                    // The star is added to the friendly name before the device is announced to
                    // DiscoveryManager with a null provider and put into its device map under its
                    // IP.
                    d.setFriendlyName(d.getFriendlyName() + "*");
                    DiscoveryManager.getInstance().onServiceAdded(null, d.getServiceDescription());
                    DiscoveryManager.getInstance().getAllDevices().put(d.getIpAddress(), d);
                    Log.i(TAG, "addConnectableDevicesIfMissing: " + d.getFriendlyName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only for a Chromecast that lacks its Chromecast service, or a Roku that lacks
     * its Roku service, and only when CastUtil reports it is not connected. A Chromecast that has
     * the service falls through to the Roku checks.
     */
    static boolean shouldAddDevice(ConnectableDevice d) {

        if (CastUtil.isChromeCast(d)) {
            if (!CastUtil.hasChromeCastService(d)) {
                return !CastUtil.isConnected(d);
            }
        }
        if (CastUtil.isRoku(d)) {
            if (!CastUtil.hasRokuService(d)) {
                return !CastUtil.isConnected(d);
            }
        }

        return false;
    }
}
