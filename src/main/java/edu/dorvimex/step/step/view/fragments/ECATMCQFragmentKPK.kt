/*
 * Shows an expandable list of ECAT subjects with their units and opens a test screen when a unit
 * is tapped. prepareECATList fills three parallel structures: the five subject headers, a map from
 * each header to its displayed unit labels, and t_names_main, which holds the test names for each
 * subject. onActivityCreated builds these, binds the adapter and then installs the click handler.
 * A click records subject, which navigateFragmentWithParams reads to choose between the English
 * screen and the general test screen. The indices must stay aligned, because the child at (group,
 * child) opens t_names_main[group][child].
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
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.controller.utilities.inflateView
import edu.dorvimex.step.step.controller.utilities.logoutUser
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.view.activities.TestActivity
import edu.dorvimex.step.step.view.activities.TestEnglishActivity
import edu.dorvimex.step.step.view.adapters.ExpandableListAdapter

class ECATMCQFragmentKPK : Fragment() {
    /**
     * Keyed by the same header instances that are stored in listDataHeader.
     */
    private var listDataChild: HashMap<Model.GroupExpandableListView, List<String>>? = null
    private var listDataHeader: MutableList<Model.GroupExpandableListView>? = null
    private var expandableListAdapter: ExpandableListAdapter? = null
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()
    /**
     * One list per subject, in header order; entry j names the test opened by child j.
     */
    var t_names_main: Array<ArrayList<String>?>? = null
    /**
     * Written by the click handler just before navigation and read by navigateFragmentWithParams.
     */
    var subject = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Yields null when there is no container.
        return container?.inflateView(R.layout.fragment_ecat)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before the adapter is built, because the !! assertions need both collections to
        // exist.
        prepareECATList()
        expandableListAdapter =
            ExpandableListAdapter(activity as AppCompatActivity, listDataHeader!!, listDataChild!!)
        requireView().findViewById<ExpandableListView>(R.id.ex_mcq_ecat)
            .setAdapter(expandableListAdapter)
        expandableListAdapter?.notifyDataSetChanged()
        // Runs after the adapter is attached, since it looks up the list view again through
        // requireView.
        startTest_()
    }

    fun prepareECATList() {
        listDataHeader = ArrayList()
        listDataChild = HashMap()

        // Group headers
        val physics =
            Model.GroupExpandableListView("Physics", R.drawable.ic_subject_physics)
        val chemistry = Model.GroupExpandableListView(
                "Chemistry",
                R.drawable.ic_subject_chemistry
            )
        val computer =
            Model.GroupExpandableListView(
                "Computer",
                R.drawable.ic_subject_computer
            )
        val mathematics = Model.GroupExpandableListView(
                "Mathematics",
                R.drawable.ic_subject_math
            )
        val english =
            Model.GroupExpandableListView(
                "English",
                R.drawable.ic_eng
            )

        listDataHeader?.add(physics)
        listDataHeader?.add(chemistry)
        listDataHeader?.add(computer)
        listDataHeader?.add(mathematics)
        listDataHeader?.add(english)

        // Preallocates five slots, one per header, so the set calls below can write by index; each
        // placeholder list is replaced later.
        t_names_main = arrayOfNulls(5)
        for (i in 0..4) {
            val t_names = ArrayList<String>()
            t_names_main!![i] = t_names
        }

        //ADDING CHILDREN
        val t0 = ArrayList<String>()
        t0.add("Unit-11\nElectrostatics\n" +
                "Coulombs Law to Applications of Gausss Law \n " +
                " Electric Potrntial to Milikans Method \n Capacitor to  Charging & Discharging of Capacitor")

        val test_names_0 = ArrayList<String>()
        test_names_0.add("ECAT Physics unit 12")

        // Physics shows one child, which opens the single name in test_names_0.
        listDataChild!![listDataHeader!![0]] = t0
        t_names_main?.set(0, test_names_0)

        val t1 = ArrayList<String>()
        val test_names_1 = ArrayList<String>()
        // The two chemistry children line up with the two test names, so child 1 opens the unit 8
        // test.
        t1.add("Unit-1\nOrganic Compounds")
        t1.add("Unit-1\nAliphatic Hydrocarbons")
        listDataChild!![listDataHeader!![1]] = t1
        test_names_1.add("Book ll Chem unit 7 - Organic")
        test_names_1.add("Book ll Chem unit 8 - Organic")
        t_names_main?.set(1, test_names_1)


        val test_names_2 = ArrayList<String>()
        val t2 = ArrayList<String>()
        t2.add("Unit-1")
        listDataChild!![listDataHeader!![2]] = t2
        test_names_2.add("Comp Worksheet - Unit 7")
        t_names_main?.set(2, test_names_2)


        val test_names_3 = ArrayList<String>()
        val t3 = ArrayList<String>()
        t3.add("Unit-1\nCalculus\n")
        listDataChild!![listDataHeader!![3]] = t3
        test_names_3.add("Ecat Math UNIT - 07")
        t_names_main?.set(3, test_names_3)


        val test_names_4 = ArrayList<String>()
        val t4 = ArrayList<String>()
        // English gets no children and an empty test list, so its group has nothing to tap.
        listDataChild!![listDataHeader!![4]] = t4
        t_names_main?.set(4, test_names_4)
    }

    fun startTest_() {
        try {
            val ex = requireView().findViewById<ExpandableListView>(R.id.ex_mcq_ecat)
            ex.setOnChildClickListener(ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, id ->
                val loginMode = sharedPrefUtils?.getSharedPrefValue(activity, "login_mode")
                subject = listDataHeader!![groupPosition].title.toString()
                // Facebook logins may only open the first test of each subject
                if (loginMode != null && loginMode.equals("facebook", ignoreCase = true)) {
                    // For these logins, taps on any child after the first do nothing.
                    if (childPosition == 0) {
                        // The ?.let skips navigation when the subject slot is null.
                        t_names_main?.get(groupPosition)?.get(childPosition)
                            ?.let { navigateFragmentWithParams(it, "cat") }
                    }
                } else {
                    t_names_main?.get(groupPosition)?.get(childPosition)
                        ?.let { navigateFragmentWithParams(it, "cat") }
                }

                // Returning false reports the click as not consumed.
                false
            })
        }catch (e: Exception) {
            // Only failures while finding the view or installing the listener land here;
            // exceptions inside the listener run later and are not caught.
            activity?.let { logoutUser(it) }
        }

    }


    fun navigateFragmentWithParams(args: String, args2: String) {
        // Exact, case-sensitive match on the group title, so only the English group goes to
        // TestEnglishActivity.
        if(subject.equals("English")){
            val a = Intent(activity, TestEnglishActivity::class.java)
            // Both branches send the same extras: the test name, the "cat" tag from the click
            // handler, the subject title and the fixed CHECK_ACTIVITY label.
            a.putExtra("s", args)
            a.putExtra("sub", args2)
            a.putExtra("subject", subject)
            a.putExtra(CHECK_ACTIVITY,"ETEA ECAT")
            startActivity(a)
        }else {
            val a = Intent(activity, TestActivity::class.java)
            a.putExtra("s", args)
            a.putExtra("sub", args2)
            a.putExtra("subject", subject)
            a.putExtra(CHECK_ACTIVITY,"ETEA ECAT")
            startActivity(a)
        }
    }


}
