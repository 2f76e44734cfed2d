/*
 * Loads one model paper's multiple-choice questions from a network service and sets up the screen
 * that tracks answers across up to five subject tabs. onCreate wires the listeners, hides every
 * subject tab, shows a blocking progress dialog and reads the paper id from the launching intent.
 * Only then does it start the fetch. The fetch runs on the io scheduler and delivers its result on
 * the main thread to ModelPaperMcqsConsumer, which receives this activity. Failures dismiss
 * the dialog and show a toast, and having no connection sends the user back to MainActivity.
 */
package edu.dorvimex.step.step.view.activities

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.networks.ApiServiceEl
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.dismissDialog
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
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

import java.io.Serializable

/**
 * Declared as a View.OnClickListener and a RadioGroup.OnCheckedChangeListener, so the activity
 * itself can be passed as the listener for clickable views and radio groups.
 */
/**
 * Registered both as a click listener and as a radio-group listener; onClick below chooses its
 * action from the clicked view's id.
 */
/**
 * All question state sits in mutable fields shared by checkAttemptedValues, onCheckedChanged and
 * attemptedCounter, so the three see the same question only while currentSubjectIndex and mcqIndex
 * are not changed between calls.
 */
class ModelPapersActivity : AppCompatActivity(), View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * The question HTML is wrapped between start and end before it is loaded.
     */
    private val start = "<!DOCTYPE html><html><head><style>#answers{font-style: oblique;}</style><meta name='viewport' content='width=device-width, minimum-scale=0.1'/><link href=\"https://fonts.googleapis.com/css?family=Cabin\" rel=\"stylesheet\"> <style>body{height: 90%; overflow-x:hidden;}p{color: black;font-family: 'Cabin', sans-serif, Helvetica, Arial, Lucida, sans-serif; font-size: 13px; text-align: justify; white-space: pre-wrap; }table{color: black;font-family: 'Cabin', sans-serif, Helvetica, Arial, Lucida, sans-serif; padding: 6px; font-size: 16px;text-align: justify; white-space: pre-wrap;}td{color: black;font-family: 'Cabin', sans-serif, Helvetica, Arial, Lucida, sans-serif; font-size: 16px;text-align: justify; white-space: pre-wrap;}</style></head><body>"

    private val end = "</body></html>"

    /**
     * Set by onCheckedChanged from the option chosen last, so changing an answer scores the new
     * choice.
     */
    private var isCorrect = false
    /**
     * Running totals filled with +=, so they hold correct sums only if the summary is built once
     * from zero; finish() after the summary keeps it from running again.
     */
    /**
     * attempt, corret, inCorrect and unAttemps are 0 or 1 for the shown question while the user
     * moves around, and Next copies them into its history entry; on Finish the same fields become
     * running totals over all history entries.
     */
    var unAttemps: Int = 0
    /**
     * Running sum that init_subjects only ever adds to and never resets. For subjects with 20, 25
     * and 15 questions it ends at 60, and a second call on the same paper would raise it to 120.
     */
    /**
     * Number of questions in the whole paper; it caps totalQuestionIndex and is the sum the
     * per-subject counter labels must reach before the result opens.
     */
    var totalQuestions: Int = 0
    var corret: Int = 0
    var inCorrect: Int = 0
    var attempt: Int = 0
    /**
     * Time left as "m:s", written by ModelPaperTimer each tick and copied unchanged into the
     * summary on Finish; the result screen turns it into time used.
     */
    var elipseTime: String? = null
    /**
     * Zero-based position in modelPaperQuestions of the question on screen.
     */
    /**
     * Zero-based position of the shown question inside the current subject, and also the slot that
     * Next writes in that subject's history list.
     */
    /**
     * Position of the current question within the selected subject list, used as an index only
     * after checking it against the list size.
     */
    private var mcqIndex = 0
    private var score = 0
    private var lastVisited = 0

    var stepModelPaperModel: StepModelPaperModel? = null

    /**
     * Suppression flag that checkAttemptedValues sets to true. While it is true, the next
     * selection of a to d in onCheckedChanged only redraws the icons and sets it back to false,
     * without recording the choice. It is declared nullable, and because it is compared with ==
     * false, a null would act like true.
     */
    private var ignoreNextChoice: Boolean? = false
    /**
     * Choice for the current question. checkAttemptedValues resets it to 0, then onCheckedChanged
     * sets 1 to 4 for options a to d.
     */
    private var attemptedValue: Int? = 0
    /**
     * True once the shown question has an answer; Next reads it to choose between attempt and
     * unAttemps, and it is cleared after every move so each question starts unanswered.
     */
    /**
     * Becomes true once onCheckedChanged records a choice.
     */
    private var checkAttemp = false

    /**
     * Running total shown by attemptedCounter. It is a single counter for all subjects, not one
     * per subject.
     */
    private var attemptedQuestions: Int = 0

    private var modelDataIndex = 0
    /**
     * Which subject, from 0 to 4, is shown; it picks the history list, the subject button label
     * and the saved index fields that Next and the subject buttons use.
     */
    /**
     * Selects both the subject list and the counter TextView: 0 first, 1 second, 2 third, 3
     * fourth, 4 fifth. Any other value matches no branch in either method.
     */
    var currentSubjectIndex = 0
    /**
     * Starts at 1, and the summary is built only once it is no longer below totalQuestions.
     */
    /**
     * Start at 1 because they are shown as one-based "n/total" counters.
     */
    /**
     * One-based running position across the whole paper; Next raises it only while it is below
     * totalQuestions, and Previous lowers it.
     */
    private var totalQuestionIndex = 1
    /**
     * One-based question number for display, kept equal to mcqIndex + 1 after every move.
     */
    private var subjectQuestionNumber = 1

    // Per-tab selection flags: the first subject starts selected and the other four start cleared.
    // One flag per box, read only where that box's text is exactly "1". Only the first starts
    // true, and nothing in disableViews changes them. A set flag lets the "1" step colour its box
    // and show the count, after which the count and full-paper passes run and may set a different
    // background.
    /**
     * Set when the matching subject button is tapped; the first subject starts out marked as
     * clicked.
     */
    private var first_click = true
    private var second_click = false
    private var third_click = false
    private var fourth_click = false
    private var five_click = false

    // Per-tab counters, one per subject slot, each starting at zero.
    /**
     * Saved question positions for subjects 0 to 4, filled only by checkLastViewState.
     */
    /**
     * Saved question index per subject, read when that subject is entered; 0 means start at its
     * first question, and any other value resumes there.
     */
    private var first_last_index = 0
    private var second_last_index = 0
    private var three_last_index = 0
    private var four_last_index = 0
    private var five_last_index = 0

    /**
     * Saved attempt counts per subject, using the same slot order as the saved positions.
     */
    /**
     * Saved attempted count per subject, restored into attemptedQuestions together with the
     * matching saved index.
     */
    private var first_total_attemp = 0
    private var second_total_attemp = 0
    private var third_total_attemp = 0
    private var fourth_total_attemp = 0
    private var five_total_attemp = 0

    /**
     * Drawable ids in subject order, one for each recognized subject name. Unrecognized names add
     * nothing, so an index here can be lower than the matching index in the subject list.
     */
    // Subject picture drawables, one per paper slot
    private var subjectImages: ArrayList<Int> = ArrayList()
    /**
     * Holds the single finished result so it can be sent as one Serializable extra.
     */
    /**
     * Holds the single summary built on Finish, which is sent to the result screen as an extra.
     */
    var stepmodelPaperModelList: ArrayList<StepModelPaperModel> = ArrayList()
    private var modelPaperData: ArrayList<StepModelPaperModel> = ArrayList()

    // One history list per subject slot; totalStepModelHistorySubjects is a list of such lists.
    /**
     * Per-subject history buckets matched by position to the subject list: the first list belongs
     * to subject 0, and so on up to five subjects.
     */
    /**
     * History per subject, one StepModelPaperHistoryModel per question slot, indexed by mcqIndex.
     */
    /**
     * One list per subject, chosen by currentSubjectIndex 0 to 4 in checkAttemptedValues. Each
     * entry's attemptedValue holds the option chosen earlier for that question, 1 to 4 for a to d.
     */
    var firstSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()
    var secondSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()
    var thirdSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()
    var fourthSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()
    var fiveSubjectModel: ArrayList<StepModelPaperHistoryModel> = ArrayList()

    private var stepModelPaperHistoryRoot: StepModelPaperHistoryRoot = StepModelPaperHistoryRoot()

    /**
     * Receives each included bucket in subject order during the summary.
     */
    /**
     * Filled on Finish with the history list of each subject the paper has, in subject order.
     */
    var totalStepModelHistorySubjects: ArrayList<ArrayList<StepModelPaperHistoryModel>> = ArrayList()

    private var stepModelPaperHistoryModel: StepModelPaperHistoryModel? = null


    var progressDialog: ProgressDialog? = null

    /**
     * Starts as null. init_subjects dereferences it, its subject list and every subject's
     * modelPaperQuestion list with !!, so all of them must be non-null before that call, or it
     * throws a NullPointerException.
     */
    // Papers loaded for this screen; subject index k supplies the question total for box k+1. It
    // starts null, and disableViews reads it with !! only in the branch for the slot whose picture
    // equals current. A call that reaches that branch throws NullPointerException unless the
    // model, its subject list, each subject read and that subject's modelPaperQuestion list are
    // all non-null.
    /**
     * Must be set before currentSubject or callResultActivity runs, because every read uses !! on
     * it and on its subject list.
     */
    var modelPaperMCQsModel: Model.StepModelPaperMCQsModel? = null

    private var disposable: Disposable? = null

    private var modelID: String? = null


    /**
     * Must be set and non-empty before questionwithmcqs runs, since every access uses !!.
     */
    /**
     * Questions of the subject currently shown; its size is what Next compares mcqIndex + 1
     * against to decide whether another question exists in this subject.
     */
    private var modelPaperQuestions: List<Model.StepModelPaperMCQsModel.Subject.ModelPaperQuestion>? = null

    /**
     * Text of the last answer whose isCorrect is 1; it keeps the previous question's value if none
     * is marked.
     */
    /**
     * Expected answer text for the current question, compared after trim() with the label of the
     * selected RadioButton.
     */
    private var correctAnswer: String? = null

    var subjectList: MutableList<String>? = null

    private var subjectId: Int = 0
    private var subjectsQuestions: Int = 0

    /**
     * Built by ApiServiceEl.create() on first access through lazy and reused afterwards.
     */
    private val modelPaperApiService: ApiServiceEl by lazy { ApiServiceEl.create() }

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

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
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
            // Disposable is kept in disposable and disposed in onDestroy.
            disposable = ModelPapersApiServiceProvider().fetchModelPaperMCQs(modelID!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ModelPaperMcqsConsumer(this@ModelPapersActivity), object : Consumer<Throwable> {
                        // The error path runs on the main thread; it closes the progress dialog
                        // and shows the throwable's message, which may print as "null" when the
                        // message is absent.
                        override fun accept(throwable: Throwable) {
                            progressDialog!!.dismiss()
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

    /*
     * Shows which subjects a model paper of multiple-choice questions contains, and how many questions
     * it holds in total. The activity keeps the paper in modelPaperMCQsModel. init_subjects walks its
     * subject list once, adding each subject's question count to totalQuestions and appending a
     * drawable id for each recognized subject to subjectImages. For each subject it also reveals one
     * of five fixed layout slots, first to fifth, with that subject's label and icon. The slot is
     * chosen only by the subject's position in the list, while the icon and label are chosen only by
     * its exact name; the model must be assigned and the layout holding the slot views set before
     * init_subjects runs.
     */
    /**
     * Adds up the questions of all subjects and shows the label and image of each
     * subject in its slot (first to fifth), in the order of the model paper.
     */
    fun init_subjects() {

        // The range 0..size-1 is empty when the list is empty, so nothing is shown and
        // totalQuestions keeps its value. Subjects after the fifth are still counted and still get
        // an image, but no slot matches them.
        for (i in 0..modelPaperMCQsModel!!.subject!!.size - 1) {
            // Counting happens before any name check, so questions of a subject whose name matches
            // no branch still go into the total.
            totalQuestions += modelPaperMCQsModel!!.subject!![i].modelPaperQuestion!!.size

            // This is an exact, case-sensitive comparison, so a name such as "computer science" or
            // one with a trailing space falls through every branch. Each branch first appends its
            // drawable and then picks the slot from the position.
            if (modelPaperMCQsModel!!.subject!![i].subject.equals("Computer Science")) {
                // The drawable is appended before the slot check, so it is added even when the
                // subject sits past the fifth position.
                subjectImages.add(R.drawable.ic_model_computer)
                // i + 1 turns the zero-based index into a slot number, so i = 0 fills the first
                // slot and i = 4 fills the fifth.
                if (i + 1 == 1) {
                    // The views are looked up again on every call. This needs the content view
                    // with these ids already set; otherwise findViewById returns null and the
                    // following assignments throw.
                    var first_subject = findViewById<TextView>(R.id.first_subject)
                    var first = findViewById<LinearLayout>(R.id.first)
                    var first_image = findViewById<ImageView>(R.id.first_image)
                    first_subject.text = "Computer "
                    // The method only ever sets slots to VISIBLE and never hides one, so a slot is
                    // shown only when some subject lands on its position.
                    first.visibility = View.VISIBLE
                    first_image.setImageResource(R.drawable.ic_model_computer)


                } else if (i + 1 == 2) {
                    var second_subject = findViewById<TextView>(R.id.second_subject)
                    var second = findViewById<LinearLayout>(R.id.second)
                    second.visibility = View.VISIBLE
                    var second_image = findViewById<ImageView>(R.id.second_image)
                    second_image.setImageResource(R.drawable.ic_model_computer)
                    second_subject.text = "Computer "
                } else if (i + 1 == 3) {
                    var third_subject = findViewById<TextView>(R.id.third_subject)
                    var third = findViewById<LinearLayout>(R.id.third)
                    third.visibility = View.VISIBLE
                    var third_image = findViewById<ImageView>(R.id.third_image)
                    third_image.setImageResource(R.drawable.ic_model_computer)
                    third_subject.text = "Computer "

                } else if (i + 1 == 4) {
                    // Fourth slot, reached at index 3.
                    var forth_subject = findViewById<TextView>(R.id.forth_subject)
                    var forth = findViewById<LinearLayout>(R.id.forth)
                    forth.visibility = View.VISIBLE
                    var forth_image = findViewById<ImageView>(R.id.forth_image)
                    forth_image.setImageResource(R.drawable.ic_model_computer)
                    forth_subject.text = "Computer Science"
                } else if (i + 1 == 5) {
                    var fifth_subject = findViewById<TextView>(R.id.fifth_subject)
                    var fifth = findViewById<LinearLayout>(R.id.fifth)
                    fifth.visibility = View.VISIBLE
                    var fifth_image = findViewById<ImageView>(R.id.fifth_image)
                    fifth_image.setImageResource(R.drawable.ic_model_computer)
                    fifth_subject.text = "Computer "
                }


            } else if (modelPaperMCQsModel!!.subject!![i].subject.equals("English")) {
                subjectImages.add(R.drawable.ic_model_english)
                // Same slot mapping as the branch above, with the English label and icon.
                if (i + 1 == 1) {
                    var first_subject = findViewById<TextView>(R.id.first_subject)
                    var first = findViewById<LinearLayout>(R.id.first)
                    var first_image = findViewById<ImageView>(R.id.first_image)
                    first_subject.text = "English"
                    first.visibility = View.VISIBLE
                    first_image.setImageResource(R.drawable.ic_model_english)


                } else if (i + 1 == 2) {
                    var second_subject = findViewById<TextView>(R.id.second_subject)
                    var second = findViewById<LinearLayout>(R.id.second)
                    second_subject.text = "English"
                    second.visibility = View.VISIBLE
                    var second_image = findViewById<ImageView>(R.id.second_image)
                    second_image.setImageResource(R.drawable.ic_model_english)
                } else if (i + 1 == 3) {
                    var third_subject = findViewById<TextView>(R.id.third_subject)
                    var third = findViewById<LinearLayout>(R.id.third)
                    third_subject.text = "English"
                    third.visibility = View.VISIBLE
                    var third_image = findViewById<ImageView>(R.id.third_image)
                    third_image.setImageResource(R.drawable.ic_model_english)

                } else if (i + 1 == 4) {
                    var forth_subject = findViewById<TextView>(R.id.forth_subject)
                    var forth = findViewById<LinearLayout>(R.id.forth)
                    forth_subject.text = "English"
                    forth.visibility = View.VISIBLE
                    var forth_image = findViewById<ImageView>(R.id.forth_image)
                    forth_image.setImageResource(R.drawable.ic_model_english)
                } else if (i + 1 == 5) {
                    var fifth_subject = findViewById<TextView>(R.id.fifth_subject)
                    var fifth = findViewById<LinearLayout>(R.id.fifth)
                    fifth_subject.text = "English"
                    fifth.visibility = View.VISIBLE
                    var fifth_image = findViewById<ImageView>(R.id.fifth_image)
                    fifth_image.setImageResource(R.drawable.ic_model_english)
                }


            } else if (modelPaperMCQsModel!!.subject!![i].subject.equals("Mathematics")) {
                subjectImages.add(R.drawable.ic_model_math)
                // The label is set before the slot is made visible, so the slot never appears with
                // its old text.
                if (i + 1 == 1) {
                    var first_subject = findViewById<TextView>(R.id.first_subject)
                    var first = findViewById<LinearLayout>(R.id.first)
                    first_subject.text = "Mathematics"
                    first.visibility = View.VISIBLE
                    var first_image = findViewById<ImageView>(R.id.first_image)
                    first_image.setImageResource(R.drawable.ic_model_math)


                } else if (i + 1 == 2) {
                    var second_subject = findViewById<TextView>(R.id.second_subject)
                    var second = findViewById<LinearLayout>(R.id.second)
                    second_subject.text = "Mathematics"
                    second.visibility = View.VISIBLE
                    var second_image = findViewById<ImageView>(R.id.second_image)
                    second_image.setImageResource(R.drawable.ic_model_math)
                } else if (i + 1 == 3) {
                    var third_subject = findViewById<TextView>(R.id.third_subject)
                    var third = findViewById<LinearLayout>(R.id.third)
                    third_subject.text = "Mathematics"
                    third.visibility = View.VISIBLE
                    var third_image = findViewById<ImageView>(R.id.third_image)
                    third_image.setImageResource(R.drawable.ic_model_math)

                } else if (i + 1 == 4) {
                    var forth_subject = findViewById<TextView>(R.id.forth_subject)
                    var forth = findViewById<LinearLayout>(R.id.forth)
                    forth_subject.text = "Mathematics"
                    forth.visibility = View.VISIBLE
                    var forth_image = findViewById<ImageView>(R.id.forth_image)
                    forth_image.setImageResource(R.drawable.ic_model_math)
                } else if (i + 1 == 5) {
                    var fifth_subject = findViewById<TextView>(R.id.fifth_subject)
                    var fifth = findViewById<LinearLayout>(R.id.fifth)

                    fifth_subject.text = "Mathematics"
                    fifth.visibility = View.VISIBLE
                    var fifth_image = findViewById<ImageView>(R.id.fifth_image)
                    fifth_image.setImageResource(R.drawable.ic_model_math)
                }

            } else if (modelPaperMCQsModel!!.subject!![i].subject.equals("Physics")) {
                subjectImages.add(R.drawable.ic_model_physics)
                // As in every branch, the order of subjects in the model alone decides the slot,
                // so reordering the list moves the subject to another slot.
                if (i + 1 == 1) {
                    var first_subject = findViewById<TextView>(R.id.first_subject)
                    var first = findViewById<LinearLayout>(R.id.first)
                    first_subject.text = "Physics"
                    first.visibility = View.VISIBLE
                    var first_image = findViewById<ImageView>(R.id.first_image)
                    first_image.setImageResource(R.drawable.ic_model_physics)


                } else if (i + 1 == 2) {
                    var second_subject = findViewById<TextView>(R.id.second_subject)
                    var second = findViewById<LinearLayout>(R.id.second)
                    second_subject.text = "Physics"
                    second.visibility = View.VISIBLE
                    var second_image = findViewById<ImageView>(R.id.second_image)
                    second_image.setImageResource(R.drawable.ic_model_physics)
                } else if (i + 1 == 3) {
                    var third_subject = findViewById<TextView>(R.id.third_subject)
                    var third = findViewById<LinearLayout>(R.id.third)
                    third_subject.text = "Physics"
                    third.visibility = View.VISIBLE
                    var third_image = findViewById<ImageView>(R.id.third_image)
                    third_image.setImageResource(R.drawable.ic_model_physics)

                } else if (i + 1 == 4) {
                    var forth_subject = findViewById<TextView>(R.id.forth_subject)
                    var forth = findViewById<LinearLayout>(R.id.forth)
                    forth_subject.text = "Physics"
                    forth.visibility = View.VISIBLE
                    var forth_image = findViewById<ImageView>(R.id.forth_image)
                    forth_image.setImageResource(R.drawable.ic_model_physics)
                } else if (i + 1 == 5) {
                    var fifth_subject = findViewById<TextView>(R.id.fifth_subject)
                    var fifth = findViewById<LinearLayout>(R.id.fifth)

                    fifth_subject.text = "Physics"
                    fifth.visibility = View.VISIBLE
                    var fifth_image = findViewById<ImageView>(R.id.fifth_image)
                    fifth_image.setImageResource(R.drawable.ic_model_physics)
                }

            } else if (modelPaperMCQsModel!!.subject!![i].subject.equals("Chemistry")) {
                subjectImages.add(R.drawable.ic_model_chemistry)
                // Same five-way position check. A subject at index 5 or later gets no slot here
                // either.
                if (i + 1 == 1) {
                    var first_subject = findViewById<TextView>(R.id.first_subject)
                    var first = findViewById<LinearLayout>(R.id.first)
                    first_subject.text = "Chemistry"
                    first.visibility = View.VISIBLE
                    var first_image = findViewById<ImageView>(R.id.first_image)
                    first_image.setImageResource(R.drawable.ic_model_chemistry)


                } else if (i + 1 == 2) {
                    var second_subject = findViewById<TextView>(R.id.second_subject)
                    var second = findViewById<LinearLayout>(R.id.second)
                    second_subject.text = "Chemistry"
                    second.visibility = View.VISIBLE
                    var second_image = findViewById<ImageView>(R.id.second_image)
                    second_image.setImageResource(R.drawable.ic_model_chemistry)
                } else if (i + 1 == 3) {
                    var third_subject = findViewById<TextView>(R.id.third_subject)
                    var third = findViewById<LinearLayout>(R.id.third)
                    third_subject.text = "Chemistry"
                    third.visibility = View.VISIBLE
                    var third_image = findViewById<ImageView>(R.id.third_image)
                    third_image.setImageResource(R.drawable.ic_model_chemistry)

                } else if (i + 1 == 4) {
                    var forth_subject = findViewById<TextView>(R.id.forth_subject)
                    var forth = findViewById<LinearLayout>(R.id.forth)
                    forth_subject.text = "Chemistry"
                    forth.visibility = View.VISIBLE
                    var forth_image = findViewById<ImageView>(R.id.forth_image)
                    forth_image.setImageResource(R.drawable.ic_model_chemistry)
                } else if (i + 1 == 5) {
                    var fifth_subject = findViewById<TextView>(R.id.fifth_subject)
                    var fifth = findViewById<LinearLayout>(R.id.fifth)
                    fifth_subject.text = "Chemistry"
                    fifth.visibility = View.VISIBLE
                    var fifth_image = findViewById<ImageView>(R.id.fifth_image)
                    fifth_image.setImageResource(R.drawable.ic_model_chemistry)
                }

            } else if (modelPaperMCQsModel!!.subject!![i].subject.equals("Biology")) {
                subjectImages.add(R.drawable.ic_model_bio)
                // Biology in the first position fills the first slot with its label and the
                // ic_model_bio icon.
                if (i + 1 == 1) {
                    var first_subject = findViewById<TextView>(R.id.first_subject)
                    var first = findViewById<LinearLayout>(R.id.first)
                    first_subject.text = "Biology"
                    first.visibility = View.VISIBLE
                    var first_image = findViewById<ImageView>(R.id.first_image)
                    first_image.setImageResource(R.drawable.ic_model_bio)


                } else if (i + 1 == 2) {
                    var second_subject = findViewById<TextView>(R.id.second_subject)
                    var second = findViewById<LinearLayout>(R.id.second)
                    second_subject.text = "Biology"
                    second.visibility = View.VISIBLE
                    var second_image = findViewById<ImageView>(R.id.second_image)
                    second_image.setImageResource(R.drawable.ic_model_bio)
                } else if (i + 1 == 3) {
                    var third_subject = findViewById<TextView>(R.id.third_subject)
                    var third = findViewById<LinearLayout>(R.id.third)
                    third_subject.text = "Biology"
                    third.visibility = View.VISIBLE
                    var third_image = findViewById<ImageView>(R.id.third_image)
                    third_image.setImageResource(R.drawable.ic_model_bio)

                } else if (i + 1 == 4) {
                    var forth_subject = findViewById<TextView>(R.id.forth_subject)
                    var forth = findViewById<LinearLayout>(R.id.forth)
                    forth_subject.text = "Biology"
                    forth.visibility = View.VISIBLE
                    var forth_image = findViewById<ImageView>(R.id.forth_image)
                    forth_image.setImageResource(R.drawable.ic_model_bio)
                } else if (i + 1 == 5) {
                    // Fifth slot for Biology. Like the other fifth-slot cases, it is the highest
                    // position this method ever fills.
                    var fifth_subject = findViewById<TextView>(R.id.fifth_subject)
                    var fifth = findViewById<LinearLayout>(R.id.fifth)
                    fifth_subject.text = "Biology"
                    fifth.visibility = View.VISIBLE
                    var fifth_image = findViewById<ImageView>(R.id.fifth_image)
                    fifth_image.setImageResource(R.drawable.ic_model_bio)
                }

            }


        }
    }

    /*
     * Marks which model paper is current in a row of five boxes and shows each other paper's progress
     * by colour. It takes the pictures from subjectImages and the question totals from
     * modelPaperMCQsModel. disableViews takes the current picture id and walks the slots by position.
     * Each slot either gets that subject's disabled picture or, for the slot holding the current id,
     * does all the box colouring. The counts it compares are read back from the boxes' own text views,
     * so the activity_modelpaper layout must be the content view, subjectImages filled and the model
     * assigned before the call.
     */
    // Shows the picture of the current subject in its slot and the disabled picture in the
    // other slots, then colours each paper box from its answered count.
    fun disableViews(current : Int){
        // Index j stands for box j+1. An empty subjectImages gives the empty range 0..-1, so the
        // call changes nothing. Entries from index 5 on have no when branch and are skipped, so
        // only the first five pictures count. Example: with three pictures, boxes one to three are
        // handled and boxes four and five keep whatever they showed before.
        for (j in 0..subjectImages.size-1 step 1){
            // All five branches share one shape: a chain that picks the disabled picture for a
            // slot that is not current, closed by the branch for the current slot. Each branch
            // writes only to its own box's picture, apart from the current branch, which also
            // recolours the other four boxes.
            when(j + 1){
                // Box one uses first_image, first_text and rl_model_paper_one. When this slot is
                // current, boxes two to five are recoloured against subject[1] to subject[4].
                1 -> {
                    // Each test requires the picture to differ from current, so a slot holding the
                    // current id fails them all and drops to the final branch. Once the closing ==
                    // check holds, the != checks before it are true as well, because distinct
                    // drawables have distinct ids, so the chain maps a subject picture to its
                    // disabled form. Example: subjectImages[0] is ic_model_math and current is
                    // ic_model_physics, so this test fails on its == check and the next one
                    // matches.
                    if(subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                        subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                        subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] != R.drawable.ic_model_math &&
                        subjectImages[j] == R.drawable.ic_model_bio
                    ) {
                        // The disabled drawable replaces the picture while the box background is
                        // left as it was; box colours change only through the current slot's
                        // branch.
                        first_image.setImageResource(R.drawable.ic_model_bio_disable)
                    }
                    else {
                        // The tests nest in else branches, so at most one picture is set per slot
                        // per call, and the order of subjects in the chain does not change which
                        // one matches.
                        if(subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                            subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                            subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] == R.drawable.ic_model_math
                        ) {
                            first_image.setImageResource(R.drawable.ic_model_math_disable)
                        }
                        else {
                            // Example: subjectImages[0] is ic_model_english and current is
                            // ic_model_chemistry. The bio and math tests fail on their == checks,
                            // and this test sets ic_model_english_disable.
                            if(subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                                subjectImages[j] == R.drawable.ic_model_english
                            ) {
                                first_image.setImageResource(R.drawable.ic_model_english_disable)
                            }
                            else {
                                if(subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                    subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] == R.drawable.ic_model_physics
                                ) {
                                    // Each disabled drawable is fixed per subject, while the
                                    // current branch below sets whatever id was passed in as
                                    // current rather than a fixed one.
                                    first_image.setImageResource(R.drawable.ic_model_physics_disable)
                                }
                                else {
                                    // A slot holding ic_model_computer while current is also
                                    // ic_model_computer fails here on != current and goes on to
                                    // the current branch.
                                    if(subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                        subjectImages[j] == R.drawable.ic_model_computer
                                    ) {
                                        first_image.setImageResource(R.drawable.ic_model_computer_disable)
                                    }
                                    else {
                                        // Last of the disabled cases. A slot that reaches the else
                                        // below either holds current or holds an id that is none
                                        // of the six subject pictures.
                                        if(subjectImages[j] != current &&
                                            subjectImages[j] == R.drawable.ic_model_chemistry
                                        ) {
                                            first_image.setImageResource(R.drawable.ic_model_chemistry_disable)
                                        }
                                        else {
                                            // Only the current slot acts here; an unknown id falls
                                            // through and its box keeps its old picture. If
                                            // current sits in no slot, no box is coloured during
                                            // the call and only pictures change. If it sits in two
                                            // slots, both run this branch and the later slot's
                                            // colouring is applied last.
                                            if (subjectImages[j] == current) {

                                                // Restores the enabled picture, shows this box's own
                                                // count and marks it yellow. None of the checks
                                                // below touch box one, so it stays yellow whatever
                                                // its count.
                                                first_image.setImageResource(current)
                                                first_text.visibility = View.VISIBLE
                                                rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_yellow)

                                                // The other boxes are coloured in passes that may
                                                // overwrite one another: text "0" gives grey with
                                                // the count hidden, then "1" with the box's flag,
                                                // then any count above zero gives red, then a count
                                                // equal to that paper's question total gives the
                                                // activated green. The last pass to match wins, so
                                                // green beats red and red beats grey. Example:
                                                // second_text "0" with subject[1] holding 5
                                                // questions ends grey and hidden.
                                                if(second_text.text.toString() == "0") {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_grey)
                                                    second_text.visibility = View.GONE
                                                }

                                                // A string test, so only the exact text 1 matches;
                                                // the > 0 pass below matches the same text and sets
                                                // red again.
                                                if(second_text.text.toString() == "1" && second_click) {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }

                                                if(third_text.text.toString() == "0") {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_grey)
                                                    third_text.visibility = View.GONE
                                                }

                                                if(third_text.text.toString() == "1" && third_click) {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }

                                                if(forth_text.text.toString() == "0") {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    forth_text.visibility = View.GONE
                                                }

                                                if(forth_text.text.toString() == "1" && fourth_click) {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }

                                                if(fifth_text.text.toString() == "0") {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.GONE
                                                }

                                                // For box five this step sets grey yet shows the
                                                // count, where boxes two to four get red; the > 0
                                                // pass below then makes it red. So fifth_text "1"
                                                // with a paper of 8 questions ends red and visible.
                                                if(fifth_text.text.toString() == "1" && five_click) {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // toInt parses the text shown in the box; text that
                                                // is not a whole number throws
                                                // NumberFormatException, leaving every box changed
                                                // so far as it is. A negative number fails > 0 and
                                                // is not "0", so such a box keeps whatever it had
                                                // before. Example: second_text "3" gives 3 > 0, so
                                                // box two turns red with its count shown.
                                                if(second_text.text.toString().toInt() > 0){
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }
                                                if(third_text.text.toString().toInt() > 0){
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }
                                                // Each > 0 test runs even when the "0" test above
                                                // matched, and simply fails then, so a box left grey
                                                // is not touched here.
                                                if(forth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }
                                                if(fifth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_red)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // The size test guards the index read next, so a
                                                // list with fewer subjects than boxes leaves the
                                                // extra boxes grey or red rather than throwing
                                                // IndexOutOfBoundsException. The !! on subject[1]
                                                // and on its modelPaperQuestion throws
                                                // NullPointerException if either is null. Example:
                                                // subject[1] holds 10 questions and second_text
                                                // reads "10", so box two, made red above, turns
                                                // green.
                                                if(modelPaperMCQsModel!!.subject!!.size > 1)
                                                    if(second_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![1]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        second_text.visibility = View.VISIBLE
                                                    }
                                                // Box three is checked against subject[2] and needs
                                                // at least three subjects; with 3 of 12 answered it
                                                // stays red.
                                                if(modelPaperMCQsModel!!.subject!!.size > 2)
                                                    if(third_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![2]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        third_text.visibility = View.VISIBLE
                                                    }
                                                // Box four is checked against subject[3]; a list of
                                                // exactly four subjects passes this guard but fails
                                                // the next one for box five.
                                                if(modelPaperMCQsModel!!.subject!!.size > 3)
                                                    if(forth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![3]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        forth_text.visibility = View.VISIBLE
                                                    }
                                                // An empty question list has size 0, so fifth_text
                                                // "0" matches here: box five, made grey and hidden
                                                // above, turns green and its count shows again.
                                                if(modelPaperMCQsModel!!.subject!!.size > 4)
                                                    if(fifth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![4]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        fifth_text.visibility = View.VISIBLE
                                                    }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Box two uses second_image, second_text and rl_model_paper_two. When this slot is
                // current it recolours boxes one, three, four and five against subject[0], [2],
                // [3] and [4].
                2 -> {
                    // A current picture fails the != current test here too, so only a non-current
                    // subject picture gets its disabled form in box two. Example: subjectImages[1]
                    // is ic_model_english and current is ic_model_bio, so the third test sets
                    // ic_model_english_disable.
                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                        subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                        subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] != R.drawable.ic_model_math &&
                        subjectImages[j] == R.drawable.ic_model_bio
                    ) {
                        second_image.setImageResource(R.drawable.ic_model_bio_disable)
                    }
                    else {
                        if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                            subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                            subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] == R.drawable.ic_model_math
                        ) {
                            second_image.setImageResource(R.drawable.ic_model_math_disable)
                        }
                        else {
                            if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                                subjectImages[j] == R.drawable.ic_model_english
                            ) {
                                second_image.setImageResource(R.drawable.ic_model_english_disable)
                            }
                            else {
                                if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                    subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] == R.drawable.ic_model_physics
                                ) {
                                    second_image.setImageResource(R.drawable.ic_model_physics_disable)
                                }
                                else {
                                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                        subjectImages[j] == R.drawable.ic_model_computer
                                    ) {
                                        second_image.setImageResource(R.drawable.ic_model_computer_disable)
                                    }
                                    else {
                                        // The last disabled case for box two; a slot that holds
                                        // neither current nor any of the six pictures leaves
                                        // second_image as it was.
                                        if(subjectImages[j] != current && subjectImages[j] != current &&
                                            subjectImages[j] == R.drawable.ic_model_chemistry
                                        ) {
                                            second_image.setImageResource(R.drawable.ic_model_chemistry_disable)
                                        }
                                        else {
                                            // Box two is current: its picture is restored and the
                                            // box turns yellow, and box one now joins the
                                            // recoloured boxes under the same rules used above.
                                            if (subjectImages[j] == current) {
                                                second_text.visibility = View.VISIBLE
                                                second_image.setImageResource(current)
                                                rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_yellow)

                                                // Example: first_text "0" with subject[0] holding 6
                                                // questions. This sets grey and hides the count, the
                                                // > 0 pass skips it, and 0 != 6 leaves it grey.
                                                if(first_text.text.toString() == "0") {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_grey)
                                                    first_text.visibility = View.GONE
                                                }

                                                // Box one reads first_click, the only flag that
                                                // starts true, so with its initial value a
                                                // first_text of exactly "1" passes this test.
                                                if(first_text.text.toString() == "1" && first_click) {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }

                                                if(third_text.text.toString() == "0") {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_grey)
                                                    third_text.visibility = View.GONE
                                                }

                                                // Example: third_text "1" with third_click set gives
                                                // red here, red again from the > 0 pass, and green
                                                // if subject[2] has exactly one question.
                                                if(third_text.text.toString() == "1" && third_click) {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }

                                                if(forth_text.text.toString() == "0") {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    forth_text.visibility = View.GONE
                                                }

                                                if(forth_text.text.toString() == "1" && fourth_click) {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }

                                                if(fifth_text.text.toString() == "0") {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.GONE
                                                }

                                                if(fifth_text.text.toString() == "1" && five_click) {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                if(first_text.text.toString().toInt() > 0){
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }
                                                // Boxes three to five get the same > 0 test as in
                                                // box one's branch, so their colours come only from
                                                // their own text and question totals.
                                                if(third_text.text.toString().toInt() > 0){
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }
                                                if(forth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }
                                                if(fifth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_red)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // subject[0] is the paper for box one, and the > 0
                                                // guard keeps an empty subject list from being
                                                // indexed. No check reads subject[1] here because
                                                // box two is current and keeps its yellow.
                                                if(modelPaperMCQsModel!!.subject!!.size > 0)
                                                    if(first_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![0]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        first_text.visibility = View.VISIBLE
                                                    }
                                                // Example: subject[2] has 4 questions and third_text
                                                // reads "4". Grey is skipped, red is set by the pass
                                                // above, and this check turns box three green.
                                                if(modelPaperMCQsModel!!.subject!!.size > 2)
                                                    if(third_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![2]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        third_text.visibility = View.VISIBLE
                                                    }
                                                if(modelPaperMCQsModel!!.subject!!.size > 3)
                                                    if(forth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![3]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        forth_text.visibility = View.VISIBLE
                                                    }
                                                // Box five is checked against subject[4], so five or
                                                // more subjects are needed; entries after index 4
                                                // are never read by any branch.
                                                if(modelPaperMCQsModel!!.subject!!.size > 4)
                                                    if(fifth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![4]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        fifth_text.visibility = View.VISIBLE
                                                    }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Box three uses third_image, third_text and rl_model_paper_three. When current it
                // recolours boxes one, two, four and five against subject[0], [1], [3] and [4],
                // and never reads subject[2].
                3 -> {
                    // Example: subjectImages[2] is ic_model_chemistry and current is
                    // ic_model_math. The first five tests fail on their == checks and the sixth
                    // sets ic_model_chemistry_disable.
                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                        subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                        subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] != R.drawable.ic_model_math &&
                        subjectImages[j] == R.drawable.ic_model_bio
                    ) {
                        third_image.setImageResource(R.drawable.ic_model_bio_disable)
                    }
                    else {
                        if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                            subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                            subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] == R.drawable.ic_model_math
                        ) {
                            third_image.setImageResource(R.drawable.ic_model_math_disable)
                        }
                        else {
                            if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                                subjectImages[j] == R.drawable.ic_model_english
                            ) {
                                third_image.setImageResource(R.drawable.ic_model_english_disable)
                            }
                            else {
                                if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                    subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] == R.drawable.ic_model_physics
                                ) {
                                    third_image.setImageResource(R.drawable.ic_model_physics_disable)
                                }
                                else {
                                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                        subjectImages[j] == R.drawable.ic_model_computer
                                    ) {
                                        third_image.setImageResource(R.drawable.ic_model_computer_disable)
                                    }
                                    else {
                                        if(subjectImages[j] != current && subjectImages[j] != current &&
                                            subjectImages[j] == R.drawable.ic_model_chemistry
                                        ) {
                                            third_image.setImageResource(R.drawable.ic_model_chemistry_disable)
                                        }
                                        else {
                                            // Box three is current. If current is also held by an
                                            // earlier slot, that slot's branch already ran and
                                            // coloured box three; this branch runs later and sets
                                            // it yellow over that.
                                            if (subjectImages[j] == current) {
                                                third_text.visibility = View.VISIBLE
                                                third_image.setImageResource(current)
                                                rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_yellow)

                                                // Here all four "0" tests run before any "1" test,
                                                // while boxes one and two interleave them per box.
                                                // Each box still sees its "0" test before its "1"
                                                // test and the passes after, so the final colours
                                                // come out the same either way.
                                                if(first_text.text.toString() == "0") {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_grey)
                                                    first_text.visibility = View.GONE
                                                }

                                                if(second_text.text.toString() == "0") {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_grey)
                                                    second_text.visibility = View.GONE
                                                }

                                                if(fifth_text.text.toString() == "0") {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.GONE
                                                }

                                                // Box four's "0" test comes after box five's here,
                                                // which has no effect on the outcome since each test
                                                // touches only its own box.
                                                if(forth_text.text.toString() == "0") {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    forth_text.visibility = View.GONE
                                                }

                                                // The "1" tests now run for boxes one, two, four and
                                                // five, each requiring that box's own flag.
                                                if(first_text.text.toString() == "1" && first_click) {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }

                                                if(second_text.text.toString() == "1" && second_click) {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }

                                                if(forth_text.text.toString() == "1" && fourth_click) {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }

                                                if(fifth_text.text.toString() == "1" && five_click) {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // Example: first_text "2" with subject[0] holding 2
                                                // questions. Grey and "1" are skipped, this sets
                                                // red, and the size check below turns box one green.
                                                if(first_text.text.toString().toInt() > 0){
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }
                                                if(second_text.text.toString().toInt() > 0){
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }
                                                if(forth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }
                                                if(fifth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_red)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // size != 0 admits the same lists as size > 0, so
                                                // subject[0] is read only when at least one subject
                                                // exists.
                                                if(modelPaperMCQsModel!!.subject!!.size != 0)
                                                    if(first_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![0]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        first_text.visibility = View.VISIBLE
                                                    }
                                                if(modelPaperMCQsModel!!.subject!!.size > 1)
                                                    if(second_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![1]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        second_text.visibility = View.VISIBLE
                                                    }
                                                // subject[2] is not read in this set of checks; box
                                                // four needs at least four subjects.
                                                if(modelPaperMCQsModel!!.subject!!.size > 3)
                                                    if(forth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![3]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        forth_text.visibility = View.VISIBLE
                                                    }
                                                // With only four subjects this guard fails and box
                                                // five keeps the grey or red set above.
                                                if(modelPaperMCQsModel!!.subject!!.size > 4)
                                                    if(fifth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![4]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        fifth_text.visibility = View.VISIBLE
                                                    }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Box four uses forth_image, forth_text and rl_model_paper_fourth. When current it
                // recolours boxes one, two, three and five against subject[0], [1], [2] and [4].
                4 -> {
                    // Example: subjectImages[3] equals current, so every test in this chain fails
                    // on its first != check and control reaches the current branch at the end.
                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                        subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                        subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] != R.drawable.ic_model_math &&
                        subjectImages[j] == R.drawable.ic_model_bio
                    ) {
                        forth_image.setImageResource(R.drawable.ic_model_bio_disable)
                    }
                    else {
                        if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                            subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                            subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] == R.drawable.ic_model_math
                        ) {
                            forth_image.setImageResource(R.drawable.ic_model_math_disable)
                        }
                        else {
                            if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                                subjectImages[j] == R.drawable.ic_model_english
                            ) {
                                forth_image.setImageResource(R.drawable.ic_model_english_disable)
                            }
                            else {
                                if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                    subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] == R.drawable.ic_model_physics
                                ) {
                                    forth_image.setImageResource(R.drawable.ic_model_physics_disable)
                                }
                                else {
                                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                        subjectImages[j] == R.drawable.ic_model_computer
                                    ) {
                                        forth_image.setImageResource(R.drawable.ic_model_computer_disable)
                                    }
                                    else {
                                        // Example: subjectImages[3] is ic_model_chemistry and
                                        // current is not chemistry, so this sixth test sets
                                        // ic_model_chemistry_disable for box four.
                                        if(subjectImages[j] != current && subjectImages[j] != current &&
                                            subjectImages[j] == R.drawable.ic_model_chemistry
                                        ) {
                                            forth_image.setImageResource(R.drawable.ic_model_chemistry_disable)
                                        }
                                        else {
                                            if (subjectImages[j] == current) {
                                                // Box four is current: its count shows and its box
                                                // turns yellow, and subject[3] is not read in this
                                                // branch.
                                                forth_text.visibility = View.VISIBLE
                                                forth_image.setImageResource(current)
                                                rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_yellow)

                                                // In this branch the "1" tests for boxes one to
                                                // three come before their "0" tests. A text cannot
                                                // equal both "0" and "1", so at most one of each
                                                // pair acts and the swapped order gives the same
                                                // result.
                                                if(first_text.text.toString() == "1" && first_click) {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }

                                                if(second_text.text.toString() == "1" && second_click) {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }

                                                if(third_text.text.toString() == "1" && third_click) {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }

                                                // Example: first_text "0". The "1" test above
                                                // failed, and this sets grey and hides the count;
                                                // neither later pass matches unless subject[0] has
                                                // no questions.
                                                if(first_text.text.toString() == "0") {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_grey)
                                                    first_text.visibility = View.GONE
                                                }

                                                if(second_text.text.toString() == "0") {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_grey)
                                                    second_text.visibility = View.GONE
                                                }

                                                if(third_text.text.toString() == "0") {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_grey)
                                                    third_text.visibility = View.GONE
                                                }

                                                if(fifth_text.text.toString() == "0") {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.GONE
                                                }

                                                if(fifth_text.text.toString() == "1" && five_click) {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // Example: second_text "7" with subject[1] holding 9
                                                // questions. This pass sets red and the later 7 == 9
                                                // check fails, so box two stays red.
                                                if(first_text.text.toString().toInt() > 0){
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }
                                                if(second_text.text.toString().toInt() > 0){
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }
                                                if(third_text.text.toString().toInt() > 0){
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }
                                                if(fifth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_red)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // The four guards below skip index 3, box four's own
                                                // paper, and each reads subject[k] only when the
                                                // list has more than k entries.
                                                if(modelPaperMCQsModel!!.subject!!.size > 0)
                                                    if(first_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![0]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        first_text.visibility = View.VISIBLE
                                                    }
                                                // Example: a subject list of size 2, second_text "5"
                                                // and 5 questions in subject[1]. Box two turns
                                                // green, while the guards for subject[2] and
                                                // subject[4] fail and boxes three and five keep
                                                // their earlier colour.
                                                if(modelPaperMCQsModel!!.subject!!.size > 1)
                                                    if(second_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![1]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        second_text.visibility = View.VISIBLE
                                                    }
                                                if(modelPaperMCQsModel!!.subject!!.size > 2)
                                                    if(third_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![2]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        third_text.visibility = View.VISIBLE
                                                    }
                                                // Box five needs a fifth subject; with five subjects
                                                // and fifth_text equal to subject[4]'s question
                                                // total it turns green.
                                                if(modelPaperMCQsModel!!.subject!!.size > 4)
                                                    if(fifth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![4]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        fifth_text.visibility = View.VISIBLE
                                                    }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Box five uses fifth_image, fifth_text and rl_model_paper_fifth. When current it
                // recolours boxes one to four against subject[0] to subject[3].
                5 -> {
                    // Example: subjectImages[4] is ic_model_computer and current is ic_model_bio.
                    // The first four tests fail, and the fifth test in this chain sets
                    // ic_model_computer_disable.
                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                        subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                        subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] != R.drawable.ic_model_math &&
                        subjectImages[j] == R.drawable.ic_model_bio
                    ) {
                        fifth_image.setImageResource(R.drawable.ic_model_bio_disable)
                    }
                    else {
                        if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                            subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                            subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] == R.drawable.ic_model_math
                        ) {
                            fifth_image.setImageResource(R.drawable.ic_model_math_disable)
                        }
                        else {
                            if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                                subjectImages[j] == R.drawable.ic_model_english
                            ) {
                                fifth_image.setImageResource(R.drawable.ic_model_english_disable)
                            }
                            else {
                                if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                    subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] == R.drawable.ic_model_physics
                                ) {
                                    fifth_image.setImageResource(R.drawable.ic_model_physics_disable)
                                }
                                else {
                                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                        subjectImages[j] == R.drawable.ic_model_computer
                                    ) {
                                        fifth_image.setImageResource(R.drawable.ic_model_computer_disable)
                                    }
                                    else {
                                        if(subjectImages[j] != current && subjectImages[j] != current &&
                                            subjectImages[j] == R.drawable.ic_model_chemistry
                                        ) {
                                            fifth_image.setImageResource(R.drawable.ic_model_chemistry_disable)
                                        }
                                        else {
                                            if (subjectImages[j] == current) {
                                                // Box five is current: its picture is restored, its
                                                // count shown and its box made yellow, and
                                                // subject[4] is not read in this branch.
                                                fifth_text.visibility = View.VISIBLE
                                                fifth_image.setImageResource(current)
                                                rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_yellow)

                                                // The grey pass for boxes one to four comes first,
                                                // then their "1" tests, the same order as in box
                                                // three's branch.
                                                if(first_text.text.toString() == "0") {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_grey)
                                                    first_text.visibility = View.GONE
                                                }

                                                if(second_text.text.toString() == "0") {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_grey)
                                                    second_text.visibility = View.GONE
                                                }

                                                if(third_text.text.toString() == "0") {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_grey)
                                                    third_text.visibility = View.GONE
                                                }

                                                // Example: forth_text "0" with subject[3] holding 3
                                                // questions. It turns grey and hidden here, and no
                                                // later pass matches, so box four ends grey.
                                                if(forth_text.text.toString() == "0") {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    forth_text.visibility = View.GONE
                                                }

                                                // Box one's "1" test again relies on first_click;
                                                // the > 0 pass below sets red for the same text
                                                // whatever the flag holds.
                                                if(first_text.text.toString() == "1" && first_click) {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }

                                                if(second_text.text.toString() == "1" && second_click) {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }

                                                if(third_text.text.toString() == "1" && third_click) {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }

                                                // Here box four gets grey with its count shown for a
                                                // text of "1" with its flag set; the > 0 pass just
                                                // below sets it red.
                                                if(forth_text.text.toString() == "1" && fourth_click) {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    forth_text.visibility = View.VISIBLE
                                                }

                                                // Example: forth_text "1", fourth_click set and
                                                // subject[3] with 1 question. The step above gives
                                                // grey, this gives red, and the size check gives
                                                // green, so box four ends green.
                                                if(first_text.text.toString().toInt() > 0){
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }
                                                if(second_text.text.toString().toInt() > 0){
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }
                                                if(third_text.text.toString().toInt() > 0){
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }
                                                if(forth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }

                                                // Only subject[0] to subject[3] are read, so this
                                                // branch works with four subjects and skips a box's
                                                // check when the list is shorter. Example: two
                                                // subjects leave boxes three and four at the grey or
                                                // red set above.
                                                if(modelPaperMCQsModel!!.subject!!.size > 0)
                                                    if(first_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![0]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        first_text.visibility = View.VISIBLE
                                                    }
                                                if(modelPaperMCQsModel!!.subject!!.size > 1)
                                                    if(second_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![1]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        second_text.visibility = View.VISIBLE
                                                    }
                                                // Box three turns green only when third_text equals
                                                // subject[2]'s question total; a count above the
                                                // total stays red.
                                                if(modelPaperMCQsModel!!.subject!!.size > 2)
                                                    if(third_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![2]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        third_text.visibility = View.VISIBLE
                                                    }
                                                // Guarded by size > 3, so subject[3] is read only
                                                // when four or more subjects exist.
                                                if(modelPaperMCQsModel!!.subject!!.size > 3)
                                                    if(forth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![3]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        forth_text.visibility = View.VISIBLE
                                                    }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Leaves the loop after the last index. The range ends at the same index, so the loop
            // covers each slot once either way.
            if(j == subjectImages.size-1)
                break
        }
    }

    /*
     * Runs a model paper one subject at a time and then hands a combined score to the result screen.
     * currentSubject reads the subject at currentSubjectIndex from modelPaperMCQsModel and passes its
     * name and questions to currentSubjectDetails, which sets the title, picks an icon and stores the
     * questions before questionwithmcqs runs. Once the index passes the last subject,
     * callResultActivity adds up the per-subject history lists into the shared counters and builds one
     * StepModelPaperModel. It then starts StepModelPaperResultActivity with that model and closes this
     * screen.
     */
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

        } else {
            // Next calls this with the last question's own flags still set; that question is in
            // its history list already, so the sums start from zero.
            corret = 0
            inCorrect = 0
            attempt = 0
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
            stepModelPaperModel!!.totalTime = modelPaperMCQsModel!!.testTime!!.toDouble()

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

    /*
     * Shows a model paper one multiple-choice question at a time. questionwithmcqs renders the current
     * question's HTML in a WebView, fills four radio buttons from its answers, records which answer is
     * marked correct and refreshes the subject and overall counters. The main shared state is mcqIndex
     * into modelPaperQuestions. checkLastViewState copies mcqIndex and attemptedQuestions into one of
     * five per-subject slots chosen by currentSubjectIndex, so it must run before either of those
     * changes, or the saved position lands in the wrong subject's slot.
     */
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
        wv.loadDataWithBaseURL(null, start + "" + modelPaperQuestions!!.get(mcqIndex).fullQuestion.toString().trim() + "" + end, "text/html", "UTF-8", null)

        findViewById<RadioButton>(R.id.a).text = modelPaperQuestions!!.get(mcqIndex).modelPaperAnswers!!.get(0).fullAnswer!!.trim()

        findViewById<RadioButton>(R.id.b).text = modelPaperQuestions!!.get(mcqIndex).modelPaperAnswers!!.get(1).fullAnswer!!.trim()

        findViewById<RadioButton>(R.id.c).text = modelPaperQuestions!!.get(mcqIndex).modelPaperAnswers!!.get(2).fullAnswer!!.trim()

        findViewById<RadioButton>(R.id.d).text = modelPaperQuestions!!.get(mcqIndex).modelPaperAnswers!!.get(3).fullAnswer!!.trim()

        for (i in 0 until modelPaperQuestions!!.get(mcqIndex).modelPaperAnswers!!.size) {
            if (modelPaperQuestions!!.get(mcqIndex).modelPaperAnswers!!.get(i).isCorrect == 1) {
                correctAnswer = modelPaperQuestions!!.get(mcqIndex).modelPaperAnswers!!.get(i).fullAnswer
            }
        }

        findViewById<TextView>(R.id.subject_question).text = subjectQuestionNumber.toString() + "/" + modelPaperQuestions!!.size.toString()
        findViewById<TextView>(R.id.overall_questions).text = "" + totalQuestionIndex + "/" + totalQuestions
        checkAttemptedValues()

        // Lowers the flag so that a choice on the new question is recorded.
        ignoreNextChoice = false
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

    /*
     * Runs a timed multiple-choice model paper split into as many as five subjects, and records for
     * each question whether it was attempted, answered correctly or answered incorrectly. Every action
     * arrives through onClick. Next stores the shown answer in the current subject's history list and
     * then does one of three things: it advances within the subject, moves into the next subject at
     * its saved position, or, on the very last question, checks whether the paper is complete.
     * Previous steps back, and the subject buttons jump to a subject where it was left. The
     * per-question fields checkAttemp, isCorrect, attempt, corret, inCorrect, unAttemps and
     * attemptedValue are shared by every branch and are cleared before another question is shown.
     * Finish totals the history lists and passes a StepModelPaperModel to
     * StepModelPaperResultActivity.
     */
    /**
     * Each branch either moves mcqIndex or currentSubjectIndex and refreshes the view, or, for
     * Finish, leaves the screen; the clicked view is asserted non-null.
     */
    override fun onClick(v: View?) {

        when (v!!.getId()) {

            R.id.imagebtn_back -> {

                // Previous does nothing on a subject's first question and never crosses back into
                // the previous subject.
                if (mcqIndex > 0) {
                    // Previous writes no history, so an answer picked on the shown question but
                    // not confirmed with Next is dropped, and the question being revisited starts
                    // with cleared flags.
                    checkAttemp = false
                    isCorrect = false
                    attempt = 0
                    unAttemps = 0
                    corret = 0
                    inCorrect = 0
                    attemptedValue = 0
                    mcqIndex--
                    totalQuestionIndex--
                    subjectQuestionNumber = mcqIndex + 1
                    // Here the view state is refreshed before the question is redrawn, which is
                    // the reverse of the order Next uses.
                    checkLastViewState()
                    questionwithmcqs()
                }

            }

            R.id.imagebtn_forward -> {

                // The shown question's flags are derived as follows: answered and right gives
                // attempt 1 and corret 1; answered and wrong gives attempt 1 and inCorrect 1; not
                // answered gives unAttemps 1 and leaves the rest at 0.
                if (checkAttemp) {
                    attempt = 1
                }
                if (!checkAttemp) {
                    unAttemps = 1
                }

                if (isCorrect) {
                    corret = 1
                } else {
                    if (checkAttemp) {
                        inCorrect = 1
                    }
                }
                // Record the answer given to the current question in its subject's history
                stepModelPaperHistoryModel = StepModelPaperHistoryModel()
                // The entry takes the current mcqIndex, so it has to be built before mcqIndex
                // advances further down.
                stepModelPaperHistoryModel!!.index = mcqIndex
                stepModelPaperHistoryModel!!.attemp = attempt
                stepModelPaperHistoryModel!!.correct = corret
                stepModelPaperHistoryModel!!.inCorrect = inCorrect
                stepModelPaperHistoryModel!!.attemptedValue = attemptedValue


                // The five branches differ only in which history list and which subject button
                // label they use, so a change to one needs the same change in the other four.
                if (currentSubjectIndex == 0) {

                    stepModelPaperHistoryModel!!.subjectName = findViewById<TextView>(R.id.first_subject).text.toString()
                    // The slot already exists when the question was visited before. For example, a
                    // stored entry with correct 1 followed by a Next without an answer matches
                    // neither the first check nor the third, so the earlier answer is kept.
                    if (firstSubjectModel.size > mcqIndex) {
                        // A question skipped again that was never graded is replaced, but it keeps
                        // the unAttemp value stored on the earlier visit.
                        if (!checkAttemp && firstSubjectModel[mcqIndex].correct != 1 && firstSubjectModel[mcqIndex].inCorrect != 1) {
                            stepModelPaperHistoryModel!!.unAttemp = firstSubjectModel[mcqIndex].unAttemp
                            firstSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }
                        // attemptedCounter runs only the first time a question receives an answer;
                        // changing an existing answer overwrites the entry without counting it
                        // again.
                        if (checkAttemp && firstSubjectModel[mcqIndex].correct != 1 && firstSubjectModel[mcqIndex].inCorrect != 1) {
                      attemptedCounter()
                        }
                        if (checkAttemp) {
                            firstSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }
                    } else {
                        // This is the first visit to the slot. ArrayList.add(index, element)
                        // requires mcqIndex ≤ size, so this branch relies on questions being
                        // reached in order, where mcqIndex equals the list size.
                        if (!checkAttemp) {
                            unAttemps = 1

                        }
                        if (checkAttemp) {
                         attemptedCounter()
                        }
                        stepModelPaperHistoryModel!!.unAttemp = unAttemps
                        firstSubjectModel.add(mcqIndex, stepModelPaperHistoryModel!!)

                    }
                } else if (currentSubjectIndex == 1) {
                    stepModelPaperHistoryModel!!.subjectName = findViewById<TextView>(R.id.second_subject).text.toString()
                    // Same rules as the first subject, applied to the second subject's list.
                    if (secondSubjectModel.size > mcqIndex) {
                        if (!checkAttemp && secondSubjectModel[mcqIndex].correct != 1 && secondSubjectModel[mcqIndex].inCorrect != 1) {
                            stepModelPaperHistoryModel!!.unAttemp = secondSubjectModel[mcqIndex].unAttemp
                            secondSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }
                        if (checkAttemp && secondSubjectModel[mcqIndex].correct != 1 && secondSubjectModel[mcqIndex].inCorrect != 1) {
                           attemptedCounter()
                        }
                        if (checkAttemp) {
                            secondSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }

                    } else {
                        if (!checkAttemp) {
                            unAttemps = 1


                        }
                        if (checkAttemp) {
                            attemptedCounter()
                        }
                        stepModelPaperHistoryModel!!.unAttemp = unAttemps
                        secondSubjectModel.add(mcqIndex, stepModelPaperHistoryModel!!)

                    }
                } else if (currentSubjectIndex == 2) {
                    stepModelPaperHistoryModel!!.subjectName = findViewById<TextView>(R.id.third_subject).text.toString()
                    // Same rules, applied to the third subject's list.
                    if (thirdSubjectModel.size > mcqIndex) {

                        if (!checkAttemp && thirdSubjectModel[mcqIndex].correct != 1 && thirdSubjectModel[mcqIndex].inCorrect != 1) {
                            stepModelPaperHistoryModel!!.unAttemp = thirdSubjectModel[mcqIndex].unAttemp
                            thirdSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }

                        if (checkAttemp && thirdSubjectModel[mcqIndex].correct != 1 && thirdSubjectModel[mcqIndex].inCorrect != 1) {
                           attemptedCounter()
                        }
                        if (checkAttemp) {
                            thirdSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }

                    } else {
                        if (!checkAttemp) {
                            unAttemps = 1

                        }

                        if (checkAttemp) {
                           attemptedCounter()
                        }
                        stepModelPaperHistoryModel!!.unAttemp = unAttemps
                        thirdSubjectModel.add(mcqIndex, stepModelPaperHistoryModel!!)

                    }
                } else if (currentSubjectIndex == 3) {
                    stepModelPaperHistoryModel!!.subjectName = findViewById<TextView>(R.id.forth_subject).text.toString()
                    // Same rules, applied to the fourth subject's list.
                    if (fourthSubjectModel.size > mcqIndex) {

                        if (!checkAttemp && fourthSubjectModel[mcqIndex].correct != 1 && fourthSubjectModel[mcqIndex].inCorrect != 1) {
                            stepModelPaperHistoryModel!!.unAttemp = fourthSubjectModel[mcqIndex].unAttemp
                            fourthSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }

                        if (checkAttemp && fourthSubjectModel[mcqIndex].correct != 1 && fourthSubjectModel[mcqIndex].inCorrect != 1) {
                          attemptedCounter()
                        }
                        if (checkAttemp) {
                            fourthSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }


                    } else {
                        if (!checkAttemp) {
                            unAttemps = 1


                        }
                        if (checkAttemp) {
                         attemptedCounter()

                        }
                        stepModelPaperHistoryModel!!.unAttemp = unAttemps
                        fourthSubjectModel.add(mcqIndex, stepModelPaperHistoryModel!!)

                    }
                } else if (currentSubjectIndex == 4) {
                    stepModelPaperHistoryModel!!.subjectName = findViewById<TextView>(R.id.fifth_subject).text.toString()
                    // Same rules, applied to the fifth subject's list.
                    if (fiveSubjectModel.size > mcqIndex) {
                        if (!checkAttemp && fiveSubjectModel[mcqIndex].correct != 1 && fiveSubjectModel[mcqIndex].inCorrect != 1) {
                            stepModelPaperHistoryModel!!.unAttemp = fiveSubjectModel[mcqIndex].unAttemp
                            fiveSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }

                        if (checkAttemp && fiveSubjectModel[mcqIndex].correct != 1 && fiveSubjectModel[mcqIndex].inCorrect != 1) {
                          attemptedCounter()
                        }
                        if (checkAttemp) {
                            fiveSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }


                    } else {
                        if (!checkAttemp) {
                            unAttemps = 1


                        }
                        if (checkAttemp) {
                          attemptedCounter()
                        }
                        stepModelPaperHistoryModel!!.unAttemp = unAttemps
                        fiveSubjectModel.add(mcqIndex, stepModelPaperHistoryModel!!)

                    }
                }

                // Stay in the subject while a further question exists. For example, with 10
                // questions, mcqIndex 8 moves to 9, but mcqIndex 9 falls through to the else
                // branch.
                if (mcqIndex + 1 < modelPaperQuestions!!.size) {
                    // The cap keeps totalQuestionIndex from running past totalQuestions when Next
                    // is pressed repeatedly near the end.
                    if (totalQuestionIndex < totalQuestions) {
                        totalQuestionIndex++
                    }
                    mcqIndex++
                    subjectQuestionNumber = mcqIndex + 1
                    questionwithmcqs()
                    checkLastViewState()

                } else {
                    checkLastViewState()
                    if (totalQuestionIndex < totalQuestions) {
                        totalQuestionIndex++
                    }
                    // This is the last question of the last subject; nothing advances here, and
                    // the result opens only if the check below passes.
                    if (currentSubjectIndex + 1 == modelPaperMCQsModel!!.subject!!.size) {
                        // On the last subject, show the result once every question has been answered
                        if (totalQuestionIndex == totalQuestions) {
                            if (modelPaperMCQsModel!!.subject!!.size == 1) {
                                // Completion is checked by parsing each subject's counter label as
                                // an integer and comparing the sum with totalQuestions; parseInt
                                // throws NumberFormatException if a label is not a plain integer.
                                // For example, with two subjects of 25 questions each, labels 25
                                // and 24 give 49, so the result does not open.
                                if (Integer.parseInt(findViewById<TextView>(R.id.first_text).text.toString()) == totalQuestions) {

                                    callResultActivity()
                                }
                            }
                            // Only the block matching the paper's subject count runs, and it reads
                            // exactly one counter label per subject.
                            if (modelPaperMCQsModel!!.subject!!.size == 2) {
                                val firstTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.first_text).text.toString())
                                val secondTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.second_text).text.toString())
                                if (firstTotalObtained + secondTotalObtained == totalQuestions) {
                                    callResultActivity()
                                }
                            }
                            if (modelPaperMCQsModel!!.subject!!.size == 3) {
                                val firstTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.first_text).text.toString())
                                val secondTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.second_text).text.toString())
                                val thirdTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.third_text).text.toString())
                                if (firstTotalObtained + secondTotalObtained + thirdTotalObtained == totalQuestions) {
                                    callResultActivity()
                                }
                            }
                            if (modelPaperMCQsModel!!.subject!!.size == 4) {
                                val firstTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.first_text).text.toString())
                                val secondTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.second_text).text.toString())
                                val thirdTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.third_text).text.toString())
                                val forthTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.forth_text).text.toString())
                                if (firstTotalObtained + secondTotalObtained + thirdTotalObtained + forthTotalObtained == totalQuestions) {
                                    callResultActivity()
                                }
                            }
                            if (modelPaperMCQsModel!!.subject!!.size == 5) {
                                val firstTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.first_text).text.toString())
                                val secondTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.second_text).text.toString())
                                val thirdTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.third_text).text.toString())
                                val forthTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.forth_text).text.toString())
                                val fifthTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.fifth_text).text.toString())
                                if (firstTotalObtained + secondTotalObtained + thirdTotalObtained + forthTotalObtained + fifthTotalObtained == totalQuestions) {
                                    callResultActivity()
                                }
                            }

                        }
                    } else {

                        // Move on to the next subject, resuming where it was left
                        currentSubjectIndex++
                        if (currentSubjectIndex == 0) {

                            // A saved index of 0 is treated as not started, so the position and
                            // the attempted count both reset. Any other value restores both from
                            // that subject's saved fields.
                            if (first_last_index == 0) {
                                subjectQuestionNumber = 0 + 1
                                mcqIndex = 0
                                attemptedQuestions = 0
                            } else {
                                // subjectQuestionNumber is one-based, so a saved index of 4
                                // shows as question 5.
                                subjectQuestionNumber = first_last_index + 1
                                mcqIndex = first_last_index
                                attemptedQuestions = first_total_attemp
                            }
                        }
                        if (currentSubjectIndex == 1) {

                            if (second_last_index == 0) {
                                subjectQuestionNumber = 0 + 1
                                mcqIndex = 0
                                attemptedQuestions = 0
                            } else {
                                subjectQuestionNumber = second_last_index + 1
                                mcqIndex = second_last_index
                                attemptedQuestions = second_total_attemp
                            }
                        }
                        if (currentSubjectIndex == 2) {

                            if (three_last_index == 0) {
                                subjectQuestionNumber = 0 + 1
                                mcqIndex = 0
                                attemptedQuestions = 0
                            } else {
                                subjectQuestionNumber = three_last_index + 1
                                mcqIndex = three_last_index
                                attemptedQuestions = third_total_attemp
                            }

                        }
                        if (currentSubjectIndex == 3) {

                            if (four_last_index == 0) {
                                subjectQuestionNumber = 0 + 1
                                mcqIndex = 0
                                attemptedQuestions = 0
                            } else {
                                subjectQuestionNumber = four_last_index + 1
                                mcqIndex = four_last_index
                                attemptedQuestions = fourth_total_attemp
                            }
                        }
                        if (currentSubjectIndex == 4) {

                            if (five_last_index == 0) {
                                subjectQuestionNumber = 0 + 1
                                mcqIndex = 0
                                attemptedQuestions = 0
                            } else {
                                subjectQuestionNumber = five_last_index + 1
                                mcqIndex = five_last_index
                                attemptedQuestions = five_total_attemp
                            }
                        }
                        // currentSubject is called only after mcqIndex and attemptedQuestions have
                        // been set, so it sees the resumed position.
                        currentSubject()

                    }
                }
                // These are cleared on every path through Next so that the next question shown
                // starts unanswered, including the final question when the paper is not yet
                // complete.
                checkAttemp = false
                isCorrect = false
                attempt = 0
                unAttemps = 0
                corret = 0
                inCorrect = 0
                attemptedValue = 0
            }

            R.id.fab_result -> {

                // The counters are not zeroed here; the summing below adds onto whatever values
                // the last action left in them.
                currentSubjectIndex = 0
                // A subject's list is counted only if the paper has at least that many subjects,
                // so the lists of absent subjects are ignored.
                if (modelPaperMCQsModel!!.subject!!.size > 0) {
                    // 0..size-1 is an empty range for an empty list, so a subject with no recorded
                    // questions adds nothing.
                    for (i in 0..firstSubjectModel.size - 1) {

                        corret += firstSubjectModel.get(i).correct
                        inCorrect += firstSubjectModel.get(i).inCorrect
                        attempt += firstSubjectModel.get(i).attemp
                        unAttemps += firstSubjectModel.get(i).unAttemp
                    }
                    totalStepModelHistorySubjects.add(firstSubjectModel)
                }
                if (modelPaperMCQsModel!!.subject!!.size > 1) {

                    for (i in 0..secondSubjectModel.size - 1) {

                        corret += secondSubjectModel.get(i).correct
                        inCorrect += secondSubjectModel.get(i).inCorrect
                        attempt += secondSubjectModel.get(i).attemp
                        unAttemps += secondSubjectModel.get(i).unAttemp

                    }
                    totalStepModelHistorySubjects.add(secondSubjectModel)

                }
                if (modelPaperMCQsModel!!.subject!!.size > 2) {

                    for (i in 0..thirdSubjectModel.size - 1) {
                        corret += thirdSubjectModel.get(i).correct
                        inCorrect += thirdSubjectModel.get(i).inCorrect
                        attempt += thirdSubjectModel.get(i).attemp
                        unAttemps += thirdSubjectModel.get(i).unAttemp

                    }
                    totalStepModelHistorySubjects.add(thirdSubjectModel)

                }
                if (modelPaperMCQsModel!!.subject!!.size > 3) {

                    for (i in 0..fourthSubjectModel.size - 1) {
                        corret += fourthSubjectModel.get(i).correct
                        inCorrect += fourthSubjectModel.get(i).inCorrect
                        attempt += fourthSubjectModel.get(i).attemp
                        unAttemps += fourthSubjectModel.get(i).unAttemp

                    }
                    totalStepModelHistorySubjects.add(fourthSubjectModel)
                }
                if (modelPaperMCQsModel!!.subject!!.size > 4) {

                    for (i in 0..fiveSubjectModel.size - 1) {
                        corret += fiveSubjectModel.get(i).correct
                        inCorrect += fiveSubjectModel.get(i).inCorrect
                        attempt += fiveSubjectModel.get(i).attemp
                        unAttemps += fiveSubjectModel.get(i).unAttemp
                    }
                    totalStepModelHistorySubjects.add(fiveSubjectModel)
                }

                stepModelPaperModel = StepModelPaperModel()
                stepModelPaperModel!!.correct = corret
                stepModelPaperModel!!.totalAttempted = attempt
                stepModelPaperModel!!.totalQuestions = totalQuestions
                stepModelPaperModel!!.inCorrect = inCorrect
                // Unattempted is derived from totalQuestions rather than from the summed unAttemp
                // values, so questions that were never visited also count. For example, 50
                // questions with 30 attempted give 20.
                stepModelPaperModel!!.unAttemp = totalQuestions-attempt
                stepModelPaperModel!!.elipseTime = elipseTime
                // testTime must be non-null and hold a whole number, or this line throws before
                // the result screen starts.
                stepModelPaperModel!!.totalTime = modelPaperMCQsModel!!.testTime!!.toDouble()

                // The list holds only the one summary built just above, because this screen closes
                // right after.
                stepmodelPaperModelList.add(stepModelPaperModel!!)
                var intent = Intent(this, StepModelPaperResultActivity::class.java)
                // ArrayList is already Serializable, so the cast only selects the Serializable
                // overload of putExtra.
                intent.putExtra("stepModelPaperresult", stepmodelPaperModelList as Serializable)
                startActivity(intent)
                // finish() closes this screen after starting the result, so pressing Back on the
                // result does not return to the paper.
                finish()


            }

            // Tapping a subject drops any unconfirmed answer on the shown question, enables all
            // four options and resumes that subject at its saved index.
            R.id.first -> {

                checkAttemp = false
                isCorrect = false
                attempt = 0
                unAttemps = 0
                corret = 0
                inCorrect = 0
                attemptedValue = 0
                findViewById<RadioButton>(R.id.a).isEnabled = true
                findViewById<RadioButton>(R.id.b).isEnabled = true
                findViewById<RadioButton>(R.id.c).isEnabled = true
                findViewById<RadioButton>(R.id.d).isEnabled = true
                first_click = true
                val subjectName: String = modelPaperMCQsModel!!.subject!![0]!!.subject!!
                // The saved index and attempted count are restored before the counter text and the
                // range check use them.
                mcqIndex = first_last_index
                attemptedQuestions = first_total_attemp
                subjectQuestionNumber = mcqIndex + 1
                // The counter text is built from the resumed index before the range check below
                // can lower it.
                findViewById<TextView>(R.id.subject_question).text = subjectQuestionNumber.toString() + "/" + modelPaperQuestions!!.size.toString()
                // A saved index equal to the subject's question count points one past its last
                // question, so it is pulled back by one. For example, with 20 questions a saved
                // index of 20 shows index 19.
                if (mcqIndex == modelPaperMCQsModel!!.subject!![0]!!.modelPaperQuestion!!.size) {
                    mcqIndex--
                }

                // Only the exact name "Computer Science" is shortened to "Computer" on the label;
                // every other subject name is shown as it is.
                if (subjectName.equals("Computer Science")) {
                    findViewById<TextView>(R.id.subject_name).text = "Computer"
                } else {
                    findViewById<TextView>(R.id.subject_name).text = subjectName
                }
                // currentSubjectIndex is set before checkAttemptedValues and currentSubject so
                // that both work on the newly chosen subject.
                currentSubjectIndex = 0
                checkAttemptedValues()
                currentSubject()


            }

            // Works like the first subject button, but uses index 1, the second subject's saved
            // fields and second_click; the paper must have at least two subjects, because
            // subject[1] is read directly.
            R.id.second -> {

                checkAttemp = false
                isCorrect = false
                attempt = 0
                unAttemps = 0
                corret = 0
                inCorrect = 0
                attemptedValue = 0
                findViewById<RadioButton>(R.id.a).isEnabled = true
                findViewById<RadioButton>(R.id.b).isEnabled = true
                findViewById<RadioButton>(R.id.c).isEnabled = true
                findViewById<RadioButton>(R.id.d).isEnabled = true
                second_click = true
                mcqIndex = second_last_index
                attemptedQuestions = second_total_attemp
                subjectQuestionNumber = mcqIndex + 1
                findViewById<TextView>(R.id.subject_question).text = subjectQuestionNumber.toString() + "/" + modelPaperQuestions!!.size.toString()
                // Same past-the-end correction, measured against the second subject's own question
                // count.
                if (mcqIndex == modelPaperMCQsModel!!.subject!![1]!!.modelPaperQuestion!!.size) {
                    mcqIndex--
                }
                val subjectName: String = modelPaperMCQsModel!!.subject!![1]!!.subject!!
                if (subjectName.equals("Computer Science")) {
                    findViewById<TextView>(R.id.subject_name).text = "Computer"
                } else {
                    findViewById<TextView>(R.id.subject_name).text = subjectName
                }
                currentSubjectIndex = 1
                checkAttemptedValues()
                currentSubject()


            }

            // Same pattern for index 2; the paper must have at least three subjects, because
            // subject[2] is read directly.
            R.id.third -> {

                checkAttemp = false
                isCorrect = false
                attempt = 0
                unAttemps = 0
                corret = 0
                inCorrect = 0
                attemptedValue = 0
                findViewById<RadioButton>(R.id.a).isEnabled = true
                findViewById<RadioButton>(R.id.b).isEnabled = true
                findViewById<RadioButton>(R.id.c).isEnabled = true
                findViewById<RadioButton>(R.id.d).isEnabled = true
                third_click = true
                mcqIndex = three_last_index
                attemptedQuestions = third_total_attemp
                subjectQuestionNumber = mcqIndex + 1
                findViewById<TextView>(R.id.subject_question).text = subjectQuestionNumber.toString() + "/" + modelPaperQuestions!!.size.toString()
                // Keeps mcqIndex inside the third subject's questions when its saved index equals
                // their count.
                if (mcqIndex == modelPaperMCQsModel!!.subject!![2]!!.modelPaperQuestion!!.size) {
                    mcqIndex--
                }
                val subjectName: String = modelPaperMCQsModel!!.subject!![2]!!.subject!!
                if (subjectName.equals("Computer Science")) {
                    findViewById<TextView>(R.id.subject_name).text = "Computer"
                } else {
                    findViewById<TextView>(R.id.subject_name).text = subjectName
                }
                currentSubjectIndex = 2
                checkAttemptedValues()
                currentSubject()


            }

            // Same pattern for index 3; the paper must have at least four subjects, because
            // subject[3] is read directly.
            R.id.forth -> {

                checkAttemp = false
                isCorrect = false
                attempt = 0
                unAttemps = 0
                corret = 0
                inCorrect = 0
                attemptedValue = 0
                findViewById<RadioButton>(R.id.a).isEnabled = true
                findViewById<RadioButton>(R.id.b).isEnabled = true
                findViewById<RadioButton>(R.id.c).isEnabled = true
                findViewById<RadioButton>(R.id.d).isEnabled = true
                fourth_click = true
                mcqIndex = four_last_index
                attemptedQuestions = fourth_total_attemp
                subjectQuestionNumber = mcqIndex + 1
                findViewById<TextView>(R.id.subject_question).text = subjectQuestionNumber.toString() + "/" + modelPaperQuestions!!.size.toString()
                // Keeps mcqIndex inside the fourth subject's questions when its saved index equals
                // their count.
                if (mcqIndex == modelPaperMCQsModel!!.subject!![3]!!.modelPaperQuestion!!.size) {
                    mcqIndex--
                }
                val subjectName: String = modelPaperMCQsModel!!.subject!![3]!!.subject!!
                if (subjectName.equals("Computer Science")) {
                    findViewById<TextView>(R.id.subject_name).text = "Computer"
                } else {
                    findViewById<TextView>(R.id.subject_name).text = subjectName
                }
                currentSubjectIndex = 3
                checkAttemptedValues()
                currentSubject()

            }

            // Same pattern for index 4, the last subject the screen supports; the paper must have
            // five subjects, because subject[4] is read directly.
            R.id.fifth -> {

                checkAttemp = false
                isCorrect = false
                attempt = 0
                unAttemps = 0
                corret = 0
                inCorrect = 0
                attemptedValue = 0
                findViewById<RadioButton>(R.id.a).isEnabled = true
                findViewById<RadioButton>(R.id.b).isEnabled = true
                findViewById<RadioButton>(R.id.c).isEnabled = true
                findViewById<RadioButton>(R.id.d).isEnabled = true
                five_click = true
                mcqIndex = five_last_index
                attemptedQuestions = five_total_attemp
                subjectQuestionNumber = mcqIndex + 1
                findViewById<TextView>(R.id.subject_question).text = subjectQuestionNumber.toString() + "/" + modelPaperQuestions!!.size.toString()
                // Keeps mcqIndex inside the fifth subject's questions when its saved index equals
                // their count.
                if (mcqIndex == modelPaperMCQsModel!!.subject!![4]!!.modelPaperQuestion!!.size) {
                    mcqIndex--
                }
                val subjectName: String = modelPaperMCQsModel!!.subject!![4]!!.subject!!
                if (subjectName.equals("Computer Science")) {
                    findViewById<TextView>(R.id.subject_name).text = "Computer"
                } else {
                    findViewById<TextView>(R.id.subject_name).text = subjectName
                }
                // Set before the two calls below, as in the other subject branches, so they read
                // the fifth subject's state.
                currentSubjectIndex = 4
                checkAttemptedValues()
                currentSubject()
            }


        }
    }

    /*
     * Runs a multiple-choice screen over up to five subject lists of StepModelPaperHistoryModel.
     * currentSubjectIndex (0 to 4) picks the list and mcqIndex picks the question within it.
     * checkAttemptedValues clears the radio group, resets all four option icons and turns blue the
     * option stored on the current question. onCheckedChanged redraws the icons for a new selection
     * and, unless ignoreNextChoice is raised, records the choice as 1 to 4 and compares its label with
     * correctAnswer. attemptedCounter keeps one running total and writes it into the current subject's
     * counter view. The back button and the toolbar menu leave the screen for the selector or main
     * screen, open the store link, log out, or share.
     */
    /**
     * Prepares the option buttons for the question at mcqIndex in the current subject. It raises
     * ignoreNextChoice, zeroes attemptedValue, clears the selection and draws every icon plain,
     * then turns blue the one option whose stored attemptedValue is 1 to 4.
     */
    fun checkAttemptedValues() {

        // Set before clearCheck. Once it is true, the next a to d selection is drawn but not
        // scored.
        ignoreNextChoice = true
        attemptedValue = 0
        // If a button was checked, clearCheck notifies the listener with id -1. No branch in
        // onCheckedChanged matches -1, so ignoreNextChoice stays raised through this call.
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
     * chosen option is blue, then records and scores the choice or uses up the ignoreNextChoice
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
                if (ignoreNextChoice == false) {

                    attemptedValue = 1
                    checkAttemp = true
                    // Only the expected answer is trimmed. With correctAnswer " 42 ", a button
                    // labelled "42" matches and one labelled " 42" does not. A null correctAnswer
                    // becomes the text "null" through toString().
                    val checkedAnswer = findViewById<RadioButton>(R.id.a).text.toString()
                    isCorrect = checkedAnswer == correctAnswer.toString().trim()
                } else {
                    // Uses up the suppression. This selection is not scored, and the next tap on
                    // an option records normally.
                    ignoreNextChoice = false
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
                if (ignoreNextChoice == false) {
                    attemptedValue = 2
                    checkAttemp = true
                    val checkedAnswer = findViewById<RadioButton>(R.id.b).text.toString()
                    isCorrect = checkedAnswer == correctAnswer.toString().trim()
                } else {
                    ignoreNextChoice = false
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
                if (ignoreNextChoice == false) {
                    attemptedValue = 3
                    checkAttemp = true
                    val checkedAnswer = findViewById<RadioButton>(R.id.c).text.toString()
                    isCorrect = checkedAnswer == correctAnswer.toString().trim()
                } else {
                    ignoreNextChoice = false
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
                if (ignoreNextChoice == false) {
                    attemptedValue = 4
                    checkAttemp = true
                    val checkedAnswer = findViewById<RadioButton>(R.id.d).text.toString()
                    isCorrect = checkedAnswer == correctAnswer.toString().trim()

                } else {
                    ignoreNextChoice = false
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
