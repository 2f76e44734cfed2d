/*
 * Shows a model paper one multiple-choice question at a time. questionwithmcqs renders the current
 * question's HTML in a WebView, fills four radio buttons from its answers, records which answer is
 * marked correct and refreshes the subject and overall counters. The main shared state is mcqIndex
 * into modelPaperQuestions. checkLastViewState copies mcqIndex and attemptedQuestions into one of
 * five per-subject slots chosen by currentSubjectIndex, so it must run before either of those
 * changes, or the saved position lands in the wrong subject's slot.
 */
package edu.dorvimex.step.step.view.activities

import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.model.Model

class ModelPapersActivity : AppCompatActivity(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Must be set and non-empty before questionwithmcqs runs, since every access uses !!.
     */
    private var modelPaperQuestions: List<Model.StepModelPaperMCQsModel.Subject.ModelPaperQuestion>? = null
    /**
     * Zero-based position in modelPaperQuestions of the question on screen.
     */
    private var mcqIndex: Int = 0
    private var attemptedQuestions: Int = 0
    var totalQuestions: Int = 0
    /**
     * Start at 1 because they are shown as one-based "n/total" counters.
     */
    private var totalQuestionIndex: Int = 1
    private var questionsAttemptedIndex: Int = 1
    /**
     * Text of the last answer whose isCorrect is 1; it keeps the previous question's value if none
     * is marked.
     */
    private var correctAnswer: String? = null
    var subjectList: MutableList<String>? = null


    private var checked: Boolean? = false

    private var subjectId: Int = 0
    private var subjectsQuestions: Int = 0
    /**
     * Saved question positions for subjects 0 to 4, filled only by checkLastViewState.
     */
    private var first_last_index: Int = 0
    private var second_last_index: Int = 0
    private var three_last_index: Int = 0
    private var four_last_index: Int = 0
    private var five_last_index: Int = 0

    /**
     * Saved attempt counts per subject, using the same slot order as the saved positions.
     */
    private var five_total_attemp: Int = 0
    private var fourth_total_attemp: Int = 0
    private var third_total_attemp: Int = 0
    private var second_total_attemp: Int = 0
    private var first_total_attemp: Int = 0
    var currentSubjectIndex: Int = 0

    /**
     * The question HTML is wrapped between start and end before it is loaded.
     */
    private val start = "<!DOCTYPE html><html><head><style>#answers{font-style: oblique;}</style><meta name='viewport' content='width=device-width, minimum-scale=0.1'/><link href=\"https://fonts.googleapis.com/css?family=Cabin\" rel=\"stylesheet\"> <style>body{height: 90%; overflow-x:hidden;}p{color: black;font-family: 'Cabin', sans-serif, Helvetica, Arial, Lucida, sans-serif; font-size: 13px; text-align: justify; white-space: pre-wrap; }table{color: black;font-family: 'Cabin', sans-serif, Helvetica, Arial, Lucida, sans-serif; padding: 6px; font-size: 16px;text-align: justify; white-space: pre-wrap;}td{color: black;font-family: 'Cabin', sans-serif, Helvetica, Arial, Lucida, sans-serif; font-size: 16px;text-align: justify; white-space: pre-wrap;}</style></head><body>"

    private val end = "</body></html>"

    /**
     * For example "[\"a\",\"b\"]" loses its last ']', its first '[' becomes a space, quotes are
     * removed and trim gives "a,b". After "[[" and "]]" are removed the string must be non-empty,
     * or indexing throws.
     */
    fun removeSquareBracketsFromString(str: String): String {
        var string: String
        string = str.replace("[[", "", true)
        string = string.replace("]]", "", true)
        if ((string[string.length - 1]) == ']')
            string = string.dropLast(1)
        if ((string[0]) == '[')
            string = string.replaceFirst('[', ' ', true)
        string = string.replace("\"", "", true)
        return string.trim()
    }

    /**
     * Assumes the current question has at least four answers, read from indices 0 to 3.
     */
    fun questionwithmcqs() {

        // An index one past the end is pulled back, so the last question is shown again.
        if (mcqIndex == modelPaperQuestions!!.size) {
            mcqIndex--
        }

        var wv: WebView

        wv = findViewById<WebView>(R.id.wvQuestion)
        wv.loadData(start + "" + modelPaperQuestions!!.get(mcqIndex).getFullQuestion().toString().trim() + "" + end, "text/html", "UTF-8")

        findViewById<RadioButton>(R.id.a).text = modelPaperQuestions!!.get(mcqIndex).getModelPaperAnswers()!!.get(0).getFullAnswer()!!.trim()

        findViewById<RadioButton>(R.id.b).text = modelPaperQuestions!!.get(mcqIndex).getModelPaperAnswers()!!.get(1).getFullAnswer()!!.trim()

        findViewById<RadioButton>(R.id.c).text = modelPaperQuestions!!.get(mcqIndex).getModelPaperAnswers()!!.get(2).getFullAnswer()!!.trim()

        findViewById<RadioButton>(R.id.d).text = modelPaperQuestions!!.get(mcqIndex).getModelPaperAnswers()!!.get(3).getFullAnswer()!!.trim()

        for (i in 0 until modelPaperQuestions!!.get(mcqIndex).getModelPaperAnswers()!!.size) {
            if (modelPaperQuestions!!.get(mcqIndex).getModelPaperAnswers()!!.get(i).isCorrect() == 1) {
                correctAnswer = modelPaperQuestions!!.get(mcqIndex).getModelPaperAnswers()!!.get(i).getFullAnswer()
            }
        }

        findViewById<TextView>(R.id.subject_question).text = questionsAttemptedIndex.toString() + "/" + modelPaperQuestions!!.size.toString()
        findViewById<TextView>(R.id.overall_questions).text = "" + totalQuestionIndex + "/" + totalQuestions
        checkAttemptedValues()

        // Clears the answered flag so the new question starts unanswered.
        checked = false
    }

    /**
     * Values of currentSubjectIndex outside 0 to 4 save nothing.
     */
    fun checkLastViewState() {
        if (currentSubjectIndex == 0) {
            first_last_index = mcqIndex
            first_total_attemp = attemptedQuestions
        }

        if (currentSubjectIndex == 1) {
            second_last_index = mcqIndex
            second_total_attemp = attemptedQuestions
        }
        if (currentSubjectIndex == 2) {
            three_last_index = mcqIndex
            third_total_attemp = attemptedQuestions
        }

        if (currentSubjectIndex == 3) {
            four_last_index = mcqIndex
            fourth_total_attemp = attemptedQuestions
        }
        if (currentSubjectIndex == 4) {
            five_last_index = mcqIndex
            five_total_attemp = attemptedQuestions
        }
    }
}
