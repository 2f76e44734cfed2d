/*
 * Shows exam subjects as an expandable list of chapter rows and opens a test activity when a row
 * is tapped. Once the view exists, onActivityCreated builds three things: the subject headers, the
 * chapter labels for each header and a parallel table of test names. It then gives the headers and
 * labels to the adapter and attaches the tap handler. A tap uses the same group and child
 * positions to pick a test name, and the tapped subject's title chooses the activity that receives
 * it.
 */
package edu.dorvimex.step.step.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.CHECK_ACTIVITY
import edu.dorvimex.step.step.controller.utilities.inflateView
import edu.dorvimex.step.step.controller.utilities.logoutUser
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.view.activities.TestActivity
import edu.dorvimex.step.step.view.activities.TestEnglishActivity
import edu.dorvimex.step.step.view.adapters.ExpandableListAdapter

class FUNGATMCQFragmentKPK : Fragment() {
    private var expandableListAdapter: ExpandableListAdapter? = null
    /**
     * The order of this list sets the group positions that both the adapter and t_names_main rely
     * on.
     */
    private var listDataHeader: MutableList<Model.GroupExpandableListView>? = null
    /**
     * Keyed by the header objects themselves, and the strings are display labels only, so the test
     * that opens comes from t_names_main and not from these labels.
     */
    private var listDataChild: HashMap<Model.GroupExpandableListView, List<String>>? = null
    private var sharedPrefUtils = SharedPrefUtil()
    /**
     * Overwritten on every tap before navigation, because navigateFragmentWithParams reads it to
     * choose the target activity.
     */
    var subject = ""
    /**
     * Indexed as [group][child]. In the data built below, each group has exactly as many test
     * names as chapter labels, so every visible row resolves to a name.
     */
    var t_names_main: Array<ArrayList<String>?>? = null
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Returns null when there is no container to inflate into.
        return container?.inflateView(R.layout.fragment_mcq_fungat)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before the adapter is built, because the adapter takes both collections through
        // non-null assertions.
        prepareFungatList()
        expandableListAdapter = ExpandableListAdapter(activity as AppCompatActivity, listDataHeader!!, listDataChild!!)
        requireView().findViewById<ExpandableListView>(R.id.ex_mcq_fungat).setAdapter(expandableListAdapter)
        expandableListAdapter?.notifyDataSetChanged()
        // Runs after the adapter is set and attaches the tap handler to the same list view.
        startTest_()

    }

    fun prepareFungatList() {
        listDataHeader = ArrayList()
        listDataChild = HashMap()
        // Subject group headers
        val physics = Model.GroupExpandableListView("Physics", R.drawable.ic_subject_physics)
        val chemistry = Model.GroupExpandableListView("Chemistry", R.drawable.ic_subject_chemistry)
        val comp_sc = Model.GroupExpandableListView("Computer Science", R.drawable.ic_subject_computer)
        val maths = Model.GroupExpandableListView("Mathematics", R.drawable.ic_subject_math)
        val eng = Model.GroupExpandableListView("English", R.drawable.ic_eng)
        val math_ar = Model.GroupExpandableListView("Quantitative Mathematics and\nAnalytical Reasoning", R.drawable.ic_subject_math)



        listDataHeader!!.add(physics)
        listDataHeader!!.add(chemistry)
        listDataHeader!!.add(comp_sc)
        listDataHeader!!.add(maths)
        listDataHeader!!.add(eng)
        listDataHeader!!.add(math_ar)

        // Test names per subject, indexed like the group headers
        t_names_main = Array<ArrayList<String>?>(6) {
            ArrayList<String>()
        }
        // Each subject block below assigns fresh lists to these variables, so the lists already
        // stored for the previous subject are never changed.
        var t_names = ArrayList<String>()
        var chapters = ArrayList<String>()
        chapters.add("Unit-11\nElectrostatics\nCoulombs Law to Applications of Gausss Law \n  Electric Potrntial to Milikans Method \n Capacitor to  Charging & Discharging of Capacitor")
        listDataChild!![listDataHeader!![0]] = chapters
        t_names.add("ECAT Physics unit 12")
        t_names_main!![0] = t_names

        t_names = java.util.ArrayList()
        chapters = java.util.ArrayList()
        chapters.add("Unit-1\nOrganic Compounds")
        chapters.add("Unit-1\nAliphatic Hydrocarbons")
        listDataChild!![listDataHeader!![1]] = chapters
        t_names.add("Book ll Chem unit 7 - Organic")
        t_names.add("Book ll Chem unit 8 - Organic")
        t_names_main!![1] = t_names

        t_names = java.util.ArrayList()
        chapters = java.util.ArrayList()
        chapters.add("Unit-1")
        listDataChild!![listDataHeader!![2]] = chapters
        t_names.add("Comp Worksheet -unit 7")
        t_names_main!![2] = t_names

        t_names = java.util.ArrayList()
        chapters = java.util.ArrayList()
        chapters.add("Unit-1\nCalculus\n")
        listDataChild!![listDataHeader!![3]] = chapters
        t_names.add("Ecat Math UNIT - 07")
        t_names_main!![3] = t_names

        t_names = java.util.ArrayList()
        chapters = java.util.ArrayList()
        chapters.add("Unit-1\nSentence Completion\n")
        listDataChild!![listDataHeader!![4]] = chapters
        t_names.add("English Unit 1")
        t_names_main!![4] = t_names

        t_names = java.util.ArrayList()
        chapters = java.util.ArrayList()
        // The last subject gets empty lists, so it shows no chapter rows and none of its rows can
        // be tapped.
        listDataChild!![listDataHeader!![5]] = chapters
        t_names_main!![5] = t_names
    }





    fun startTest_() {
        try {

            val listView = requireView().findViewById<ExpandableListView>(R.id.ex_mcq_fungat)
            listView.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
                override fun onChildClick(
                        parent: ExpandableListView,
                        v: View,
                        groupPosition: Int,
                        childPosition: Int,
                        id: Long
                ): Boolean {
                    // Read on every tap, so a changed login mode takes effect without rebuilding
                    // the list.
                    val loginMode = sharedPrefUtils?.getSharedPrefValue(activity, "login_mode")

                    // For example, a tap in group 4 sets this to "English", which routes the test
                    // to the English activity.
                    subject = listDataHeader!![groupPosition].title.toString()


                    // Facebook logins may only open the first test of a subject
                    if (loginMode != null && loginMode.equals("facebook", ignoreCase = true)) {
                        if (childPosition == 0) {
                            // Example: a tap on group 1, child 0 opens "Book ll Chem unit 7 -
                            // Organic", while a tap on child 1 under this login mode does nothing.
                            t_names_main?.get(groupPosition)?.get(childPosition)?.let {
                                navigateFragmentWithParams(
                                        it, "cat"
                                )
                            }
                        }
                    } else {
                        t_names_main?.get(groupPosition)?.get(childPosition)?.let {
                            navigateFragmentWithParams(
                                    it, "cat"
                            )
                        }
                    }


                    // Returning false reports the click as not consumed.
                    return false
                }
            })
        } catch (ex: Exception) {
            // Any exception while the handler is being attached, such as requireView finding no
            // view, logs the user out instead of leaving the list without a handler.
            activity?.logoutUser()
        }
    }

    fun navigateFragmentWithParams(args: String, args2: String) {
        // Exact, case-sensitive match against the header title set in prepareFungatList.
        if (subject == "English") {
            val i = Intent(activity, TestEnglishActivity::class.java)
            i.putExtra("s", args)
            i.putExtra("sub", args2)
            i.putExtra("subject", subject)
            // Both branches send the same four extras; only the target activity differs.
            i.putExtra(CHECK_ACTIVITY, "ETEA FUNGAT")
            startActivity(i)
        } else {
            val i = Intent(activity, TestActivity::class.java)
            i.putExtra("s", args)
            i.putExtra("sub", args2)
            i.putExtra("subject", subject)
            i.putExtra(CHECK_ACTIVITY, "ETEA FUNGAT")
            startActivity(i)

        }
    }
}
