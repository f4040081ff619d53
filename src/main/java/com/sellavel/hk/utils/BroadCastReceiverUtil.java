/*
 * Wraps LocalBroadcastManager so screens exchange bare action strings within the app's process.
 * Register returns the receiver it made, which the caller must keep and later pass to unregister;
 * send posts an Intent carrying only the action.
 */
package com.sellavel.hk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's own broadcasts (such as "SUCCESS_FINISH", "FAIL_FINISH", "DISCONNET"), sent and received inside the app.
 */
public class BroadCastReceiverUtil {

    public interface OnReceiveBroadcast {
        void onReceive(Context context, Intent intent);
    }

    /** Registers the listener for the actions; keep the returned receiver to unregister it. */
    public static BroadcastReceiver registerBroadcastReceiver(Context context, String[] actions, final OnReceiveBroadcast listener) {
        // One filter holds every action, so the single receiver fires for any of them; an empty
        // array registers a receiver that hears nothing.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceive(context, intent);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return receiver;
    }

    public static void unRegisterBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        // A null receiver, for example one never registered, is skipped instead of passed on.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    public static void sendBroadcast(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
