/*
 * Stand-in for Google Play services' CastDevice (com.google.android.gms.cast), written from the
 * app's callers: the served play-services-cast is androidx-era and does not sit beside the support
 * library here. A Chromecast as discovery found it, kept by the app as Parcel bytes (CREATOR).
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public class CastDevice implements Parcelable {

    private final String deviceId;
    private final String friendlyName;
    private final String modelName;
    private final String hostAddress;
    private final int servicePort;

    /**
     * The library's CastDevice has no public constructor; its instances come from route discovery.
     */
    public CastDevice(String deviceId, String friendlyName, String modelName, String hostAddress, int servicePort) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.hostAddress = hostAddress;
        this.servicePort = servicePort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(deviceId);
        out.writeString(friendlyName);
        out.writeString(modelName);
        out.writeString(hostAddress);
        out.writeInt(servicePort);
    }

    public static final Parcelable.Creator<CastDevice> CREATOR = new Parcelable.Creator<CastDevice>() {
        @Override
        public CastDevice createFromParcel(Parcel in) {
            return new CastDevice(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public CastDevice[] newArray(int size) {
            return new CastDevice[size];
        }
    };

    @Override
    public String toString() {
        return "CastDevice " + friendlyName + " (" + deviceId + ") at " + hostAddress + ":" + servicePort;
    }
}
