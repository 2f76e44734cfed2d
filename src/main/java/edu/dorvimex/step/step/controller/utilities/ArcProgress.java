package edu.dorvimex.step.step.controller.utilities;

/**
 * A circular progress gauge; the result screen keeps fields of this type but shows none.
 */
public class ArcProgress {
}
