/*
 * Loads one model paper's multiple-choice questions from a network service and sets up the screen
 * that tracks answers across up to five subject tabs. onCreate wires the listeners, hides every
 * subject tab, shows a blocking progress dialog and reads the paper id from the launching intent.
 * Only then does it start the fetch. The fetch runs on the io scheduler and delivers its result on
 * the main thread to ModelPapersGetModelPaperMCQs1, which receives this activity. Failures dismiss
 * the dialog and show a toast, and having no connection sends the user back to MainActivity.
 */
package edu.dorvimex.step.step.view.activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.dismissDialog
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.model.StepModelPaperHistoryModel
import edu.dorvimex.step.step.model.StepModelPaperHistoryRoot
import edu.dorvimex.step.step.model.StepModelPaperModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_modelpaper.*

class ModelPapersActivity : AppCompatActivity(), View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    // Opening HTML that makes the text justified, bold and small; end closes the same tags and
    // adds a horizontal rule after the content.
    private val start = "<html><body style='text-align:justify'><b> <font size = '2.5'>"
    private val end = "</font></b><hr></body></html>"

    private var isCorrect = false
    var unAttemps: Int = 0
    private var totalQuestions: Int = 0
    var corret: Int = 0
    var inCorrect: Int = 0
    var attempt: Int = 0
    var elipseTime: String? = null
    private var mcqIndex = 0
    private var score = 0
    private var lastVisited = 0

    var stepModelPaperModel: StepModelPaperModel? = null

    private var checked: Boolean? = false
    private var attemptedValue: Int? = 0
    private var checkAttemp = false

    private var attemptedQuestions: Int = 0

    private var modelDataIndex = 0
    private var currentSubjectIndex = 0
    private var totalQuestionIndex = 1
    private var questionsAttemptedIndex = 1

    // Per-tab selection flags: the first subject starts selected and the other four start cleared.
    private var first_click = true
    private var second_click = false
    private var third_click = false
    private var fourth_click = false
    private var five_click = false

    // Per-tab counters, one per subject slot, each starting at zero.
    private var first_last_index = 0
    private var second_last_index = 0
    private var three_last_index = 0
    private var four_last_index = 0
    private var five_last_index = 0

    private var first_total_attemp = 0
    private var second_total_attemp = 0
    private var third_total_attemp = 0
    private var fourth_total_attemp = 0
    private var five_total_attemp = 0

    private var subjectImages: ArrayList<Int> = ArrayList()
    private var stepmodelPaperModelList: ArrayList<StepModelPaperModel> = ArrayList()
    private var modelPaperData: ArrayList<StepModelPaperModel> = ArrayList()

    // One history list per subject slot; totalStepModelHistorySubjects is a list of such lists.
    private var firstSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()
    private var secondSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()
    private var thirdSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()
    private var fourthSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()
    private var fiveSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()

    private var stepModelPaperHistoryRoot: StepModelPaperHistoryRoot = StepModelPaperHistoryRoot()

    private var totalStepModelHistorySubjects: ArrayList<ArrayList<StepModelPaperHistoryModel>> = ArrayList()

    private var stepModelPaperHistoryModel: StepModelPaperHistoryModel? = null


    private var progressDialog: ProgressDialog? = null

    var modelPaperMCQsModel: Model.StepModelPaperMCQsModel? = null

    private var disposable: Disposable? = null

    private var modelID: String? = null


    private var modelPaperQuestions: List<Model.StepModelPaperMCQsModel.Subject.ModelPaperQuestion>? = null

    private var correctAnswer: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modelpaper)
        appToolBar(this, toolbar_model_paper)
        radioGroup1.setOnCheckedChangeListener(this)
        // All five subject tabs start hidden, whatever the layout declares.
        hiddenTopSubjects()
        init_views_clicks()
        init_progress()
        // getModelID must run before getModelPaperMCQs, because the fetch passes modelID with !!
        // and would throw if it were still unset.
        getModelID()
        getModelPaperMCQs()

    }

    fun init_views_clicks() {
        first.setOnClickListener(this)
        second.setOnClickListener(this)
        third.setOnClickListener(this)
        forth.setOnClickListener(this)
        fifth.setOnClickListener(this)
        imagebtn_back.setOnClickListener(this)
        imagebtn_forward.setOnClickListener(this)
        fab_result.setOnClickListener(this)

    }

    fun init_progress() {
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Please wait")
        // The dialog is shown before the fetch starts so that both the success and error paths
        // have something to dismiss; setCancelable(false) stops back presses and outside touches
        // from closing it.
        progressDialog!!.show()
        progressDialog!!.setCancelable(false)
    }

    fun getModelID() {
        // A launching intent without the "subject" extra leaves modelID null, which the fetch's !!
        // then rejects.
        modelID = intent.getStringExtra("subject")
    }

    fun hiddenTopSubjects() {
        first.visibility = View.GONE
        second.visibility = View.GONE
        third.visibility = View.GONE
        forth.visibility = View.GONE
        fifth.visibility = View.GONE
    }

    fun initList() {
        stepModelPaperHistoryModel = StepModelPaperHistoryModel()
    }

    private fun getModelPaperMCQs() {

        if (checkNetworkConnectivity()) {
            // Subscribing on Schedulers.io keeps the request off the main thread, and
            // observeOn(mainThread) lets both handlers touch views and show toasts. The returned
            // Disposable is kept in disposable.
            disposable = getModelPaperApiService().fetchModelPaperMCQs(modelID!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ModelPapersGetModelPaperMCQs1(this@ModelPapersActivity), object : Consumer<Throwable> {
                        // The error path runs on the main thread; it closes the progress dialog
                        // and shows the throwable's message, which may print as "null" when the
                        // message is absent.
                        override fun accept(throwable: Throwable) {
                            dismissDialog(this@ModelPapersActivity)
                            this@ModelPapersActivity.toast("Error..!!" + throwable.message)

                        }
                    })
            dismissDialog(this@ModelPapersActivity)
        } else {
            dismissDialog(this@ModelPapersActivity)
            toast("check your internet connection")
            // Go back to the main screen, clearing the activity stack
            val params = emptyList<IntentParams>()
            // The offline path never issues a request, so the dialog is closed at once before
            // returning to MainActivity.
            val intent = Intent(this, MainActivity::class.java)
            for (param in params) {
                intent.putExtra(param.key, param.value)
            }
            // CLEAR_TASK together with CLEAR_TOP empties the current task, so MainActivity starts
            // as its only activity and back does not return here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Gives the exit a left-to-right slide instead of the default transition.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            startActivity(intent)
            // Ends this activity so it is not left alive behind the new task.
            finish()
        }
    }
}
