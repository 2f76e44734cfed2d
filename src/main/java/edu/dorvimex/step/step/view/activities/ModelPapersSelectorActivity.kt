/*
 * Shows the model papers available to the user in an expandable list grouped under ECAT and MDCAT
 * headers, and opens a chosen paper in ModelPapersActivity. onCreate shows a blocking progress
 * dialog, then either sends users with a non-served login mode back to MainActivity or calls
 * getModelPaperTypes. That method fetches the paper types on an IO thread and handles the response
 * on the main thread. The response is kept in modelPapersTypes, prepareECATList turns it into
 * listDataHeader and listDataChild, and those feed the ExpandableListAdapter; back, home and the
 * home menu item all return to MainActivity and finish this screen.
 */
package edu.dorvimex.step.step.view.activities

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ExpandableListView

import androidx.appcompat.app.AppCompatActivity

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.networks.ApiServiceEl
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.checkNetworkConnectivity
import edu.dorvimex.step.step.controller.utilities.setIndicatorRightActivity
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.controller.utilities.toast
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.model.Model.GroupExpandableListView
import edu.dorvimex.step.step.model.Model.StepModelPaperTypesModel
import edu.dorvimex.step.step.view.adapters.ExpandableListAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_model_papers_selector.*

import retrofit2.Retrofit

class ModelPapersSelectorActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Raw API response, read again by the child click handler, which finds the clicked paper among
     * the entries of the header's program, so the response may list programs in any order.
     */
    var modelPapersTypes: List<StepModelPaperTypesModel>? = null
    var listDataHeader: MutableList<GroupExpandableListView>? = null
    /**
     * Keys are the same header instances stored in listDataHeader, so the adapter finds each
     * group's children by those objects.
     */
    var listDataChild: HashMap<GroupExpandableListView, List<String>>? = null
    var subject: String = ""
    /**
     * Created and shown in onCreate before any branch, and dismissed in the success, unsuccessful
     * status and error handlers of the request.
     */
    var progressDialog: ProgressDialog? = null
    var expandableListAdapter: ExpandableListAdapter? = null
    private val base_url = "https://learning.example/"
    private var retrofit: Retrofit? = null
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()
    /**
     * Built on first access, which is the first getModelPaperTypes call.
     */
    private val modelPaperApiService: ApiServiceEl by lazy {
        ApiServiceEl.create()
    }
    /**
     * Holds the subscription returned by getModelPaperTypes; disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_model_papers_selector)
        appToolBar(this, toolbar_ecat)
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Please wait")
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
        // Case-insensitive match on the saved login_mode; on a match this screen is left at once
        // and no request is made.
        if(sharedPrefUtils?.getSharedPrefValue(this, "login_mode").equals("facebook", ignoreCase = true)){
            toast("you are login with facebook account currently . please login with step user ")
            val params= listOf<IntentParams>()
            val intent = Intent(this, MainActivity::class.java)
            // With an empty params list this loop adds no extras.
            for(p in params){
                intent.putExtra(p.key,p.value)
            }
            // CLEAR_TOP brings an existing MainActivity to the front with the activities above it
            // removed.
            intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            startActivity(intent)
            // Finishing keeps this activity from staying in the back stack behind MainActivity.
            finish()
        }
        else{
                getModelPaperTypes()
        }


    }

    // Groups the model paper names under the ECAT and MDCAT headers
    fun prepareECATList() {
        // Fresh collections on each call, so earlier headers and children are replaced rather than
        // appended to.
        listDataHeader = ArrayList()
        listDataChild = HashMap()

        val ecatObj = GroupExpandableListView("ECAT", R.drawable.ic_board_ecat)
        val mdcatObj = GroupExpandableListView("MDCAT", R.drawable.ic_board_mdcat)

        // Insertion order fixes the indices used below and in the click handler: 0 is ECAT, 1 is
        // MDCAT.
        listDataHeader!!.add(ecatObj)
        listDataHeader!!.add(mdcatObj)


        val ecat_model_papers_list = ArrayList<String>()
        val mdcat_model_papers_list = ArrayList<String>()
        listDataChild!![ecatObj] = ecat_model_papers_list
        listDataChild!![mdcatObj] = mdcat_model_papers_list
        // Example: entries ECAT with papers A and B, then MDCAT with C, give ECAT → [A, B] and
        // MDCAT → [C]; an empty list gives the range 0..-1, which runs no iterations.
        for (index in 0..modelPapersTypes!!.size - 1) {
            // Exact, case-sensitive match; entries with any other program name are skipped.
            if (modelPapersTypes!![index].programName.equals("ECAT")) {
                for (i in 0.. (modelPapersTypes!![index].modelPaperList!!.size - 1))
                {
                    var modelPaper =  modelPapersTypes!![index].modelPaperList!!.get(i)!!
                    ecat_model_papers_list.add("${modelPaper.modelPaperName}")
                }

                // The same list object is put back after each ECAT entry, so several ECAT entries
                // collect into one list; a program with no entry keeps the empty list put above.
                listDataChild!![listDataHeader!![0]] = ecat_model_papers_list
            } else if (modelPapersTypes!![index].programName.equals("MDCAT")) {
                for (i in 0.. (modelPapersTypes!![index].modelPaperList!!.size - 1))
                {
                    var modelPaper =  modelPapersTypes!![index].modelPaperList!!.get(i)!!
                    mdcat_model_papers_list.add("${modelPaper.modelPaperName}")
                }

                listDataChild!![listDataHeader!![1]] = mdcat_model_papers_list


            }

        }
    }

    private fun getModelPaperTypes() {
        if(checkNetworkConnectivity()) {
            // The request runs on an IO thread and the result is delivered on the main thread,
            // because the handler touches views.
            disposable = modelPaperApiService.fetchModelPapers("buserd:b")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (result.isSuccessful) {
                            // Stored first because prepareECATList and the click handler both read
                            // it.
                            modelPapersTypes = result.body()
                            progressDialog!!.dismiss()
                            prepareECATList()
                            // Built only after prepareECATList, since it needs both collections
                            // filled.
                            expandableListAdapter =
                                    ExpandableListAdapter(this, listDataHeader!!, listDataChild!!)
                            ex_mcq_model_paper_selector.setAdapter(expandableListAdapter)
                            expandableListAdapter?.notifyDataSetChanged()
                            // childPosition indexes the papers of the clicked header's program,
                            // in response order, as prepareECATList listed them.
                            ex_mcq_model_paper_selector.setOnChildClickListener(ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, id ->
                                val modelPaper =
                                        modelPapersTypes!!.filter { it.programName.equals(listDataHeader!![groupPosition].title) }.flatMap { it.modelPaperList!! }[childPosition]!!
                                    navigateFragmentWithParams("${modelPaper.modelPaperId}")

                                // Returning false leaves the click unconsumed.
                                false
                            })
                            setIndicatorRightActivity(this, ex_mcq_model_paper_selector)
                        } else {
                            toast("Error..!!" + "${result.message()}")
                            progressDialog!!.dismiss()
                        }
                    },
                            { error ->
                                toast("Error..!!" + "${error.message}")
                                // On failure the message is shown and the dialog closed, leaving
                                // the list empty.
                                progressDialog!!.dismiss()
                            }
                    )
        }
        else{
            // Without a connection no request is sent; the user is sent back to MainActivity as in
            // the login-mode branch.
            toast("check your internet connection")
            val params= listOf<IntentParams>()
            val intent = Intent(this, MainActivity::class.java)
            for(p in params){
                intent.putExtra(p.key,p.value)
            }
            intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            startActivity(intent)
            finish()

        }
    }

    fun navigateFragmentWithParams(model_paper_id:String) {
        val intent = Intent(this, ModelPapersActivity::class.java)
        // The paper id travels under the key "subject", which ModelPapersActivity must read.
        intent.putExtra("subject", model_paper_id)
        startActivity(intent)
    }
    override fun onClick(v: View?) {
        TODO("not implemented")
    }
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
    override fun onBackPressed() {
        // The default back handling runs first, then MainActivity is started explicitly with the
        // same flags as elsewhere.
        super.onBackPressed()
        val params= listOf<IntentParams>()
        val intent = Intent(this, MainActivity::class.java)
        for(p in params){
            intent.putExtra(p.key,p.value)
        }
        intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        finish()
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        // Items from R.menu.menu are handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item is nullable; a null item matches no branch and the method still returns true.
        when (item?.itemId){
            android.R.id.home -> {
                val params= listOf<IntentParams>()
                val intent = Intent(this, MainActivity::class.java)
                for(p in params){
                    intent.putExtra(p.key,p.value)
                }
                intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
            R.id.menu_share-> {
                shareApp()
            }
            R.id.menu_log_out-> {
                showLogoutAlert()
            }
            R.id.menu_rate_app-> {
                // Opens APPLICATION_URL in whichever app handles ACTION_VIEW for it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL))
                startActivity(intent)
            }
            R.id.menu_home-> {
                val params= listOf<IntentParams>()
                val intent = Intent(this, MainActivity::class.java)
                for(p in params){
                    intent.putExtra(p.key,p.value)
                }
                intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
        }
        // Returns true for every item, including unlisted ones, so none reach the superclass
        // handler.
        return true
    }
}
