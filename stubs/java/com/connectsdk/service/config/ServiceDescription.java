/*
 * Stand-in for ConnectSDK's ServiceDescription (com.connectsdk.service.config), which no registry
 * serves, written from the app's callers: what discovery learnt about one service of a device
 * (its service id, address and names). Plain fields, so it round-trips through Gson; the
 * platform device object (a CastDevice for a Chromecast) is transient and is not serialised.
 */
package com.connectsdk.service.config;

public class ServiceDescription {

    private String serviceID;
    private String ipAddress;
    private int port;
    private String UUID;
    private String friendlyName;
    private String modelName;
    private String modelNumber;
    private transient Object device;

    public ServiceDescription() {
    }

    public ServiceDescription(String serviceID, String ipAddress, int port, String UUID,
                              String friendlyName, String modelName, String modelNumber) {
        this.serviceID = serviceID;
        this.ipAddress = ipAddress;
        this.port = port;
        this.UUID = UUID;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.modelNumber = modelNumber;
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public String getUUID() {
        return UUID;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public Object getDevice() {
        return device;
    }

    public void setDevice(Object device) {
        this.device = device;
    }
}
