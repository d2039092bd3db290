/*
 * Stand-in for ConnectSDK's ServiceCommandError (com.connectsdk.service.command), which no
 * registry serves, written from the app's callers: why a command to a device failed, with the
 * HTTP (or protocol) code and what the device answered.
 */
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {

    private final int code;
    private final Object payload;

    public ServiceCommandError(int code, String message, Object payload) {
        super(message);
        this.code = code;
        this.payload = payload;
    }

    /** The HTTP status the device answered, or 0 when there was no answer. */
    public int getCode() {
        return code;
    }

    /** The body the device answered with, if any. */
    public Object getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "ServiceCommandError " + code + ": " + getMessage();
    }
}
