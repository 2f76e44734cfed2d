/*
 * Shows a test result screen: onCreate reads the correct, wrong and total counts from the
 * launching intent, works out the unattempted count, writes each number into its text view and
 * then draws a pie chart of correct, unattempted and wrong answers. The counts are kept in fields
 * because animatePieView passes to AnimateView, which reads them to build the chart slices, so
 * they must be set before animatePieView runs. The toolbar carries the shared options menu, whose
 * selections go to ApplicationUtils.options_menu, and a back press simply finishes the activity.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.razerdp.widget.animatedpieview.AnimatedPieView
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig
import com.razerdp.widget.animatedpieview.data.SimplePieInfo
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.ArcProgress
import edu.dorvimex.step.step.controller.utilities.ScreenUtils
import edu.dorvimex.step.step.controller.utilities.rorate_Clockwise

class ResultActivity : AppCompatActivity(), View.OnClickListener {
    var t_correct: Int = 0
    var t_total: Int = 0
    private var mTextview_incorect: TextView? = null
    var t_wrong: Int = 0
    private var mTextview_attempt: TextView? = null
    private var mTextview_total: TextView? = null
    private var mTextView_correct: TextView? = null
    private var mTextView_unattempt: TextView? = null
    private var arcProgressUnCorrect: ArcProgress? = null
    private var arcProgressUnSolved: ArcProgress? = null
    private var arcProgressTotal: ArcProgress? = null
    private var arcProgressSolved: ArcProgress? = null
    private var arcProgressCorrect: ArcProgress? = null
    var un_attemped: Int = 0
    private var context: Context? = null
    private var mToolbar: Toolbar? = null
    private var mAnimatedPieView: AnimatedPieView? = null
    var back_activity: String? = null
    private var button: Button? = null
    private var st: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full screen hides the status bar, and FLAG_SECURE keeps the window content out of
        // screenshots and non-secure displays; both are set before setContentView so the first
        // frame already uses them.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.result)
        rorate_Clockwise(this, findViewById<ImageView>(R.id.round_img))
        // Missing extras read as 0, so a launch with no counts shows all zeros and an empty pie.
        t_correct = intent.getIntExtra("correctMcq", 0)
        t_wrong = intent.getIntExtra("wrongMcq", 0)
        t_total = intent.getIntExtra("totalMcq", 0)
        val timeElapsed = intent.getStringExtra("timeElapsed")
        // The elapsed-time line keeps its layout visibility unless the caller passes timeElapsed.
        if (timeElapsed != null){
            run {
                findViewById<TextView>(R.id.timeElapsed).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.timeElapsed).text = "Time Elapsed : $timeElapsed"
        }
        // Example: total 20, correct 12 and wrong 5 give 3 unattempted; if correct plus wrong is
        // more than total, the value goes negative and is shown as it is.
        un_attemped = t_total - t_correct - t_wrong
        mTextView_unattempt = findViewById<TextView>(R.id.textview_unattempted)
        mTextView_unattempt!!.text = "" + un_attemped.toString()
        button = findViewById<Button>(R.id.resul_tend)
        mAnimatedPieView = findViewById<AnimatedPieView>(R.id.pieTable)
        context = applicationContext
        back_activity = intent.getStringExtra("back")
        mTextView_correct = findViewById<TextView>(R.id.textview_correct)
        mTextView_correct!!.text = "$t_correct"
        mTextview_incorect = findViewById<TextView>(R.id.textview_incorrect)
        mTextview_incorect!!.text = "$t_wrong"
        mTextview_total = findViewById<TextView>(R.id.tv_total_result)
        mTextview_total!!.text = "$t_total"
        mTextview_attempt = findViewById<TextView>(R.id.textview_attempt)
        // Attempted is correct plus wrong, so 12 and 5 show 17.
        mTextview_attempt!!.text = "" + (t_correct + t_wrong)
        // Runs after all count fields are set, because the chart slices are built from them.
        animatePieView()
        AppToolBar()
        button!!.setOnClickListener(this)

    }

    /**
     * Acts only on the OK button (resul_tend) and ignores any other view.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.resul_tend) {
            finish()
        }
    }

    private fun animatePieView() {
        // Both sizes come from ScreenUtils using the window manager; pair.first becomes the label
        // text size and pair.second the pie radius in AnimateView.
        val strokewidth = ScreenUtils.ScreenResolutionForResult(windowManager)
        val pair = ScreenUtils.animatePieViewResolution(windowManager)
        AnimateView(strokewidth, pair)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        val inflater = menuInflater
        inflater.inflate(R.menu.step_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Every menu item goes to ApplicationUtils.options_menu, and returning true reports it as
        // handled.
        ApplicationUtils.options_menu(item, this)

        return true
    }

    /**
     * Builds the chart with one slice per count, starting at the top (-90 degrees), in the order
     * correct, unattempted, wrong. Each slice takes its share of the sum, so 12, 3 and 5 give 60,
     * 15 and 25 percent.
     */
    private fun AnimateView(strokewidth:Int, pair: android.util.Pair<Int, Int>) {

        val config = AnimatedPieViewConfig()

        config.startAngle(-90f)// Starting angle offset
            .addData(SimplePieInfo(t_correct.toDouble(), Color.parseColor("#7ecf8b"), "Correct"), true)
            .addData(SimplePieInfo(un_attemped.toDouble(), Color.parseColor("#B8B9D7"), "Unattempted"), true)
            .addData(SimplePieInfo(t_wrong.toDouble(), Color.parseColor("#F94852"), "Wrong"), true)
            .splitAngle(0.9649358f)
            .drawText(true)
            .duration(1200)
            .pieRadiusRatio(1.0f)
            .textSize(pair.first)
            .pieRadius(pair.second)
            .autoSize(true)
            .strokeWidth(strokewidth)
            .focusAlphaType(16)
            .textGravity(32)
            .interpolator(DecelerateInterpolator())
        // The config must be applied before start, which plays the 1200 ms animation with a
        // decelerating interpolator.
        mAnimatedPieView!!.applyConfig(config)
        mAnimatedPieView!!.start()
    }


    override fun onBackPressed() {
        finish()
    }

    private fun AppToolBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // getDrawable(int) on Context exists only from API 21, so older devices keep the default
        // overflow icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<Toolbar>(R.id.toolbar).overflowIcon = getDrawable(R.drawable.menu_vertical_icon)
        }
        supportActionBar!!.setDisplayUseLogoEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

}
