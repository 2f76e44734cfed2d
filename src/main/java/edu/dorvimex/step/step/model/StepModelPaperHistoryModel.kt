/*
 * Mutable, Serializable per-subject tally of answer counts; only attemptedValue is nullable.
 */
package edu.dorvimex.step.step.model

import java.io.Serializable

class StepModelPaperHistoryModel : Serializable
{
    var subjectName: String? = null
    var index: Int = 0
    var correct: Int = 0
    var inCorrect: Int = 0
    var attemp: Int = 0
    var unAttemp: Int = 0
    var attemptedValue: Int? = 0
}
