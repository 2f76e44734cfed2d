package edu.dorvimex.step.step.controller.utilities;

/**
 * Reports a finished action, such as the tapped row or the loaded data.
 */
public interface Callback {
    void onComplete(Object o);
}
