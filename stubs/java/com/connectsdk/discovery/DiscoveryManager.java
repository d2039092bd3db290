/*
 * Stand-in for ConnectSDK's DiscoveryManager (com.connectsdk.discovery), which no registry serves,
 * written from the app's callers. start() asks, on a background thread, each address of the system
 * property "connectsdk.devices" (comma-separated host:port; by default the seven stand-in devices
 * 127.0.0.1:8060 ... 127.0.0.7:8080) for GET /connectsdk/description, and again every 10 seconds
 * until stop(). An answer whose serviceId is the ID of a registered service class becomes a
 * ServiceDescription, a ConnectableDevice keyed by IP in getAllDevices() and an instance of that
 * service on it; the listeners hear onDeviceAdded / onDeviceUpdated on the main looper, and the
 * static rx (RxJava 1) subject onServiceFound gets the description with its platform object (a
 * CastDevice for a Chromecast). A service that stops answering and is not connected is taken off
 * its device, and a device left with no service is removed (onDeviceRemoved).
 */
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.provider.CastDiscoveryProvider;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.google.android.gms.cast.CastDevice;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.subjects.PublishSubject;

public class DiscoveryManager {

    /** A service discovery found, with the platform object that came with it (or null). */
    public static class ServiceDescriptionInfo {
        public ServiceDescription serviceDescription;
        public Object object;

        public ServiceDescriptionInfo(ServiceDescription serviceDescription, Object object) {
            this.serviceDescription = serviceDescription;
            this.object = object;
        }
    }

    public static final PublishSubject<ServiceDescriptionInfo> onServiceFound = PublishSubject.create();

    private static final String DEFAULT_DEVICES = "127.0.0.1:8060,127.0.0.2:49152,127.0.0.3:8009,"
            + "127.0.0.4:7000,127.0.0.5:56789,127.0.0.6:3000,127.0.0.7:8080";
    private static final long RESCAN_MILLIS = 10000;
    private static final String DEFAULT_MEDIA_RECEIVER = "CC1AD845";

    private static DiscoveryManager instance;

    private final Map<String, ConnectableDevice> allDevices = new ConcurrentHashMap<>();
    /** registered service classes by service id */
    private final Map<String, Class<? extends DeviceService>> serviceClasses = new ConcurrentHashMap<>();
    private final Map<Class<? extends DeviceService>, DiscoveryProvider> providers = new ConcurrentHashMap<>();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();

    /** Bumped by start and stop: a probe of an older scan no longer reports. */
    private volatile int scan;
    private Thread thread;

    private DiscoveryManager() {
    }

    /** Makes the one manager; the HTTP probe needs nothing from the context. */
    public static synchronized void init(Context context) {
        if (instance == null)
            instance = new DiscoveryManager();
    }

    /** The manager init made (made here if init was not called yet). */
    public static synchronized DiscoveryManager getInstance() {
        // Makes the manager when init was not called, while ConnectSDK's getInstance throws an
        // Error asking for init(Context) first.
        if (instance == null)
            instance = new DiscoveryManager();
        return instance;
    }

    /* ------------------------------------------------------- registration */

    public void registerDeviceService(Class<? extends DeviceService> serviceClass,
                                      Class<? extends DiscoveryProvider> providerClass) {
        serviceClasses.put(idOf(serviceClass), serviceClass);
        DiscoveryProvider provider = null;
        try {
            // Providers are made with a no-argument constructor and never started here, while
            // ConnectSDK builds them with the Context given to init and starts them in start().
            if (providerClass != null)
                provider = providerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make a " + providerClass.getName(), e);
        }
        if (provider != null)
            providers.put(serviceClass, provider);
        else
            providers.remove(serviceClass);
    }

    public void unregisterDeviceService(Class<? extends DeviceService> serviceClass,
                                        Class<? extends DiscoveryProvider> providerClass) {
        serviceClasses.remove(idOf(serviceClass), serviceClass);
        providers.remove(serviceClass);
    }

