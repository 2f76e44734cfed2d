/*
 * Shows a learner's lesson plan. It loads the user's programs into a spinner, fetches the chosen
 * program's dated work items, groups them into calendar weeks and lists one week at a time, with a
 * horizontal strip of week labels for switching weeks. onCreate starts a chain: initSpinner
 * fetches programs, and the first program's id drives fetchApi, which also shows a server-provided
 * popup. Tapping an item fetches its detail, filters the JSON it carries by the item's name,
 * stores the result in TempStorage and opens a matching screen. detailInProgress allows one
 * detail fetch at a time, and every network step shows or hides one shared loader view.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task
import com.google.gson.Gson
import com.google.gson.JsonParser

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.interfaces.ApiInterface
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.Callback
import edu.dorvimex.step.step.controller.utilities.CallbackWeek
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.controller.utilities.TempStorage
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.IsThisDatelieInSameWeek
import edu.dorvimex.step.step.controller.utilities.openMicrosoftTeam
import edu.dorvimex.step.step.controller.utilities.rorate_Clockwise
import edu.dorvimex.step.step.model.Dialog
import edu.dorvimex.step.step.model.Example
import edu.dorvimex.step.step.model.FetchSOS
import edu.dorvimex.step.step.model.SOS
import edu.dorvimex.step.step.model.SendData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import retrofit2.Response

/**
 * Activity that owns all state for the lesson plan screen; network callbacks are observed on the
 * main thread, so the fields below are only touched from that thread.
 */
class LessonPlan : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener{

    /**
     * Labels for the horizontal week strip, "Week 1" upward; intialiseTheData rebuilds them each
     * time a program's items arrive and NoOfWeeksAdapter is built over this list.
     */
    var weekLabels = ArrayList<String>()
    /**
     * Program names for the spinner, appended while programs is filled, so a spinner position is
     * used as an index into programs.
     */
    val programNames = ArrayList<String>()
    /**
     * Name and id of each program returned for the user; programs[0] is loaded first and later
     * spinner selections pick by position.
     */
    val programs = ArrayList<ProgramData>()
    /**
     * Request code handed to the in-app update flow so its result can be told apart in activity
     * results.
     */
    private var MY_REQUEST_CODE = 100

    /**
     * True while an item's detail is being fetched or opened; the adapter callback ignores taps
     * while it is set, and the failure, no-network, empty-result and finished paths reset it.
     */
    private var detailInProgress = false


    private var sharedPrefUtils : SharedPrefUtil? = SharedPrefUtil()

    /**
     * Each fetch method keeps its latest Observable here before subscribing; a new call replaces
     * the earlier reference.
     */
    private var sosObserver: Observable<Response<SOS>>? = null
    private var programsObserver: Observable<Response<List<Example>>>? = null
    private var dialogObserver: Observable<Response<Dialog>>? = null
    /**
     * Batch number read from shared preferences; a value of -1 switches on fullAccess in
     * initSpinner.
     */
    var batch: Int = 0
    /**
     * Items grouped by calendar week: keys are 0-based group indexes as strings ("0", "1", ...),
     * values are the items of that week in date order.
     */
    var map = HashMap<String, ArrayList<weekdays_receiver>>()
    /**
     * Every work item of the selected program, sorted by date; null until the first weekdays
     * response arrives.
     */
    var listPre: ArrayList<weekdays_receiver>? = null
    /**
     * Created on first access, in fetchApi or fetchWorkDetail, and then reused; the other fetch
     * methods call ApiInterface.create2() anew on each call.
     */
    private val api by lazy {
        ApiInterface.create2()
    }

    private var disposable: Disposable? = null
    /**
     * Week count derived from the first and last item dates; stays -1 until intialiseTheData has
     * run with a non-empty list.
     */
    private var noOfWeeks = -1

