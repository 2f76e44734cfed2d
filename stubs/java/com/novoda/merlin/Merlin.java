/*
 * Stand-in for com.novoda.merlin.Merlin of Merlin (com.novoda:merlin), which no registry here
 * serves. A connectivity watcher, written from VideoDetail.kt: Merlin.Builder().withAllCallbacks()
 * .build(context), registerConnectable / registerDisconnectable, bind() in onResume and unbind() in
 * onStop. While bound it listens for android.net.conn.CONNECTIVITY_ACTION, reads the active
 * network from ConnectivityManager, and tells the registered Connectables when the device becomes
 * connected and the Disconnectables when it loses the connection. Needs the
 * ACCESS_NETWORK_STATE permission.
 */
package com.novoda.merlin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class Merlin {
    private final Context context;
    private final boolean connectableCallbacks;
    private final boolean disconnectableCallbacks;
    private final List<Connectable> connectables = new ArrayList<>();
    private final List<Disconnectable> disconnectables = new ArrayList<>();
    private boolean bound;
    /** Whether the device was connected when last looked at. */
    private boolean connected;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityChanged();
        }
    };

    Merlin(Context context, boolean connectableCallbacks, boolean disconnectableCallbacks) {
        this.context = context;
        this.connectableCallbacks = connectableCallbacks;
        this.disconnectableCallbacks = disconnectableCallbacks;
    }

    public void registerConnectable(Connectable connectable) {
        if (!connectableCallbacks) {
            throw new IllegalStateException("Connectable callbacks are off: build with Merlin.Builder().withAllCallbacks()");
        }
        connectables.add(connectable);
    }

    public void registerDisconnectable(Disconnectable disconnectable) {
        if (!disconnectableCallbacks) {
            throw new IllegalStateException("Disconnectable callbacks are off: build with Merlin.Builder().withAllCallbacks()");
        }
        disconnectables.add(disconnectable);
    }

    /**
     * Starts watching, taking the current state as the starting point: only later changes are
     * reported. Binding again while bound does nothing.
     */
    public void bind() {
        if (bound) {
            return;
        }
        bound = true;
        connected = isConnected();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Stops watching. Unbinding while not bound does nothing. */
    public void unbind() {
        if (!bound) {
            return;
        }
        bound = false;
        context.unregisterReceiver(receiver);
    }

    private void onConnectivityChanged() {
        boolean nowConnected = isConnected();
        if (nowConnected == connected) {
            return;
        }
        connected = nowConnected;
        if (nowConnected) {
            for (Connectable connectable : new ArrayList<>(connectables)) {
                connectable.onConnect();
            }
        } else {
            for (Disconnectable disconnectable : new ArrayList<>(disconnectables)) {
                disconnectable.onDisconnect();
            }
        }
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    public static class Builder {
        private boolean connectableCallbacks;
        private boolean disconnectableCallbacks;

        /** Turns on the Connectable and Disconnectable callbacks. */
        public Builder withAllCallbacks() {
            connectableCallbacks = true;
            disconnectableCallbacks = true;
            return this;
        }

        public Merlin build(Context context) {
            return new Merlin(context, connectableCallbacks, disconnectableCallbacks);
        }
    }
}
