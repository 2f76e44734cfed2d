/*
 * Runs a timed multiple-choice test split into subjects. onCreate takes a worksheet id from
 * TempStorage, and fetchTest loads the subjects through ApplicationUtils.FetchTest. The subjects
 * are sorted by orderNo, and each subject's mcqs JSON is parsed into a list of Mcq. Position is
 * kept in two numbers: selectedSubjectIndex picks the subject and the companion field inc picks
 * the question within it. Switching subjects goes through clicks on the subject RecyclerView,
 * whose callback calls arrangeData and then UpdateScreen. A countdown built from the first
 * subject's duration ends the test, and finishTest saves the per-question status and opens
 * ResultTestActivity.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser

import edu.dorvimex.aims.ui.student_portal.dashboard.SubjectsAdapter
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.view.activities.ModelPaperSlateActivity as SlateEntryActivity
import edu.dorvimex.step.step.controller.interfaces.ApiInterface
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.ComplexPreferences
import edu.dorvimex.step.step.controller.utilities.TempStorage
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.getImagesSources
import edu.dorvimex.step.step.controller.utilities.rorate_Clockwise
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.model.ReviewListPositionModel
import edu.dorvimex.step.step.view.customview.ReviewQuestionsDialoge

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class TestMCQActivity : AppCompatActivity(), View.OnClickListener, ReviewQuestionsDialoge.OnApplyClicked {
    private var question: WebView? = null
    private var lay: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var mcqAdapter: TestAdapter? = null
    /**
     * Question list of the subject on screen; UpdateScreen and the navigation handlers index it
     * with inc.
     */
    var model: ArrayList<Mcq>? = null
    var backMcq: ImageView? = null
    var nextMcq: ImageView? = null
    var backSubject: ImageView? = null
    var nxtSubject: ImageView? = null
    var time: Chronometer? = null
    var pauseOffSet: Int = 0
    /**
     * Set only by the countdown's onFinish; once true, the end-test button finishes without asking
     * for confirmation.
     */
    var isTimeOver: Boolean = false
    var mToolbar: Toolbar? = null
    private var disposable: Disposable? = null
    /** The test's countdown, started once the test has loaded. */
    private var timer: CountDownTimer? = null
    private var context: Context? = null
    private var shouldHide: Boolean = false
    /**
     * Index into tests, and also the adapter position clicked in subjsRecycler to switch subjects.
     */
    var selectedSubjectIndex: Int = 0
    private var tvSubjectName: TextView? = null
    private var subjsAdapter: SubjectsAdapter? = null
    private var counter: TextView? = null
    /**
     * Subjects sorted by orderNo; stays null until the fetch succeeds, so handlers that use
     * tests!! throw before then.
     */
    var tests: ArrayList<TestModel>? = null
    private var correctMcqs: Int = 0

    private var wrongMcqs: Int = 0
    /**
     * One flag per question across all subjects, in subject order. A question's slot is the number
     * of questions in earlier subjects plus inc. The fetch fills it with false.
     */
    private var savedList = ArrayList<Boolean>()
    private val TAG = "TestMCQActivity"
    private val apiService: ApiInterface by lazy { ApiInterface.create2() }
    /**
     * Questions marked for review. Both the review and save handlers remove any entry for the same
     * subject and question first, so each question appears at most once.
     */
    val reviewList = ArrayList<ReviewListPositionModel>()
    /**
     * Row of the companion status list that belongs to the subject on screen; arrangeData sets it.
     */
    private var indexOfStatusList: Int = 0

    override fun onDestroy() {
        super.onDestroy()
        // status lives in the companion object and would outlive this instance, so it is emptied
        // here. The countdown stops too, so it cannot end a test the user has left.
        status.clear()
        timer?.cancel()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE blocks screenshots and screen recording, and hides the window's content in
        // the recent-apps view.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.test_mcq_act)

        // inc is companion state and may still hold a value from an earlier run, so every new test
        // starts at the first question.
        inc = 0
        context = this@TestMCQActivity
        init()

        // Handoff values are deleted right after they are read, so each handoff is used once. The
        // test id is the title of the first worksheet.
        if (TempStorage.storage.hasObject("testId")) {

            val worksheet = TempStorage.storage.getObject("testId") as ArrayList<Worksheet>
            TempStorage.storage.deleteObject("testId")
            val worksheetDayId = TempStorage.storage.getObject("workDayId") as String
            TempStorage.storage.deleteObject("workDayId");
            val testId = worksheet[0].title;
            fetchTest(testId, worksheetDayId)
        }
        // Header values for the day, date, author and title are shown once, then removed from
        // TempStorage.
        if (TempStorage.storage.hasObject("dated")) {

            val workdate = findViewById<TextView>(R.id.day)
            workdate.text = ApplicationUtils.getFormattedStringday(TempStorage.storage.getObject("dated") as String)
            val submited_in = TempStorage.storage.getObject("dated");
            val submited_by = TempStorage.storage.getObject("fullname");
            val title = TempStorage.storage.getObject("name");
            val date = findViewById<TextView>(R.id.date)
            date.text = (ApplicationUtils.getFormattedString(submited_in as String?) + ", " + submited_by)
            val titleTV = findViewById<TextView>(R.id.titleHeading)
            titleTV.text = title as String;
            TempStorage.storage.deleteObject("dated");
            TempStorage.storage.deleteObject("fullname");
            TempStorage.storage.deleteObject("name");
        }


        // Marks the current question for review and fills the button. UpdateScreen puts back the
        // outlined style when the next question is drawn.
        val btnReview = findViewById<TextView>(R.id.btnReview);
        btnReview.setOnClickListener {
            try {


                btnReview.setBackground(ContextCompat.getDrawable(this@TestMCQActivity, R.drawable.bg_tv_rounded))
                btnReview.setTextColor(resources.getColor(R.color.white))
                // Any older entry for this question is dropped, so marking it again updates the
                // stored answer instead of adding a duplicate.
                var indexToBeRemoved: Int = -1;
                for (i in reviewList.indices) {

                    if (reviewList[i].subjectIndex == selectedSubjectIndex && reviewList[i].mcqsIndex == inc)
                        indexToBeRemoved = i

                }
                if (indexToBeRemoved != -1)
                    reviewList.removeAt(indexToBeRemoved)

                // selectedPos 0 to 3 maps to the letters A to D; any other value leaves ans empty,
                // but the entry is still added. The shown number is questionOffset + inc + 1. For
                // example, a second subject starting after 10 questions with inc 4 gives question
                // 15. If an exception is thrown, for example because status is not filled yet,
                // nothing is added.
                val pos: Int = status[indexOfStatusList][inc].selectedPos
                var ans = ""
                when (pos) {
                    0 -> ans = "A"
                    1 -> ans = "B"
                    2 -> ans = "C"
                    3 -> ans = "D"
                }
                reviewList.add(ReviewListPositionModel(selectedSubjectIndex, inc, (questionOffset + inc + 1), ans, subjectName))
            } catch (e: Exception) {

            }

        }
        val btnReviewList = findViewById<TextView>(R.id.btnReviewList);

        // The dialog lists reviewList, and the chosen entry comes back through OnApplyClick.
        btnReviewList.setOnClickListener {
            val dialog = ReviewQuestionsDialoge()


            dialog.showDialog((context as Activity), this@TestMCQActivity, reviewList)

        }
    }

    /**
     * Installs one subject's question list. It resets the next-button state, records which status
     * row belongs to this subject, redraws the current question and replaces the adapter with a
     * horizontal one. UpdateScreen runs with the inc already set, so callers must set inc before
     * calling; setQuestionOffsetOf sets it to 0.
     */
    internal fun arrangeData(data: ArrayList<Mcq>, indexOfStatus: Int) {

        model = data
        shouldHide = false
        nextMcq!!.visibility = View.VISIBLE
        shouldDisableBackButtnon(true)
        indexOfStatusList = indexOfStatus
        if (time == null) {
            startTime()}
        AppToolBar()
        UpdateScreen()
        mcqAdapter = TestAdapter(this, data)
        mcqAdapter!!.setIndexOfStatus(indexOfStatus)
        recyclerView!!.adapter = mcqAdapter
        recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mcqAdapter!!.notifyDataSetChanged()

    }


    /**
     * Redraws the current question. It restores the outlined Save and Review buttons, pulls image
     * sources out of the question HTML, updates the subject name and number, and stores the first
     * answer's correctAnswer in the companion answer.
     */
    internal fun UpdateScreen() {
        try {
            val btnSave = findViewById<TextView>(R.id.btnSave);

            btnSave.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tv_rounded_border))
            findViewById<TextView>(R.id.btnSave).setTextColor(resources.getColor(R.color.text_color_new_theme))

            val btnReview = findViewById<TextView>(R.id.btnReview);

            btnReview.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tv_rounded_border))
            findViewById<TextView>(R.id.btnReview).setTextColor(resources.getColor(R.color.text_color_new_theme))

            var mcqText = model!![inc].questionText
            val allImages = getImagesSources(mcqText)
            lay!!.removeAllViews()
            findViewById<TextView>(R.id.tvSubjectNamee).text = subjectName
            findViewById<TextView>(R.id.tvQuestionNo).text = "Question No. " + ((questionOffset + inc + 1))
            answer = model!![inc].answers[0].correctAnswer
            var sourceIndex = -1

            // With exactly one source, only the main WebView is used and See more is hidden. With
            // none or several, See more is shown. A non-empty first source goes into the main
            // view, and every non-empty source also gets its own child WebView. For example, three
            // sources give the main view plus three children.
            if (!allImages.isNullOrEmpty() && allImages.size == 1) {
                showSingleLayout(allImages[0]);
                findViewById<TextView>(R.id.seeMore).setVisibility(View.GONE)
            } else {
                findViewById<TextView>(R.id.seeMore).setVisibility(View.VISIBLE)
                for (source in allImages) {
                    sourceIndex += 1

                    // the first source is also shown in the main question view
                    if (sourceIndex == 0 && source != "")
                        showSingleLayout(source)

                    if (source != "") {
                        setWebViewLayout(source)
                    }
                }
            }
        } catch (ex: Exception) {
            // Any failure, such as an empty model, an inc out of range or an empty answers list,
            // is only logged. Steps already done stay on screen.
            Log.e("ex", ex.localizedMessage)
        }
    }

    /**
     * Inflates one child WebView for a source URL and adds it to lay, which UpdateScreen clears
     * before each question. The view fits the page to its width and allows pinch zoom without the
     * on-screen zoom buttons.
     */
    private fun setWebViewLayout(finalUrl: String) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.childfor_webview, null)
        val question_ = view.findViewById<WebView>(R.id.question)
        question_.getSettings().setLoadWithOverviewMode(true)
        question_.getSettings().setUseWideViewPort(true)
        question_.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR)
        question_.getSettings().setBuiltInZoomControls(true)
        question_.getSettings().setDisplayZoomControls(false)
        question_.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY)
        question_.clearHistory()

        // Hardware layers are used on KitKat and later, and software layers below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            question_.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        } else {
            question_.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        }
        question_.settings.layoutAlgorithm =
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Posting the load defers it to the view's message queue instead of running it during
        // inflation.
        question_.post(Runnable {
            question_.loadUrl(
                    finalUrl
            )

        })

        // On the first error reported for this view, the same URL is loaded once more; Refresh
        // reloads it after that.
        question_.setWebViewClient(object : WebViewClient() {
            var reloaded = false

            // reload the web view if we get some error
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)

                if (reloaded) return
                reloaded = true
                question_.post(Runnable {
                    question_.loadUrl(
                            finalUrl
                    )
                }
                );
            }

        }
        )
        lay!!.addView(view);
    }

    /**
     * Loads a source into the main question WebView. Each call installs a new client, so only the
     * latest URL is loaded again, once, on error.
     */
    private fun showSingleLayout(finalUrl: String) {
        question!!.getSettings().setLoadWithOverviewMode(true)
        question!!.getSettings().setUseWideViewPort(true)
        question!!.clearHistory()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            question!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)//API 19


        } else {
            question!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        }

        question!!.post(Runnable {
            question!!.loadUrl(
                    finalUrl
            );


        }
        );

        question!!.setWebViewClient(object : WebViewClient() {
            var reloaded = false

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                if (reloaded) return
                reloaded = true
                question!!.post(Runnable {
                    question!!.loadUrl(
                            finalUrl
                    )
                }
                );
            }

        }
        )

    }

    /**
     * Installs the toolbar as the action bar with a back icon as home-up, which
     * onOptionsItemSelected handles. The custom overflow icon is set only on Lollipop and later,
     * where getDrawable(int) exists. arrangeData calls this on every subject switch.
     */
    private fun AppToolBar() {

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val toolbar = findViewById<Toolbar>(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setOverflowIcon(this.getDrawable(R.drawable.menu_vertical_icon))
        }
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


    }

    /**
     * Binds views and listeners. The companion lateinit TextViews get their values here, so they
     * must not be read before onCreate has called init.
     */
    private fun init() {


        tvSubjectName = findViewById(R.id.toolbar_title)
        w_response = findViewById(R.id.response)
        c_response = findViewById(R.id.c_response)
        correct_Ans = findViewById(R.id.correct_tv)
        lay = findViewById(R.id.webViewLayout)
        recyclerView = findViewById(R.id.mcq_recycler)
        // This vertical layout manager is replaced by a horizontal one in arrangeData.
        linearLayoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager = linearLayoutManager
        backMcq = findViewById(R.id.backMcq)
        backSubject = findViewById(R.id.backSubject)
        nxtSubject = findViewById(R.id.nxtSubject)

        nextMcq = findViewById(R.id.nextMcq)
        shouldDisableBackButtnon(true)
        question = findViewById(R.id.question)
        counter = findViewById(R.id.counter)
       var  roundImage = findViewById<ImageView>(R.id.round_img)

        rorate_Clockwise(this, roundImage);
        // The animation makes one full turn per second around the centre and repeats. Refresh
        // clears it after 800 ms, so the button turns a little under once.
        val animation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.RESTART
        animation.duration = 1000
        val refresh = findViewById<ImageButton>(R.id.refresh)
        // Refresh redraws the current question, which reloads its WebViews.
        refresh.setOnClickListener {
            UpdateScreen()
            refresh.setAnimation(animation)
            Handler().postDelayed({
                findViewById<ImageButton>(R.id.refresh).clearAnimation()
            }, 800)
        }

        backMcq!!.setOnClickListener(this)
        backSubject!!.setOnClickListener(this)
        nxtSubject!!.setOnClickListener(this)
        nextMcq!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.backAll).setOnClickListener(this)
        findViewById<ImageView>(R.id.nextAll).setOnClickListener(this)
        findViewById<TextView>(R.id.btnSave).setOnClickListener(this)
        manageNextSubjectImg()
        val endTest = findViewById<LinearLayout>(R.id.endTest)

        // Once the time is over, the test ends at once; otherwise the user is asked to confirm.
        endTest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isTimeOver)
                    finishTest()

                else {
                    AlertDialog.Builder(this@TestMCQActivity)
                            .setTitle("Step")
                            .setMessage("Are you sure you want to finish the Test?")
                            .setIcon(R.mipmap.ic_launcher)
                            .setPositiveButton(android.R.string.yes) { dialog, which -> finishTest() }
                            .setNegativeButton(android.R.string.no, null)
                            .show()
                }
            }
        })
        var closeSeeMoret = findViewById<ImageButton>(R.id.closeSeeMoret);
        closeSeeMoret.setOnClickListener {
            shouldShowSeeMoreLayout(false)
        }

        findViewById<TextView>(R.id.seeMore).setOnClickListener { shouldShowSeeMoreLayout(true) }

        // The slate view may be absent from the layout, hence the safe call.
        val slate = findViewById<ImageView>(R.id.slate)
        slate?.setOnClickListener(this)

    }

    /**
     * Hands results to ResultTestActivity. It stores tests in TempStorage and flattens status into
     * one list of position ints per subject, saved under "status" in the "pref" preferences. For
     * example, subjects with 3 and 2 questions give [[p,p,p],[p,p]]. It then starts the result
     * screen and finishes this activity.
     */
    internal fun finishTest() {

        correctMcqs = 0
        wrongMcqs = 0

        val intent = Intent(this, ResultTestActivity::class.java)

        if (tests != null && !tests!!.isEmpty()) {
            TempStorage.storage.setObject("tests", tests)
        }

        if (!status.isEmpty()) {

            var statusList = ArrayList<ArrayList<Int>>()

            status.forEach {
                var list = ArrayList<Int>();
                for (pair in it) {
                    list.add(pair.outcome)

                }
                statusList.add(list)
            }

            val preferences = ComplexPreferences.getComplexPreferences(this, "pref", Context.MODE_PRIVATE);

            preferences?.putObject("status", statusList);
            preferences?.commit();


        }



        // CLEAR_TOP removes activities above an existing result screen instance in the task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Swaps between the full-screen See more scroll view and the normal question area with its
     * bottom bars.
     */
    private fun shouldShowSeeMoreLayout(seeMore: Boolean) {
        if (seeMore) {
            findViewById<ScrollView>(R.id.seeMoreLayt).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.usualLayt).visibility = View.GONE
            findViewById<View>(R.id.bottomViewt).visibility = View.GONE
            findViewById<LinearLayout>(R.id.bottmLat).visibility = View.GONE
        } else {
            findViewById<ScrollView>(R.id.seeMoreLayt).visibility = View.GONE
            findViewById<LinearLayout>(R.id.usualLayt).visibility = View.VISIBLE
            findViewById<View>(R.id.bottomViewt).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.bottmLat).visibility = View.VISIBLE
        }
    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.step_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The menu item closes every activity in this task's affinity.
        if (item.getItemId() == R.id.menu) {
            ActivityCompat.finishAffinity(this)
            finish()
        }
        else if (item.getItemId() == android.R.id.home) {
            // Going home resets the companion inc and answer, so the next test opens at its first
            // question.
            nextMcq = null
            backMcq = null
            inc = 0
            answer = ""
            correctMcqs = 0
            wrongMcqs = 0
            finish()



        } else {
            ApplicationUtils.options_menu(item, this)

        }

        return true
    }

    val text = ArrayList<String>()
    /**
     * Handles all navigation buttons and the save button.
     */
    override fun onClick(view: View) {
        when (view.id) {

            // Changes subject by clicking that subject's item in subjsRecycler; its callback loads
            // the subject. findViewHolderForAdapterPosition returns null for an item that is not
            // laid out, and then the click is skipped.
            R.id.backAll -> {
                selectedSubjectIndex = 0
                findViewById<RecyclerView>(R.id.subjsRecycler).findViewHolderForAdapterPosition(selectedSubjectIndex)?.itemView?.performClick()
                manageNextSubjectImg()
            }



            // At the first question of any subject but the first, this moves to the previous
            // subject and lands on its last question. If the click reached the subject callback,
            // model is the previous subject's list by then. For example, 8 questions give inc 7.
            // Otherwise it steps back one question within the subject.
            R.id.backMcq ->
            {
                if (selectedSubjectIndex != 0 && inc == 0) {
                    selectedSubjectIndex--
                    findViewById<RecyclerView>(R.id.subjsRecycler).findViewHolderForAdapterPosition(selectedSubjectIndex)?.itemView?.performClick()
                    manageNextSubjectImg()

                    inc = model!!.size - 1
                    UpdateScreen()
                    mcqAdapter!!.notifyDataSetChanged()
                } else if (inc > 0) {
                    shouldHide = false
                    hideNextImg()
                    inc--
                    UpdateScreen()
                    mcqAdapter!!.notifyDataSetChanged()

                }
                if (inc==0||inc<0) {
                    shouldDisableBackButtnon(true)
                }
            }



            // Moves to the previous subject through its list item; the subject callback resets inc
            // to 0. The first subject has none before it.
            R.id.backSubject -> {
                if (selectedSubjectIndex <= 0) return
                selectedSubjectIndex--

                findViewById<RecyclerView>(R.id.subjsRecycler).findViewHolderForAdapterPosition(selectedSubjectIndex)?.itemView?.performClick()
                manageNextSubjectImg()
            }



            // Saves the current question. Its slot in savedList is the sum of the sizes of all
            // earlier subjects plus inc. For example, with subjects of 5 and 4 questions,
            // selectedSubjectIndex 1 and inc 2, the slot is 5 + 2 = 7. Without loaded subjects
            // there is nothing to save.
            R.id.btnSave -> {
                if (tests.isNullOrEmpty()) return

                var attempted=0
                val size=savedList.size
                var earlierQuestions=0
                // questions of the earlier subjects come first in savedList
                if(tests!=null) {

                    for(i in 0 until selectedSubjectIndex){
                        if(i!=this.selectedSubjectIndex) {
                            val data = tests!!.get(i).mcqs
                            val list = arrangeDataTypeAccordingToDataAvailable(data)
                            earlierQuestions += list.size
                        }
                    }}

                // The saved flag is set before the answer is checked below.
                savedList[earlierQuestions+inc] = true


                var ans: String
                val pos: Int = status[indexOfStatusList][inc].selectedPos
                when (pos) {
                    0 -> ans = "A"
                    1 -> ans = "B"
                    2 -> ans = "C"
                    3 -> ans = "D"
                    else -> ans = ""

                }
                // With no option chosen, the handler returns here, leaving the button style,
                // counter and review list unchanged.
                if (ans.length == 0) {
                    return
                }
                val btnSave = findViewById<TextView>(R.id.btnSave);

                btnSave.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tv_rounded))
                findViewById<TextView>(R.id.btnSave).setTextColor(resources.getColor(R.color.white))

                // Counts all flags that are set. For example, the counter then reads "Attempted
                // MCQs: 3/9".
                for (item in savedList) {
                    if (item) {
                        attempted++;
                    }
                }
                counter?.text="Attempted MCQs: "+attempted+"/"+size

                // A saved question is taken off the review list.
                try{
                var indexToBeRemoved: Int = -1;
                for (i in reviewList.indices) {

                    if (reviewList[i].subjectIndex == selectedSubjectIndex && reviewList[i].mcqsIndex == inc)
                        indexToBeRemoved = i

                }
                if (indexToBeRemoved != -1)

                    reviewList.removeAt(indexToBeRemoved)

                }catch(e:Exception){}
            }



            // Jumps to the last subject and then to its last question, based on the model that the
            // subject click installed. Without loaded subjects there is nothing to jump to.
            R.id.nextAll->
            {
                if (tests.isNullOrEmpty()) return
                selectedSubjectIndex = tests!!.size - 1
                findViewById<RecyclerView>(R.id.subjsRecycler).findViewHolderForAdapterPosition(selectedSubjectIndex)?.itemView?.performClick()
                inc = model!!.size - 1
                 try{
                UpdateScreen()
                mcqAdapter!!.notifyDataSetChanged()
                if (inc > 0) {
                    shouldDisableBackButtnon(false)
                }}catch(e:Exception){
                    android.util.Log.e(TAG, "onClick: " + e.localizedMessage)
                }
                manageNextSubjectImg()
            }
            // At the last question, this performs a click on the R.id.nxtSubject view; otherwise
            // it moves forward one question.
            R.id.nextMcq -> {
            try {

                if (inc == model!!.size - 1) {
                    findViewById<ImageView>(R.id.nxtSubject).performClick()
                } else {

                    if (inc < model!!.size - 1) {
                        inc++
                        UpdateScreen()
                        mcqAdapter!!.notifyDataSetChanged()
                    }
                }
                if (inc > 0) {
                    shouldDisableBackButtnon(false)
                }
            }catch (e:Exception){

            }

            }
            // Moves to the next subject through its list item; the subject callback resets inc to
            // 0. The last subject, or a test not loaded, has none after it.
            R.id.nxtSubject -> {
                if (selectedSubjectIndex >= (tests?.size ?: 0) - 1) return
                selectedSubjectIndex++
                findViewById<RecyclerView>(R.id.subjsRecycler).findViewHolderForAdapterPosition(selectedSubjectIndex)?.itemView?.performClick()
                manageNextSubjectImg()

            }
            // Opens SlateEntryActivity without finishing this activity.
            R.id.slate->{
                val intent = Intent(this, SlateEntryActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        }
    }

    private fun shouldDisableBackButtnon(disable: Boolean) {
        if (disable) {
            backMcq!!.visibility = View.VISIBLE
        } else {
            backMcq!!.visibility = View.VISIBLE

        }
    }

    fun hideNextImg() {
        if (nextMcq != null) {
            if (shouldHide) {
                nextMcq!!.visibility = View.VISIBLE
            } else {
                nextMcq!!.visibility = View.VISIBLE

            }
        }
    }

    fun manageNextSubjectImg() {
        if (tests != null) {
            if (selectedSubjectIndex == tests!!.size - 1) {
                findViewById<ImageView>(R.id.nextSubject).visibility = View.VISIBLE

            } else {
                findViewById<ImageView>(R.id.nextSubject).visibility = View.VISIBLE

            }

            if (selectedSubjectIndex <= 0) {
                backSubject!!.visibility = View.VISIBLE
            } else {
                backSubject!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {


        // Clears the companion inc and answer so they do not carry into the next test.
        nextMcq = null
        backMcq = null
        inc = 0
        answer = ""
        super.onBackPressed()
    }

    private fun resetTime() {
    }

    private fun startTime() {

    }
    /**
     * Shows the loader and requests the test for this id and work day. On success it builds all
     * per-subject state, shows the first subject and starts the countdown. When offline, it shows
     * a toast instead.
     */
    private fun fetchTest(testId: String, workDayId: String) {
        try {
            if (checkNetworkConnectivity()) {

                val loader = findViewById<LottieAnimationView>(R.id.loader)
                loader.visibility = View.VISIBLE

                ApplicationUtils.FetchTest(object:Callback{
                    override fun onComplete(obj: Any) {
                        try{
                            val data = obj as ArrayList<TestModel>
                            tests= ArrayList();
                            // The sort is stable, so subjects with equal orderNo keep the order
                            // the server sent.
                            val sortedByOrderNo=data.sortedWith(compareBy<TestModel> { it.orderNo });
                            tests!!.addAll(sortedByOrderNo)

                            var subjectIndex=-1;
                            // Adds one status row per subject, with one Pair(-1, -1) per parsed
                            // question. The row sizes must match the parsed list sizes, because
                            // handlers index status[indexOfStatusList][inc].
                            tests!!.forEach {
                                status.add(ArrayList<Pair>())
                                subjectIndex++;

                                val data = tests!!.get(subjectIndex).mcqs
                                val list = arrangeDataTypeAccordingToDataAvailable(data)

                                for (i in 0..list.size-1) {

                                    status.get(subjectIndex).add(Pair(-1, -1))

                                }
                            }
                            // Must run before any subject is selected, because
                            // setQuestionOffsetOf reads listOfSize.
                            getOverAllQuestionsCounts()
                            subjsAdapter = SubjectsAdapter(this@TestMCQActivity, tests!!, object : edu.dorvimex.step.step.controller.utilities.Callback{
                                // The callback data is the clicked adapter position, used as the
                                // subject index.
                                override fun onComplete(data: Any?) {
                                    val index = data as Int
                                    val finalData = tests!!.get(index).mcqs
                                    val list = arrangeDataTypeAccordingToDataAvailable(finalData)
                                    selectedSubjectIndex = index;
                                    subjectName = tests!!.get(index).courseId

                                    setQuestionOffsetOf(index);
                                    arrangeData(list, index)

                                }

                            })
                            // The first subject is shown without setQuestionOffsetOf;
                            // questionOffset keeps 0, which is the correct offset for subject 0.
                            val finalData = tests!!.get(0).mcqs
                            val list = arrangeDataTypeAccordingToDataAvailable(finalData)
                              subjectName = tests!!.get(0).courseId
                                 arrangeData(list, 0)

                            val subjsRecycler = findViewById<RecyclerView>(R.id.subjsRecycler)
                            subjsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            subjsRecycler.adapter = subjsAdapter
                            subjsRecycler.hasFixedSize()
                            loader.visibility = View.GONE


                            android.util.Log.e(TAG, "onComplete: "+tests!!.get(0).duration )
                            // Counts down the first subject's duration in minutes, ticking every
                            // second. For example, a duration of 30 gives 1,800,000 ms, and the
                            // first tick shows about "29:59". onFinish sets isTimeOver and clicks
                            // the end-test button, so finishTest runs without the dialog.
                            timer = object : CountDownTimer(TimeUnit.MINUTES.toMillis(tests!!.get(0).duration.toLong()), 1000) {

                                override fun onTick(millisUntilFinished: Long) {
                                    android.util.Log.e(TAG, "onTick: " + formatToDigitalClock(millisUntilFinished))
                                    findViewById<Chronometer>(R.id.timeElapsed).text = formatToDigitalClock(millisUntilFinished)
                                }

                                override fun onFinish() {
                                    android.util.Log.e(TAG, "onTick: onFinish")

                                    isTimeOver = true
                                    Toast.makeText(this@TestMCQActivity, "Test Over", Toast.LENGTH_LONG).show()
                                    findViewById<LinearLayout>(R.id.endTest).performClick()
                                }
                            }.start()



                            // savedList gets one false flag per question in every subject, in the
                            // same order as listOfSize.
                            savedList.clear()
                            if(tests!=null){
                                for(subject in tests!!){
                                    val data = subject.mcqs
                                    val list = arrangeDataTypeAccordingToDataAvailable(data)
                                    for(j in list){
                                    savedList.add(false)


                                }
                            }}

                        }catch (e :Exception){
                            // An empty subject list or a step that fails ends like a failed
                            // request.
                            loader.visibility = View.GONE
                            toast("Something went wrong..")
                        }
                    }

                    // Hides the loader and reports the failure with a toast.
                    override fun onError(er: Error) {

                        val loader = findViewById<LottieAnimationView>(R.id.loader)
                        loader.visibility = View.GONE
                        toast("Something went wrong..")
                    }
                },testId, workDayId)

            } else {

                val loader = findViewById<LottieAnimationView>(R.id.loader)
                loader.visibility = View.GONE
                toast("please check internet connection")
            }
        }
        catch (e:Exception){

            // Any exception while starting the request hides the loader.
            val loader = findViewById<LottieAnimationView>(R.id.loader)
            loader.visibility = View.GONE
        }
    }
    /**
     * courseId of the subject on screen; shown in the header and stored in review entries.
     */
    private var subjectName = ""

    /**
     * Formats the remaining time. Hours are taken mod 24, so whole days are dropped. For example,
     * 3,725,000 ms gives "1:02:05", 65,000 gives "01:05", 9,000 gives "00:09" and anything under
     * one second gives "00:00".
     */
    fun formatToDigitalClock(miliSeconds: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(miliSeconds).toInt() % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(miliSeconds).toInt() % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(miliSeconds).toInt() % 60
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else if (minutes > 0) {
            String.format("%02d:%02d", minutes, seconds)
        } else if (seconds > 0) {
            String.format("00:%02d", seconds)
        } else {
            "00:00"
        }
    }

    /**
     * Running total of questions, added up by getOverAllQuestionsCounts.
     */
    private var overAllQuestions = 0
    /**
     * Shared state kept beyond one instance. inc is the question index within the subject, answer
     * is the current correct answer, and status holds one row of Pair per subject. Each Pair
     * carries a selectedPos and a position. onCreate, onDestroy and the back and home paths reset
     * parts of this state.
     */
    companion object{
        lateinit var c_response: TextView
        lateinit var correct_Ans: TextView
        lateinit var w_response: TextView
        @JvmField
        var inc: Int = 0
        @JvmField
        var answer = ""
        @JvmField
        var status = ArrayList<ArrayList<Pair>>()

    }
    /**
     * Number of questions in all subjects before the current one; it is added to inc + 1 for the
     * displayed question number.
     */
    private var questionOffset=0;
   /**
    * Starting offset of each subject in the overall question numbering.
    */
   val listOfSize:ArrayList<Int> = ArrayList<Int>()

    /**
     * Looks up the subject's offset and resets inc to 0. When listOfSize is empty, nothing
     * changes, inc included. An index past the end is caught and leaves both values as they were.
     */
    internal fun setQuestionOffsetOf(i: Int) {
        try {

            if (listOfSize.isNotEmpty()) {
                if (i != 0)
                    questionOffset = listOfSize.get(i)
                else {
                    questionOffset = 0
                }
                inc = 0
            }
        }catch (e:Exception){

        }
    }

    /**
     * Builds prefix sums of the subject sizes. For example, sizes 5, 4 and 6 give listOfSize [0,
     * 5, 9] and overAllQuestions 15. overAllQuestions is not reset here, so a second call adds to
     * the existing totals.
     */
    internal fun getOverAllQuestionsCounts(){

        try {


        if(!tests.isNullOrEmpty()){
        var subjectIndex=-1
        tests!!.forEach {
            subjectIndex++
            if(overAllQuestions==0)
                listOfSize.add(0)
            else{
                listOfSize.add(overAllQuestions)
            }
            val data = tests!!.get(subjectIndex).mcqs
            val list = arrangeDataTypeAccordingToDataAvailable(data)
            overAllQuestions+=list.size
        }

        }
        }catch(e:Exception){}

}

    /**
     * Parses a JSON array string into Mcq objects, skipping any element equal to one already
     * added, as Mcq defines equality. A parse failure returns what was parsed so far, which is
     * empty if the string is not an array. The same input always gives the same size, which keeps
     * status, savedList and listOfSize consistent.
     */
    internal fun arrangeDataTypeAccordingToDataAvailable(data: String): ArrayList<Mcq> {
        val mcqs = ArrayList<Mcq>();
        try {

            val parser = JsonParser()
            val array = parser.parse(data).getAsJsonArray()

            for (element in array) {
                val mcq = Gson().fromJson(element, Mcq::class.java)
                if (!mcqs.contains(mcq)) {
                    mcqs.add(mcq)
                }            }
        } catch (e: Exception) {


        }
        return mcqs
    }

    /**
     * Applies a choice from the review dialog. It loads the chosen subject, where arrangeData
     * shows its first question because setQuestionOffsetOf sets inc to 0. It then sets
     * inc to the chosen index again and redraws, so the selected question is shown.
     */
    override fun OnApplyClick(selectedSubject: Int, mcqIndex: Int) {

        selectedSubjectIndex = selectedSubject
        inc = mcqIndex
        val finalData = tests!!.get(selectedSubject).mcqs
        val list = arrangeDataTypeAccordingToDataAvailable(finalData)
        selectedSubjectIndex = selectedSubject;
        subjectName = tests!!.get(selectedSubject).courseId

        setQuestionOffsetOf(selectedSubject);
        arrangeData(list, selectedSubject)
        inc = mcqIndex

        UpdateScreen()
        manageNextSubjectImg()

    }

}
