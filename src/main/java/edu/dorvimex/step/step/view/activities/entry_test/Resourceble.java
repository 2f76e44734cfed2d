/*
 * Gives an item's field name, display name and image resource id.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

public interface Resourceble {
    String getFieldName();
    String getName();
    int getImageRes();
}
