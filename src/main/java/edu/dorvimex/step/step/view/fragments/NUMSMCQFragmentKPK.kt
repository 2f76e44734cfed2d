/*
 * Shows a four-subject expandable list of units and opens a test screen for the unit the user
 * taps. prepareNumsList fills two parallel structures: listDataChild holds the display text per
 * subject, and t_names_main holds the test name for each of those rows at the same group and child
 * index. onActivityCreated builds the adapter from that data and then attaches the click handler
 * in startTest_. On a tap, the handler records the subject title and passes the matching test name
 * to navigateFragmentWithParams, which starts either the English test activity or the general one.
 */
package edu.dorvimex.step.step.view.fragments

import android.content.Context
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
import edu.dorvimex.step.step.controller.utilities.setIndicatorRight
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.view.activities.TestActivity
import edu.dorvimex.step.step.view.activities.TestEnglishActivity
import edu.dorvimex.step.step.view.adapters.ExpandableListAdapter
import kotlinx.android.synthetic.main.fragment_mcq_nums.view.*

class NUMSMCQFragmentKPK : Fragment() {

    // Read only inside the click handler, to fetch the stored "login_mode" value on each tap.
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()
    // Group order here is the group position the list reports on a click, and it is also the outer
    // index into t_names_main.
    private var listDataHeader: MutableList<Model.GroupExpandableListView>? = null
    private var expandableListAdapter: ExpandableListAdapter? = null
    // Display text for each group's rows; its lists are what the adapter shows as children.
    private var listDataChild: HashMap<Model.GroupExpandableListView, List<String>>? = null
    // Test names parallel to listDataChild: [groupPosition][childPosition] gives the name sent to
    // the test screen, so each inner list must match its display list in length and order.
    var t_names_main: Array<ArrayList<String>?>? = null
    // Overwritten on every child click before navigateFragmentWithParams reads it to pick the
    // target activity.
    var subject: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a container no view is inflated and null is returned.
        if (container != null) {
            return container.inflateView(R.layout.fragment_mcq_nums)
        }
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run first, because the adapter below dereferences listDataHeader and listDataChild
        // with !!, and both are null until this call.
        prepareNumsList()
        expandableListAdapter = ExpandableListAdapter(activity as AppCompatActivity, listDataHeader!!, listDataChild!!)
        requireView().ex_mcq_nums.setAdapter(expandableListAdapter)
        expandableListAdapter?.notifyDataSetChanged()
        // Attached after the adapter is set, so taps map onto the rows just built.
        startTest_()

