/*
 * Empty public class whose no-argument constructor does nothing.
 */
package edu.dorvimex.step.step;

public class DataBindingInfo {

    public DataBindingInfo() {
        
    }
}
