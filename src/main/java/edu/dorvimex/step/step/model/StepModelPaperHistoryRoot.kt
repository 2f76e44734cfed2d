package edu.dorvimex.step.step.model

import java.io.Serializable

class StepModelPaperHistoryRoot : Serializable {
    var avgTime: String? = null
    var endTime: String? = null
    /**
     * Only the root is Serializable; the list items are not, so Java serialization fails when the
     * list is non-empty.
     */
    var stepModelPaperHistoryModel = ArrayList<StepModelPaperHistoryModel>()
}
