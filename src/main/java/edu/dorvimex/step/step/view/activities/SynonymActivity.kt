/*
 * Loads dictionary entries from a web service and shows them as an expandable list, with a toolbar
 * search box that filters that list and menu actions that return to MainActivity, share, rate or
 * log out. onCreate starts the shimmer placeholder and calls callApi, which fetches on an IO
 * thread and handles the reply on the main thread. On success the response fills list,
 * prepareDictionary turns it into header words plus a word-to-entry map, and only then is the
 * adapter built from them. Until that adapter exists, search typing has no effect, and a group
 * click past index 4 is refused when the stored login mode is facebook.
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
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
import edu.dorvimex.step.step.view.adapters.SynonymExpandableListAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_synonym.*

/**
 * This Activity is used to outline the dictionary from the web services and represent it accordingly
 * */

class SynonymActivity : AppCompatActivity() {

    // Holds the subscription from the latest callApi request; each call overwrites it.
    private var disposable: Disposable? = null
    private val dictionaryApiService: ApiServiceEl by lazy { ApiServiceEl.create() }
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()
    // Raw entries from the last successful response, in server order; prepareDictionary reads it
    // by position.
    private var list: ArrayList<Model.DictionaryEl> = ArrayList()
    private var expandableListAdapter: SynonymExpandableListAdapter? = null
    // Null until prepareDictionary runs; callApi builds the adapter with !! on this field and the
    // next one, so that call must come first.
    private var listDataHeader: ArrayList<String>? = null
    // Keyed by word, so two entries with the same word leave one map value (the later one), and
    // both headers then open that same entry.
    private var listDataChild: HashMap<String, Model.DictionaryEl>? = null
    private var searchView: SearchView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_synonym)
        val activity = this@SynonymActivity
        appToolBar(activity, toolbar_synonyms)
        shimmer_view_container_events.startShimmerAnimation()
        //populate list
        callApi()

        val expListView = findViewById<ExpandableListView>(R.id.ex_synonyms)
        setIndicatorRight(activity, expListView)

        //on group click
        ex_synonyms.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {

            // Returning true consumes the click so the group does not expand, while false keeps
            // the default expand and collapse. With login mode facebook, positions 0 to 4 open and
            // position 5 shows the toast. A missing login_mode value gives null, and the nullable
            // equals returns false, so nothing is blocked.
            override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
                val loginMode = sharedPrefUtils?.getSharedPrefValue(activity, "login_mode")
                if (loginMode.equals("facebook", true) && groupPosition > 4) {
                    activity.toast("Please login with STEP user")
                    return true
                }
                return false
            }
        })
    }

    private fun callApi() {
        shimmer_view_container_events.startShimmerAnimation()
        if (checkNetworkConnectivity()) {
            // subscribeOn puts the network call on the IO scheduler and observeOn brings the
            // result back to the main thread, because both callbacks touch views.
            disposable = dictionaryApiService.getDictionary("api/general/GetDictionary")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (result.isSuccessful) {
                            shimmer_view_container_events.visibility = View.GONE
                            shimmer_view_container_events.stopShimmerAnimation()
                            // The body is cast straight to ArrayList, and prepareDictionary builds
                            // headers and children from this new value.
                            list = result.body() as ArrayList<Model.DictionaryEl>
                            // Must run before the adapter line below, which dereferences
                            // listDataHeader and listDataChild with !!.
                            prepareDictionary()
                            //set adapter
                            expandableListAdapter =
                                    SynonymExpandableListAdapter(this@SynonymActivity, listDataHeader!!, listDataChild!!)
                            ex_synonyms.setAdapter(expandableListAdapter)
                            expandableListAdapter?.notifyDataSetChanged()

                        } else {
                            shimmer_view_container_events.visibility = View.GONE
                            shimmer_view_container_events.stopShimmerAnimation()
                            this@SynonymActivity.toast("something went wrong...")
                        }
                    }, { error ->
                        shimmer_view_container_events.visibility = View.GONE
                        shimmer_view_container_events.stopShimmerAnimation()
                        // Any stream error, such as a network or parsing failure, ends here after
                        // the shimmer is hidden.
                        this@SynonymActivity.toast("something went wrong...")
                    })
        } else {
            shimmer_view_container_events.stopShimmerAnimation()
            shimmer_view_container_events.visibility = View.GONE
            toast("please check internet connection")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_dictionary, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // The cast assumes the action_search item in menu_dictionary has a SearchView as its
        // action view.
        searchView = menu?.findItem(R.id.action_search)?.actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Lifts the default width cap so the expanded search field can span the toolbar.
        searchView?.maxWidth = Integer.MAX_VALUE
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Filters on every keystroke through the adapter, and returning false leaves the
            // SearchView's default handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                // filter recycler view when text is changed
                expandableListAdapter?.filterData(newText)
                expandableListAdapter?.notifyDataSetChanged()
                return false
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    // Ends a request still running and the speaker's text-to-speech engine with the screen.
    override fun onDestroy() {
        disposable?.dispose()
        expandableListAdapter?.tospeach?.shutdown()
        super.onDestroy()
    }

    // Leaves for MainActivity with CLEAR_TOP and CLEAR_TASK flags, the same steps as the home and
    // menu_home menu items. params is empty, so the loop adds no extras.
    override fun onBackPressed() {
        super.onBackPressed()
        val params = emptyList<IntentParams>()
        val intent = Intent(this@SynonymActivity, MainActivity::class.java)
        for (param in params) {
            intent.putExtra(param.key, param.value)
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        this@SynonymActivity.finish()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                //back to MainActivity
                val params = emptyList<IntentParams>()
                val intent = Intent(this@SynonymActivity, MainActivity::class.java)
                for (param in params) {
                    intent.putExtra(param.key, param.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                this@SynonymActivity.finish()
            }

            R.id.menu_home -> {
                val params = emptyList<IntentParams>()
                val intent = Intent(this@SynonymActivity, MainActivity::class.java)
                for (param in params) {
                    intent.putExtra(param.key, param.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                this@SynonymActivity.finish()
            }
            R.id.menu_share -> {
                shareApp()
            }
            R.id.menu_rate_app -> {
                /*open the application URL*/
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL)))
            }
            R.id.menu_log_out -> {
                showLogoutAlert()
            }
        }

        // Returns true for every item, including ids not matched above, so the menu event always
        // counts as handled here.
        return true
    }

    // Rebuilds both collections from list, and count tracks the loop index so header and entry
    // stay paired. For entries cat and dog, the headers become [cat, dog] and the map becomes {cat
    // to the first entry, dog to the second}.
    fun prepareDictionary() {
        listDataHeader = ArrayList()
        listDataChild = HashMap()
        val dictionaryEl = ArrayList<Model.DictionaryEl>()
        var count = 0
        for (data in list) {
            listDataHeader!!.add(data.word)
            dictionaryEl.add(list[0])
            // Uses the header just added at index count as the key, which is the same as data.word
            // for this pass.
            listDataChild!![listDataHeader!![count]] = list[count]
            count++
        }
    }

    // Moves the group expand indicator to the right edge, giving it a 50dp wide slot that ends at
    // the screen width. For a 1080px wide screen at density 3, 50dp is 150px, so the bounds are
    // 930 to 1080.
    fun setIndicatorRight(activity: Context, expListView: ExpandableListView) {
        // The cast requires the caller to pass an AppCompatActivity; onCreate passes this
        // activity.
        val wm = (activity as AppCompatActivity).windowManager
        val d = wm.defaultDisplay
        val realSize = Point()
        d.getSize(realSize)
        val mScreenWidth = realSize.x
        val density = resources.displayMetrics
        val indicatorWidth =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F, density).toInt()
        // Below API 18 the absolute left/right setter is used; from API 18 on, the relative
        // start/end setter is used, which follows layout direction.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            expListView.setIndicatorBounds(mScreenWidth - indicatorWidth, mScreenWidth)
        else
            expListView.setIndicatorBoundsRelative(mScreenWidth - indicatorWidth, mScreenWidth)
    }
}