        setIndicatorRight(activity as AppCompatActivity, requireView().ex_mcq_nums)
    }

    // Rebuilds every list from scratch on each call, so calling it again replaces the earlier data
    // rather than appending to it.
    fun prepareNumsList() {
        listDataHeader = ArrayList()
        listDataChild = HashMap()

        val g1 = Model.GroupExpandableListView("Physics", R.drawable.ic_subject_physics)
        val g2 = Model.GroupExpandableListView("Chemistry", R.drawable.ic_subject_chemistry)
        val g3 = Model.GroupExpandableListView("Biology", R.drawable.ic_subject_bio)
        val g4 = Model.GroupExpandableListView("English", R.drawable.ic_eng)

        listDataHeader?.add(g1)
        listDataHeader?.add(g2)
        listDataHeader?.add(g3)
        listDataHeader?.add(g4)


        // Six empty lists are created; only indices 0 to 3 are replaced below, one per group, and
        // 4 and 5 stay empty.
        t_names_main = arrayOfNulls(6)
        for (i in 0..5) {
            val placeholder = ArrayList<String>()
            t_names_main!![i] = placeholder
        }

// PHYSICS    // PHYSICS    // PHYSICS    // PHYSICS    // PHYSICS    // PHYSICS
        var template = ArrayList<String>()

        val number_of_units_p: ArrayList<String> = ArrayList()
        number_of_units_p.add("Unit-11\nElectrostatics\nCoulombs Law to Applications of Gausss Law \n" +

                "  Electric Potrntial to Milikans Method \n" +
                " Capacitor to  Charging & Discharging of Capacitor")

        // Physics has one display row, paired with the single test name added next.
        listDataChild?.put(listDataHeader!![0], number_of_units_p)

        template.add("ECAT Physics unit 12")


        template.let {
            // Index 0 matches g1's position in listDataHeader.
            t_names_main?.set(
                0,
                it
            )
        }

        // PHYSICS    // PHYSICS    // PHYSICS    // PHYSICS    // PHYSICS    // PHYSICS
        // CHEMISTRY    // CHEMISTRY    // CHEMISTRY    // CHEMISTRY    // CHEMISTRY
        // CHEMISTRY    // CHEMISTRY    // CHEMISTRY    // CHEMISTRY    // CHEMISTRY

        template = ArrayList()

        val number_of_units_c: ArrayList<String> = ArrayList()
        number_of_units_c.add("Unit-2\nStates Of Matter\n")
        number_of_units_c.add("Unit-3\nAtomic  Structure\n")
        number_of_units_c.add("Unit-4\nChemical Bonding\n")
        number_of_units_c.add("Unit-5\nChemical  Energetic\n")
        number_of_units_c.add("Unit-6\nElectrochemistry\n")
        number_of_units_c.add("Unit-7\nChemical Equilibrium\n")
        number_of_units_c.add("Unit-8\nReaction Kinetics\n")
        number_of_units_c.add("Unit-9\nPeriods and Groups\n")
        number_of_units_c.add("Unit-10\nTransition Elements\n")
        number_of_units_c.add("Unit-11\nCompounds of Nitrogen and Sulphur\n")
        number_of_units_c.add("Unit-12\nFundamental Chemistry\n")
        number_of_units_c.add("Unit-13\nHyderocarbons\n")
        number_of_units_c.add("Unit-14\nAlkyl halides, Alcohols and phenol\n")
        number_of_units_c.add("Unit-15\nAldeydes and Ketons\n")
        number_of_units_c.add("Unit-16\nCarboxylic Acids and Amino Acids\n")
        number_of_units_c.add("Unit-17\nMaromolecules\n")
        number_of_units_c.add("Unit-18\nEnvironmental chemistry\n")

        // Seventeen chemistry rows; position 0 ("Unit-2") pairs with "book -I-nums chem unit 2",
        // and so on through position 16 ("Unit-18").
        listDataChild?.put(listDataHeader!![1], number_of_units_c)

        template.add("book -I-nums chem unit 2")
        template.add("book -I-nums chem unit 3")
        template.add("book -I-nums chem unit 4")
        template.add("book -I-nums chem unit 5")
        template.add("book -I-nums chem unit 6")
        template.add("book -I-nums chem unit 7")
        template.add("book -I-nums chem unit 8")
        template.add("book -II-INORG nums chem unit 9")
        template.add("book -II-INORG nums chem unit 10")
        template.add("book -II-INORG nums chem unit 11")
        template.add("book -II-ORG nums chem unit 12")
        template.add("book -II-ORG nums chem unit 13")
        template.add("book -II-ORG nums chem unit 14")
        template.add("book -II-ORG nums chem unit 15")
        template.add("book -II-ORG nums chem unit 16")
        template.add("book -II-ORG nums chem unit 17")
        template.add("book -II-ORG nums chem unit 18")


        // Stores this list object itself; the reassignment of template that follows creates a
        // fresh list, so this stored chemistry list is not changed afterwards.
        template.let {
            t_names_main?.set(
                1,
                it
            )
        }

        // CHEMISTRY    // CHEMISTRY    // CHEMISTRY    // CHEMISTRY    // CHEMISTRY
        // BIOLOGY    // BIOLOGY    // BIOLOGY    // BIOLOGY    // BIOLOGY    // BIOLOGY

                template = ArrayList()

                val number_of_units_b: ArrayList<String> = ArrayList()

                number_of_units_b.add("Unit-1\nThe Cell\n")
                number_of_units_b.add("Unit-2\nBiological Molecules\n")
                number_of_units_b.add("Unit-3\nChromosomes and DNA\n")
                number_of_units_b.add("Unit-4\nCell Division\n")
                number_of_units_b.add("Unit-5\nVariety of Life\n")
                number_of_units_b.add("Unit-6\nBioenergetics\n")
                number_of_units_b.add("Unit-7\nGas Exchange\n")
                // Unit 10 is placed before the combined 8-to-9 row, and the test names at
                // positions 7 and 8 below follow the same order.
                number_of_units_b.add("Unit-10\nImmunity\n")
                number_of_units_b.add("Unit-8 to 9\nTransition in Plants and Transport in Human\n")

                // Nine biology rows map to the nine names added next.
                listDataChild?.put(listDataHeader!![2], number_of_units_b)

                template.add("Nums unit 1")
                template.add("nums unit 2")
                template.add("nums unit 3")
                template.add("nums unit 4")
                template.add("nums unit 5")
                template.add("nums unit 6")
                template.add("nums unit 7")
                template.add("nums unit 10")
                template.add("nums unit 8 and 9")



                template.let {
                    // Index 2 matches g3, the Biology group.
                    t_names_main?.set(
                        2,
                        it
                    )
                }

        // BIOLOGY    // BIOLOGY    // BIOLOGY    // BIOLOGY    // BIOLOGY    // BIOLOGY


        // ENGLISH    // ENGLISH    // ENGLISH    // ENGLISH    // ENGLISH    // ENGLISH

        template = ArrayList()

        val number_of_units_eng: ArrayList<String> = ArrayList()
        number_of_units_eng.add("Unit-1\nSentence Completion\n")
        number_of_units_eng.add("Unit-2\nSubject  Verb Agreements\n")
        number_of_units_eng.add("Unit-3\nConjoining Mistakes\n")
        number_of_units_eng.add("Unit-4\nWordiness, Redundancy , Parallel Structure\n")
        number_of_units_eng.add("Unit-5\nVerb\n")
        number_of_units_eng.add("Unit-6\nModifiers(Adjective, Comparatives,Adverb, Dangling,Misplaced)\n")
        number_of_units_eng.add("Unit-7\nConfusing Words\n")
        number_of_units_eng.add("Unit-8\nPreposition\n")
        number_of_units_eng.add("Unit-9\npronouns\n")
        number_of_units_eng.add("Unit-10\nNoun(Numerical ,Genders, Compounds)\n")
        number_of_units_eng.add("Unit-11\nArticles\n")
        number_of_units_eng.add("Unit-12\nVocabulary 1\n")
        number_of_units_eng.add("Unit-13\nVocabulary 2\n")
        number_of_units_eng.add("Unit-14\nVocabulary 3\n")
        number_of_units_eng.add("Unit-15\nVocabulary 4\n")
        number_of_units_eng.add("Unit-16\nVocabulary 5\n")
        number_of_units_eng.add("Unit-17\nVocabulary 3\n")
        number_of_units_eng.add("Unit-18\nVocabulary 4\n")

        // Eighteen English rows, paired position by position with the eighteen names added next.
        listDataChild?.put(listDataHeader!![3], number_of_units_eng)

        template.add("English unit 1")
        template.add("English unit 2")
        template.add("English unit 3")
        template.add("English unit 4")
        template.add("English unit 5")
        template.add("English unit 6")
        template.add("English unit 7")
        template.add("English unit 8")
        template.add("English unit 9")
        template.add("English unit 10")
        template.add("English unit 11")
        template.add("English unit 12")
        template.add("English unit 13")
        template.add("English unit 14")
        template.add("English unit 15")
        template.add("English unit 16")
        template.add("English Unit 17")
        template.add("English Unit 18")



        template.let {
            // Index 3 matches g4, whose title "English" later routes taps to the English test
            // activity.
            t_names_main?.set(
                3,
                it
            )
        }
        // ENGLISH    // ENGLISH    // ENGLISH    // ENGLISH    // ENGLISH    // ENGLISH

    }

    // Registers the child-click handler. If requireView or the registration throws, the catch
    // block logs the user out.
    fun startTest_() {
        try {
                requireView().ex_mcq_nums.setOnChildClickListener(object :
                ExpandableListView.OnChildClickListener {
                override fun onChildClick(
                    parent: ExpandableListView?,
                    v: View?,
                    groupPosition: Int,
                    childPosition: Int,
                    id: Long
                ): Boolean {
                    // Read fresh on every tap, so a change to the stored mode applies without
                    // rebuilding the list.
                    val loginMode = sharedPrefUtils?.getSharedPrefValue(activity, "login_mode")

                    // Set before navigation; for example, tapping in group 1 sets subject to
                    // "Chemistry".
                    subject = listDataHeader!![groupPosition].title.toString()
                    // A "facebook" mode, compared ignoring case, can open only the first row of
                    // each group; any other value, or none, can open every row.
                    if (loginMode != null && loginMode.equals("facebook", ignoreCase = true)) {
                        // Facebook logins may only open the first unit of a subject
                        if (childPosition == 0) {
                            // For example, Biology row 0 sends "Nums unit 1"; in this mode taps on
                            // other rows do nothing.
                            t_names_main?.get(groupPosition)?.get(childPosition)?.let {
                                navigateFragmentWithParams(it, "cat")
                            }
                        }
                    } else {
                        // For example, group 1 row 3 sends "book -I-nums chem unit 5".
                        t_names_main?.get(groupPosition)?.get(childPosition)?.let {
                            navigateFragmentWithParams(it, "cat")
                        }
                    }
                    // Returning false reports the click as not consumed by this handler.
                    return false
                }
            })
        } catch (e: Exception) {
                // Any exception while setting up the listener ends the session through logoutUser.
                activity?.logoutUser()
            }
        }

    // args is the test name and args2 the category; both intents carry the same four extras and
    // differ only in the activity they start.
    fun navigateFragmentWithParams(args: String, args2: String) {
        // The check is case-sensitive and matches only the exact "English" title given to g4.
        if (subject.equals("English")) {
            val intent =
                Intent(activity, TestEnglishActivity::class.java)
            // "s" carries the test name, "sub" the category ("cat" from the click handler) and
            // "subject" the tapped group's title.
            intent.putExtra("s", args)
            intent.putExtra("sub", args2)
            intent.putExtra("subject", subject)
            // CHECK_ACTIVITY is set to "NUMS" in both branches.
            intent.putExtra(CHECK_ACTIVITY, "NUMS")
            startActivity(intent)

        } else {
            // Physics, Chemistry and Biology all open this activity.
            val intent = Intent(activity, TestActivity::class.java)
            intent.putExtra("s", args)
            intent.putExtra("sub", args2)
            intent.putExtra("subject", subject)
            intent.putExtra(CHECK_ACTIVITY, "NUMS")
            startActivity(intent)

        }

    }

}
