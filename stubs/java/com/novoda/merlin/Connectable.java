/*
 * Stand-in for com.novoda.merlin.Connectable of Merlin (com.novoda:merlin), which no registry
 * here serves. Told when the device gets a network connection (see Merlin).
 */
package com.novoda.merlin;

public interface Connectable {
    void onConnect();
}
