/*
 * Declares an empty model type with no fields or methods.
 */
package edu.dorvimex.step.step.model;

public class MCQ_Model {
}
