/*
 * Keeps a fixed table pairing each supported Connect SDK device service with the discovery
 * provider that finds it, and drives the shared DiscoveryManager from that table. initialize must
 * run first because it initialises the manager and stores the context used for error toasts.
 * registerThenStart then clears every table entry, registers the chosen services, attaches a
 * single listener and starts scanning. Device add, update and remove events all go out on
 * OnDevicesChanged, and each scan start is announced on OnScanning.
 */
package lib.player.casting;

import android.content.Context;

import bolts.Task;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.discovery.DiscoveryProvider;
import com.connectsdk.discovery.provider.CastDiscoveryProvider;
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.connectsdk.discovery.provider.ZeroconfDiscoveryProvider;
import com.connectsdk.service.AirPlayService;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.command.ServiceCommandError;

import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;

import lib.utils.ThreadUtil;
import lib.utils.Utils;

import rx.subjects.PublishSubject;

public class DiscoveryUtil {

    // @formatter:off

/*************
 * constants
 *************/
	static public List<Class<? extends DeviceService>>  deviceServices     = new ArrayList<>();
    /**
     * Parallel to deviceServices: the provider at index i serves the service at index i, so both
     * lists must be extended together and in the same order.
     */
    static public List<Class<? extends DiscoveryProvider>> discoveryProviders = new ArrayList<>();


    static {
        deviceServices.add(CastService.class);
	    discoveryProviders.add(CastDiscoveryProvider.class);
        deviceServices.add(FireTVService.class);
		discoveryProviders.add(FireTVDiscoveryProvider.class);
        deviceServices.add(RokuService.class);
		discoveryProviders.add(SSDPDiscoveryProvider.class);
        deviceServices.add(AirPlayService.class);
		discoveryProviders.add(ZeroconfDiscoveryProvider.class);
        deviceServices.add(DLNAService.class);
		discoveryProviders.add(SSDPDiscoveryProvider.class);
		deviceServices.add(WebOSTVService.class);
		discoveryProviders.add(SSDPDiscoveryProvider.class);
        deviceServices.add(NetcastTVService.class);
		discoveryProviders.add(SSDPDiscoveryProvider.class);

    }


    /**
     * Once true, each later startDiscovery stops the manager before starting it again.
     */
    public static boolean started;
    /**
     * Holds the list most recently passed to registerAndScan, not a copy.
     */
    public static List<Class<? extends DeviceService>>  deviceToScan = new ArrayList<>();
	// @formatter:on

	public static PublishSubject  OnScanning       = PublishSubject.create();
	public static PublishProcessor<ConnectableDevice>   OnDevicesChanged = PublishProcessor.create();

	/**
	 * servicesToExcept is not read here; DIALService is registered over SSDP outside the table, so
	 * unregister leaves it in place.
	 */
	public static void initialize(Context appContext,
	                              List<Class<? extends DeviceService>> servicesToExcept) {
		DiscoveryUtil.appContext = appContext;
		DiscoveryManager.init(appContext);
		DiscoveryManager.getInstance().registerDeviceService(DIALService.class,
		                                                     SSDPDiscoveryProvider.class);
	}

	/***************************
	 * DiscoveryManager members
	 ***************************/
	static Context                    appContext;
	/**
	 * All three device events push the same device with no event kind, so subscribers must inspect
	 * the device's state themselves. Discovery failures are dropped.
	 */
	static DiscoveryManagerListener   discoveryListener = new DiscoveryManagerListener() {

        @Override
        public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
            OnDevicesChanged.onNext(device);
        }

		@Override
		public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
			OnDevicesChanged.onNext(device);
		}

        @Override
        public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
			OnDevicesChanged.onNext(device);
		}

		@Override
		public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {}
	};

    public static void registerThenStart(List<Class<? extends DeviceService>> deviceServices) {
        // Runs the registration on the UI thread through the bolts executor; the Task's result is
        // the null from registerAndScan.
        Task.call(() -> registerAndScan(deviceServices), Task.UI_THREAD_EXECUTOR);
    }

	// @formatter:off
	private static Object registerAndScan(List<Class<? extends DeviceService>> list) throws Exception {
		// Clears every table entry before registering the new list, so services left out of the
		// list stop being discovered.
		unregister();
        deviceToScan = list;

        try {
			for (int i = 0; i < deviceToScan.size(); i++) {
				Class<? extends DeviceService> service = list.get(i);
				// A service that is not in the table gets a null provider here.
				Class<? extends DiscoveryProvider> provider = getDiscoveryProvider(service);
				DiscoveryManager.getInstance().registerDeviceService(service, provider);
			}

			// Removing before adding keeps the listener registered once even when this runs
			// repeatedly.
			DiscoveryManager.getInstance().removeListener(discoveryListener);
			DiscoveryManager.getInstance().addListener(discoveryListener);
			start();
			OnScanning.onNext(null);
		} catch (Exception ex) {
			Utils.toast(appContext, "discovery error: " + ex.getMessage());
			ex.printStackTrace();
		}

		return null;

	}
	// @formatter:on

    public static void start() {
        // Posts to the main thread, so the restart happens asynchronously with respect to the
        // caller.
        ThreadUtil.runOnMain(() -> startDiscovery());
    }

	private static void startDiscovery() {
	    if (started)
            DiscoveryManager.getInstance().stop();
        started = true;
		DiscoveryManager.getInstance().start();
	}

    /**
     * Restarts on the calling thread and bypasses the started flag.
     */
    public static void rescan() {
        DiscoveryManager.getInstance().stop();
        DiscoveryManager.getInstance().start();
        OnScanning.onNext(null);
    }

    public static void unregister() {
        try {
            for (Class<? extends DeviceService> service : deviceServices) {
                // Shared providers such as SSDP are passed once for each service that uses them.
                // The first exception ends the loop, leaving later entries registered.
                DiscoveryManager.getInstance().unregisterDeviceService(service, getDiscoveryProvider(service));
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Linear search by class equality; for example RokuService sits at index 2, so
     * SSDPDiscoveryProvider at index 2 is returned. Returns null when the class is absent.
     */
    static Class<? extends DiscoveryProvider> getDiscoveryProvider(Class<? extends DeviceService> deviceClass) {
       for (int i = 0; i < deviceServices.size(); i++) {
            if (deviceClass.equals(deviceServices.get(i)))
                return discoveryProviders.get(i);
        }
        return null;
    }

    static boolean accepts(DeviceService deviceService) {
		return false;
	}

    public static boolean isDeviceRegistered(ConnectableDevice device) {
        return false;
    }

}
