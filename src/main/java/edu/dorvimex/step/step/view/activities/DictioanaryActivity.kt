/*
 * Fetches the dictionary from the api/general/GetDictionary endpoint on a background thread, then
 * shows each entry as a group in an expandable list whose children come from a word-to-entry map.
 * A shimmer placeholder runs from onCreate until the request succeeds, fails or is skipped for
 * lack of a network. callApi must fill list before prepareDictionary builds listDataHeader and
 * listDataChild, and both must exist before the adapter is created. Search in the options menu
 * only filters once that adapter is set, and users whose stored login_mode is facebook can open
 * only the first five groups.
 */
package edu.dorvimex.step.step.view.activities

import android.app.SearchManager
import android.content.Context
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
import androidx.appcompat.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.networks.ApiServiceEl
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.view.adapters.DictionaryExpandableListAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_dictioanary.*

/**
 * This class contains the logic of Dictionary
 * In this screen we call the api/general/GetDictionary API
 * We are also handling the search functionality here by calling the function inside DictionaryExpandableListAdapter.kt file
 */

class DictioanaryActivity : AppCompatActivity()
{

    private var disposable : Disposable? = null                                           //Disposable Object
    // lazy defers ApiServiceEl.create() until callApi first reads it, then reuses that single
    // instance.
    private val dictionaryApiService by lazy { ApiServiceEl.create() }                  //Api Service Object
    private var expandableListAdapter: DictionaryExpandableListAdapter? = null          //DictionaryExpandableListAdapter Object
    private var searchView: SearchView? = null                                            //Search View Object
    // Keys are the word strings from listDataHeader, so two entries with the same word share one
    // map slot and the later one wins.
    private var listDataChild: HashMap<String, Model.DictionaryEl>? = null            //ListDataChild containing the DictionaryEl class
    private var listDataHeader: ArrayList<String>? = null                                 //ListDataHeader containing all the dictionary
    private var sharedPrefUtils:SharedPrefUtil? = SharedPrefUtil()                      //SharedPref Object from SharedPrefUtil
    private var list = arrayListOf<Model.DictionaryEl>()                              //List of DictionaryEL


    override fun onCreate(savedInstanceState: Bundle?)
    {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictioanary)


        //APP TOOL BAR
        appToolBar(this, toolbar_dictionary)


        //ITS A SHIMMER VIEW LIKE RIPPLE(UI LIBRARY CHECK GITHUB)
        this.dictionary_shimmer_view_container_events.startShimmerAnimation()


        //LIBRARY IS USED TO MAKE CALL THROUGH RETROFIT
        callApi()


        // Depends only on screen width, so it can run before any data arrives and the indicator
        // position is already set when groups appear.
        setIndicatorRight(this, ex_dictionary)


