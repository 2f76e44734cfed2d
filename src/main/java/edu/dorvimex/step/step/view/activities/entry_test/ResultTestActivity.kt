/*
 * Shows the result screen after an entry test: for one subject at a time, the counts of correct,
 * wrong and unattempted answers, a marks line and a pie chart, plus an overall score and a pie of
 * each subject's share. onCreate takes the test list from TempStorage and the per-question status
 * lists from ComplexPreferences, reading each only once. It picks the marking scheme from the
 * saved program type, then runs setData for the first subject, getOverAllTotalMarks and
 * setAnimePie in that order. Tapping a subject in the horizontal list calls setData again with
 * that subject's position. These steps share the counters, the totals list and the per-subject
 * fields declared below.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig
import com.razerdp.widget.animatedpieview.data.SimplePieInfo

import edu.dorvimex.aims.ui.student_portal.dashboard.SubjectsTestAdapter
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.Callback
import edu.dorvimex.step.step.controller.utilities.ComplexPreferences
import edu.dorvimex.step.step.controller.utilities.ScreenUtils
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.controller.utilities.TempStorage
import edu.dorvimex.step.step.view.customview.font.RobotoTextView

import kotlinx.android.synthetic.main.result_test_layout.*

class ResultTestActivity : AppCompatActivity(), View.OnClickListener {

    private var context: Context? = null
    // One inner list per subject, in the same order as tests. Each entry is one question's state:
    // 1 counts as correct, 0 as wrong, and any other value as unattempted.
    var status: ArrayList<ArrayList<Int>>? = null
    // Position of the subject now shown. setData reads status at this index, and the adapter
    // callback sets it to the tapped position.
    var indexOfStatusList: Int = 0
    var t_correct = 0
    var t_wrong = 0
    var t_total: Int = 0
    var t_total_overAll: Int = 0
    // setAnimePie sets this to the sum of the rounded subject values, and replaces it with the
    // leftover share when the sum is under 100. It becomes the grey slice of the overall pie.
    var t_remaining_overAll: Float = 0f
    var t_obtained_overAll: Int = 0
    var un_attemped: Int = 0
    // getOverAllTotalMarks appends one value per subject here, in status order. setAnimePie reads
    // it by the tests index, so both lists need the same subject order and length.
    var totals: ArrayList<Float>? = ArrayList<Float>()
    var tests = ArrayList<TestModel>()
    private var st: String? = null
    private var subjsAdapter: SubjectsTestAdapter? = null
    var back_activity: String? = null
    private var mToolbar: Toolbar? = null
    private var type: ProgramType? = null
    // -1.0 means the subject was not in the test. setAnimePie overwrites it with the subject's
    // rounded value, and AnimateViewOverAll checks these markers to pick which chart to draw.
    var phyTotals = -1.0
    var chemTotals = -1.0
    var mathsTotals = -1.0
    var compTotals = -1.0
    var EngTotals = -1.0
    var BioTotals = -1.0
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()
    // Marks per correct answer: 4 by default and 1 for the ETEAMEDICAL program.
    var CorrectMarkPer = 4
    var IncorrectMarkPer = -1;
    // When true, each wrong answer removes one mark, but only from a score that is already above
    // zero.
    private var showAllowToDeduct = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar for this window.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        );
        setContentView(R.layout.result_test_layout)
        // Any exception thrown during setup ends it quietly, so the steps after it, such as the
        // charts, do not run.
        try {
            t_correct = 0
            t_wrong = 0
            t_total = 0
            getIntent().getStringExtra("timeElapsed")
            context = getApplicationContext()
            // Retake leaves a "retake" marker in TempStorage before closing; LessonPlan reads it
            // and opens the test again.
            retakeLay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    TempStorage.storage.setObject("retake", "retake")
                    onBackPressed()
                }
            })
            back_activity = intent.getStringExtra("back")
            val progName = sharedPrefUtils?.getSharedPrefValue(this, "progName")
            // For a missing value, toString() on the nullable string gives the text "null", which
            // is passed to ProgramType.getType like any other name.
            type = ProgramType.getType(progName.toString())
            type?.let {
                // ETEAMEDICAL scores 1 mark per correct answer with no deduction, and the
                // on-screen rules are changed to match. Other programs keep 4 marks and the
                // one-mark deduction. This has to run before any score is computed.
                if (it == ProgramType.ETEAMEDICAL) {
                    CorrectMarkPer = 1
                    showAllowToDeduct = false
                    correctMarks.text = "Every Correct Answer Gives 1 Mark."
                    IncorrectMarks.text = "Every Wrong Answer Deducts No Mark."
                }
            }
            AppToolBar()
            // Nothing is filled in unless tests are present. The entry is deleted right after
            // reading, so a recreated activity finds none and shows an empty result.
            if (TempStorage.storage.hasObject("tests")) {
                tests = TempStorage.storage.getObject("tests")!! as ArrayList<TestModel>
                TempStorage.storage.deleteObject("tests")
                // The adapter reports the tapped subject's position. That becomes
                // indexOfStatusList, and the subject's courseId picks the title and colour in
                // setData.
                subjsAdapter = SubjectsTestAdapter(this, tests,object: Callback{
                    override fun onComplete(position: Any?) {
                        indexOfStatusList = position as Int
                        val courseId = tests[indexOfStatusList].courseId
                        setData(courseId)
                    }

                })
                subjsRecycler.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                subjsRecycler.setAdapter(subjsAdapter)
                subjsRecycler.hasFixedSize()
                val complexPreferences = ComplexPreferences.getComplexPreferences(
                    this, "pref",
                    Context.MODE_PRIVATE
                )
                // status is read before clearList is called on the same preferences, so this order
                // must be kept.
                // Gson reads the numbers back as Doubles; they are turned into Ints here.
                status = (complexPreferences.getObjectsList(
                    "status",
                    ArrayList::class.java
                ) as ArrayList<ArrayList<Number>>).mapTo(ArrayList()) { it.mapTo(ArrayList()) { n -> n.toInt() } }
                complexPreferences.clearList()
                // The first subject is shown first. getOverAllTotalMarks must run before
                // setAnimePie because it fills totals, which setAnimePie indexes.
                indexOfStatusList = 0
                setData(tests[0].courseId)
                getOverAllTotalMarks()
                setAnimePie()

            }
        } catch (e: java.lang.Exception) {
        }
    }

    // Copies each subject's overall value from totals into that subject's field, rounded to two
    // decimals, and adds it to t_remaining_overAll. It then picks which overall chart to draw. It
    // does nothing without status.
    private fun setAnimePie() {
        if (status == null) return
        if (tests == null) return
        var i = -1
        for (testModel in tests!!) {
            i++
            val courseId = testModel.courseId
            if (courseId != null) {
                when (courseId) {
                    "Physics" -> {
                        // Math.round(x * 100) / 100.0 keeps two decimals: 66.6667 becomes 6667 /
                        // 100.0 = 66.67.
                        phyTotals = Math.round(totals!![i] * 100) / 100.0
                        t_remaining_overAll += phyTotals.toFloat()
                    }
                    "Chemistry" -> {
                        chemTotals = Math.round(totals!![i] * 100) / 100.0
                        t_remaining_overAll += chemTotals.toFloat()
                    }
                    "Biology" -> {
                        BioTotals = Math.round(totals!![i] * 100) / 100.0
                        t_remaining_overAll += BioTotals.toFloat()
                    }
                    "Computer Science" -> {
                        compTotals = Math.round(totals!![i] * 100) / 100.0
                        t_remaining_overAll += compTotals.toFloat()
                    }
                    "English" -> {
                        EngTotals = Math.round(totals!![i] * 100) / 100.0
                        t_remaining_overAll += EngTotals.toFloat()
                    }
                    "Mathematics" -> {
                        mathsTotals = Math.round(totals!![i] * 100) / 100.0
                        t_remaining_overAll += mathsTotals.toFloat()
                    }
                    "G. Mathematics" -> {
                        mathsTotals = Math.round(totals!![i] * 100) / 100.0
                        t_remaining_overAll += mathsTotals.toFloat()
                    }

                }
            }
        }
        // When the subject values add up to less than 100, the rest becomes the grey slice: a sum
        // of 70 passes 30.0 and 100 to getPercentage. A sum of 100 or more keeps the raw sum.
        if (t_remaining_overAll < 100) {
            t_remaining_overAll = ApplicationUtils.getPercentage(
                (100.0 - t_remaining_overAll),
                100
            )
        }

        // Chemistry takes precedence over Computer Science. When neither is present, no overall
        // chart is drawn.
        if (chemTotals != -1.0) {
            AnimateViewOverAll(true)
        } else if (compTotals != -1.0) {
            AnimateViewOverAll(false)
        }
    }

    // Recounts correct and wrong answers for the subject at indexOfStatusList. courseName only
    // chooses the title and colour in getTotalMarks. Example: status [1,0,1,2,1] gives 3 correct,
    // 1 wrong, 5 total and 1 unattempted.
    private fun setData(courseName: String) {
        try {
            if (status == null) return
            t_correct = 0
            t_wrong = 0
            run {
                var i = 0
                while (i < status!![indexOfStatusList].size) {
                    if (status!![indexOfStatusList][i] == 1)
                        t_correct++
                    else if (status!![indexOfStatusList][i] == 0)
                        t_wrong++
                    i++
                }
            }
            t_total = status!![indexOfStatusList].size
            // getTotalMarks needs t_correct, t_wrong and t_total, which are set above.
            getTotalMarks(courseName)
            un_attemped = t_total - t_correct - t_wrong

            // The pie reads un_attemped, so it must be drawn after the subtraction above.
            animatePieView()
            tv_total.setText("" + t_total)
            UnAttempted_ans.text = "" + un_attemped
            correct_ans.setText("" + t_correct)
            incorrect_ans.setText("" + t_wrong)
        } catch (e: java.lang.Exception) {
        }

    }

    // For each subject, scores it into totals and adds its counts to the overall figures, then
    // writes the overall score line. It does nothing without status.
    private fun getOverAllTotalMarks() {
        if (status == null) return
        var i = -1
        var allQuestions = 0
        var allCorrect = 0
        var allWrong = 0
        for (subjectStatus in status!!) {
            i++
            var correctCount = 0
            var wrongCount = 0
            for (j in 0 until status!![i].size) {
                if (status!![i][j] == 1) {
                    allCorrect++
                    correctCount++
                } else if (status!![i][j] == 0) {
                    allWrong++
                    wrongCount++
                }
            }
            // With 4 marks each, 6 correct and 3 wrong gives 24 - 3 = 21, which is passed with
            // size * 4 to getPercentage. With 0 correct there is no deduction and the score stays
            // 0.
            var subjectMarks = correctCount * CorrectMarkPer;
            // each wrong answer takes away one mark when deduction applies
            if (subjectMarks > 0 && showAllowToDeduct) subjectMarks = subjectMarks - wrongCount;
            // This floor stops a subject's score from going below zero when wrong answers
            // outnumber the marks earned.
            if (subjectMarks < 0) subjectMarks = 0;
            allQuestions += status!![i].size

            val obtained = ApplicationUtils.getPercentage(
                subjectMarks * 1.0,
                status!![i].size * CorrectMarkPer
            )
            totals!!.add(obtained)
        }
        // The overall figures use all subjects' counts together, with the deduction applied once
        // to the combined numbers. For example, 30 questions with 20 correct and 6 wrong gives 80
        // - 6 = 74 out of 120.
        t_total_overAll = allQuestions * CorrectMarkPer;
        t_obtained_overAll = allCorrect * CorrectMarkPer;
        if (t_obtained_overAll > 0 && showAllowToDeduct) t_obtained_overAll = t_obtained_overAll - allWrong;


        // The obtained and total marks are wrapped in bold, coloured font tags, which
        // Html.fromHtml renders as styled text.
        val obtainedMarksString = "<b><font color=\"#ef496f\">$t_obtained_overAll</font></b>"
        val totalMarksString = "<b><font color=\"#252980\">$t_total_overAll</font></b>"
        overallTotal.setText(
            Html.fromHtml("Total Score " + obtainedMarksString + "/" + totalMarksString),
            TextView.BufferType.SPANNABLE
        )

    }

    // Builds the Marks line for the shown subject: obtained marks, after the deduction and the
    // zero floor, over t_total * CorrectMarkPer. Example for ETEAMEDICAL: 8 correct and 2 wrong
    // out of 10 gives 8/10.
    private fun getTotalMarks(courseName: String) {
        val totalMarks = t_total * CorrectMarkPer
        var obtainedMarks = t_correct * CorrectMarkPer;
        if (obtainedMarks > 0 && showAllowToDeduct) obtainedMarks = obtainedMarks - t_wrong;
        if (obtainedMarks < 0) obtainedMarks = 0;
        var obtainedMarksString = obtainedMarks.toString()
        // Known subject names also set the heading text and colour. Any other name leaves the
        // heading unchanged and the obtained mark uncoloured.
        when (courseName) {
            "Physics" -> {
                obtainedMarksString = "<b><font color=\"#fbb450\">" + obtainedMarks + "</font></b>"
                subjectTitle.setText("Physics")
                subjectTitle.setTextColor(Color.parseColor("#fbb450"))
            }
            "Chemistry" -> {

                obtainedMarksString = "<b><font color=\"#e0953d\">$obtainedMarks</font></b>"
                subjectTitle.setText("Chemistry")
                subjectTitle.setTextColor(Color.parseColor("#e0953d"))

            }
            "Biology" -> {
                obtainedMarksString = "<b><font color=\"#4c6bb4\">$obtainedMarks</font></b>"
                subjectTitle.setText("Biology")
                subjectTitle.setTextColor(Color.parseColor("#4c6bb4"))
            }
            "Computer Science" -> {

                obtainedMarksString = "<b><font color=\"#e0953d\">$obtainedMarks</font></b>"
                subjectTitle.setText("Computer Science")
                subjectTitle.setTextColor(Color.parseColor("#e0953d"))


            }
            "English" -> {

                obtainedMarksString = "<b><font color=\"#599c60\">$obtainedMarks</font></b>"
                subjectTitle.setText("English")
                subjectTitle.setTextColor(Color.parseColor("#599c60"))


            }
            "Mathematics" -> {

                obtainedMarksString = "<b><font color=\"#4c6bb4\">$obtainedMarks</font></b>"
                subjectTitle.setText("Mathematics")
                subjectTitle.setTextColor(Color.parseColor("#4c6bb4"))
            }
            "G. Mathematics" -> {
                obtainedMarksString = "<b><font color=\"#4c6bb4\">$obtainedMarks</font></b>"
                subjectTitle.setText("G. Mathematics")
                subjectTitle.setTextColor(Color.parseColor("#4c6bb4"))
            }

        }


        findViewById<RobotoTextView>(R.id.totalMarks).setText(
            Html.fromHtml("Marks " + obtainedMarksString + "/" + totalMarks),
            TextView.BufferType.SPANNABLE
        )
    }

    // Only un_back_btn is handled here, and it closes the screen.
    override fun onClick(view: View) {
        if (view.id == R.id.un_back_btn) {
            finish()

        }
    }

    private fun animatePieView() {
        AnimateView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.step_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // Every item, including the up arrow, goes to ApplicationUtils.options_menu, and returning
    // true marks it as handled.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ApplicationUtils.options_menu(item, this)
        return true
    }

    // Draws the overall pie: a grey share plus one slice per subject value. If a Biology value is
    // set, the first layout is used with BioTotals in the last slice, whatever isItChem says.
    // Otherwise isItChem chooses chemTotals or compTotals for the second slice, and mathsTotals
    // fills the last.
    private fun AnimateViewOverAll(isItChem: Boolean) {

        if (BioTotals != -1.0) {
            // Stroke width, text size and pie radius come from ScreenUtils for the current window.
            val strokeWidth = ScreenUtils.ScreenResolutionForResult(windowManager)
            val textSizeAndRadius = ScreenUtils.animatePieViewResolutionTest(windowManager)

            var config = AnimatedPieViewConfig()
            config.startAngle(-90f)
                .addData(
                    SimplePieInfo(
                        t_remaining_overAll.toDouble(),
                        Color.parseColor("#cccccc"),
                        "Un Attempted"
                    ), true
                )
                .addData(SimplePieInfo(phyTotals, Color.parseColor("#fbb450"), "Physcis"), true)
                .addData(SimplePieInfo(chemTotals, Color.parseColor("#e0953d"), "Chemistry"), true)
                .addData(SimplePieInfo(EngTotals, Color.parseColor("#599c60"), "English"), true)
                .addData(SimplePieInfo(BioTotals, Color.parseColor("#4c6bb4"), "Biology"), true)
                .splitAngle(1.5f)

                .drawText(true)
                .duration(1200)

                .pieRadiusRatio(1.5f)
                .textSize(textSizeAndRadius.first)
                .pieRadius(textSizeAndRadius.second)
                .textMargin(10)
                .autoSize(false)
                .strokeWidth(strokeWidth)
                .focusAlphaType(16)
                .textGravity(32)
                .interpolator(DecelerateInterpolator())

            pieTable!!.applyConfig(config)

            pieTable!!.start()
            return
        }
        if (isItChem) {


            val strokeWidth = ScreenUtils.ScreenResolutionForResult(windowManager)
            val textSizeAndRadius = ScreenUtils.animatePieViewResolutionTest(windowManager)

            var config = AnimatedPieViewConfig()
            config.startAngle(-90f)
                .addData(
                    SimplePieInfo(
                        t_remaining_overAll.toDouble(),
                        Color.parseColor("#cccccc"),
                        "Un Attempted"
                    ), true
                )
                .addData(SimplePieInfo(phyTotals, Color.parseColor("#fbb450"), "Physcis"), true)
                .addData(SimplePieInfo(chemTotals, Color.parseColor("#e0953d"), "Chemistry"), true)
                .addData(SimplePieInfo(EngTotals, Color.parseColor("#599c60"), "English"), true)
                .addData(SimplePieInfo(mathsTotals, Color.parseColor("#4c6bb4"), "Mathsmatics"), true)
                .splitAngle(1.5f)

                .drawText(true)
                .duration(1200)

                .pieRadiusRatio(1.5f)
                .textSize(textSizeAndRadius.first)
                .pieRadius(textSizeAndRadius.second)
                .textMargin(10)
                .autoSize(false)
                .strokeWidth(strokeWidth)
                .focusAlphaType(16)
                .textGravity(32)
                .interpolator(DecelerateInterpolator())

            pieTable!!.applyConfig(config)

            pieTable!!.start()
        } else {
            val strokeWidth = ScreenUtils.ScreenResolutionForResult(windowManager)
            val textSizeAndRadius = ScreenUtils.animatePieViewResolutionTest(windowManager)

            var config = AnimatedPieViewConfig()
            config.startAngle(-90f)
                .addData(
                    SimplePieInfo(
                        t_remaining_overAll.toDouble(),
                        Color.parseColor("#cccccc"),
                        "Un Attempted"
                    ), true
                )
                .addData(SimplePieInfo(phyTotals, Color.parseColor("#fbb450"), "Physcis"), true)
                .addData(SimplePieInfo(compTotals, Color.parseColor("#e0953d"), "Chemistry"), true)
                .addData(SimplePieInfo(EngTotals, Color.parseColor("#599c60"), "English"), true)
                .addData(SimplePieInfo(mathsTotals, Color.parseColor("#4c6bb4"), "Mathsmatics"), true)
                .splitAngle(1.5f)

                .drawText(true)
                .duration(1200)

                .pieRadiusRatio(1.0f)
                .textSize(textSizeAndRadius.first)
                .pieRadius(textSizeAndRadius.second)
                .textMargin(10)
                .autoSize(false)
                .strokeWidth(strokeWidth)
                .focusAlphaType(16)
                .textGravity(32)
                .interpolator(DecelerateInterpolator())

            pieTable!!.applyConfig(config)

            pieTable!!.start()
        }
    }

    // Draws the single-subject pie from the counts of correct, unattempted and wrong answers. It
    // is redrawn each time setData runs.
    private fun AnimateView() {
        var manager: WindowManager? = null
        // If the window manager lookup throws, no chart is drawn.
        try {
            manager = getWindowManager()
        } catch (e: KotlinNullPointerException) {
        }

        if (manager != null) {
            val strokeWidth = ScreenUtils.ScreenResolution(manager)
            val displayMetrics = DisplayMetrics()
            manager.defaultDisplay.getMetrics(displayMetrics)

            var config = AnimatedPieViewConfig()
            config.startAngle(-90f)
                .addData(
                    SimplePieInfo(
                        t_correct.toDouble(),
                        Color.parseColor("#e0953d"),
                        "Correct"
                    ), true
                )
                .addData(
                    SimplePieInfo(
                        un_attemped.toDouble(),
                        Color.parseColor("#cccccc"),
                        "Incorrect"
                    ), true
                )
                .addData(
                    SimplePieInfo(
                        t_wrong.toDouble(),
                        Color.parseColor("#ef496f"),
                        "Wrong"
                    ), true
                )
                .splitAngle(0.9649368f)

                .drawText(false)
                .canTouch(false)
                .duration(1200)
                .textSize(12f)
                .strokeWidth(strokeWidth)
                .focusAlphaType(17)
                .textGravity(32)
                .interpolator(DecelerateInterpolator())

            animatedPieView!!.applyConfig(config)

            animatedPieView!!.start()
        }
    }

    // Back only finishes the activity, so the retake button also closes this screen.
    override fun onBackPressed() {
        finish()
    }

    // Must run after setContentView, because the toolbar view comes from the layout.
    // getDrawable(int) on a Context needs API 21, hence the version check.
    private fun AppToolBar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar!!.overflowIcon = getDrawable(R.drawable.menu_vertical_icon)
        }

        supportActionBar!!.setDisplayUseLogoEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    }
}
