/*
 * Read-only record of where a reviewed question sits and which answer was selected.
 */
package edu.dorvimex.step.step.model

class ReviewListPositionModel
// Constructor
(val subjectIndex: Int,
 val mcqsIndex: Int,
 val questionNumber: Int,
 val selectedAnswer: String,
 val sectionName: String)