    private var type: ProgramType? = null
    private var programId: String? = null
    var spinnerArrayAdapter: ArrayAdapter<String>? = null
    var adapter: WeekdaysAdapter? = null
    var adapterWeek: NoOfWeeksAdapter? = null
    /**
     * Passed to WeekdaysAdapter; becomes true only when the stored batch is -1.
     */
    private var fullAccess = false
    /**
     * Lays out the horizontal week strip (NoOfWeekRecycler), while lessonLayoutManager below
     * lays out the lesson list.
     */
    var weekLayoutManager: LinearLayoutManager? = null
    var lessonLayoutManager: LinearLayoutManager? = null
    /**
     * Week to show first: after grouping it is the 1-based position of the group holding a date in
     * the current week, or the last group's when none does.
     */
    private var currentWeek = 0
    /** The test item last opened from here, which Retake on its result opens again. */
    private var lastTest: WorkBatchModel? = null
    private var appUpdateManager: AppUpdateManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE makes the system treat the window as secure, keeping its content out of
        // screenshots and non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // The layout must be set before any findViewById call below, since each one looks up views
        // in it.
        setContentView(R.layout.activity_lesson_plan)

        appUpdateManager = AppUpdateManagerFactory.create(this)
        checkUpdate()

        // Starts the data chain: programs, then weekdays and dialog for the first program; results
        // arrive asynchronously after onCreate returns.
        initSpinner()
        rorate_Clockwise(this, findViewById(R.id.round_img))
        findViewById<LottieAnimationView>(R.id.loader).visibility = View.VISIBLE
        setNavigationDrawer()



