/*
 * Single callback taking a command, two data objects and an integer status.
 */
package edu.dorvimex.step.step.controller.interfaces;

public interface ICallBack {
    void onCallBack(Object command, Object data, Object data2, int Status);
}
