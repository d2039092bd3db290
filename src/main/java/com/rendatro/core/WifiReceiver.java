/*
 * Broadcast receiver that calls CastUtil.disconnect when any broadcast arrives while Wi-Fi is off.
 */
package com.rendatro.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lib.player.casting.CastUtil;
import lib.utils.NetworkUtil;

import rx.subjects.PublishSubject;

public class WifiReceiver extends BroadcastReceiver {

    static int lastWifiState = -1;
    public static PublishSubject WifiNotOnEvents = PublishSubject.create();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("WifiReceiver", "onReceive");
        // Every received intent triggers this check; the intent's action and extras are never
        // read.
        if (!NetworkUtil.isWifiOn(context)) {
            Log.i("WifiReceiver", "disconnecting");
            CastUtil.disconnect();
        }
    }
}
