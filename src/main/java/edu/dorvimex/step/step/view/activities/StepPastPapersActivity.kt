/*
 * Shows a two-level expandable list of past exam papers and opens the chosen paper in a web view
 * placed over the list. onCreate first fills the header and child collections, then builds the
 * adapter from them, then installs the child-click handler, so the collections must be ready
 * before the adapter exists. A child click reads the stored login mode, works out the exam and
 * year from the tapped position, and loads the matching URL constant into the web view. Back, the
 * toolbar home button and menu items either hide that web view or return to MainActivity in a
 * cleared task.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.ECAT_PAST_PAPER2013
import edu.dorvimex.step.step.controller.utilities.ECAT_PAST_PAPER2015
import edu.dorvimex.step.step.controller.utilities.ECAT_PAST_PAPER2016
import edu.dorvimex.step.step.controller.utilities.ECAT_PAST_PAPER2017
import edu.dorvimex.step.step.controller.utilities.MDCAT_PAST_PAPER2012
import edu.dorvimex.step.step.controller.utilities.MDCAT_PAST_PAPER2013
import edu.dorvimex.step.step.controller.utilities.MDCAT_PAST_PAPER2014
import edu.dorvimex.step.step.controller.utilities.MDCAT_PAST_PAPER2016
import edu.dorvimex.step.step.controller.utilities.MDCAT_PAST_PAPER2017
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.view.adapters.ExpandableListAdapter
import kotlinx.android.synthetic.main.activity_step_past_papers.*

class StepPastPapersActivity: AppCompatActivity() {

    // Group rows in display order: index 0 is ECAT and index 1 is MDCAT. It stays null until
    // preparePastPaperList runs.
    private var listDataHeader: MutableList<Model.GroupExpandableListView>?= null
    // Year labels for each group. The keys are the same header instances held in listDataHeader,
    // so a lookup by listDataHeader[i] always finds its list.
    private var listDataChild: HashMap<Model.GroupExpandableListView, List<String>>?= null
    private lateinit var expandableListAdapter: ExpandableListAdapter
    private var sharedPrefUtils:SharedPrefUtil? = SharedPrefUtil()//this will be use for retrieving data form shared pref

    // The suppression covers the deprecated defaultDisplay and getSize calls below. The steps must
    // run in this order, because the adapter is built from the lists that preparePastPaperList
    // fills.
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_past_papers)

        appToolBar(this,toolbar_past_papers)//this is help to make app toolbar

        preparePastPaperList()//make list of past papers

        // Both lists are force-unwrapped here, so building the adapter before preparePastPaperList
        // would throw.
        expandableListAdapter =  ExpandableListAdapter(this, listDataHeader!!, listDataChild!!)
        ex_past_papers.setAdapter(expandableListAdapter)

        // Registers the click handler that turns a tapped year into a loaded paper.
        showPastPaper()

        //For getting the indicator bounds dynamically from the screen width.
        val display = windowManager.defaultDisplay
        val outMetrics = Point()
        display.getSize(outMetrics)
        // The full display width in pixels, which is used as the right edge of the group
        // indicator.
        val width = outMetrics.x

        // Converts 50dp to pixels. At density 3 this gives 150, so a width of 1080 puts the
        // indicator between 930 and 1080, at the right end of each row.
        val indicatorWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50f, resources.displayMetrics).toInt()

        // setIndicatorBoundsRelative is only available from API 18, so older devices use the
        // absolute variant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ex_past_papers.setIndicatorBounds(width - indicatorWidth, width)
        } else {
            ex_past_papers.setIndicatorBoundsRelative(width - indicatorWidth, width)
        }
    }

    // Rebuilds both collections from scratch each time it is called. Years are added newest first,
    // and showPastPaper uses a child's position as an index into these same lists.
    fun preparePastPaperList() {
        listDataHeader = ArrayList()
        listDataChild = HashMap()

        //list for the headings
        val ecat = Model.GroupExpandableListView("ECAT",R.drawable.ic_board_ecat)
        val mdcat = Model.GroupExpandableListView("MDCAT",R.drawable.ic_board_mdcat)
        listDataHeader!!.add(ecat)
        listDataHeader!!.add(mdcat)

        //list of the ECAT past papers

        val list_ecat = ArrayList<String>()

        list_ecat.add("2017")
        list_ecat.add("2016")
        list_ecat.add("2015")
        list_ecat.add("2013")

        // The key is the ECAT header object itself, not its title.
        listDataChild!![listDataHeader!![0]] = list_ecat

        val list_mdcat = ArrayList<String>()

        list_mdcat.add("2017")
        list_mdcat.add("2016")
        list_mdcat.add("2014")
        list_mdcat.add("2013")
        list_mdcat.add("2012")
        listDataChild!![listDataHeader!![1]] = list_mdcat
    }

    // Back works in two stages: if a paper is open, it is hidden to show the list again; otherwise
    // the app returns to MainActivity.
    override fun onBackPressed(){
        if (wv_past_papers_step.visibility == View.VISIBLE){
            wv_past_papers_step.visibility = View.GONE
        }else{
            // The list is empty, so the loop adds no extras to the intent.
            val moveToMain = emptyList<IntentParams>()
            val mainIntent = Intent(this, MainActivity::class.java)
            for (params in moveToMain) {
                mainIntent.putExtra(params.key, params.value)
            }
            // These flags clear the task so MainActivity starts fresh, and finish then removes
            // this screen.
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)//this will give to animation when activity go out just like slide_out_right and slide_in_left
            startActivity(mainIntent)
            finish()//activity destroy
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu,menu)//it will help to inflate the menu layout
        return super.onCreateOptionsMenu(menu)
    }

    // Always returns true, so every item is reported as handled, including ones that no branch
    // matches.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {//to handle the menu item when it will select
        when(item?.itemId){
            R.id.menu_home ->{
                // Like back: an open paper is hidden first, and only then does it leave for
                // MainActivity.
                if (wv_past_papers_step.visibility == View.VISIBLE){
                    wv_past_papers_step.visibility = View.GONE
                }else{
                    val backToMain = emptyList<IntentParams>()
                    val backIntent = Intent(this, MainActivity::class.java)
                    for (params in backToMain) {
                        backIntent.putExtra(params.key, params.value)
                    }
                    backIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)//this will give to animation when activity go out just like slide_out_right and slide_in_left
                    startActivity(backIntent)
                    finish()//activity destroy
                }
            }

            // Never reached: the first menu_home branch above takes this id.
            R.id.menu_home ->{
                val moveToMain = emptyList<IntentParams>()
                val mainIntent = Intent(this, MainActivity::class.java)
                for (params in moveToMain) {
                    mainIntent.putExtra(params.key, params.value)
                }
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(mainIntent)
                finish()
            }

            //this is the home button at the top of the app everywhere it will appear

            android.R.id.home ->{//this is select toolbar home button for back on another route
                // Mirrors onBackPressed: an open paper is hidden first, and only a second press
                // leaves for MainActivity.
                if (wv_past_papers_step.visibility == View.VISIBLE){
                    wv_past_papers_step.visibility = View.GONE
                }else{
                    val moveToMain = emptyList<IntentParams>()
                    val mainIntent = Intent(this, MainActivity::class.java)
                    for (params in moveToMain) {
                        mainIntent.putExtra(params.key, params.value)
                    }
                    mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)//this will give to animation when activity go out just like slide_out_right and slide_in_left
                    startActivity(mainIntent)
                    finish()//activity destroy
                }
            }

            R.id.menu_share ->{
                shareApp()
            }

            R.id.menu_rate_app ->{
                // Hands APPLICATION_URL to whichever installed app handles ACTION_VIEW for that
                // URI.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL)))
            }

            R.id.menu_log_out ->{//this is for logout
                // Shows the logout confirmation, which is handled by the shared utility.
                showLogoutAlert()
            }
        }

        return true
    }

    // Installs the only child-click listener for the list. It chooses the URL from the group title
    // and the year label, and it gates every year except 2017 on the login mode.
    fun showPastPaper(){

        ex_past_papers.setOnChildClickListener(object : ExpandableListView.OnChildClickListener{
            override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                // Read again on every click, so the check always uses the login mode stored at
                // that moment.
                val loginMode = sharedPrefUtils?.getSharedPrefValue(this@StepPastPapersActivity, "login_mode")//login mode stored in shared pref

                // The group title, "ECAT" or "MDCAT", selects which set of URL constants to use.
                val type = listDataHeader!![groupPosition].title
                lateinit var year:String

                // If the map had no entry for this header, the safe call would give null, and
                // toString would make it "null". That value matches no year, so the click would do
                // nothing.
                year = listDataChild!![listDataHeader!![groupPosition]]?.get(childPosition).toString()

                if (type == "ECAT"){
                    // The 2017 paper opens for every login mode; no facebook check is made here.
                    if (year == "2017"){
                        wv_past_papers_step?.apply {
                            visibility = View.VISIBLE
                            loadUrl(ECAT_PAST_PAPER2017)
                        }
                    }else if (year == "2016"){
                        // A facebook login gets a toast instead of the paper, and the web view
                        // stays hidden.
                        if (loginMode == "facebook"){
                            toast("Please login with STEP user")
                        }else{
                            wv_past_papers_step?.apply {
                                visibility = View.VISIBLE
                                loadUrl(ECAT_PAST_PAPER2016)
                            }
                        }
                    }else if (year == "2015"){
                        if (loginMode == "facebook"){
                            toast("Please login with STEP user")
                        }else{
                            wv_past_papers_step?.apply {
                                visibility = View.VISIBLE
                                loadUrl(ECAT_PAST_PAPER2015)
                            }
                        }
                    }else if (year == "2013"){
                        if (loginMode == "facebook"){
                            toast("Please login with STEP user")
                        }else{
                            wv_past_papers_step?.apply {
                                visibility = View.VISIBLE
                                loadUrl(ECAT_PAST_PAPER2013)
                            }
                        }
                    }
                }else if (type == "MDCAT"){
                    // This is the same pattern as ECAT: 2017 is open to all, and the earlier MDCAT
                    // years are refused for a facebook login.
                    if (year == "2017"){
                        wv_past_papers_step?.apply {
                            visibility = View.VISIBLE
                            loadUrl(MDCAT_PAST_PAPER2017)
                        }
                    }else if (year == "2016"){
                        if (loginMode == "facebook"){
                            toast("Please login with STEP user")
                        }else{
                            wv_past_papers_step?.apply {
                                visibility = View.VISIBLE
                                loadUrl(MDCAT_PAST_PAPER2016)
                            }
                        }
                    }else if (year == "2014"){
                        if (loginMode == "facebook"){
                            toast("Please login with STEP user")
                        }else{
                            wv_past_papers_step?.apply {
                                visibility = View.VISIBLE
                                loadUrl(MDCAT_PAST_PAPER2014)
                            }
                        }
                    }else if (year == "2013"){
                        if (loginMode == "facebook"){
                            toast("Please login with STEP user")
                        }else{
                            wv_past_papers_step?.apply {
                                visibility = View.VISIBLE
                                loadUrl(MDCAT_PAST_PAPER2013)
                            }
                        }
                    }else if (year == "2012"){
                        if (loginMode == "facebook"){
                            toast("Please login with STEP user")
                        }else{
                            wv_past_papers_step?.apply {
                                visibility = View.VISIBLE
                                loadUrl(MDCAT_PAST_PAPER2012)
                            }
                        }
                    }
                }

                // Returning false reports the click as not consumed by this listener.
                return false
            }

        })
    }
}
