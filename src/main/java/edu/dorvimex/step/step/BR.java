/*
 * Holds one public integer constant, _all, set to zero.
 */
package edu.dorvimex.step.step;

public class BR {
  public static final int _all = 0;
}
