/*
 * Stand-in for com.sand.sandbao.spsdock.broadcast.SpsPayBroadcastReceiver (SandPay SDK, not
 * served here and not rebuilt): the receiver for the wallet app's pay-result broadcast. No wallet
 * app is present here, so no result ever arrives and nothing is paid; a broadcast that does come
 * is ignored.
 */
package com.sand.sandbao.spsdock.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SpsPayBroadcastReceiver extends BroadcastReceiver {

    public SpsPayBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
