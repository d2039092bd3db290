/*
 * Stand-in for ConnectSDK's ResponseListener (com.connectsdk.service.capability.listeners), which
 * no registry serves, written from the app's callers: the answer to one command, given on the
 * main looper.
 */
package com.connectsdk.service.capability.listeners;

import com.connectsdk.service.command.ServiceCommandError;

public interface ResponseListener<T> {

    void onSuccess(T object);

    void onError(ServiceCommandError error);
}
