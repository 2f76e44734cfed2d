package edu.dorvimex.step.step.controller.utilities;

/**
 * Reports the week chosen in the week strip: its text and its position.
 */
public interface CallbackWeek {
    void onComplete(String week, int position);
}
