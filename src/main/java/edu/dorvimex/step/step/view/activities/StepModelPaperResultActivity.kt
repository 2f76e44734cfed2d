/*
 * Shows the outcome of a timed model paper, using only the first entry of the serialized list
 * passed under "stepModelPaperresult". onCreate derives the time used from the time left
 * (elipseTime) and the paper's time, the average seconds per
 * answered question and the mark tally once, writing each figure into the result layout. Done
 * opens the paper selector and closes this screen.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.model.StepModelPaperModel
import edu.dorvimex.step.step.view.customview.font.RobotoTextView
import java.math.RoundingMode
import java.text.DecimalFormat

class StepModelPaperResultActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Only index 0 is ever read, so the extra must hold at least one entry.
     */
    private lateinit var stepModelPaperList: ArrayList<StepModelPaperModel>
    private var seconds = 0.0
    private var obtainMarks = 0
    private var splitString: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_model_paper_result)
        stepModelPaperList =
                intent.getSerializableExtra("stepModelPaperresult") as ArrayList<StepModelPaperModel>

        val totalMinutes = stepModelPaperList[0].totalTime.toInt()
        // elipseTime must be "minutes:seconds" text; the non-null assertion and toInt throw if it
        // is null or not numeric.
        val eMinutes = stepModelPaperList[0].elipseTime!!.substringBefore(":").toInt()
        val eSeconds = stepModelPaperList[0].elipseTime!!.substringAfter(":").toInt()
        val usedMinutes: Int

        // A whole minute left (seconds 0) borrows nothing: 30 and "12:0" give 18:0.
        usedMinutes = (totalMinutes - eMinutes) - (if (eSeconds == 0) 0 else 1)

        val usedSeconds: Int

        usedSeconds = ((60) - eSeconds) % 60

        val elpis = findViewById<RobotoTextView>(R.id.tv_elpis_time_result)
        // Example: totalTime 30 and elipseTime "12:15" give 30 - 12 - 1 = 17 and 60 - 15 = 45,
        // shown as "17:45".
        elpis.text = "$usedMinutes:$usedSeconds"

        val minToSecond = eMinutes * 60
        val totSecond = minToSecond + eSeconds
        // Same example: 30 * 60 = 1800.0 minus 12 * 60 + 15 = 735 leaves 1065.0 seconds.
        seconds = ((stepModelPaperList[0].totalTime) * 60) - totSecond
        val totalQuestions = stepModelPaperList[0].totalQuestions

        // When no question was answered, the divisor would be zero, so a fixed "0 Sec." is shown
        // instead.
        if ((totalQuestions - stepModelPaperList[0].unAttemp) == 0) {
            findViewById<RobotoTextView>(R.id.tv_result_avg_time_per_question).text = "0 Sec."
        } else {

            val answeredCount = (totalQuestions - stepModelPaperList[0].unAttemp).toDouble()
            val df = DecimalFormat("#.##")
            // CEILING with "#.##" rounds up: 1065.0 over 16 answers is 66.5625, shown as "66.57
            // Sec.".
            df.roundingMode = RoundingMode.CEILING
            findViewById<RobotoTextView>(R.id.tv_result_avg_time_per_question).text =
                    df.format(seconds / answeredCount) + " Sec."

        }
        // Runs after the average, so that figure uses unAttemp as received; a -1 lowers inCorrect
        // by one and is reset to 0 before display.
        if (stepModelPaperList[0].unAttemp == -1) {
            stepModelPaperList[0].inCorrect += stepModelPaperList[0].unAttemp
            stepModelPaperList[0].unAttemp = 0
        }
        findViewById<RobotoTextView>(R.id.tv_result_correct_attempted).text =
                stepModelPaperList[0].correct.toString()

        // Each correct answer scores 4 marks, each incorrect one costs 1 mark
        obtainMarks += stepModelPaperList[0].correct * 4

        findViewById<RobotoTextView>(R.id.tv_result_correct_score).text =
                (stepModelPaperList[0].correct * 4).toString()
        findViewById<RobotoTextView>(R.id.tv_result_incorrect_attempted).text =
                stepModelPaperList[0].inCorrect.toString()
        findViewById<RobotoTextView>(R.id.tv_result_incorrect_score).text =
                (stepModelPaperList[0].inCorrect * -1).toString()

        // Example: 10 correct and 5 incorrect give 40 - 5 = 35.
        obtainMarks += stepModelPaperList[0].inCorrect * -1

        findViewById<RobotoTextView>(R.id.tv_result_skipped_attempted).text =
                stepModelPaperList[0].unAttemp.toString()

        findViewById<RobotoTextView>(R.id.tv_obtain_marks).text = obtainMarks.toString()
        // Four marks per question, so 20 questions show "Out  Of 80".
        findViewById<RobotoTextView>(R.id.tv_total_marks).text =
                "Out  Of ${stepModelPaperList[0].totalQuestions * 4}"
        findViewById<Button>(R.id.btn_done_result).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_done_result -> {
                // params is empty, so the loop puts no extras on the intent.
                val params = listOf<IntentParams>()
                val intent = Intent(this, ModelPapersSelectorActivity::class.java)
                for (param in params) {
                    intent.putExtra(param.key, param.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
        }


    }

    /**
     * Does not call super and starts nothing; it only closes this screen.
     */
    override fun onBackPressed() {
        finish()
    }

}
