/*
 * Loads the worksheet resources for one batch and program from the network, shows them sorted in a
 * RecyclerView, and filters them by name from the toolbar search. A load starts in fetchApi, which
 * is reached either from onActivityCreated or from fetchData. fetchData stores batch and progId,
 * and shouldAllow records that the view exists, so whichever of the two runs last starts the
 * request. The sorted reply is kept in listPre, which the search listener filters and restores
 * through the adapter's updateList. The Rx subscription is held in disposable and disposed when
 * the view is destroyed.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.app.SearchManager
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
import io.reactivex.schedulers.Schedulers

/**
 * Bundle keys shared by newInstance, which writes param1 and param2, and onCreate, which reads
 * them back.
 */
const val ARG_PARAM1 = "param1"
const val ARG_PARAM2 = "param2"

class WorkSheetFragment : Fragment()
{
    private val apiService: ApiInterface by lazy {
        ApiInterface.create2()
    }
    private var adapter: ResourcesScheduleAdapter? = null
    private var batch: String? = null
    private var progId: String? = null
    private var activityType: String? = null
    /**
     * Set in onActivityCreated. Until then fetchData only records its arguments, because fetchApi
     * needs the view for the loader and the list.
     */
    private var shouldAllow:Boolean = false
    /**
     * Full sorted result of the last successful load. Searches filter this copy and an empty query
     * restores it, so the adapter may be showing only a subset.
     */
    private var listPre:ArrayList<ResourceModel>? = null
    private var searchView: SearchView? = null
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Subscription of the current request; it is disposed before a new request starts and in
     * onDestroyView.
     */
    private var disposable: Disposable? = null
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
        // Without this call onCreateOptionsMenu is not invoked and the search view is never wired.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_work_sheet, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        shouldAllow = true
        // If fetchData has not run yet, batch or progId is null, the !! throws and the load is
        // skipped here. fetchData starts it later because shouldAllow is now true. A non-numeric
        // batch also ends up in this catch.
        try {
            fetchApi(batch!!,progId!!,"WorkSheet")
        }
        catch (e: Exception)
        {
            return
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops delivery of a pending reply, whose handlers call requireView and would throw once
        // the view is gone.
        disposable?.dispose()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        val searchManager = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val activity = requireActivity()
        val searchViewItem = menu?.findItem(R.id.action_search)
        // Assumes the menu holds action_search with a SearchView as its action view; a null item
        // fails this cast.
        val searchView = searchViewItem?.actionView as SearchView
        this@WorkSheetFragment.searchView = searchView
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
        // Lets the expanded search field take the whole toolbar width.
        searchView.maxWidth = Integer.MAX_VALUE


        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                if (query.isNotEmpty()) {
                    searchList(query)
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the query puts back the full sorted list. A non-empty query is filtered
                // from listPre on every keystroke, not from the previous result.
                if (newText.isEmpty()) {
                    if (!listPre.isNullOrEmpty() && adapter != null) {
                        adapter?.updateList(listPre!!)
                    }
                } else {
                    searchList(newText)
                }
                return false
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ApplicationUtils.options_menu(item, requireActivity())
        return false
    }
    /**
     * batch must be a decimal integer string because it is parsed before the request. With no
     * connectivity only a toast is shown and the current list stays.
     */
    private fun fetchApi(batch:String, progId:String, type: String)
    {
        val batch = Integer.parseInt(batch)
        val resourcesRequest = ResourcesSender(progId,batch,type)
        if (checkNetworkConnectivity())
        {
            // The loader is shown while the request runs and hidden on success, on an unsuccessful
            // status and on error.
            val loading = requireView().findViewById<LottieAnimationView>(R.id.loader)
            loading.visibility = View.VISIBLE
            // A reply still pending for an earlier load is dropped, so it cannot replace this one.
            disposable?.dispose()
            disposable = apiService.fetchResources("Work/GetResourcesX", resourcesRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->

                        if (response != null)
                        {
                            // Unsuccessful responses end like a failed request.
                            if (response.isSuccessful)
                            {
                                val loading = requireView().findViewById<LottieAnimationView>(R.id.loader)
                                loading.visibility = View.GONE
                                // The body is cast to a list of ResourceModel. An empty list shows
                                // the noData message in place of the list.
                                val resources = response.body() as ArrayList<ResourceModel>
                                if (resources.isEmpty())
                                {
                                    val dataList = requireView().findViewById<RecyclerView>(R.id.scheduleRec)
                                    dataList.visibility = View.GONE
                                    val noData = requireView().findViewById<TextView>(R.id.noData)
                                    noData.visibility = View.VISIBLE
                                    noData.text ="No WorkSheets  Uploaded"
                                }
                                else
                                {
                                    val dataList = requireView().findViewById<RecyclerView>(R.id.scheduleRec)
                                    dataList.visibility = View.VISIBLE
                                    val noData = requireView().findViewById<TextView>(R.id.noData)
                                    noData.visibility = View.GONE
                                    // Orders by the number formed from the digits in fullName. For
                                    // example "Sheet 2" gives 2 and "Sheet 10" gives 10, so 2
                                    // comes before 10, where text order would put 10 first. Names
                                    // without digits get 0 and sort first.
                                    val sortedList = resources.sortedWith(Comparator { first, second ->
                                        extractInt(first) - extractInt(second)
                                    })
                                    // A new adapter is built on each successful load and bound to
                                    // listPre.
                                    listPre = ArrayList(sortedList)
                                         adapter = ResourcesScheduleAdapter(requireActivity(), listPre!!, object : Callback {
                                        override fun onComplete(item: Any?) {
                                            val resLink = (item as ResourceModel).linked
                                            // Only http and https links open in an external viewer
                                            // and other values are ignored. Failures to start the
                                            // activity, such as no app able to handle it, are
                                            // dropped.
                                            if (resLink.startsWith("http://") || resLink.startsWith("https://")) {
                                                try {
                                                val intent = Intent(Intent.ACTION_VIEW)
                                                intent.data = Uri.parse(resLink)
                                                startActivity(intent)
                                            } catch (ignored: Exception) {
                                            }
                                        }

                                        }

                                    })

                                        val scheduleRec = requireView().findViewById<RecyclerView>(R.id.scheduleRec)
                                        scheduleRec.setHasFixedSize(true)
                                        scheduleRec.layoutManager = LinearLayoutManager(activity)
                                        scheduleRec.adapter = adapter
                                    }

                            }
                            else
                            {
                                val loading = requireView().findViewById<LottieAnimationView>(R.id.loader)
                                loading.visibility = View.GONE
                                requireActivity().toast("something went wrong..")
                            }
                        }
                    }
                    ) {
                        // Network or parsing errors end the same way as an unsuccessful status:
                        // the loader is hidden and a toast is shown.
                        t -> // handle error
                    val loading = requireView().findViewById<LottieAnimationView>(R.id.loader)
                    loading.visibility = View.GONE
                    requireActivity().toast("something went wrong..")
                    }
        }
        else
        {
            requireActivity().toast("please check internet connection")
        }
    }
    /**
     * Joins every digit of fullName, so "Week 1 Part 3" yields 13, not 1 or 3.
     */
    fun extractInt(resource: ResourceModel): Int {
        val num = resource.fullName.replace("\\D".toRegex(), "")
        // return 0 if no digits found
        return if (num.isEmpty()) 0 else Integer.parseInt(num)
    }

    /**
     * Does nothing until a load has produced a non-empty list and an adapter. Matching is a
     * case-insensitive substring test on fullName.
     */
    private fun searchList(query: String) {
        if (!listPre.isNullOrEmpty() && adapter != null) {
            val filteredList = listPre!!.filter {
                it.fullName.contains(query, ignoreCase = true)
            }
            adapter?.updateList(ArrayList(filteredList))
        }
    }

    /**
     * Entry point for the host to choose the batch and program. It always stores them, but it
     * fetches at once only if onActivityCreated has already run; otherwise that call picks them
     * up.
     */
    fun fetchData(batchs:String, progId:String)
    {

        this@WorkSheetFragment.progId = progId

        batch = batchs

        activityType = "WorkSheet"
        if(shouldAllow)
        {
            fetchApi(batchs,this@WorkSheetFragment.progId!!,"WorkSheet")
        }
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment WorkSheetFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            WorkSheetFragment().apply {
                // Arguments are set before the fragment is attached, so onCreate can read them.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
