/*
 * Mutable, Serializable per-subject result with a Double total time, answer counts, and nullable
 * attempted total, date and elapsed time.
 */
package edu.dorvimex.step.step.model

import java.io.Serializable

class StepModelPaperModel : Serializable {
    var totalTime: Double = 0.0
    var subjectName: String? = null
    var correct: Int = 0
    var inCorrect: Int = 0
    var totalQuestions: Int = 0
    var totalAttempted: Int? = null
    var date: String? = null
    var unAttemp: Int = 0
    var elipseTime: String? = null
}
