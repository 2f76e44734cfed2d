/*
 * Receives either a result object on completion or an Error on failure.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

public interface Callback {

    void onComplete(Object result);
    void onError(Error error);
}