        // Reads batch again after initSpinner has; the stored value must be a numeric string, and
        // unlike in initSpinner a failed conversion here is not caught.
        batch = this.sharedPrefUtils?.getSharedPrefValue(this, "batch")!!.toInt()
        onClickListeners()
    }

    /**
     * Retake on a test's result leaves the "retake" marker and comes back here: the marker is
     * used once, and the last test opened here starts again, as its Start button does.
     */
    override fun onResume() {
        super.onResume()
        if (TempStorage.storage.deleteObject("retake")) {
            lastTest?.let { detailInProgress = true; fetchWorkDetail(it) }
        }
    }

    /**
     * Asks the update manager for update info and, when an update is available that allows the
     * IMMEDIATE type, starts that update flow from this activity.
     */
    private fun checkUpdate() {
        val appUpdateInfoTask: Task<AppUpdateInfo>? = appUpdateManager?.getAppUpdateInfo()
        if (appUpdateInfoTask != null) {
            appUpdateInfoTask.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
                override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        // For a flexible update, use AppUpdateType.FLEXIBLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    ) {
                        // Request the update.

                        if (listener != null) {
                            // The install listener is registered before the flow starts so the
                            // DOWNLOADED state is not missed.
                            appUpdateManager?.registerListener(listener)
                        }
                        if (appUpdateManager != null) {
                            appUpdateManager?.startUpdateFlowForResult(
                                appUpdateInfo,
                                // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                                AppUpdateType.IMMEDIATE,
                                // The current activity making the update request.
                                this@LessonPlan,
                                // Include a request code to later monitor this update request.
                                MY_REQUEST_CODE
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Property initializers run while the activity is constructed, before onCreate, so this
     * listener already exists when checkUpdate refers to it.
     */
    private val listener = object : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            // Only the DOWNLOADED state matters: the listener removes itself first, then asks the
            // manager to finish installing the downloaded update.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                unregisterInstallListener()
                appUpdateManager?.completeUpdate()
            }
        }
    }

    /**
     * Only unregisters the install listener, so after the first DOWNLOADED event no later install
     * state reaches it.
     */
    private fun unregisterInstallListener() {
        if (listener != null) {
            appUpdateManager?.unregisterListener(listener)
        }
    }

    /**
     * Posts the program name to Work/GetBindProgram and, on a 200 reply, hands the body to
     * callback as a list of Example; 204 just hides the loader, other replies and errors show a
     * toast.
     */
    private fun fetchPrograms(progName: String, callback: Callback) {
        val data = SendData(progName)
        val progressBar = findViewById<LottieAnimationView>(R.id.loader)
        progressBar.visibility = View.VISIBLE
        programsObserver = ApiInterface.create2().GetBindProgram("Work/GetBindProgram", data)
        programsObserver?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Consumer<Response<List<Example>>> {
                override fun accept(response: Response<List<Example>>) {
                    if (response.isSuccessful) {
                        if (response.code() == 200) {
                            findViewById<LottieAnimationView>(R.id.loader)?.visibility = View.GONE
                            // The body is cast to List<Example>; initSpinner's callback then casts
                            // it again to ArrayList<Example>.
                            callback.onComplete(response.body() as List<Example>)
                        } else if (response.code() == 204) {
                            findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                        }
                    } else {
                        findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                        Toast.makeText(
                            this@LessonPlan,
                            "Something went wrong...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                    // The error message is compared with one exact parse-error text: a match gives
                    // "Wrong Credentials", any other failure "Unable to login".
                    if (t?.message == "java.lang.IllegalStateException: Expected BEGIN_OBJECT but was BEGIN_ARRAY at line 1 column 76 path \$[0].Data") {
                        Toast.makeText(this@LessonPlan, "Wrong Credentials", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(this@LessonPlan, "Unable to login", Toast.LENGTH_SHORT).show()
                    }
                    val bundle = Bundle()
                    bundle.putString("USER", progName)
                }
            })
    }

    /**
     * Posts batch and program id to Work/GetSos and opens the first returned item's link in
     * whatever app handles it; it is started from the SOS tile once programId is known.
     */
    private fun fetchSOS(batch: Int, programId: String) {
        val sos = FetchSOS(batch, programId)
        val progressBar = findViewById<LottieAnimationView>(R.id.loader)
        progressBar.visibility = View.VISIBLE
        sosObserver = ApiInterface.create2().GetSOS("Work/GetSos", sos)
        sosObserver?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Consumer<Response<SOS>> {
                override fun accept(response: Response<SOS>) {
                    // The loader is hidden before branching, so every reply ends with it gone; the
                    // later hides repeat that.
                    findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                    if (response.isSuccessful) {
                        if (response.code() == 200) {
                            findViewById<LottieAnimationView>(R.id.loader).visibility =
                                View.GONE
                            val sos = response.body()!!
                            // Only the first element of the reply is read; its link is the single
                            // one opened.
                            val item: SOS.SOSItem? = sos.get(0)

                            val link = item?.link
                            if (!link.isNullOrEmpty()) {
                                try {
                                    if (link.startsWith("http://") || link.startsWith("https://")) {
                                        val uri = Uri.parse(link)
                                        val intent = Intent(Intent.ACTION_VIEW, uri)
                                        startActivity(intent)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    } else if (response.code() == 204) {
                        findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                    } else {
                        findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                        Toast.makeText(
                            this@LessonPlan,
                            "Something went wrong...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                    if (t?.message == "java.lang.IllegalStateException: Expected BEGIN_OBJECT but was BEGIN_ARRAY at line 1 column 76 path \$[0].Data") {
                        Toast.makeText(this@LessonPlan, "Wrong Credentials", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            })
    }

    /**
     * Same request body as fetchSOS, posted to Work/GetDialog; a non-empty 200 reply goes to
     * callback, which fetchApi uses to show a popup.
     */
    private fun fetchDialog(batch: Int, programId: String, callback: Callback) {
        val sos = FetchSOS(batch, programId)
        val progressBar = findViewById<LottieAnimationView>(R.id.loader)
        progressBar.visibility = View.VISIBLE
        dialogObserver = ApiInterface.create2().GetDialog("Work/GetDialog", sos)
        dialogObserver?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Consumer<Response<Dialog>> {
                override fun accept(response: Response<Dialog>) {
                    findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                    if (response.isSuccessful) {
                        if (response.code() == 200) {
                            findViewById<LottieAnimationView>(R.id.loader).visibility =
                                View.GONE
                            val dialogs = response.body()
                            // The callback runs only when the body is neither null nor empty, so
                            // no popup appears for an empty reply.
                            if (!dialogs.isNullOrEmpty()) {
                                callback.onComplete(dialogs)
                            }
                        }
                    } else if (response.code() == 204) {
                        findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                    } else {
                        findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                        Toast.makeText(
                            this@LessonPlan,
                            "Something went wrong...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                    if (t?.message == "java.lang.IllegalStateException: Expected BEGIN_OBJECT but was BEGIN_ARRAY at line 1 column 76 path \$[0].Data") {
                        Toast.makeText(this@LessonPlan, "Wrong Credentials", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            })
    }


    /**
     * Wires the dashboard tiles: four open other screens or apps directly, while the SOS tile
     * depends on a program having been loaded.
     */
    private fun onClickListeners() {
        findViewById<RelativeLayout>(R.id.lay1).setOnClickListener {
            startActivity(Intent(this, ResourcesActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.SOS).setOnClickListener {
            // programId is set only in fetchApi, so SOS taps before the first program loads do
            // nothing.
            if (programId == null)
                return@setOnClickListener
            fetchSOS(batch, programId!!)
        }
        findViewById<RelativeLayout>(R.id.lay2).setOnClickListener {
            startActivity(Intent(this, Orientation::class.java))
        }
        findViewById<RelativeLayout>(R.id.lay3).setOnClickListener {
            startActivity(Intent(this, Vocabulary::class.java))
        }
        findViewById<RelativeLayout>(R.id.lay4).setOnClickListener {
            openMicrosoftTeam()
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.step_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The toolbar's home item opens the drawer; every other item goes to
     * ApplicationUtils.options_menu and is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
                true
            }
            else -> {
                ApplicationUtils.options_menu(item, this)
                true
            }
        }

    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        TODO("not implemented")
    }


    /**
     * Builds the week strip over weekLabels; choosing a week swaps the lesson list to that week's
     * items from map.
     */
    private fun initRecycler() {
        adapterWeek = NoOfWeeksAdapter(this, weekLabels, object : CallbackWeek {
            override fun onComplete(week: String?, position: Int) {
                // The Int from the week callback is used directly as the map key, matching the
                // 0-based group keys; a key with no group yields an empty list.
                adapter?.updateList(fetchListFromMap(position.toString()))
                // Scrolls the lesson list back to its top; this needs lessonLayoutManager,
                // which intialiseTheData sets after this method returns.
                lessonLayoutManager!!.scrollToPosition(0)
            }
        })
        weekLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.NoOfWeekRecycler).layoutManager = weekLayoutManager
        findViewById<RecyclerView>(R.id.NoOfWeekRecycler).hasFixedSize()
        findViewById<RecyclerView>(R.id.NoOfWeekRecycler).adapter = adapterWeek
        // On first build currentWeek is still 0 (intialiseTheData resets it before calling here),
        // so the strip starts at the first label.
        weekLayoutManager!!.scrollToPosition(currentWeek)
        adapterWeek!!.setLastActivePositon(currentWeek)
    }


    /**
     * Loads everything for one program: it records the id, requests the popup dialog and, in
     * parallel, the program's dated items; neither request waits for the other.
     */
    internal fun fetchApi(batch: String, progId: String) {
        // Stored first because the SOS tile reads programId.
        programId = progId
        fetchDialog(batch.toInt(), programId!!, object : Callback {
            override fun onComplete(o: Any?) {
                val items = o as Dialog
                try{
                    // Only the first dialog entry is shown; any failure while reading it or
                    // building the popup is swallowed, so no popup appears.
                    val header = items.get(0)?.getHeader()
                    val bodyTxt = items.get(0)?.getDescription()
                    val builder = AlertDialog.Builder(this@LessonPlan)
                    builder.setTitle(header)
                    builder.setMessage(bodyTxt)
                    builder.show()
                }catch (e: Exception){

                }
            }
        })

        val sender: weekdays_sender = weekdays_sender(progId, batch)
        // Without a connection the weekdays request is skipped and only a toast appears, though
        // the dialog request above has already been sent.
        if (checkNetworkConnectivity()) {
            findViewById<LottieAnimationView>(R.id.loader).visibility = View.VISIBLE
            disposable = api.fetchWeekdays("Work/WorkBatch", sender)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    Consumer<retrofit2.Response<List<weekdays_receiver>>> {
                    override fun accept(t: retrofit2.Response<List<weekdays_receiver>>?) {
                        if (t != null && ((t.isSuccessful))) {
                            findViewById<LottieAnimationView>(R.id.loader).visibility =
                                View.GONE
                            // Items are sorted by their date strings; when those follow the
                            // yyyy-MM-dd'T'HH:mm:ss pattern parsed later, text order is date
                            // order, which the week grouping relies on.
                            val list = t.body()!!.sortedBy { it.getDated() }
                            listPre = ArrayList<weekdays_receiver>()
                            listPre!!.addAll(list)
                            intialiseTheData()
                        } else {
                            findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                            Toast.makeText(this@LessonPlan, "Something went wrong..", Toast.LENGTH_SHORT).show()
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                        Toast.makeText(
                            this@LessonPlan,
                            "Something went wrong..",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })

        } else {
            Toast.makeText(this, "please check internet connection", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Installs the dashboard toolbar as the action bar with a custom navigation icon and overflow
     * icon, and hides the title and up arrow.
     */
    private fun setToolbar() {
        setSupportActionBar(findViewById(R.id.dashboard_toolbar));
        findViewById<Toolbar>(R.id.dashboard_toolbar)!!.setNavigationIcon(R.drawable.ic_navbar_menubt)
        // Setting the overflow icon through getDrawable needs API 21 or later, so older devices
        // keep the default icon.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<Toolbar>(R.id.dashboard_toolbar)!!.overflowIcon=  this.getDrawable(R.drawable.menu_vertical_icon);
        }
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Rebuilds the week strip, map and lesson list from listPre; an empty or missing list clears
     * both adapters instead.
     */
    private fun intialiseTheData() {
        // Empty reply: both lists are replaced by new empty ones and pushed to any existing
        // adapters, leaving the screen blank.
        if (listPre == null || listPre!!.isEmpty() == true) {

            listPre = ArrayList<weekdays_receiver>()
            weekLabels = ArrayList<String>()
            findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
            adapter?.updateList(listPre!!)
            adapterWeek?.updateList(weekLabels)

        }
                // Here we need to divide the list based in the weeks
                else{
                    try{

                        currentWeek = 0
                        // Setup weeks
                        val startDate = listPre?.get(0)?.getDated()
                        val endDate = listPre?.get(listPre?.size?.minus(1)!!)?.getDated()
                        // Week span between the first and last item dates, as computed by
                        // ApplicationUtils.getNoOfWeek.
                        noOfWeeks = ApplicationUtils.getNoOfWeek(startDate, endDate)
                        // A span of 1 is raised to 2, so the strip shows at least three labels.
                        if(noOfWeeks == 1){
                            noOfWeeks = 2
                        }
                        weekLabels?.clear()

                        // The range is inclusive, giving noOfWeeks + 1 labels: noOfWeeks = 2
                        // yields "Week 1", "Week 2" and "Week 3".
                        for(week in 0..noOfWeeks){
                            weekLabels?.add("Week ${week+1}")
                        }
                        initRecycler()

                        //    Here we need to add the data into map
                        listPre?.get(0)?.getDated()

                        // Grouping state: weekItems collects the current week's items, lastWeek is
                        // the week-of-year of the previous item and currentWeekTemp the 0-based
                        // index of the open group.
                        var weekItems = ArrayList<weekdays_receiver>()
                        var lastWeek = -1
                        var currentWeekTemp = -1
                        var startCurrentWeek = false
                        currentWeek = 1
                        map.clear()

                        for (item in listPre!!){
                            @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            var d: Date? = null
                            try
                            {
                                // A date that fails to parse leaves d null; the stack trace is
                                // printed and d is still handed to getWeekOfYear.
                                d=sdf.parse(item?.getDated())
                            }
                            catch (e: ParseException){
                                e.printStackTrace()
                            }
                            // A new week of the year starts a new group
                            if(lastWeek != getWeekOfYear(d)){
                                lastWeek = getWeekOfYear(d)
                                if(weekItems.isNotEmpty()){
                                    map.put("$currentWeekTemp", weekItems)
                                    weekItems = ArrayList<weekdays_receiver>()
                                }
                                currentWeekTemp += 1
                                System.out.println("Week $currentWeekTemp:")
                            }
                            // The current-week check runs once the item's group is open, so its +1
                            // gives the group's 1-based position: for weeks A, A, B with B current,
                            // the B item sets currentWeek to 1 + 1 = 2.
                            if(IsThisDatelieInSameWeek(item?.getDated()!!)){
                                currentWeek = currentWeekTemp + 1
                                startCurrentWeek = true
                            }
                            System.out.println(d)
                            weekItems.add(item)
                            if(doesItReachedEndOfTheList(listPre!!.indexOf(item))){
                                map.put("$currentWeekTemp", weekItems)
                            }
                        }

                        // When no item falls in the current week, currentWeek becomes the last
                        // group's 1-based position.
                        if(startCurrentWeek == false){
                            currentWeek = currentWeekTemp + 1
                        }

                        System.out.println(map)
                        try{
                            weekLayoutManager?.scrollToPosition(currentWeek)
                            // Only a non-zero currentWeek moves the strip and marks currentWeek -
                            // 1 as the active label.
                            if(currentWeek != 0){
                                lessonLayoutManager?.scrollToPosition(currentWeek-1)
                                adapterWeek?.setLastActivePositon(currentWeek-1)
                            }
                        }catch (e: Exception){}


                        // The first list shown is the group under key currentWeek - 1; for the A,
                        // A, B example currentWeek is 2, so group "1" is loaded.
                        adapter = WeekdaysAdapter(this, fullAccess, fetchListFromMap("${currentWeek-1}"), object : Callback {
                            override fun onComplete(o: Any?) {
                                val workBatchModel = o as WorkBatchModel
                                // Only the first tap starts a detail fetch; further taps are
                                // dropped until detailInProgress is reset.
                                if (!detailInProgress) {
                                    detailInProgress = true
                                    fetchWorkDetail(workBatchModel)

                                }
                            }
                        })

                        findViewById<RecyclerView>(R.id.lessonPlanRecycler).setHasFixedSize(true)
                        lessonLayoutManager = LinearLayoutManager(this)
                        findViewById<RecyclerView>(R.id.lessonPlanRecycler).layoutManager =
                            lessonLayoutManager
                        findViewById<RecyclerView>(R.id.lessonPlanRecycler).adapter = adapter
                        findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                    }catch(e: Exception){}
                }



    }



    /**
     * Fetches one work item by id from Work/WorkOne and passes either its worksheet or its video
     * JSON text on, depending on the item's type.
     */
    private fun fetchWorkDetail(workBatch: WorkBatchModel) {
        val sender = work_sender(workBatch.getWorkId())
        if (checkNetworkConnectivity()) {
            findViewById<LottieAnimationView>(R.id.loader).visibility = View.VISIBLE
            disposable = api.fetchWork("Work/WorkOne", sender)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<retrofit2.Response<List<Work>>> {
                    override fun accept(t: retrofit2.Response<List<Work>>?) {
                        if (t != null && ((t.isSuccessful))) {
                            findViewById<LottieAnimationView>(R.id.loader).visibility =
                                View.GONE
                            val list = t.body()!!
                            if (list != null) {
                                // Only the exact type "worksheet" selects the worksheet text; any
                                // other type uses the video text. Both are cast to String.
                                if (workBatch.getType().equals("worksheet")) {
                                    arrangeDataTypeAccordingToDataAvailable(
                                        workBatch,
                                        list.get(0).getWorkSheet() as String
                                    )
                                } else {
                                    arrangeDataTypeAccordingToDataAvailable(
                                        workBatch,
                                        list.get(0).getVideo() as String
                                    )
                                }
                            }
                        } else {
                            findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                            detailInProgress = false
                            Toast.makeText(this@LessonPlan, "Server not responding..", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                        // Resetting the flag lets the user tap an item again after a failed
                        // request.
                        detailInProgress = false
                        Toast.makeText(this@LessonPlan, "Server not responding..", Toast.LENGTH_SHORT)
                            .show()
                    }
                })
        } else {
            findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
            Toast.makeText(this, "please check internet connection", Toast.LENGTH_SHORT)
                .show()
            detailInProgress = false
        }
    }

    /**
     * Parses the detail JSON array, keeps the entries whose own type matches the tapped item's
     * name, and opens the screen for that name with the data placed in TempStorage.
     */
    private fun arrangeDataTypeAccordingToDataAvailable(
        workBatch: WorkBatchModel,
        detailJson: String
    ) {
        try {

            val jparser = JsonParser()
            // The text must be a JSON array; anything else throws, and the outer catch only
            // re-enables item taps.
            val element = jparser.parse(detailJson)
            val entries = element.asJsonArray

            val workSheet = ArrayList<Worksheet>()
            val test = ArrayList<Worksheet>()
            val discussion = ArrayList<Video>()
            val lecture = ArrayList<Video>()

            for (i in entries) {
                // A fresh Gson per element.
                val gson = Gson()
                when (workBatch.getName()) {
                    "Discussion" -> {

                        val obj = gson.fromJson<Video>(i, Video::class.java)
                        // An entry is skipped when the list already contains an equal object, and
                        // kept only if its type is exactly "Discussion".
                        if (!discussion.contains(obj)) {

                            if (obj.getType().equals("Discussion"))
                                discussion.add(obj)

                        }
                    }
                    "WorkSheet" -> {

                        val obj = gson.fromJson<Worksheet>(i, Worksheet::class.java)
                        if (!workSheet.contains(obj)) {
                            if (obj.getType().equals("WorkSheet"))
                                workSheet.add(obj)
                        }
                    }
                    "Test" -> {

                        val obj = gson.fromJson<Worksheet>(i, Worksheet::class.java)
                        if (!test.contains(obj)) {
                            if (obj.getType().equals("Test"))
                                test.add(obj)
                        }
                    }
                    "Orientation" -> {

                        // Orientation entries share the discussion list, which is later stored
                        // under the same "video" key.
                        val obj = gson.fromJson<Video>(i, Video::class.java)
                        if (!discussion.contains(obj)) {

                            if (obj.getType().equals("Orientation"))
                                discussion.add(obj)

                        }
                    }
                    "Lecture" -> {
                        val obj = gson.fromJson<Video>(i, Video::class.java)
                        if (!lecture.contains(obj)) {
                            if (obj.getType().equals("Lecture"))
                                lecture.add(obj)
                        }
                    }
                }
            }


            // Chooses the target screen by the item's name; a name outside these five opens
            // nothing and only resets detailInProgress.
            when (workBatch.getName()) {
                "Discussion" -> {

                    // When no entry matched, nothing is stored or opened and the flag is reset so
                    // the user can tap again.
                    if(discussion.isEmpty()){
                        detailInProgress = false
                        return
                    }

                    // The next screen reads its data from these TempStorage keys, so they must be
                    // set before startActivity.
                    TempStorage.storage.setObject("video", discussion)
                    TempStorage.storage.setObject("dated", workBatch.getDated())
                    TempStorage.storage.setObject("name", workBatch.getName())
                    TempStorage.storage.setObject("fullname", workBatch.getFullName())
                    startActivity(Intent(this, VideoDetail::class.java))

                }
                "WorkSheet" -> {

                    if(workSheet.isEmpty()){
                        detailInProgress = false
                        return
                    }

                    TempStorage.storage.setObject("worksheetId", workSheet)
                    TempStorage.storage.setObject("dated", workBatch.getDated())
                    TempStorage.storage.setObject("name", workBatch.getName())
                    TempStorage.storage.setObject("fullname", workBatch.getFullName())
                    startActivity(Intent(this, SelectionSubj::class.java))
                }
                "Test" -> {

                    if(test.isEmpty()){
                        detailInProgress = false
                        return
                    }

                    TempStorage.storage.setObject("testId", test)
                    // Only the Test screen also receives the work id, under "workDayId".
                    TempStorage.storage.setObject("workDayId", workBatch.getWorkId())
                    TempStorage.storage.setObject("dated", workBatch.getDated())
                    TempStorage.storage.setObject("name", workBatch.getName())
                    TempStorage.storage.setObject("fullname", workBatch.getFullName())
                    lastTest = workBatch
                    startActivity(Intent(this, TestMCQActivity::class.java))

                }
                "Orientation" -> {

                    if(discussion.isEmpty()){
                        detailInProgress = false
                        return
                    }
                    TempStorage.storage.setObject("video", discussion)
                    TempStorage.storage.setObject("dated", workBatch.getDated())
                    TempStorage.storage.setObject("name", workBatch.getName())
                    TempStorage.storage.setObject("fullname", workBatch.getFullName())
                    startActivity(Intent(this, VideoDetail::class.java))

                }
                "Lecture" -> {

                    if(lecture.isEmpty()){
                        detailInProgress = false
                        return
                    }
                    TempStorage.storage.setObject("video", lecture)
                    TempStorage.storage.setObject("dated", workBatch.getDated())
                    TempStorage.storage.setObject("name", workBatch.getName())
                    TempStorage.storage.setObject("fullname", workBatch.getFullName())
                    startActivity(Intent(this, VideoDetail::class.java))

                }
            }
            // Reached after a screen was started (or for an unmatched name) and re-enables item
            // taps.
            detailInProgress = false
        }catch ( e: Exception){
            detailInProgress = false
        }
    }


    /**
     * Returns the group stored under key, or a new empty list when the key is absent; a found
     * group is the same list object held in map.
     */
    private fun fetchListFromMap(key: String): ArrayList<weekdays_receiver> {
        var listToReturn =  ArrayList<weekdays_receiver>()
        try {
            if(map.containsKey(key)){
                listToReturn = map[key]!!
            }
        } catch (e: Exception){
        }
        return listToReturn
    }

    /**
     * Returns true only when n equals the last index of listPre, that is its size minus one.
     */
    private fun doesItReachedEndOfTheList(n: Int): Boolean {
        if(n == listPre?.size!! -1){
            return true
        }
            return false
    }

    /**
     * Reads the stored program name and batch, fetches the user's programs, loads the first one
     * and fills the spinner so later selections reload data.
     */
    private fun initSpinner() {
        try {
            val programName: String = this.sharedPrefUtils?.getSharedPrefValue(
                this,
                "progName"
            ).toString()
            this.batch =
                this.sharedPrefUtils?.getSharedPrefValue(this, "batch")!!.toInt()

            // A batch of -1 grants full access, which WeekdaysAdapter receives when the lesson
            // list is built.
            if (this.batch == -1) {
                fullAccess = true
            }
            fetchPrograms(programName, object : Callback {
                override fun onComplete(o: Any?) {
                    val datas = o as ArrayList<Example>
                    if (datas.isNotEmpty()) {
                        for (item in datas) {
                            programs.add(
                                ProgramData(
                                    item.fullName,
                                    item.studentProgramId
                                )
                            )
                            // A program without a name gets an empty entry, so spinner
                            // positions stay indexes into programs.
                            programNames.add(item.fullName ?: "")
                        }
                        // The first program loads right away, before the spinner is filled.
                        fetchApi(batch.toString(), programs[0].programId)
                        // The spinner is only set up while the activity is still alive, since the
                        // reply can arrive after the user has left.
                        if (!this@LessonPlan.isFinishing) {
                            spinnerArrayAdapter = ArrayAdapter<String>(
                                this@LessonPlan,
                                android.R.layout.simple_spinner_dropdown_item,
                                programNames
                            )
                            spinnerArrayAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                            findViewById<Spinner>(R.id.spinner).adapter = spinnerArrayAdapter
                            findViewById<Spinner>(R.id.spinner)
                                .onItemSelectedListener = object :
                                AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(
                                    parent: AdapterView<*>,
                                    view: View,
                                    position: Int,
                                    id: Long
                                ) {
                                    val value: String = parent.getItemAtPosition(position) as String
                                    // Child 0 of the spinner is the view showing the selected
                                    // entry; its text is shrunk to 12sp.
                                    val textView: TextView = parent.getChildAt(0) as TextView
                                    textView.textSize = 12f
                                    // The first program is already loading, so the spinner's
                                    // first selection of it does not load it again.
                                    if (position != -1 && programs[position].programId != programId) {
                                        try{
                                            // Reloads data for the program at this position; an
                                            // out-of-range index or other failure is swallowed.
                                            fetchApi(batch.toString(), programs[position].programId)
                                        }catch (e: Exception){}
                                    }
                                }
                                override fun onNothingSelected(parent: AdapterView<*>) {}
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Back closes the open drawer first; only when it is closed does the activity handle back as
     * usual.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }



    /**
     * Connects the drawer to the toolbar and the navigation menu; the toggle's own hamburger icon
     * is turned off, so the drawer opens through the toolbar's home item and closes through the
     * closeDrawer button.
     */
    private fun setNavigationDrawer() {
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            findViewById(R.id.dashboard_toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        toggle.isDrawerIndicatorEnabled = false;
        setToolbar()
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        findViewById<ImageButton>(R.id.closeDrawer)!!.setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        navView.setNavigationItemSelectedListener(this)
    }


companion object {
    /**
     * Returns the week-of-year of date from a Calendar in the default locale, so where one week
     * ends and the next begins follows the device's first day of week.
     */
    protected fun getWeekOfYear(date: Date?): Int {
        val cal = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal.time = date
        return cal[Calendar.WEEK_OF_YEAR]
    }
}
}
