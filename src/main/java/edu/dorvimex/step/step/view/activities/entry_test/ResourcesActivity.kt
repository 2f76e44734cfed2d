/*
 * Shows a screen with a toolbar, a program spinner, and two tabs holding a worksheet fragment and
 * a test fragment. On creation it builds the tabs first and then reads the logged-in user and
 * batch from shared preferences. It then requests that user's programs over the network on an IO
 * thread. When a non-empty list comes back on the main thread, each entry becomes a ProgramData,
 * and each name (empty when null) fills the spinner. Both fragments are told to load data for the
 * batch and the first program, and again for every program picked later.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.interfaces.ApiInterface
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.Callback
import edu.dorvimex.step.step.controller.utilities.DashboardViewPagerAdapter
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.controller.utilities.rorate_Clockwise
import edu.dorvimex.step.step.model.Example
import edu.dorvimex.step.step.model.SendData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

@Suppress("DEPRECATION")
/**
 * This is Resources Activity Class in which we show the worksheets and tests of the user's programs,
 * the program is chosen from a spinner filled with data from api calling
 */
class ResourcesActivity : AppCompatActivity() {

    private val Resource : ApiInterface by lazy { ApiInterface.create2() }
    private var sharedPrefUtils : SharedPrefUtil? = SharedPrefUtil()
    /**
     * Keeps the most recent programs request, which is replaced each time fetchPrograms runs.
     */
    private var programsObserver: Observable<Response<List<Example>>>? = null
    private var disposable: Disposable? = null
    var spinnerArrayAdapter: ArrayAdapter<String>? = null
    /**
     * Spinner positions are used as indexes into this list, and index 0 is read as soon as the
     * programs arrive.
     */
    val programs = ArrayList<ProgramData>()
    val programNames =  ArrayList<String>()
    /**
     * Read from preferences in initSpinner and passed to the fragments as a string, e.g. 3 becomes
     * "3".
     */
    var batch:Int = 0
    private var worksheet:WorkSheetFragment? = null
    private var test: TestFragment? = null
    private var type:ProgramType? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE stops screenshots and screen recording of this window and hides its content
        // in the recent-apps view.
        this.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_resources)
        rorate_Clockwise(this,findViewById<ImageView>(R.id.round_img))
        // Both fragments are created here, before the pager, so fetchApi later reaches the same
        // instances the tabs display.
        worksheet = WorkSheetFragment()
        test = TestFragment()
        AppToolBar()
        val adapter = DashboardViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(worksheet!!,"WorkSheet")
        adapter.addFragment(test!!,"Test")
        findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)?.adapter = adapter
        // The tabs take their titles from the names given to addFragment.
        findViewById<com.google.android.material.tabs.TabLayout>(R.id.dashboard_tabs)?.setupWithViewPager(findViewById(R.id.view_pager))
        // Runs last so that both fragments already exist when the programs response calls
        // fetchApi.
        initSpinner()
    }
    /**
     * Sets up the toolbar as action bar with a back icon and no title
     */
    
    private fun AppToolBar() {
        setSupportActionBar(findViewById(R.id.toolbarR))
        findViewById<Toolbar>(R.id.toolbarR).setNavigationIcon(R.drawable.ic_back)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            findViewById<Toolbar>(R.id.toolbarR).overflowIcon = getDrawable(R.drawable.menu_vertical_icon)
        }
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    }
    /**
     * Posts SendData(user) to "Work/GetBindProgram". The callback runs only for a 200 response
     * with a non-empty body. Other 2xx codes such as 204, and an empty list, end silently.
     */
    private fun fetchPrograms(user:String,callback: Callback) {
        val sendData = SendData(user)
        val observable = ApiInterface.create2().GetBindProgram("Work/GetBindProgram",sendData)
        programsObserver = observable
        observable?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { result ->
                    if (result.isSuccessful){
                        when(result.code()){
                            200 -> {
                                if (result.body()!=null && result.body()!!.isNotEmpty()) {
                                    callback.onComplete(result.body())
                                }
                            }
                            else -> {
                                result.code()
                            }
                        }


                    } else {
                        // Reached for non-2xx responses, e.g. 401 or 500.
                        Toast.makeText(this@ResourcesActivity,"Something went wrong...", Toast.LENGTH_SHORT).show()

                    }

                } , {
                        // A network or parsing failure shows "Wrong Credentials" only when its
                        // message equals this exact text. Any other failure shows nothing.
                        error-> if (error.message == "java.lang.IllegalStateException: Expected BEGIN_OBJECT but was BEGIN_ARRAY at line 1 column 76 path \$[0].Data" ){
                    Toast.makeText(this@ResourcesActivity,"Wrong Credentials", Toast.LENGTH_SHORT).show()
                }

                    Bundle().apply {
                        putString("USER",user)
                    }

                }
            )
    }
    /**
     * The whole body is in a try, so a missing batch value (the !! throws) or a non-numeric one
     * (toInt throws) ends it quietly, before any request is sent.
     */
    private fun initSpinner() {
        try {
            val user = sharedPrefUtils?.getSharedPrefValue(this,"user")
            batch = sharedPrefUtils?.getSharedPrefValue(this,"batch")!!.toInt()
            fetchPrograms(user.toString(),object : Callback {
                override fun onComplete(any: Any?) {
                    // Casts the response body to the list of Example that fetchPrograms received.
                    val example =  any as java.util.ArrayList<Example>
                    for(item in example){
                        val fullName: String? = item.fullName
                        val studentProgramId: String? = item.studentProgramId
                        programs.add(ProgramData(fullName,studentProgramId))
                        // A program without a name gets an empty entry, so spinner positions stay
                        // indexes into programs.
                        programNames.add(fullName ?: "")

                    }
                    // The check in fetchPrograms guarantees that programs has at least one entry
                    // here. Once its adapter is set, the spinner also reports position 0 as
                    // selected, so the first program may be loaded a second time.
                    fetchApi(batch.toString(),programs[0].programId)
                    // Skips touching views if the activity closed while the request was pending.
                    if (!this@ResourcesActivity.isFinishing){
                        spinnerArrayAdapter = ArrayAdapter(
                            this@ResourcesActivity,
                            android.R.layout.simple_spinner_dropdown_item,
                            programNames
                        )
                        spinnerArrayAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        findViewById<Spinner>(R.id.spinnerR).adapter = spinnerArrayAdapter
                        findViewById<Spinner>(R.id.spinnerR).onItemSelectedListener = object :
                            AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>,
                                view: View,
                                position: Int,
                                id: Long
                            ) {
                                val sbjName = parent.getItemAtPosition(position) as String
                                (parent.getChildAt(0) as TextView).textSize = 12.0f

                                // The try below swallows any failure, such as a position beyond
                                // the end of programs.
                                if (position != -1){
                                    try {
                                        fetchApi(batch.toString(),programs[position].programId)
                                    } catch (e:Exception){
                                    }
                                }

                            }

                            override fun onNothingSelected(parent: AdapterView<*>) {
                            }
                        }
                    }
                }

            })

        }catch (e:Exception){
        }
    }

     /**
      * Sends the same batch and program id to both tabs. The null checks cover the time before
      * onCreate has created the fragments.
      */
     fun fetchApi(batch:String,id:String) {
        if (worksheet!=null)
            worksheet!!.fetchData(batch,id)

        if (test  != null)
            test!!.fetchData(batch,id)
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.step_menu_with_search, menu)
        return super.onCreateOptionsMenu(menu)
    }
    /**
     * Passes every item, including the toolbar's up button, to ApplicationUtils.options_menu and
     * always reports it as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ApplicationUtils.options_menu(item,this)
        return true
    }

}