    private static String idOf(Class<? extends DeviceService> serviceClass) {
        try {
            return (String) serviceClass.getField("ID").get(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException(serviceClass.getName() + " has no static String ID", e);
        }
    }

    /* ---------------------------------------------------------- listeners */

    public void addListener(DiscoveryManagerListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public Map<String, ConnectableDevice> getAllDevices() {
        return allDevices;
    }

    /* ---------------------------------------------------------- discovery */

    public synchronized void start() {
        if (thread != null)
            return;
        switchCastAppId();
        final int id = ++scan;
        // ConnectSDK's start runs each registered provider's network search, while this stub
        // instead polls the configured addresses over HTTP on one daemon thread.
        thread = new Thread(() -> run(id), "DiscoveryManager");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        scan++;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private static void switchCastAppId() {
        String own = CastService.getApplicationID();
        CastDiscoveryProvider.appIdSwitcher =
                CastDiscoveryProvider.enableRescanSwitcher && own.equals(CastDiscoveryProvider.appIdSwitcher)
                        ? DEFAULT_MEDIA_RECEIVER : own;
    }

    private void run(int id) {
        List<String[]> addresses = addresses();
        if (addresses.isEmpty()) {
            ServiceCommandError error = new ServiceCommandError(0,
                    "no device address in connectsdk.devices: " + System.getProperty("connectsdk.devices"), null);
            for (DiscoveryManagerListener l : listeners)
                Util.runOnUI(() -> l.onDiscoveryFailed(this, error));
            return;
        }
        boolean announce = true;
        while (id == scan) {
            for (String[] address : addresses) {
                if (id != scan)
                    return;
                probe(id, address[0], Integer.parseInt(address[1]), announce);
            }
            announce = false;
            try {
                Thread.sleep(RESCAN_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static List<String[]> addresses() {
        String property = System.getProperty("connectsdk.devices");
        if (property == null || property.trim().isEmpty())
            property = DEFAULT_DEVICES;
        List<String[]> addresses = new ArrayList<>();
        for (String entry : property.split(",")) {
            entry = entry.trim();
            int colon = entry.lastIndexOf(':');
            if (colon <= 0)
                continue;
            try {
                int port = Integer.parseInt(entry.substring(colon + 1));
                if (port > 0 && port < 65536)
                    addresses.add(new String[]{entry.substring(0, colon), String.valueOf(port)});
            } catch (NumberFormatException ignored) {
            }
        }
        return addresses;
    }

    private void probe(int id, String host, int port, boolean announce) {
        ServiceDescription description;
        try {
            description = describe(host, port);
        } catch (Exception e) {
            if (id == scan)
                vanished(host, port);
            return;
        }
        if (id == scan)
            found(description, announce);
    }

    private static ServiceDescription describe(String host, int port) throws Exception {
        HttpConnection connection = HttpConnection.newInstance(new URI("http://" + host + ":" + port + "/connectsdk/description"));
        connection.setMethod(HttpConnection.Method.GET);
        connection.execute();
        if (connection.getResponseCode() != 200)
            throw new ServiceCommandError(connection.getResponseCode(), "no description", null);
        JsonObject json = new JsonParser().parse(connection.getResponseString()).getAsJsonObject();
        return new ServiceDescription(text(json, "serviceId"), host, port, text(json, "uuid"),
                text(json, "friendlyName"), text(json, "modelName"), text(json, "modelNumber"));
    }

    private static String text(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** What a provider calls when it finds a service; the app calls it for devices it stored. */
    public void onServiceAdded(DiscoveryProvider provider, ServiceDescription description) {
        found(description, true);
    }

    private void found(ServiceDescription description, boolean announce) {
        Class<? extends DeviceService> serviceClass = serviceClasses.get(String.valueOf(description.getServiceID()));
        if (serviceClass == null || description.getIpAddress() == null)
            return;
        ConnectableDevice device;
        boolean isNew;
        boolean added;
        synchronized (allDevices) {
            device = allDevices.get(description.getIpAddress());
            isNew = device == null;
            if (isNew) {
                device = new ConnectableDevice(description);
                allDevices.put(description.getIpAddress(), device);
            }
            added = addService(description, device, serviceClass);
        }
        // Every device is announced here, as there are no capability filters, while ConnectSDK
        // only reports devices matching the filters set with setCapabilityFilters.
        if (!isNew && !added && !announce)
            return;
        if (CastService.ID.equals(description.getServiceID()) && description.getDevice() == null)
            description.setDevice(new CastDevice(description.getUUID(), description.getFriendlyName(),
                    description.getModelName(), description.getIpAddress(), description.getPort()));
        final ConnectableDevice d = device;
        for (DiscoveryManagerListener l : listeners) {
            if (isNew)
                Util.runOnUI(() -> l.onDeviceAdded(this, d));
            else
                Util.runOnUI(() -> l.onDeviceUpdated(this, d));
        }
        synchronized (onServiceFound) {
            onServiceFound.onNext(new ServiceDescriptionInfo(description, description.getDevice()));
        }
    }

    /** A service the device at that address had there, and that is not connected, is gone. */
    private void vanished(String host, int port) {
        ConnectableDevice device = allDevices.get(host);
        if (device == null)
            return;
        boolean changed = false;
        for (DeviceService service : device.getServices()) {
            if (service.getServiceDescription().getPort() == port && !service.isConnected()) {
                device.removeService(service);
                changed = true;
            }
        }
        if (!changed)
            return;
        boolean removed = device.getServices().isEmpty() && allDevices.remove(host, device);
        for (DiscoveryManagerListener l : listeners) {
            if (removed)
                Util.runOnUI(() -> l.onDeviceRemoved(this, device));
            else
                Util.runOnUI(() -> l.onDeviceUpdated(this, device));
        }
    }

    /** Gives the device the registered service the description names, unless it has it already. */
    public void addServiceDescriptionToDevice(ServiceDescription description, ConnectableDevice device) {
        Class<? extends DeviceService> serviceClass = serviceClasses.get(String.valueOf(description.getServiceID()));
        if (serviceClass != null)
            addService(description, device, serviceClass);
    }

    private static boolean addService(ServiceDescription description, ConnectableDevice device,
                                      Class<? extends DeviceService> serviceClass) {
        // A device that already holds this service class keeps the old service and its old
        // description here, while ConnectSDK updates the existing service's description.
        for (DeviceService service : device.getServices())
            if (serviceClass.isInstance(service))
                return false;
        try {
            // Needs a constructor taking only a ServiceDescription, while ConnectSDK builds
            // services from a ServiceDescription and a ServiceConfig.
            return device.addService(serviceClass.getConstructor(ServiceDescription.class).newInstance(description));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(serviceClass.getName() + " needs a public constructor taking a ServiceDescription", e);
        }
    }
}
