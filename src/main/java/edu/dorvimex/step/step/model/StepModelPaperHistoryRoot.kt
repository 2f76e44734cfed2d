/*
 * Serializable holder of two time strings and an initially empty list of Serializable history
 * entries.
 */
package edu.dorvimex.step.step.model

import java.io.Serializable

class StepModelPaperHistoryRoot : Serializable {
    var avgTime: String? = null
    var endTime: String? = null
    var stepModelPaperHistoryModel = ArrayList<StepModelPaperHistoryModel>()
}
