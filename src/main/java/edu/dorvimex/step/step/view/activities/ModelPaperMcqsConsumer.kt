/*
 * Handles the model-paper MCQ response. On success it stores the body on ModelPapersActivity,
 * dismisses the dialogs, builds the lists and the current subject, and then starts the countdown.
 * An unsuccessful response dismisses the dialog and shows an error toast, as a failed request does.
 */
package edu.dorvimex.step.step.view.activities

import edu.dorvimex.step.step.controller.utilities.dismissDialog
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.model.Model

import io.reactivex.functions.Consumer

import retrofit2.Response

class ModelPaperMcqsConsumer( val activity: ModelPapersActivity) : Consumer<Response<Model.StepModelPaperMCQsModel>> {


    override fun accept(response: Response<Model.StepModelPaperMCQsModel>?) {
        if (response!!.isSuccessful){
            activity.modelPaperMCQsModel=response.body()
            activity.progressDialog!!.dismiss()
            activity.initList()
            activity.init_subjects()
            dismissDialog(activity)
            activity.currentSubject()
            val countDownTimer = ModelPaperTimer(
                this@ModelPaperMcqsConsumer,
                (1000 * 60 * activity.modelPaperMCQsModel!!.testTime!!).toLong(),
                1000
            )
            countDownTimer.start()

        } else {
            activity.progressDialog!!.dismiss()
            activity.toast("Error..!!" + response.message())
        }
    }
}
