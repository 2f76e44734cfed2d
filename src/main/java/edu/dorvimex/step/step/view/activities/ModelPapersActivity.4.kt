/*
 * Runs a model paper one subject at a time and then hands a combined score to the result screen.
 * currentSubject reads the subject at currentSubjectIndex from modelPaperMCQsModel and passes its
 * name and questions to currentSubjectDetails, which sets the title, picks an icon and stores the
 * questions before questionwithmcqs runs. Once the index passes the last subject,
 * callResultActivity adds up the per-subject history lists into the shared counters and builds one
 * StepModelPaperModel. It then starts StepModelPaperResultActivity with that model and closes this
 * screen.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.model.StepModelPaperHistoryModel
import edu.dorvimex.step.step.model.StepModelPaperModel
import java.io.Serializable

class ModelPapersActivity : AppCompatActivity(), View.OnClickListener,
    RadioGroup.OnCheckedChangeListener {


    /**
     * Must be set before currentSubject or callResultActivity runs, because every read uses !! on
     * it and on its subject list.
     */
    var modelPaperMCQsModel: Model.StepModelPaperMCQsModel? = null
    var currentSubjectIndex: Int = 0
    /**
     * Starts at 1, and the summary is built only once it is no longer below totalQuestions.
     */
    private var totalQuestionIndex: Int = 1
    private var modelPaperQuestions: List<Model.StepModelPaperMCQsModel.Subject.ModelPaperQuestion>? = null
    var totalQuestions: Int = 0

    private var stepModelPaperModel: StepModelPaperModel? = null
    /**
     * Running totals filled with +=, so they hold correct sums only if the summary is built once
     * from zero; finish() after the summary keeps it from running again.
     */
    var inCorrect: Int = 0
    var corret: Int = 0
    var attempt: Int = 0
    var unAttemps: Int = 0
    var elipseTime: String? = null
    /**
     * Holds the single finished result so it can be sent as one Serializable extra.
     */
    var stepmodelPaperModelList: ArrayList<StepModelPaperModel> = arrayListOf()
    /**
     * Per-subject history buckets matched by position to the subject list: the first list belongs
     * to subject 0, and so on up to five subjects.
     */
    var firstSubjectModel: ArrayList<StepModelPaperHistoryModel> = arrayListOf()
    var secondSubjectModel: ArrayList<StepModelPaperHistoryModel> = arrayListOf()
    var thirdSubjectModel: ArrayList<StepModelPaperHistoryModel> = arrayListOf()
    var fourthSubjectModel: ArrayList<StepModelPaperHistoryModel> = arrayListOf()
    var fiveSubjectModel: ArrayList<StepModelPaperHistoryModel> = arrayListOf()
    /**
     * Receives each included bucket in subject order during the summary.
     */
    var totalStepModelHistorySubjects: ArrayList<ArrayList<StepModelPaperHistoryModel>> = arrayListOf()

    fun currentSubject() {
        if (currentSubjectIndex < modelPaperMCQsModel!!.subject!!.size) {
            currentSubjectDetails(modelPaperMCQsModel!!.subject!!.get(currentSubjectIndex)!!.subject,modelPaperMCQsModel!!.subject!!.get(currentSubjectIndex)!!.modelPaperQuestion)
        }
        else{
            // Steps the index back so it again names the last real subject before the summary
            // runs.
            currentSubjectIndex--
            callResultActivity()
        }
    }


    fun callResultActivity() {
        // While questions remain by this count, nothing is built and the screen stays open.
        if (totalQuestionIndex < totalQuestions) {

            var currentIndex = currentSubjectIndex
        } else {
            // Each block runs only if that many subjects exist; with 3 subjects, the checks for
            // more than 0, 1 and 2 pass and the fourth and fifth buckets are skipped.
            if (modelPaperMCQsModel!!.subject!!.size > 0) {


                for (h in 0..firstSubjectModel.size - 1) {
                    corret += firstSubjectModel.get(h).correct
                    inCorrect += firstSubjectModel.get(h).inCorrect
                    attempt += firstSubjectModel.get(h).attemp
                    unAttemps += firstSubjectModel.get(h).unAttemp
                }
                totalStepModelHistorySubjects.add(firstSubjectModel)
            }

            if (modelPaperMCQsModel!!.subject!!.size > 1) {
                for (h in 0..secondSubjectModel.size - 1) {
                    corret += secondSubjectModel.get(h).correct
                    inCorrect += secondSubjectModel.get(h).inCorrect
                    attempt += secondSubjectModel.get(h).attemp
                    unAttemps += secondSubjectModel.get(h).unAttemp
                }
                totalStepModelHistorySubjects.add(secondSubjectModel)
            }

            if (modelPaperMCQsModel!!.subject!!.size > 2) {

                for (h in 0..thirdSubjectModel.size - 1) {
                    corret += thirdSubjectModel.get(h).correct
                    inCorrect += thirdSubjectModel.get(h).inCorrect
                    attempt += thirdSubjectModel.get(h).attemp
                    unAttemps += thirdSubjectModel.get(h).unAttemp
                }
                totalStepModelHistorySubjects.add(thirdSubjectModel)
            }


            if (modelPaperMCQsModel!!.subject!!.size > 3) {
                for (h in 0..fourthSubjectModel.size - 1) {
                    corret += fourthSubjectModel.get(h).correct
                    inCorrect += fourthSubjectModel.get(h).inCorrect
                    attempt += fourthSubjectModel.get(h).attemp
                    unAttemps += fourthSubjectModel.get(h).unAttemp
                }

                totalStepModelHistorySubjects.add(fourthSubjectModel)
            }


            if (modelPaperMCQsModel!!.subject!!.size > 4) {
                for (h in 0..fiveSubjectModel.size - 1) {
                    corret += fiveSubjectModel.get(h).correct
                    inCorrect += fiveSubjectModel.get(h).inCorrect
                    attempt += fiveSubjectModel.get(h).attemp
                    unAttemps += fiveSubjectModel.get(h).unAttemp
                }
                totalStepModelHistorySubjects.add(fiveSubjectModel)
            }

            stepModelPaperModel = StepModelPaperModel()

            stepModelPaperModel!!.correct = corret
            stepModelPaperModel!!.totalAttempted = attempt
            stepModelPaperModel!!.totalQuestions = totalQuestions
            stepModelPaperModel!!.inCorrect = inCorrect
            // Derived from the total and not from the summed unAttemps; for example, 100 questions
            // with 82 attempted gives 18.
            stepModelPaperModel!!.unAttemp = totalQuestions - attempt
            stepModelPaperModel!!.elipseTime = elipseTime
            stepModelPaperModel!!.totalTime = modelPaperMCQsModel!!.testTime!!.toInt()

            stepmodelPaperModelList.add(stepModelPaperModel!!)

            val intent = Intent(this, StepModelPaperResultActivity::class.java)
            // The result screen must read the list under this exact key.
            intent.putExtra("stepModelPaperresult", stepmodelPaperModelList as Serializable)
            startActivity(intent)
            // Closes the quiz so that going back from the results does not return to it.
            finish()
        }
    }


    fun currentSubjectDetails(subject: String?,modelPaperQuestion:List<Model.StepModelPaperMCQsModel.Subject.ModelPaperQuestion>?){

        // Only "Computer Science" is shortened to "Computer". Any other value, including null, is
        // shown as it is, because Kotlin's nullable equals is false for a null receiver compared
        // with a non-null string.
        if (subject.equals("Computer Science")) {
            findViewById<TextView>(R.id.subject_name).setText("Computer")
        } else  {
            findViewById<TextView>(R.id.subject_name).setText(subject)
        }

        checkCurrentSubject(subject)
        // The questions are stored before questionwithmcqs is called, so that call sees the
        // current subject's list.
        modelPaperQuestions = modelPaperQuestion
        questionwithmcqs()
    }

    fun checkCurrentSubject(subject: String?) {

        // Names outside this chain never call disableViews, so whatever icon was shown before
        // stays in place.
        if (subject.equals("Computer Science")) {
            disableViews(R.drawable.ic_model_computer)
        } else if (subject.equals("Physics")) {
            disableViews(R.drawable.ic_model_physics)
        } else if (subject.equals("Mathematics")) {
            disableViews(R.drawable.ic_model_math)
        } else if (subject.equals("English")) {
            disableViews(R.drawable.ic_model_english)
        } else if (subject.equals("Chemistry")) {
            disableViews(R.drawable.ic_model_chemistry)
        } else if (subject.equals("Biology")) {
            disableViews(R.drawable.ic_model_bio)
        }
    }
}
