/*
 * Counts down the test time and scores the paper when it runs out. Each tick writes the remaining
 * time as minutes:seconds into the activity's elipseTime and its timer TextView. onFinish adds the
 * correct, incorrect, attempted and unattempted counts of up to five per-subject lists to the
 * activity's running totals. It then builds a StepModelPaperModel from those totals and opens
 * StepModelPaperResultActivity with the result list. All state is read and written on
 * consumer.activity.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.os.CountDownTimer
import android.widget.TextView

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.model.StepModelPaperModel

import java.io.Serializable

class ModelPaperTimer( val consumer: ModelPaperMcqsConsumer , millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // A paper already left (Finish, Next on the last question, back, menu) stops its countdown.
        if (consumer.activity.isFinishing) {
            cancel()
            return
        }
        // Seconds are not zero-padded. For example, 125,000 ms left gives 125 s, shown as 2:5.
        consumer.activity.elipseTime =
            "${(millisUntilFinished / 1000) / 60}:${(millisUntilFinished / 1000) % 60}"
        // The timer view is looked up again on every tick, once per second.
        consumer.activity.findViewById<TextView>(R.id.timer).text= consumer.activity.elipseTime
    }

    override fun onFinish() {
        if (consumer.activity.isFinishing) return
        consumer.activity.currentSubjectIndex = 0
        // The number of subjects decides how many per-subject lists are summed. With 3 subjects,
        // the first, second and third lists are added and the fourth and fifth are skipped.
        if (consumer.activity.modelPaperMCQsModel!!.subject!!.size > 0) {
            // Each count is added on top of the value the activity already holds, so the totals
            // include whatever corret, inCorrect, attempt and unAttemps contained when time ran
            // out.
            for (i in 0..consumer.activity.firstSubjectModel.size - 1) {
                consumer.activity.corret = (consumer.activity.corret + consumer.activity.firstSubjectModel.get(i).correct)
                consumer.activity.inCorrect = (consumer.activity.inCorrect + consumer.activity.firstSubjectModel.get(i).inCorrect)
                consumer.activity.attempt = (consumer.activity.attempt + consumer.activity.firstSubjectModel.get(i).attemp)
                consumer.activity.unAttemps = (consumer.activity.unAttemps + consumer.activity.firstSubjectModel.get(i).unAttemp)
            }
            // Each list that is counted is also appended to totalStepModelHistorySubjects, one
            // entry per subject, in subject order.
            consumer.activity.totalStepModelHistorySubjects.add(consumer.activity.firstSubjectModel)

        }

        if (consumer.activity.modelPaperMCQsModel!!.subject!!.size > 1) {
            for (i in 0..consumer.activity.secondSubjectModel.size - 1) {
                consumer.activity.corret = (consumer.activity.corret + consumer.activity.secondSubjectModel.get(i).correct)
                consumer.activity.inCorrect = (consumer.activity.inCorrect + consumer.activity.secondSubjectModel.get(i).inCorrect)
                consumer.activity.attempt = (consumer.activity.attempt + consumer.activity.secondSubjectModel.get(i).attemp)
                consumer.activity.unAttemps = (consumer.activity.unAttemps + consumer.activity.secondSubjectModel.get(i).unAttemp)
            }
            consumer.activity.totalStepModelHistorySubjects.add(consumer.activity.secondSubjectModel)
        }
        if (consumer.activity.modelPaperMCQsModel!!.subject!!.size > 2) {
            for (i in 0..consumer.activity.thirdSubjectModel.size - 1) {
                consumer.activity.corret = (consumer.activity.corret + consumer.activity.thirdSubjectModel.get(i).correct)
                consumer.activity.inCorrect = (consumer.activity.inCorrect + consumer.activity.thirdSubjectModel.get(i).inCorrect)
                consumer.activity.attempt = (consumer.activity.attempt + consumer.activity.thirdSubjectModel.get(i).attemp)
                consumer.activity.unAttemps = (consumer.activity.unAttemps + consumer.activity.thirdSubjectModel.get(i).unAttemp)
            }
            consumer.activity.totalStepModelHistorySubjects.add(consumer.activity.thirdSubjectModel)
        }
        if (consumer.activity.modelPaperMCQsModel!!.subject!!.size > 3) {
            for (i in 0..consumer.activity.fourthSubjectModel.size - 1) {
                consumer.activity.corret = (consumer.activity.corret + consumer.activity.fourthSubjectModel.get(i).correct)
                consumer.activity.inCorrect = (consumer.activity.inCorrect + consumer.activity.fourthSubjectModel.get(i).inCorrect)
                consumer.activity.attempt = (consumer.activity.attempt + consumer.activity.fourthSubjectModel.get(i).attemp)
                consumer.activity.unAttemps = (consumer.activity.unAttemps + consumer.activity.fourthSubjectModel.get(i).unAttemp)
            }
            consumer.activity.totalStepModelHistorySubjects.add(consumer.activity.fourthSubjectModel)
        }
        // Five is the largest subject count these checks cover, so lists for a sixth or later
        // subject are not summed here.
        if (consumer.activity.modelPaperMCQsModel!!.subject!!.size > 4) {
            for (i in 0..consumer.activity.fiveSubjectModel.size - 1) {
                consumer.activity.corret = (consumer.activity.corret + consumer.activity.fiveSubjectModel.get(i).correct)
                consumer.activity.inCorrect = (consumer.activity.inCorrect + consumer.activity.fiveSubjectModel.get(i).inCorrect)
                consumer.activity.attempt = (consumer.activity.attempt + consumer.activity.fiveSubjectModel.get(i).attemp)
                consumer.activity.unAttemps = (consumer.activity.unAttemps + consumer.activity.fiveSubjectModel.get(i).unAttemp)
            }
            consumer.activity.totalStepModelHistorySubjects.add(consumer.activity.fiveSubjectModel)
        }
        consumer.activity.stepModelPaperModel = StepModelPaperModel()
        consumer.activity.stepModelPaperModel!!.correct = consumer.activity.corret
        consumer.activity.stepModelPaperModel!!.totalAttempted = consumer.activity.attempt
        consumer.activity.stepModelPaperModel!!.totalQuestions = consumer.activity.totalQuestions
        consumer.activity.stepModelPaperModel!!.inCorrect = consumer.activity.inCorrect
        // elipseTime holds the text from the last onTick, which is the time that was still left at
        // that tick.
        consumer.activity.stepModelPaperModel!!.elipseTime = consumer.activity.elipseTime
        // This is derived from the totals, not from the summed unAttemps. For example, 50
        // questions with 38 attempted gives 12.
        consumer.activity.stepModelPaperModel!!.unAttemp = (consumer.activity.totalQuestions-consumer.activity.attempt)
        consumer.activity.stepModelPaperModel!!.totalTime = consumer.activity.modelPaperMCQsModel!!.testTime!!.toDouble()
        consumer.activity.stepmodelPaperModelList.add(consumer.activity.stepModelPaperModel!!)
        val i = Intent(consumer.activity, StepModelPaperResultActivity::class.java)
        // The cast makes putExtra use its Serializable overload, so the list's runtime type must
        // be serializable for the intent to be built.
        i.putExtra("stepModelPaperresult", consumer.activity.stepmodelPaperModelList as Serializable)
        consumer.activity.startActivity(i)
        // Finishing the test screen means the back button from the result screen does not return
        // to the expired paper.
        consumer.activity.finish()
    }
}
