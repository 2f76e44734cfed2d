/*
 * Shows a list of test resources for one batch and programme, loaded from the server, and lets the
 * user filter the list by course id from the toolbar search. fetchData supplies the batch and
 * programme, and it may run before or after the view exists. The shouldAllow flag, set in
 * onActivityCreated, decides whether fetchData loads at once or leaves loading to
 * onActivityCreated. fetchApi runs the request on an IO thread, then on the main thread fills the
 * RecyclerView and keeps the sorted full list in listPre. The search listener filters listPre into
 * a new list for the adapter, and clearing the query hands the full list back.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.interfaces.ApiInterface
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.Callback
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.toast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TestFragment : Fragment() {

    /**
     * Full, course-sorted result of the last successful load. Searches never change it, so it is
     * the source for every filter and for restoring the list.
     */
    internal var listPre: ArrayList<ResourceModel>? = null

    private var searchView: SearchView? = null
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Created anew on each non-empty load; searchList and the query listener push lists into it
     * only when it exists.
     */
    internal var adapter: ResourcesScheduleAdapter? = null
    private lateinit var activityType: String
    private lateinit var batch: String
    private lateinit var progId: String

    /**
     * Holds the subscription of the latest request; each fetchApi call disposes and replaces it,
     * and onDestroyView disposes it.
     */
    private var disposable: Disposable? = null

    /**
     * Built on first use, so no API client is created until a load actually starts.
     */
    private val apiService by lazy { ApiInterface.create2() }

    // Becomes true once the view exists, so fetchData can load right away
    private var shouldAllow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_work_sheet, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setting the flag before loading lets later fetchData calls fetch directly. If fetchData
        // has not run yet, reading the lateinit batch throws and the catch swallows it, which
        // leaves the first load to fetchData.
        shouldAllow = true
        try {
            fetchApi(batch, progId, "Test")
        } catch (ignore: Exception) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            TestFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        val searchManager: SearchManager =
            activity!!.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = menu?.findItem(R.id.action_search)?.actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(activity!!.componentName))
        // Integer.MAX_VALUE removes the width cap so the expanded search field can span the
        // toolbar.
        searchView?.setMaxWidth(Integer.MAX_VALUE)

        searchView?.let {
            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    if (query.isNotEmpty()) {
                        searchList(query)
                    }
                    // Returning false lets SearchView carry out its default submit action with the
                    // searchable info set above.
                    return false
                }

                override fun onQueryTextChange(query: String): Boolean {
                    // Clearing the query restores the full list; if nothing has loaded yet, there
                    // is nothing to restore and the step is skipped.
                    if (query.isEmpty()) {
                        if (listPre != null && listPre!!.isNotEmpty() && adapter != null) {
                            adapter!!.updateList(listPre!!)
                        }

                    } else {
                        searchList(query)
                    }


                    return false
                }

            })
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu handling is passed to ApplicationUtils; returning false leaves the item unconsumed
        // for other handlers.
        ApplicationUtils.options_menu(item, activity!!)
        return false
    }

    /**
     * batch must hold a decimal integer because toInt turns it into batchId. Without connectivity,
     * only a toast is shown and no request is made.
     */
    private fun fetchApi(batch: String, progId: String, type: String) {
        val resourcesRequest =
            ResourcesSender(progId, batch.toInt(), type)
        if (checkNetworkConnectivity()) {
            view!!.findViewById<LottieAnimationView>(R.id.loader).visibility = View.VISIBLE
            // A reply still pending for an earlier load is dropped, so it cannot replace this one.
            disposable?.dispose()
            disposable = apiService.fetchResources("Work/GetResourcesX", resourcesRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    Consumer { response ->
                        if (response != null && response.isSuccessful) {

                            view!!.findViewById<LottieAnimationView>(R.id.loader).visibility =
                                View.GONE
                            val list = response.body() as ArrayList<ResourceModel>
                            // An empty body swaps the RecyclerView for the noData text instead of
                            // building an adapter.
                            if (list.isEmpty()) {
                                view!!.findViewById<RecyclerView>(R.id.scheduleRec).visibility =
                                    View.GONE
                                view!!.findViewById<TextView>(R.id.noData).visibility = View.VISIBLE
                                view!!.findViewById<TextView>(R.id.noData).text =
                                    "No Tests  Uploaded"
                            } else {
                                view!!.findViewById<RecyclerView>(R.id.scheduleRec).visibility =
                                    View.VISIBLE
                                view!!.findViewById<TextView>(R.id.noData).visibility = View.GONE
                                // Sorting by courseId uses natural string order, so ids CS1, MTH2
                                // and BIO3 display as BIO3, CS1, MTH2.
                                val orderList: List<ResourceModel> =
                                    list.sortedWith(compareBy { it.courseId })
                                listPre = ArrayList()
                                listPre!!.addAll(orderList)
                                adapter = ResourcesScheduleAdapter(activity!!, listPre!!,
                                    object : Callback {
                                        override fun onComplete(item: Any?) {
                                            val url = (item as ResourceModel).linked
                                            if (url.startsWith("http://") or
                                                url.startsWith("https://")
                                            ) {
                                                try {
                                                    startActivity(
                                                        Intent(
                                                            Intent.ACTION_VIEW,
                                                            Uri.parse(url)
                                                        )
                                                    )
                                                } catch (ignored: Exception) {
                                                }

                                            }
                                        }
                                    })

                                // Tells the RecyclerView that changes to its items never resize
                                // the RecyclerView itself, so it can skip a full relayout.
                                view!!.findViewById<RecyclerView>(R.id.scheduleRec).setHasFixedSize(
                                    true
                                )
                                view!!.findViewById<RecyclerView>(R.id.scheduleRec).let {

                                    it.layoutManager = LinearLayoutManager(activity)

                                    it.adapter = adapter
                                }


                            }

                        } else {
                            view!!.findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                            activity!!.toast("something went wrong..")
                        }
                    },
                    Consumer {
                        // A failed request hides the loader and shows a generic toast; any list
                        // already on screen stays as it was.
                        view!!.findViewById<LottieAnimationView>(R.id.loader).visibility = View.GONE
                        activity!!.toast("something went wrong..")
                    }
                )
        } else {
            activity!!.toast("please check internet connection")
        }
    }


    /**
     * Keeps items whose courseId contains the query in any letter case, so "cs" keeps CS101 and
     * ECS2 but not MTH1. Matches go into a fresh list so listPre stays whole.
     */
    private fun searchList(query: String) {
        if (listPre != null && listPre!!.isNotEmpty() && adapter != null) {
            val listSearced = ArrayList<ResourceModel>()
            listPre!!.filterTo(listSearced) {
                it.courseId.contains(
                    query,
                    ignoreCase = true
                )
            }
            adapter!!.updateList(listSearced)
        }
    }

    /**
     * Stores the arguments so onActivityCreated can load later, and fetches at once only when
     * shouldAllow shows the view is ready. activityType is always set to Test here.
     */
    fun fetchData(batchs: String, progId: String) {
        this.progId = progId
        batch = batchs
        activityType = "Test"
        if (shouldAllow) {
            fetchApi(batchs, this.progId, "Test")
        }
    }
}