        //FACEBOOK USERS CAN ONLY OPEN THE FIRST FIVE ENTRIES
        ex_dictionary.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener{
            // Returning true marks the click as handled, so the list does not expand the group,
            // while false lets the default expand or collapse happen. Example: for a facebook
            // login, positions 0 to 4 open, and position 5 shows the toast and stays closed.
            override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean
            {
                var flag = false
                val loginMode = sharedPrefUtils?.getSharedPrefValue(this@DictioanaryActivity, "login_mode")

                // Kotlin's nullable String equals returns false for a null receiver compared with
                // a non-null string, so a missing login_mode behaves like a normal login.
                if (loginMode.equals("facebook", ignoreCase = true))
                {
                    if (groupPosition > 4)
                    {
                        this@DictioanaryActivity.toast("Please login with STEP user")
                        flag = true
                    }
                }
                return flag

            }
        })


    }

    private fun callApi()
    {

        // Without a connection no request is made and the shimmer stops right away, leaving the
        // list empty.
        if (checkNetworkConnectivity())
        {
            // subscribeOn runs the network call on the IO scheduler, and observeOn delivers both
            // callbacks on the main thread, which they need because they touch views.
            disposable = dictionaryApiService.getDictionary("api/general/GetDictionary")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { response ->

                                if(response.isSuccessful)
                                {
                                    this.dictionary_shimmer_view_container_events.visibility = View.GONE
                                    this.dictionary_shimmer_view_container_events.stopShimmerAnimation()

                                    // The cast expects the body to be an ArrayList of
                                    // DictionaryEl. prepareDictionary reads list next, so this
                                    // assignment must come first.
                                    list = response.body() as ArrayList<Model.DictionaryEl>

                                    prepareDictionary()
                                    // The !! operators rely on prepareDictionary having just
                                    // created both collections. An empty response still yields
                                    // empty, non-null collections.
                                    expandableListAdapter = DictionaryExpandableListAdapter(this,listDataHeader!!, listDataChild!!)
                                    ex_dictionary.setAdapter(expandableListAdapter)
                                    expandableListAdapter?.notifyDataSetChanged()
                                }
                                else
                                {
                                    this.dictionary_shimmer_view_container_events.visibility = View.GONE
                                    this.dictionary_shimmer_view_container_events.stopShimmerAnimation()

                                    toast("something went wrong...")
                                }
                            },

                            { error ->

                                this.dictionary_shimmer_view_container_events.visibility = View.GONE
                                this.dictionary_shimmer_view_container_events.stopShimmerAnimation()

                                toast("something went wrong...")
                            }
                    )



        }
        else
        {
            this.dictionary_shimmer_view_container_events.visibility = View.GONE
            this.dictionary_shimmer_view_container_events.stopShimmerAnimation()

            toast("please check internet connection")

        }

    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean
    {
        menuInflater.inflate(R.menu.menu_dictionary, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = menu?.findItem(R.id.action_search)?.actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.setMaxWidth(Integer.MAX_VALUE)


        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener
        {
            // Returning false leaves submission to the SearchView's default handling, configured
            // by the searchable info set above.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Each keystroke filters the adapter. Before callApi has created it, the ?. calls do
            // nothing, so typing early leaves the list unchanged.
            override fun onQueryTextChange(newText: String): Boolean
            {
                expandableListAdapter?.filterData(newText)
                expandableListAdapter?.notifyDataSetChanged()
                return false
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    // Ends a request still running and the speaker's text-to-speech engine with the screen.
    override fun onDestroy()
    {
        disposable?.dispose()
        expandableListAdapter?.tospeach?.shutdown()
        super.onDestroy()
    }

    override fun onBackPressed()
    {
        super.onBackPressed()

        // After the scroll it navigates to MainActivity the same way the home menu items do.
        ex_dictionary.smoothScrollToPosition(0)
        val params = listOf<IntentParams>()
        val intent = Intent(this, MainActivity::class.java)
        for (param in params) {
            intent.putExtra(param.key,param.value)
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        this@DictioanaryActivity.finish()
    }

    // All branches fall through to return true, so every item, including unknown ones, is reported
    // as handled.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                val params = listOf<IntentParams>()
                val intent = Intent(this, MainActivity::class.java)
                for (param in params) {
                    intent.putExtra(param.key,param.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                this@DictioanaryActivity.finish()
            }

            R.id.menu_home ->{
                val params = listOf<IntentParams>()
                val intent = Intent(this, MainActivity::class.java)
                for (param in params) {
                    intent.putExtra(param.key,param.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                this@DictioanaryActivity.finish()
            }

            R.id.menu_share -> {
                shareApp()
            }

            R.id.menu_rate_app ->{
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL))
                startActivity(intent)
            }

            R.id.menu_log_out ->{
                showLogoutAlert()
            }


        }
        return true
    }




    // Walks list in order, adding each word to listDataHeader and mapping that word to the entry
    // at the same index. Example: entries with words alpha and beta give the header [alpha,
    // beta] and the map {alpha to entry 0, beta to entry 1}. A second alpha would add another
    // header row but replace the existing map value.
    fun prepareDictionary() {
        listDataHeader = ArrayList()
        listDataChild = HashMap()
        val dictionaryList = ArrayList<Model.DictionaryEl>()

        var index = 0
        for (entry in list)
        {
            listDataHeader!!.add(entry.word)
            dictionaryList.add(list[0])
            listDataChild!![listDataHeader!![index]] = list[index]
            index++

        }
    }


    // Places the group indicator at the right edge, with bounds from the screen width minus 50dp
    // up to the screen width. Example: a 1080 px wide screen at density 3 gives an icon width of
    // 150 px, so the bounds are 930 to 1080.
    fun setIndicatorRight(activity: Context, expListView: ExpandableListView) {
        val manager = (activity as AppCompatActivity).windowManager
        val display = manager.defaultDisplay
        val screenSize = Point()
        display.getSize(screenSize)

        val screenWidth = screenSize.x
        val iconWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics)

        // setIndicatorBoundsRelative exists only from API 18, so older devices use the
        // absolute-bounds method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            expListView.setIndicatorBounds(screenWidth -
                    iconWidth.toInt(), screenWidth)
        }
        else
        {
            expListView.setIndicatorBoundsRelative(screenWidth -
                    iconWidth.toInt(), screenWidth)
        }
    }

}
