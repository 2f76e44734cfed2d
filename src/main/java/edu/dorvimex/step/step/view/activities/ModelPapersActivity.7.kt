/*
 * Runs a multiple-choice screen over up to five subject lists of StepModelPaperHistoryModel.
 * currentSubjectIndex (0 to 4) picks the list and mcqIndex picks the question within it.
 * checkAttemptedValues clears the radio group, resets all four option icons and turns blue the
 * option stored on the current question. onCheckedChanged redraws the icons for a new selection
 * and, unless the checked flag is raised, records the choice as 1 to 4 and compares its label with
 * correctAnswer. attemptedCounter keeps one running total and writes it into the current subject's
 * counter view. The back button and the toolbar menu leave the screen for the selector or main
 * screen, open the store link, log out, or share.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.networks.ApiServiceEl
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.model.StepModelPaperHistoryModel

/**
 * All question state sits in mutable fields shared by checkAttemptedValues, onCheckedChanged and
 * attemptedCounter, so the three see the same question only while currentSubjectIndex and mcqIndex
 * are not changed between calls.
 */
class ModelPapersActivity : AppCompatActivity(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * One list per subject, chosen by currentSubjectIndex 0 to 4 in checkAttemptedValues. Each
     * entry's attemptedValue holds the option chosen earlier for that question, 1 to 4 for a to d.
     */
    private var firstSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()
    private var secondSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()
    private var thirdSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()
    private var fourthSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()
    private var fiveSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()

    /**
     * Suppression flag that checkAttemptedValues sets to true. While it is true, the next
     * selection of a to d in onCheckedChanged only redraws the icons and sets it back to false,
     * without recording the choice. It is declared nullable, and because it is compared with ==
     * false, a null would act like true.
     */
    private var checked: Boolean? = false
    /**
     * Running total shown by attemptedCounter. It is a single counter for all subjects, not one
     * per subject.
     */
    private var attemptedQuestions: Int = 0
    /**
     * Position of the current question within the selected subject list, used as an index only
     * after checking it against the list size.
     */
    private var mcqIndex: Int = 0
    /**
     * Selects both the subject list and the counter TextView: 0 first, 1 second, 2 third, 3
     * fourth, 4 fifth. Any other value matches no branch in either method.
     */
    var currentSubjectIndex: Int = 0
    /**
     * Expected answer text for the current question, compared after trim() with the label of the
     * selected RadioButton.
     */
    private var correctAnswer: String? = null
    /**
     * onCheckedChanged only ever sets this to true, so a wrong choice leaves whatever value it
     * already held.
     */
    private var isCorrect: Boolean = false
    /**
     * Choice for the current question. checkAttemptedValues resets it to 0, then onCheckedChanged
     * sets 1 to 4 for options a to d.
     */
    private var attemptedValue: Int?= 0
    /**
     * Becomes true once onCheckedChanged records a choice.
     */
    private var checkAttemp: Boolean = false

    /**
     * Built by ApiServiceEl.create() on first access through lazy and reused afterwards.
     */
    private val modelPaperApiService: ApiServiceEl by lazy { ApiServiceEl.create() }


    /**
     * Prepares the option buttons for the question at mcqIndex in the current subject. It raises
     * the checked flag, zeroes attemptedValue, clears the selection and draws every icon plain,
     * then turns blue the one option whose stored attemptedValue is 1 to 4.
     */
    fun checkAttemptedValues() {

        // Set before clearCheck. Once it is true, the next a to d selection is drawn but not
        // scored.
        checked = true
        attemptedValue = 0
        // If a button was checked, clearCheck notifies the listener with id -1. No branch in
        // onCheckedChanged matches -1, so the checked flag stays raised through this call.
        findViewById<RadioGroup>(R.id.radioGroup1).clearCheck()
        // All four icons go back to their plain variants first, so at most one blue icon remains
        // after the branch below picks the stored option.
        findViewById<RadioButton>(R.id.a).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_a,
            0,
            0,
            0
        )
        findViewById<RadioButton>(R.id.b).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_b,
            0,
            0,
            0
        )
        findViewById<RadioButton>(R.id.c).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_c,
            0,
            0,
            0
        )
        findViewById<RadioButton>(R.id.d).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_d,
            0,
            0,
            0
        )

        // highlight the option already attempted for the current question
        if(currentSubjectIndex == 0){
            // Size check: when mcqIndex is at or past the end of the list, for example mcqIndex 0
            // on an empty list, nothing is highlighted and the plain icons stay.
            if(firstSubjectModel.size > mcqIndex) {
                // The mapping is 1 to a, 2 to b, 3 to c and 4 to d. Any other stored value, such
                // as 0, matches no branch and leaves all icons plain.
                when (firstSubjectModel[mcqIndex].attemptedValue) {
                    1 -> {
                        findViewById<RadioButton>(R.id.a).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_a_blue,
                            0,
                            0,
                            0
                        )
                    }
                    2 -> {
                        findViewById<RadioButton>(R.id.b).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_b_blue,
                            0,
                            0,
                            0
                        )
                    }
                    3 -> {
                        findViewById<RadioButton>(R.id.c).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_c_blue,
                            0,
                            0,
                            0
                        )
                    }
                    4 -> {
                        findViewById<RadioButton>(R.id.d).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_d_blue,
                            0,
                            0,
                            0
                        )
                    }
                }
            }
        } else if(currentSubjectIndex == 1){
            // Subject lists two to five repeat the same size check and the same 1 to 4 icon
            // mapping, differing only in which list is read.
            if(secondSubjectModel.size > mcqIndex) {
                when (secondSubjectModel[mcqIndex].attemptedValue) {
                    1 -> {
                        findViewById<RadioButton>(R.id.a).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_a_blue,
                            0,
                            0,
                            0
                        )
                    }
                    2 -> {
                        findViewById<RadioButton>(R.id.b).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_b_blue,
                            0,
                            0,
                            0
                        )
                    }
                    3 -> {
                        findViewById<RadioButton>(R.id.c).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_c_blue,
                            0,
                            0,
                            0
                        )
                    }
                    4 -> {
                        findViewById<RadioButton>(R.id.d).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_d_blue,
                            0,
                            0,
                            0
                        )
                    }
                }
            }
        }  else if(currentSubjectIndex == 2){
            if(thirdSubjectModel.size > mcqIndex) {
                when (thirdSubjectModel[mcqIndex].attemptedValue) {
                    1 -> {
                        findViewById<RadioButton>(R.id.a).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_a_blue,
                            0,
                            0,
                            0
                        )
                    }
                    2 -> {
                        findViewById<RadioButton>(R.id.b).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_b_blue,
                            0,
                            0,
                            0
                        )
                    }
                    3 -> {
                        findViewById<RadioButton>(R.id.c).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_c_blue,
                            0,
                            0,
                            0
                        )
                    }
                    4 -> {
                        findViewById<RadioButton>(R.id.d).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_d_blue,
                            0,
                            0,
                            0
                        )
                    }
                }
            }
        } else if(currentSubjectIndex == 3){
            if(fourthSubjectModel.size > mcqIndex) {
                when (fourthSubjectModel[mcqIndex].attemptedValue) {
                    1 -> {
                        findViewById<RadioButton>(R.id.a).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_a_blue,
                            0,
                            0,
                            0
                        )
                    }
                    2 -> {
                        findViewById<RadioButton>(R.id.b).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_b_blue,
                            0,
                            0,
                            0
                        )
                    }
                    3 -> {
                        findViewById<RadioButton>(R.id.c).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_c_blue,
                            0,
                            0,
                            0
                        )
                    }
                    4 -> {
                        findViewById<RadioButton>(R.id.d).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_d_blue,
                            0,
                            0,
                            0
                        )
                    }
                }
            }
        } else if(currentSubjectIndex == 4){
            if(fiveSubjectModel.size > mcqIndex) {
                when (fiveSubjectModel[mcqIndex].attemptedValue) {
                    1 -> {
                        findViewById<RadioButton>(R.id.a).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_a_blue,
                            0,
                            0,
                            0
                        )
                    }
                    2 -> {
                        findViewById<RadioButton>(R.id.b).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_b_blue,
                            0,
                            0,
                            0
                        )
                    }
                    3 -> {
                        findViewById<RadioButton>(R.id.c).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_c_blue,
                            0,
                            0,
                            0
                        )
                    }
                    4 -> {
                        findViewById<RadioButton>(R.id.d).setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_d_blue,
                            0,
                            0,
                            0
                        )
                    }
                }
            }
        }
    }


    /**
     * Listener callback for the radio group. Every branch redraws the icons so that only the
     * chosen option is blue, then either records and scores the choice or uses up the checked
     * flag. An id outside a to d, such as the -1 sent after clearCheck, changes nothing.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // find which radio button is selected
        when (checkedId) {
            // The icons are redrawn before the flag test, so a suppressed selection still shows as
            // chosen on screen.
            R.id.a -> {

                findViewById<RadioButton>(R.id.a).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_a_blue,
                    0,
                    0,
                    0
                )

                findViewById<RadioButton>(R.id.b).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_b,
                    0,
                    0,
                    0
                )

                findViewById<RadioButton>(R.id.c).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_c,
                    0,
                    0,
                    0
                )

                findViewById<RadioButton>(R.id.d).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_d,
                    0,
                    0,
                    0
                )

                // Records only when the flag is down. The value 1 here, and 2, 3 and 4 in the
                // later branches, uses the same a to d coding that checkAttemptedValues reads back
                // from the models.
                if (checked == false) {

                    attemptedValue = 1
                    checkAttemp = true
                    // Only the expected answer is trimmed. With correctAnswer " 42 ", a button
                    // labelled "42" matches and one labelled " 42" does not. A null correctAnswer
                    // becomes the text "null" through toString().
                    val checkedAnswer = findViewById<RadioButton>(R.id.a).text.toString()
                    if (checkedAnswer == correctAnswer.toString().trim()) {
                        isCorrect = true
                    }
                } else {
                    // Uses up the suppression. This selection is not scored, and the next tap on
                    // an option records normally.
                    checked = false
                }
            }

            R.id.b -> {

                findViewById<RadioButton>(R.id.b).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_b_blue,
                    0,
                    0,
                    0
                )

                findViewById<RadioButton>(R.id.a).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_a,
                    0,
                    0,
                    0
                )

                findViewById<RadioButton>(R.id.c).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_c,
                    0,
                    0,
                    0
                )

                findViewById<RadioButton>(R.id.d).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_d,
                    0,
                    0,
                    0
                )

                // Same record-or-consume logic as option a, storing 2 and comparing option b's
                // label.
                if (checked == false) {
                    attemptedValue = 2
                    checkAttemp = true
                    val checkedAnswer = findViewById<RadioButton>(R.id.b).text.toString()
                    if (checkedAnswer == correctAnswer.toString().trim()) {
                        isCorrect = true
                    }
                } else {
                    checked = false
                }
            }

            R.id.c -> {

                findViewById<RadioButton>(R.id.a).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_a,
                    0,
                    0,
                    0
                )

                findViewById<RadioButton>(R.id.b).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_b,
                    0,
                    0,
                    0
                )

                findViewById<RadioButton>(R.id.d).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_d,
                    0,
                    0,
                    0
                )

                findViewById<RadioButton>(R.id.c).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_c_blue,
                    0,
                    0,
                    0
                )

                // Same logic for option c, storing 3. In this branch the icon resets run before c
                // turns blue, but the end result matches the other branches.
                if (checked == false) {
                    attemptedValue = 3
                    checkAttemp = true
                    val checkedAnswer = findViewById<RadioButton>(R.id.c).text.toString()
                    if (checkedAnswer == correctAnswer.toString().trim()) {
                        isCorrect = true
                    }
                } else {
                    checked = false
                }
            }
            R.id.d -> {

                findViewById<RadioButton>(R.id.a).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_a,
                    0,
                    0,
                    0
                )

                findViewById<RadioButton>(R.id.b).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_b,
                    0,
                    0,
                    0
                )

                findViewById<RadioButton>(R.id.c).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_c,
                    0,
                    0,
                    0
                )

                findViewById<RadioButton>(R.id.d).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_d_blue,
                    0,
                    0,
                    0
                )

                // Same logic for option d, storing 4 and comparing d's label.
                if (checked == false) {
                    attemptedValue = 4
                    checkAttemp = true
                    val checkedAnswer = findViewById<RadioButton>(R.id.d).text.toString()
                    if (checkedAnswer == correctAnswer.toString().trim()) {
                        isCorrect = true
                    }

                } else {
                    checked = false
                }
            }
        }
    }


    /**
     * Adds one to the shared total and shows it on the current subject's counter. Because the
     * total is not kept per subject, two calls on subject 0 and then one on subject 1 show 1 and
     * then 2 in first_text, then 3 in second_text.
     */
    fun attemptedCounter() {

        attemptedQuestions += 1


        // An index outside 0 to 4 still increases the total but updates no TextView.
        when (currentSubjectIndex) {
            0 -> {
                findViewById<TextView>(R.id.first_text).text = attemptedQuestions.toString()
            }

            1 -> {
                findViewById<TextView>(R.id.second_text).text = attemptedQuestions.toString()
            }
            2 -> {
                findViewById<TextView>(R.id.third_text).text = attemptedQuestions.toString()
            }

            3 -> {
                findViewById<TextView>(R.id.forth_text).text = attemptedQuestions.toString()
            }

            4 -> {
                findViewById<TextView>(R.id.fifth_text).text = attemptedQuestions.toString()
            }
        }

    }


    /**
     * Runs the default back handling, then starts ModelPapersSelectorActivity with the clear-top
     * and clear-task flags. It also sets a slide transition and finishes this screen.
     */
    override fun onBackPressed() {

        super.onBackPressed()

        val keyValues: List<IntentParams> = emptyList()

        val intent = Intent(this, ModelPapersSelectorActivity::class.java)
        for (params in keyValues) {
            intent.putExtra(params.key, params.value)
        }
        // Both flags are combined with a bitwise or, so the intent carries them together.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        finish()
    }


    /**
     * Inflates R.menu.menu. The item ids it supplies are dispatched in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The item may be null, and a null or unmatched id falls through the when. The method returns
     * true in every case, so the superclass handler is never consulted.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar up button opens the selector screen with the same flags and transition
            // as onBackPressed, but without the super.onBackPressed() call.
            android.R.id.home -> {
                val keyValues: List<IntentParams> = emptyList()

                val intent = Intent(this, ModelPapersSelectorActivity::class.java)
                for (params in keyValues) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()

            }
            // Goes to MainActivity rather than the selector, using the same flags, transition and
            // finish.
            R.id.menu_home -> {
                val keyValues: List<IntentParams> = emptyList()

                val intent = Intent(this, MainActivity::class.java)
                for (params in keyValues) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }

            R.id.menu_rate_app -> {
                // Passes APPLICATION_URL to whatever app handles ACTION_VIEW for that URI. This
                // activity is not finished, so it stays on the back stack.
                val gotoplaystore = Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL))
                startActivity(gotoplaystore)
            }


            // Logout and sharing are handed to the imported utility functions, and this method
            // navigates nowhere for them.
            R.id.menu_log_out -> showLogoutAlert()


            R.id.menu_share -> shareApp()
        }
        return true
    }


}
