/*
 * Stand-in for ConnectSDK's ConnectableDevice (com.connectsdk.device), which no registry serves,
 * written from the app's callers: one device on the network (keyed by its IP address) and the
 * services discovery found on it. connect() connects every service (each asks the device for its
 * description) and tells the listeners, on the main looper, that the device is ready or that the
 * connection failed; getCapability answers with the service that implements a capability.
 */
package com.connectsdk.device;

import com.connectsdk.core.Util;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {

    private ServiceDescription serviceDescription;
    private String friendlyName;
    private String modelName;
    private String modelNumber;
    private String ipAddress;

    /** by service id */
    private final Map<String, DeviceService> services = new LinkedHashMap<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();

    /** The services still to answer the connect in progress; null when none is in progress. */
    private Set<DeviceService> connecting;
    private boolean connectFailed;

    private final DeviceService.Listener serviceListener = new DeviceService.Listener() {
        @Override
        public void onConnected(DeviceService service) {
            boolean ready;
            synchronized (ConnectableDevice.this) {
                if (connecting == null || !connecting.remove(service))
                    return;
                ready = connecting.isEmpty() && !connectFailed;
                if (ready)
                    connecting = null;
            }
            if (ready)
                tell(l -> l.onDeviceReady(ConnectableDevice.this));
        }

        @Override
        public void onConnectionFailed(DeviceService service, ServiceCommandError error) {
            synchronized (ConnectableDevice.this) {
                if (connecting == null || connectFailed)
                    return;
                connectFailed = true;
                connecting = null;
            }
            tell(l -> l.onConnectionFailed(ConnectableDevice.this, error));
        }
    };

    public ConnectableDevice() {
    }

    public ConnectableDevice(ServiceDescription description) {
        setServiceDescription(description);
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    /** Names and address not yet known are taken from the description. */
    public void setServiceDescription(ServiceDescription description) {
        serviceDescription = description;
        if (description == null)
            return;
        if (friendlyName == null)
            friendlyName = description.getFriendlyName();
        if (modelName == null)
            modelName = description.getModelName();
        if (modelNumber == null)
            modelNumber = description.getModelNumber();
        if (ipAddress == null)
            ipAddress = description.getIpAddress();
    }

    /* ------------------------------------------------------------ services */

    public synchronized Collection<DeviceService> getServices() {
        return new ArrayList<>(services.values());
    }

    /** Adds the service unless one with its id is there already; true when added. */
    public synchronized boolean addService(DeviceService service) {
        // A second service with the same name is refused here and no onCapabilityUpdated is sent,
        // while ConnectSDK's addService stores the new service and tells listeners which
        // capabilities it adds.
        if (services.containsKey(service.getServiceName()))
            return false;
        services.put(service.getServiceName(), service);
        return true;
    }

    public synchronized void removeService(DeviceService service) {
        services.remove(service.getServiceName());
    }

    /** The first service implementing the capability, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getCapability(Class<T> capability) {
        // Returns the first matching service in insertion order, while ConnectSDK's getCapability
        // compares the priority levels of every service offering the capability and returns the
        // highest.
        for (DeviceService service : services.values())
            if (capability.isInstance(service))
                return (T) service;
        return null;
    }

    /** True when every named capability is offered by some service ("MediaPlayer.Any" names a group). */
    public synchronized boolean hasCapabilities(List<String> capabilities) {
        for (String capability : capabilities) {
            boolean found = false;
            for (DeviceService service : services.values())
                found |= service.hasCapability(capability);
            if (!found)
                return false;
        }
        return true;
    }

    /* ---------------------------------------------------------- connection */

    public void addListener(ConnectableDeviceListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    /** Connected when it has services and every one of them is connected. */
    public synchronized boolean isConnected() {
        // An empty device is not connected in this stub, while ConnectSDK's isConnected counts
        // services that are not connectable as connected, so an empty device reports true there.
        if (services.isEmpty())
            return false;
        for (DeviceService service : services.values())
            if (!service.isConnected())
                return false;
        return true;
    }

    public void connect() {
        List<DeviceService> list;
        synchronized (this) {
            list = new ArrayList<>(services.values());
            connecting = list.isEmpty() ? null : new HashSet<>(list);
            connectFailed = false;
        }
        // With no services this stub reports onConnectionFailed, while ConnectSDK's connect loops
        // over nothing and reports nothing; ConnectSDK also skips services already connected,
        // which this stub connects again.
        if (list.isEmpty()) {
            ServiceCommandError error = new ServiceCommandError(0, "no service to connect to on " + friendlyName, null);
            tell(l -> l.onConnectionFailed(this, error));
            return;
        }
        for (DeviceService service : list) {
            service.setListener(serviceListener);
            service.connect();
        }
    }

    /** Disconnects every service; listeners hear of it if the device was connected or connecting. */
    public void disconnect() {
        boolean wasUp;
        List<DeviceService> list;
        synchronized (this) {
            wasUp = connecting != null || isConnected();
            connecting = null;
            list = new ArrayList<>(services.values());
        }
        for (DeviceService service : list)
            service.disconnect();
        if (wasUp)
            tell(l -> l.onDeviceDisconnected(this));
    }

    private interface Call {
        void on(ConnectableDeviceListener listener);
    }

    private void tell(Call call) {
        for (ConnectableDeviceListener listener : listeners)
            Util.runOnUI(() -> call.on(listener));
    }

    @Override
    public String toString() {
        return friendlyName + " (" + ipAddress + ")";
    }
}
