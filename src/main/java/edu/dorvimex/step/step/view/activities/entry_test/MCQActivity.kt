/*
 * Runs a timed multiple-choice worksheet. onCreate takes a Worksheet handed over through
 * TempStorage, and fetchWorkSheet downloads its questions. arrangeDataTypeAccordingToDataAvailable
 * turns the returned JSON string into a de-duplicated Mcq list, and arrangeData starts the
 * chronometer, seeds status and binds McqAdapter. The current question index is the companion
 * field inc, which onClick moves forward and back; each move calls UpdateScreen to rebuild the
 * question and answer WebViews and to publish the correct answer in the companion field answer.
 * When the worksheet ends, status entries are counted and the totals go to ResultActivity.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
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

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.view.activities.ModelPaperSlateActivity as SlateEntryActivity
import edu.dorvimex.step.step.controller.interfaces.ApiInterface
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.Callback
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.getImagesSources
import edu.dorvimex.step.step.controller.utilities.rorate_Clockwise
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.controller.utilities.TempStorage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MCQActivity : AppCompatActivity(), View.OnClickListener {

    var mToolbar: Toolbar? = null
    internal var question: WebView? = null
    private lateinit var recyclerView: RecyclerView
    private val apiService: ApiInterface by lazy {
        ApiInterface.create2()
    }
    private lateinit var mcqAdapter: McqAdapter
    var backMcq: ImageView? = null
    var nextMcq: ImageView? = null
    var time: Chronometer? = null
    /**
     * Milliseconds subtracted from the chronometer base in startTime. It stays 0 here, so the
     * clock counts from the moment it starts; an offset of 5000 would make it start at 0:05.
     */
    var pauseOffSet: Int = 0

    /**
     * Question list for the open worksheet, assigned once in arrangeData. The index inc always
     * points into it, and the end-of-work total comes from its size.
     */
    var model: List<Mcq>? = null


    private lateinit var counter: TextView
    private var dbIndex: String = ""
    private lateinit var tvSubjectName: TextView
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Correct and wrong tallies rebuilt from status. The endWork handler zeroes them first, while
     * the last-question branch of onClick adds to whatever they already hold.
     */
    private var correctMcqs = 0

    private var wrongMcqs = 0


    /**
     * Companion fields are static, so they outlive any one activity instance. onCreate resets inc,
     * onDestroy clears status, and the back and home paths reset inc and answer so the next
     * worksheet starts clean.
     */
    companion object {
        @JvmField
        var inc: Int = 0
        @JvmField
        var status = ArrayList<Pair>()
        lateinit var w_response: TextView
        lateinit var c_response: TextView
        lateinit var correct_Ans: TextView
        /**
         * Correct answer of the question on screen, taken from its first answer entry and
         * overwritten by every UpdateScreen call.
         */
        @JvmField
        var answer: String = ""
    }

    private var chapterName: String = ""
    /**
     * Tells hideNextImg whether to hide the next arrow. onClick sets it before each call.
     */
    private var shouldHide: Boolean = false
    private lateinit var context: Context
    private var subjectName: String = ""
    var list: java.util.ArrayList<Mcq> = java.util.ArrayList()
    /**
     * Holds the worksheet subscription made in fetchWorkSheet.
     */
    private var disposable: Disposable? = null
    /**
     * Container for the full set of question WebViews shown in the see-more panel, cleared on
     * every UpdateScreen call.
     */
    private lateinit var lay: LinearLayout
    /**
     * Container for the answer WebViews shown in the explanation panel, cleared on every
     * UpdateScreen call.
     */
    private lateinit var answerlay: LinearLayout


    override fun onDestroy() {
        super.onDestroy()
        // Empties the shared result list so a new instance does not count stale entries.
        status.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full screen hides the status bar. FLAG_SECURE keeps the window out of screenshots and
        // non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_mcqscreen)
        // Reset before init and the fetch, because inc is static and may still hold the index from
        // an earlier worksheet.
        inc = 0
        context = this
        init()
        // The handed-over Worksheet is deleted right after it is read, so a later launch does not
        // fetch it again. Its courseId becomes the label shown in the question counter.
        if (TempStorage.storage.hasObject("worksheetId")) {
            val worksheet = TempStorage.storage.getObject("worksheetId") as Worksheet
            TempStorage.storage.deleteObject("worksheetId")

            subjectName = worksheet.courseId

            fetchWorkSheet(worksheet.id)
        }
        // Optional header data: the date string is formatted into a day line and a date line
        // joined with the full name, and all three keys are removed once used.
        if (TempStorage.storage.hasObject("dated")) {
            val dated = TempStorage.storage.getObject("dated") as String
            findViewById<TextView>(R.id.day).text = ApplicationUtils.getFormattedStringday(dated)
            val fullname = TempStorage.storage.getObject("fullname")
            TempStorage.storage.getObject("name")
            findViewById<TextView>(R.id.date).text = "${ApplicationUtils.getFormattedString(dated)}, $fullname"
            findViewById<TextView>(R.id.titleHeading).text = "Worksheet"

            TempStorage.storage.deleteObject("dated")
            TempStorage.storage.deleteObject("fullname")
            TempStorage.storage.deleteObject("name")
        }

    }

    private fun startTime() {
        time = findViewById<Chronometer>(R.id.timeElapsed)
        // Setting the base relative to elapsedRealtime makes the chronometer show elapsed time
        // minus nothing extra while pauseOffSet is 0.
        time!!.base = SystemClock.elapsedRealtime() - pauseOffSet
        time!!.start()
    }

    private fun arrangeData(mcqs: java.util.ArrayList<Mcq>) {
        // The clock starts only on the first load, so a second arrangeData call does not restart
        // it.
        if (time == null) {
            startTime()
        }
        model = mcqs
        // Adds a (-1, -1) entry for every index from 0 through the list size inclusive. For 3
        // questions that is 4 entries, none of which count as correct or wrong until they change.
        for (i in 0..model!!.size) {
            status.add(Pair(-1, -1))
        }

        AppToolBar()
        UpdateScreen()

        // The adapter callback reveals the explanation link, which UpdateScreen hides again for
        // every new question.
        mcqAdapter = McqAdapter(this@MCQActivity, model, object : Callback {
            override fun onComplete(position: Any?) {
                findViewById<TextView>(R.id.explanation).visibility = View.VISIBLE
            }

        })
        recyclerView.adapter = mcqAdapter
        // Replaces the vertical manager set in init with a horizontal one.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mcqAdapter.notifyDataSetChanged()
    }


    /**
     * Redraws the screen for question inc. Both source lists are built before any view is removed,
     * so if indexing fails the old views stay and the exception is only logged. Empty answers, or
     * an inc outside model, end up in the catch.
     */
    fun UpdateScreen() {
        findViewById<TextView>(R.id.explanation).visibility = View.GONE
        try {
            // getImagesSources yields the URLs that the WebViews below load, one per source found
            // in the text.
            val qurl = getImagesSources(model!![inc].questionText)
            val ansUrl = getImagesSources(model!![inc].answers[0].answerText)

            lay.removeAllViews()
            answerlay.removeAllViews()
            counter.text = "$subjectName ${inc + 1}/${model!!.size}"
            answer = model!![inc].answers[0].correctAnswer

            // Every answer source gets its own WebView in the explanation layout.
            for (i in 0..ansUrl.lastIndex) {
                showSingleAnswerLayout(ansUrl[i])
            }

            // With exactly one question source, the main WebView shows it and the see-more link is
            // hidden. With two or more, the main WebView shows the first, and every source, the
            // first included, gets its own WebView in the see-more layout. An empty list shows the
            // link and adds nothing.
            if (qurl.size == 1) {
                showSingleLayout(qurl[0])
                findViewById<TextView>(R.id.seeMore).visibility = View.GONE
            } else {

                findViewById<TextView>(R.id.seeMore).visibility = View.VISIBLE
                for (i in 0..qurl.lastIndex) {
                    if (i == 0) {
                        showSingleLayout(qurl[i])

                    }
                    setWebViewLayout(qurl[i])
                }

            }

        } catch (e: Exception) {
            Log.e("ex", e.localizedMessage)
        }
    }


    /**
     * Inflates a fresh child WebView for one answer URL and appends it to answerlay. The main
     * question WebView is left alone.
     */
    private fun showSingleAnswerLayout(finalUrl: String) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


        val mainView = inflater.inflate(R.layout.childfor_webview, null, false)
        val question = mainView.findViewById<WebView>(R.id.question)
        // Overview mode with a wide viewport fits the page to the view width, and single-column
        // layout reflows the text to match.
        question.settings.loadWithOverviewMode = true
        question.settings.useWideViewPort = true
        question.settings.defaultZoom = WebSettings.ZoomDensity.FAR
        question.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        question.clearHistory()

        // Hardware layers from KitKat on, software layers on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            question.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            // For older APIs
            question.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        question.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Loading is posted to the view's message queue, so it runs after the current setup pass
        // has finished.
        question.post {
            question.loadUrl(finalUrl)
        }
        question.webViewClient = object : WebViewClient() {
            var reloaded = false
            override fun onReceivedError(
                view: WebView, request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)

                // Retry loading the same url once after an error; Refresh reloads it after that
                if (reloaded) return
                reloaded = true
                question.post {
                    question.loadUrl(finalUrl)
                }

            }
        }



        answerlay.addView(mainView)
    }

    /**
     * Same settings as the child WebViews, but applied to the main question WebView from the
     * layout. Its client is replaced on every call, so the one retry after an error uses the
     * latest URL.
     */
    private fun showSingleLayout(finalUrl: String) {

        question!!.settings.loadWithOverviewMode = true
        question!!.settings.useWideViewPort = true
        question!!.settings.defaultZoom = WebSettings.ZoomDensity.FAR
        question!!.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        question!!.clearHistory()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            question!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            // For older APIs
            question!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        question!!.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        question!!.post {
            question!!.loadUrl(finalUrl)
        }
        question!!.webViewClient = object : WebViewClient() {
            var reloaded = false
            override fun onReceivedError(
                view: WebView, request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)

                if (reloaded) return
                reloaded = true
                question!!.post {
                    question!!.loadUrl(finalUrl)
                }

            }
        }
    }


    /**
     * Builds one child WebView per question source and appends it to lay for the see-more panel.
     */
    private fun setWebViewLayout(finalUrl: String) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


        val mainView = inflater.inflate(R.layout.childfor_webview, null, false)
        val question = mainView.findViewById<WebView>(R.id.question)
        question.settings.loadWithOverviewMode = true
        question.settings.useWideViewPort = true
        question.settings.defaultZoom = WebSettings.ZoomDensity.FAR
        question.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        question.clearHistory()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            question.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            // For older APIs
            question.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        question.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        question.post {
            question.loadUrl(finalUrl)
        }
        question.webViewClient = object : WebViewClient() {
            var reloaded = false
            override fun onReceivedError(
                view: WebView, request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)

                if (reloaded) return
                reloaded = true
                question.post {
                    question.loadUrl(finalUrl)
                }

            }
        }

        lay.addView(mainView)
    }


    /**
     * The views must be looked up first, because shouldDisableBackButtnon and onClickListeners
     * dereference backMcq and nextMcq with !!. The back arrow starts hidden since inc is 0.
     */
    private fun init() {
        tvSubjectName = findViewById(R.id.toolbar_title)
        // These companion TextViews are reassigned on every create, so they always point at the
        // current instance's views.
        w_response = findViewById<TextView>(R.id.response)
        c_response = findViewById<TextView>(R.id.correct_answer)
        correct_Ans = findViewById<TextView>(R.id.correct_tv)
        lay = findViewById(R.id.webViewLayout)
        answerlay = findViewById(R.id.webViewExpalnationLayout)
        recyclerView = findViewById(R.id.mcq_recycler)
        linearLayoutManager = LinearLayoutManager(this@MCQActivity)
        recyclerView.layoutManager = linearLayoutManager
        backMcq = findViewById(R.id.backMcq)
        nextMcq = findViewById(R.id.nextMcq)
        shouldDisableBackButtnon(true)
        question = findViewById(R.id.question)
        counter = findViewById(R.id.counter)
        rorate_Clockwise(this, findViewById<ImageView>(R.id.round_img))
        onClickListeners()
    }

    private fun onClickListeners() {

        backMcq!!.setOnClickListener(this)
        nextMcq!!.setOnClickListener(this)

        // One full turn per second about the button's centre. The click handler clears it after
        // 800 ms, about 288 degrees into the turn.
        val animation = RotateAnimation(
            0.0f, 359.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.RESTART
        animation.duration = 1000
        findViewById<ImageButton>(R.id.refreshPage).setOnClickListener {
            // Refresh rebuilds the current question's WebViews, which loads every URL again.
            UpdateScreen()
            findViewById<ImageButton>(R.id.refreshPage).apply {
                this.animation = animation
            }
            android.os.Handler().postDelayed({ findViewById<ImageButton>(R.id.refreshPage).clearAnimation() }, 800)
        }
        findViewById<ImageView>(R.id.endWork).setOnClickListener {
            // Recounts from zero over all status entries, then sends the counts and the question
            // total, 0 if the worksheet has not loaded. CLEAR_TOP removes activities above any
            // existing ResultActivity, and finish closes this screen.
            correctMcqs = 0
            wrongMcqs = 0
            for (i in 0..status.lastIndex) {
                if (status[i].outcome == 1)
                    correctMcqs++
                else if (status[i].outcome == 0)
                    wrongMcqs++
            }
            val intent = Intent(this@MCQActivity, ResultActivity::class.java)
            intent.putExtra("correctMcq", correctMcqs)
            intent.putExtra("wrongMcq", wrongMcqs)
            intent.putExtra("totalMcq", model?.size ?: 0)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        // Opens SlateEntryActivity over the worksheet. Any exception from starting it is
        // swallowed, so the worksheet stays open.
        findViewById<ImageView>(R.id.slate).setOnClickListener {
            try {
                val intent = Intent(this@MCQActivity, SlateEntryActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
        findViewById<ImageButton>(R.id.closeSeeMore).setOnClickListener {
            shouldShowSeeMoreLayout(false)
        }

        findViewById<ImageButton>(R.id.closeExpalnation).setOnClickListener {
            shouldShowExplanationLayout(false)
        }

        findViewById<TextView>(R.id.seeMore).setOnClickListener {
            shouldShowSeeMoreLayout(true)
        }
        findViewById<TextView>(R.id.explanation).setOnClickListener {
            shouldShowExplanationLayout(true)
        }


    }

    /**
     * Swaps the main question area and the bottom bar for the see-more scroll view, or back again.
     */
    private fun shouldShowSeeMoreLayout(seeMore: Boolean) {
        if (seeMore) {
            findViewById<ScrollView>(R.id.seeMoreLay).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.usualLay).visibility = View.GONE
            findViewById<View>(R.id.bottomView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.bottmLa).visibility = View.GONE
        } else {
            findViewById<ScrollView>(R.id.seeMoreLay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.usualLay).visibility = View.VISIBLE
            findViewById<View>(R.id.bottomView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.bottmLa).visibility = View.VISIBLE
        }
    }

    /**
     * Same swap as the see-more panel, but with the explanation scroll view that holds the answer
     * WebViews.
     */
    private fun shouldShowExplanationLayout(seeMore: Boolean) {
        if (seeMore) {
            findViewById<ScrollView>(R.id.expalnationLay).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.usualLay).visibility = View.GONE
            findViewById<View>(R.id.bottomView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.bottmLa).visibility = View.GONE
        } else {
            findViewById<ScrollView>(R.id.expalnationLay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.usualLay).visibility = View.VISIBLE
            findViewById<View>(R.id.bottomView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.bottmLa).visibility = View.VISIBLE
        }
    }

    /**
     * Needs the layout to be set, since it dereferences the toolbar and support action bar. The
     * title is hidden and the up arrow shown. The custom overflow icon uses the context
     * getDrawable, which needs Lollipop.
     */
    private fun AppToolBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar!!.setNavigationIcon(R.drawable.ic_back)

        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar!!.overflowIcon = getDrawable(R.drawable.menu_vertical_icon)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.step_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The menu item closes every activity in this task's affinity. Home clears the shared
        // state the same way onBackPressed does before finishing. Any other item is passed to
        // ApplicationUtils.options_menu.
        if (item.itemId == R.id.menu) {
            ActivityCompat.finishAffinity(this@MCQActivity)
            finish()
        } else if (item.itemId == android.R.id.home) {
            nextMcq = null
            backMcq = null
            inc = 0
            answer = ""
            correctMcqs = 0
            wrongMcqs = 0
            finish()
        } else {
            ApplicationUtils.options_menu(item, this@MCQActivity)
        }
        return true
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.nextMcq -> {
                // Until the worksheet has loaded there is nothing to move to.
                if (model == null) return
                // The next arrow hides when this move lands on the last index. With 5 questions
                // and inc 3, 3 + 1 == 4 hides it, then inc becomes 4.
                if (inc + 1 == model!!.size - 1) {
                    shouldHide = true
                    hideNextImg()
                } else {
                    shouldHide = false
                    hideNextImg()

                }


                // Advances while a later question exists. On the last question the click only adds
                // status tallies to the counters and stays on screen.
                if (inc < model!!.size - 1) {
                    inc++
                    UpdateScreen()
                    mcqAdapter.notifyDataSetChanged()
                } else {
                    for (i in 0..status.lastIndex) {
                        if (status[i].outcome == 1)
                            correctMcqs++
                        else if (status[i].outcome == 0)
                            wrongMcqs++
                    }
                }
                if (inc > 0) {
                    shouldDisableBackButtnon(false)
                }
            }

            R.id.backMcq ->
                try {
                    // Stepping back always shows the next arrow again. When inc reaches 0, for
                    // example going from 1 to 0, the back arrow is hidden.
                    if (inc > 0) {
                        shouldHide = false
                        hideNextImg()
                        inc--
                        UpdateScreen()
                        mcqAdapter.notifyDataSetChanged()
                    }

                    if (inc == 0 || inc < 0) {
                        shouldDisableBackButtnon(true)
                    }
                } catch (e: Exception) {
                }
        }
    }

    /**
     * Hidden arrows are GONE, so they take no space in the bottom bar.
     */
    private fun shouldDisableBackButtnon(disable: Boolean) {
        if (disable) {
            backMcq!!.visibility = View.GONE
        } else backMcq!!.visibility = View.VISIBLE
    }

    /**
     * The null check matters because onBackPressed and the home action set nextMcq to null.
     */
    fun hideNextImg() {
        nextMcq.apply {
            if (this != null) {
                this.visibility = if (shouldHide) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        // Resets the shared static state before leaving, so the next worksheet starts at the first
        // question with no stored answer.
        nextMcq = null
        backMcq = null
        inc = 0
        answer = ""
        super.onBackPressed()
    }


    /**
     * Shows the loader and requests the worksheet on the io scheduler, with results delivered on
     * the main thread. On success the first body element's mcqs string is parsed and shown. A
     * request error, an unsuccessful reply or no connection hides the loader and shows a toast.
     */
    private fun fetchWorkSheet(testId: String) {
        if (checkNetworkConnectivity()) {
            findViewById<LottieAnimationView>(R.id.loader).visibility = View.VISIBLE
            disposable = apiService.fetchWorksheet("Work/GetWorkSheet", worksheet_sender(testId))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { response ->
                        if (response != null) {
                            if (response.isSuccessful) {
                                val responseString = response.body()!![0].mcqs
                                val mcqs = arrangeDataTypeAccordingToDataAvailable(responseString)
                                arrangeData(mcqs)
                                findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                            } else {
                                findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                                toast("Server not responding..")
                            }
                        }
                    },
                    { error ->
                        findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                        toast("Server not responding..")
                    }
                )
        } else {
            findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
            toast("please check internet connection")
        }
    }

    /**
     * Parses a JSON array string into Mcq objects and skips any element equal to one already
     * added. If parsing fails, the list holds whatever was collected before the failure, which may
     * be empty.
     */
    private fun arrangeDataTypeAccordingToDataAvailable(data: String): java.util.ArrayList<Mcq> {
        val mcqs = java.util.ArrayList<Mcq>()
        try {
            val element = JsonParser().parse(data)
            for (e in element.asJsonArray) {
                val mcq = Gson().fromJson(e, Mcq::class.java)
                if (!mcqs.contains(mcq)) {
                    mcqs.add(mcq)
                }
            }
        } catch (e: Exception) {
        }
        return mcqs
    }

}
