/*
 * Shows a searchable list of vocabulary words for the user's program, taken from a cached copy or
 * fetched over the network. onCreate first calls initData. initData reads the program name and
 * batch from shared preferences, maps the name to a ProgramType and asks fetchApi for that
 * program's list. onCreate then looks for a ComplexPreferences copy keyed by that type. The fetch
 * callback sorts the result by orderNo, keeps it in mainList, stores it and installs a new
 * VocabularyAdapter. The toolbar SearchView filters mainList by word, and tapping an item sends
 * the shown list and its position to VocabularyDetailsActivity as JSON.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.interfaces.ApiInterface
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.ComplexPreferences
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.rorate_Clockwise
import edu.dorvimex.step.step.controller.utilities.toast

import io.reactivex.disposables.Disposable
import io.supercharge.shimmerlayout.ShimmerLayout

/**
 * mainList is the only full copy of the words, and search results are always built from it.
 * wordsAdapter is replaced each time a list is loaded.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION")
class Vocabulary : AppCompatActivity() {

    /**
     * Stays null until a list is loaded, so the search handlers check it before use.
     */
    var wordsAdapter: VocabularyAdapter? = null
    private val vocabulary by lazy { ApiInterface.create2() }
    /**
     * Set by initData from the program name and used in the cache key, so a null type gives a key
     * ending in "null".
     */
    var type: ProgramType?=null
    /**
     * The unfiltered list, sorted by orderNo when fetched. Search passes filtered copies to the
     * adapter and never changes this list.
     */
    var mainList: ArrayList<VocabularyModel>? = null
    var batch: Int = 0
    private var disposable: Disposable? = null
    private var sharedPrefUtils: SharedPrefUtil?= SharedPrefUtil()
    private var searchView: SearchView?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and hides the screen in the recent-apps preview.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)

        setContentView(R.layout.activity_vocab)
        // Must run before the cache lookup below, because it sets type, which forms part of the
        // cache key.
        initData()
        val roundImage:ImageView = findViewById(R.id.round_img)
        rorate_Clockwise(this,roundImage)
        AppToolBar()
        
        // Fixed size lets RecyclerView skip measuring itself again when the adapter's contents
        // change.
        findViewById<RecyclerView>(R.id.rv_campus_names).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_campus_names).layoutManager = LinearLayoutManager(findViewById<RecyclerView>(R.id.rv_campus_names).context)
        mainList = ComplexPreferences.getComplexPreferences(
            this,
            "cp",
            Context.MODE_PRIVATE
        ).getObjectsList(
            "vocabularyList$type"
            , VocabularyModel::class.java
        )

        // A null result means nothing was found under the key, so the list is requested again.
        if (mainList==null){

            initData()

        }else{
            // Cached data is already at hand, so the shimmer placeholder is hidden at once.
            findViewById<ShimmerLayout>(R.id.shimmer_view_container).visibility= View.GONE

            // The listener gets the adapter's current list, which may be a filtered subset of
            // mainList.
            wordsAdapter = VocabularyAdapter(this, mainList!!, object : VocabularyAdapter.CampusNamesAdapterListener {
                override fun onWordSelected(list: ArrayList<VocabularyModel>, position: Int) {
                    navigateToDetail(list, position)
                }
            })

            findViewById<RecyclerView>(R.id.rv_campus_names).adapter = wordsAdapter
        }



    }

    /**
     * A type that no branch matches, including null, starts no fetch, and the shimmer then keeps
     * showing.
     */
    private fun initData() {
        val programName=sharedPrefUtils?.getSharedPrefValue(this,"progName").toString()
        type = ProgramType.getTypeFromString(programName)

        // The !! throws if the batch preference is missing, and toInt throws if its value is not
        // numeric.
        batch=sharedPrefUtils?.getSharedPrefValue(this,"batch")!!.toInt()
        when(type){
            ProgramType.MDCATLMDCAT -> {
                fetchApi("fc27bb7a-989c-4174-9822-7686fb965a0f")
            }
            ProgramType.ETEAMEDICAL -> {
                fetchApi("dd0de5b2-cd6a-4b75-80a4-1b00473cfc3a")
            }
            ProgramType.ETEAENGINEERING -> {
                fetchApi("3d0de5a1-cd6d-4b23-80a2-1b00473cfc5b")
            }
            ProgramType.ETEAFUNGAT -> {
                fetchApi("3d0de5a2-cd6d-4b25-80a2-1b00473cfc5a")
            }
            ProgramType.FULLACCESS -> {
                fetchApi("fc27bb7a-989c-4174-9822-7686fb965a0f")
            }
            else -> {}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.step_menu_with_search, menu)
        // Retrieve the SearchView and plug it into SearchManager
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // The non-null cast throws if the menu has no search item or the item has no action view.
        searchView = menu.findItem(R.id.action_search)?.actionView as SearchView

        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // MAX_VALUE lets the expanded search box fill the whole toolbar width.
        searchView?.maxWidth = Integer.MAX_VALUE
        // Puts the full list back when search is closed. Both callbacks do nothing when mainList
        // is empty or no adapter exists yet.
        class CancelListener : SearchManager.OnCancelListener, SearchView.OnCloseListener{
            override fun onCancel() {
                if (!mainList.isNullOrEmpty() && wordsAdapter !=null) {
                    wordsAdapter?.updateList(mainList!!)
                }
            }

            override fun onClose(): Boolean {
                if (!mainList.isNullOrEmpty() && wordsAdapter !=null) {
                    wordsAdapter?.updateList(mainList!!)
                }
                // Returning false lets SearchView run its default close handling, which clears and
                // collapses it.
                return false
            }

        }
        searchView!!.setOnCloseListener(CancelListener())
        val queryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting an empty query is ignored. Live filtering happens in
                // onQueryTextChange.
                if(query.isNotEmpty()){
                    searchList(query)
                }
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // Clearing the text restores the full list instead of filtering with an empty
                // query.
                if(query.isEmpty()){
                    if (!mainList.isNullOrEmpty() && wordsAdapter !=null) {
                        wordsAdapter?.updateList(mainList!!)
                    }
                }else {
                    searchList(query)
                }
                return false
            }
        }
        searchView?.setOnQueryTextListener(queryTextListener)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Case-insensitive substring match on word: "ab" matches "Abate" and "Cab". The result is a
     * new list, so the orderNo order of mainList carries over to it.
     */
    private fun searchList(query: String) {
        if (!mainList.isNullOrEmpty() && wordsAdapter !=null) {
            val list=ArrayList(mainList!!.filter { item->item.word.contains(query,ignoreCase = true) })
            wordsAdapter?.updateList(list)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is passed to ApplicationUtils. Returning true marks all items as handled,
        // including home/up.
        ApplicationUtils.options_menu(item, this)
        return true
    }

    private  fun AppToolBar(){
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        // Context.getDrawable(int) exists only from API 21, so older devices keep the default
        // overflow icon.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<Toolbar>(R.id.toolbar).overflowIcon = getDrawable(R.drawable.menu_vertical_icon)
        }
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }
    /**
     * Only calls FetchVocabulary when a network is available. Otherwise it hides the shimmer and
     * shows a toast, and mainList stays as it was.
     */
    private fun fetchApi(progId:String) {

        val callback = object: Callback{
            override fun onComplete(obj: Any?){

                // The result is cast to a list. The !! below throws if the callback passes null.
                val list:ArrayList<VocabularyModel>? = obj as ArrayList<VocabularyModel>
                findViewById<ShimmerLayout>(R.id.shimmer_view_container).stopShimmerAnimation()
                findViewById<ShimmerLayout>(R.id.shimmer_view_container).visibility= View.GONE
                mainList = ArrayList()
                // Sorts ascending by orderNo, so 3, 1, 2 becomes 1, 2, 3. The sort is stable, so
                // items with the same orderNo keep the order they arrived in.
                val sortedList = list!!.sortedWith(compareBy {
                    it.orderNo
                })
                mainList!!.addAll(sortedList)
                val complexPreferences = ComplexPreferences.getComplexPreferences(
                    this@Vocabulary,
                    "cp",
                    Context.MODE_PRIVATE
                )
                // The sorted list is stored in the "cp" preferences file under a key that includes
                // type.
                complexPreferences?.putObject(
                    "vocabularyList$type",
                    mainList
                )
                complexPreferences?.commit()
                wordsAdapter = VocabularyAdapter(
                    this@Vocabulary, mainList!!,
                    object : VocabularyAdapter.CampusNamesAdapterListener {
                        override fun onWordSelected(
                            list: ArrayList<VocabularyModel>,
                            position: Int
                        ) {
                            navigateToDetail(list, position)
                        }
                    })

                // A new adapter replaces the old one, and any scroll or filter state is lost.
                findViewById<RecyclerView>(R.id.rv_campus_names).adapter = wordsAdapter
            }

            override fun onError(er: Error) {

                // On error only the placeholder is hidden. No adapter is set, so the screen stays
                // empty.
                findViewById<ShimmerLayout>(R.id.shimmer_view_container).visibility= View.GONE
                toast ("something went wrong..")
            }

        }
        if (checkNetworkConnectivity()) {

            ApplicationUtils.FetchVocabulary(callback, progId)
        } else {

            findViewById<ShimmerLayout>(R.id.shimmer_view_container).visibility= View.GONE
            toast("please check internet connection")
        }

    }
    /**
     * Serializes the whole list with Gson so the detail screen gets every item plus the index of
     * the one tapped. The position refers to the list passed in, which may be a filtered one.
     */
    fun navigateToDetail(items: ArrayList<VocabularyModel>, position: Int) {
        val myJson = Gson().toJson(items)
        val intent = Intent(this, VocabularyDetailsActivity::class.java)
        intent.putExtra("item_position",position)
        intent.putExtra("item_list",myJson)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
    }
}
