/*
 * Builds a fixed subject list (Physics, Chemistry, Biology, English) with unit descriptions as
 * child rows, shows it in an ExpandableListView, and opens a test screen when a row is tapped.
 * prepareMCATList fills three parallel structures: the headers, the header-to-units map the
 * adapter displays, and t_names_main, which holds the test names indexed by the same group and
 * child positions. The click listener maps a tapped row to a test name, stores the group title in
 * subject, and calls navigateFragmentWithParams, which reads subject to choose TestEnglishActivity
 * or TestActivity.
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
import edu.dorvimex.step.step.controller.utilities.setIndicatorRight
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.view.activities.TestActivity
import edu.dorvimex.step.step.view.activities.TestEnglishActivity
import edu.dorvimex.step.step.view.adapters.ExpandableListAdapter

class MCATMCQFragmentKPK : Fragment() {

    /**
     * Maps each header object to the unit descriptions shown as its child rows; the adapter
     * receives this map directly.
     */
    private var listDataChild: HashMap<Model.GroupExpandableListView, List<String>>? = null
    private var listDataHeader: MutableList<Model.GroupExpandableListView>? = null
    /**
     * Indexed first by group position, then by child position, matching the rows on screen; each
     * entry is the test name sent as the "s" extra.
     */
    var t_names_main: Array<ArrayList<String>?>? = null

    private var expandableListAdapter: ExpandableListAdapter? = null
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()

    /**
     * Overwritten on every child click with the tapped group's title and read afterwards by
     * navigateFragmentWithParams, so it always reflects the latest click.
     */
    var subject: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return container?.inflateView(R.layout.fragment_mcq_mcat)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before the adapter is built, because the constructor call below force-unwraps
        // listDataHeader and listDataChild.
        prepareMCATList()

        expandableListAdapter =
            ExpandableListAdapter(activity as AppCompatActivity, listDataHeader!!, listDataChild!!)
        requireView().findViewById<ExpandableListView>(R.id.ex_mcq_mcat).setAdapter(expandableListAdapter)

        expandableListAdapter?.notifyDataSetChanged()

        setIndicatorRight(activity as AppCompatActivity, requireView().findViewById<ExpandableListView>(R.id.ex_mcq_mcat))
        // The click handler is attached only after the view and adapter exist, since startTest_
        // looks up the same list view.
        startTest_()
    }

    /**
     * Function to load the test screen
     */
    fun startTest_() {

        try {
            requireView().findViewById<ExpandableListView>(R.id.ex_mcq_mcat).setOnChildClickListener(object :
                ExpandableListView.OnChildClickListener {
                override fun onChildClick(
                    parent: ExpandableListView?,
                    v: View?,
                    groupPosition: Int,
                    childPosition: Int,
                    id: Long
                ): Boolean {
                    // The login mode is read from shared preferences on each click, so a stored
                    // change applies without rebuilding the list.
                    var mode = sharedPrefUtils?.getSharedPrefValue(activity, "login_mode")
                    // Set before navigating because navigateFragmentWithParams chooses the target
                    // activity from this value.
                    subject = listDataHeader!![groupPosition].title.toString()
                    // Facebook logins may only open the first test of each subject
                    if (mode != null && mode.equals("facebook", true)) {
                        if (childPosition == 0) {
                            t_names_main?.get(groupPosition)?.get(childPosition)?.let {
                                navigateFragmentWithParams(
                                    it,
                                    "cat"
                                )
                            }
                        }

                    } else {
                        // For example, tapping Chemistry row 1 gives t_names_main[1][1] = "Book ll
                        // Chem unit 8 - Organic", which opens TestActivity with sub = "cat".
                        t_names_main?.get(groupPosition)?.get(childPosition)?.let {
                            navigateFragmentWithParams(
                                it,
                                "cat"
                            )
                        }
                    }
                    // Returning false leaves the click unconsumed, so the list's default
                    // child-click handling still runs.
                    return false
                }
            })
        } catch (e: Exception) {
            // Any exception while finding the view or attaching the listener logs the user out
            // instead of leaving the list without a click handler.
            activity?.logoutUser()
        }

    }

    /**
     * Function to fill the expandable list view
     */
    fun prepareMCATList() {
        listDataHeader = ArrayList()
        listDataChild = HashMap()

        //Add data to headers
        val physics = Model.GroupExpandableListView("Physics", R.drawable.ic_subject_physics)
        val chemistry = Model.GroupExpandableListView("Chemistry", R.drawable.ic_subject_chemistry)
        val biology = Model.GroupExpandableListView("Biology", R.drawable.ic_subject_bio)
        val english = Model.GroupExpandableListView("English", R.drawable.ic_eng)

        listDataHeader?.add(physics)
        listDataHeader?.add(chemistry)
        listDataHeader?.add(biology)
        listDataHeader?.add(english)

        //Adding Physics list
        val physicsTests = ArrayList<String>()
        val physicsUnits = ArrayList<String>()
        physicsUnits.add("Unit-11\nElectrostatics\nCoulombs Law to Applications of Gausss Law \n  Electric Potrntial to Milikans Method \n Capacitor to  Charging & Discharging of Capacitor")
        // Row i under Physics corresponds to physicsTests[i], which is filled just below and
        // placed at t_names_main[0].
        listDataChild?.put(listDataHeader?.get(0)!!, physicsUnits)
        physicsTests.add("ECAT Physics unit 12")

        //Adding Chemistry list
        val chemistryTests = ArrayList<String>()
        val chemistryUnits = ArrayList<String>()
        chemistryUnits.add("Unit-1\nOrganic Compounds")
        chemistryUnits.add("Unit-1\nAliphatic Hydrocarbons")
        listDataChild?.put(listDataHeader?.get(1)!!, chemistryUnits)
        chemistryTests.add("Book ll Chem unit 7 - Organic")
        chemistryTests.add("Book ll Chem unit 8 - Organic")

        //Adding Biology list
        val biologyTests = ArrayList<String>()
        val biologyUnits = ArrayList<String>()

        // No units are added, so the Biology group shows no children and biologyTests stays empty.
        listDataChild?.put(listDataHeader?.get(2)!!, biologyUnits)


        //Adding English list
        val englishTests = ArrayList<String>()
        val englishUnits = ArrayList<String>()
        englishUnits.add("Unit-1\nSubject  Verb Agreements\n")
        listDataChild?.put(listDataHeader?.get(3)!!, englishUnits)
        englishTests.add("English unit 2")

        // Six slots are allocated and each starts as an empty list; only slots 0 to 3 are replaced
        // below, so slots 4 and 5 stay empty.
        val temp = arrayOfNulls<ArrayList<String>>(6)
        for (i in 0..5) {
            val placeholder = ArrayList<String>()
            temp[i] = placeholder

        }
        t_names_main = temp

        // These slot indices must match the order in which headers were added, because clicks
        // index t_names_main by group position.
        t_names_main?.set(0, physicsTests)
        t_names_main?.set(1, chemistryTests)
        t_names_main?.set(2, biologyTests)
        t_names_main?.set(3, englishTests)


    }

    fun navigateFragmentWithParams(args: String, args2: String) {
        // Only an exact "English" title goes to TestEnglishActivity; every other subject goes to
        // TestActivity with the same four extras.
        if (subject == "English") {
            val intent = Intent(activity, TestEnglishActivity::class.java)
            // The "s" extra carries the test name, "sub" carries the category passed in (always
            // "cat" here), and CHECK_ACTIVITY marks the caller as "ETEA MCAT".
            intent.putExtra("s",args)
            intent.putExtra("sub",args2)
            intent.putExtra("subject",subject)
            intent.putExtra(CHECK_ACTIVITY,"ETEA MCAT")
            startActivity(intent)
        } else {
            // Sending Parameters
            val intent1 = Intent(activity, TestActivity::class.java)

            intent1.putExtra("s",args)
            intent1.putExtra("sub",args2)
            intent1.putExtra("subject",subject)
            intent1.putExtra(CHECK_ACTIVITY,"ETEA MCAT")
            startActivity(intent1)
        }
    }

}
