/*
 * Stand-in for com.novoda.merlin.Disconnectable of Merlin (com.novoda:merlin), which no registry
 * here serves. Told when the device loses its network connection (see Merlin).
 */
package com.novoda.merlin;

public interface Disconnectable {
    void onDisconnect();
}
