/*
 * Shows subjects as an expandable list whose children describe course units, and opens a test
 * screen when a unit is tapped. prepareNumsList fills three structures: the group headers, the
 * child text for each group, and t_names_main, which holds a test name at the same group and child
 * position as each child. onActivityCreated builds the adapter from the first two and registers
 * the click handler. A tap stores the group title in subject, looks up the test name by position
 * and passes it to navigateFragmentWithParams, which picks the English or general test activity
 * from subject.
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
import edu.dorvimex.step.step.controller.utilities.setIndicatorRight
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.view.activities.TestActivity
import edu.dorvimex.step.step.view.activities.TestEnglishActivity
import edu.dorvimex.step.step.view.adapters.ExpandableListAdapter
import kotlinx.android.synthetic.main.fragment_mcq_nums.view.*
import java.util.ArrayList
import java.util.HashMap

/**
 * Fragment for the NUMS unit list. Its state is filled in onActivityCreated, not in the
 * constructor, so the lists below stay null until then.
 */
class NUMSMCQFragment : Fragment() {

    private var expandableListAdapter: ExpandableListAdapter? = null
    /**
     * Group headers in display order. A header's index is its group position, and the same index
     * is used in listDataChild lookups and in t_names_main.
     */
    private var listDataHeader: MutableList<Model.GroupExpandableListView>? = null
    /**
     * Child texts shown under each header, keyed by the header objects stored in listDataHeader.
     */
    private var listDataChild: HashMap<Model.GroupExpandableListView, List<String>>? = null

    /**
     * Test names indexed as [groupPosition][childPosition]. The click handler sends the entry at
     * the tapped position to the test activity, so each inner list must match its group's child
     * list in length and order.
     */
    var t_names_main: Array<ArrayList<String>?>? = null
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()
    /**
     * Title of the most recently tapped group. The click handler sets it before
     * navigateFragmentWithParams reads it.
     */
    var subject: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The synthetic ex_mcq_nums lookups in this class resolve against the view inflated from
        // this layout.
        return container?.inflateView(R.layout.fragment_mcq_nums)
    }


    /**
     * Order matters here. prepareNumsList must run before the adapter is built, because the
     * constructor call dereferences listDataHeader and listDataChild with !!, and both are null
     * until that method assigns them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        prepareNumsList()
        expandableListAdapter = ExpandableListAdapter(activity as AppCompatActivity, listDataHeader!!, listDataChild!!)
        requireView().ex_mcq_nums.setAdapter(expandableListAdapter)

        // Called after the adapter has been attached and all data has been prepared.
        expandableListAdapter?.notifyDataSetChanged()


        // Registers the child click handler on the same list view that the adapter was just
        // attached to.
        startTest_()
        setIndicatorRight(activity as AppCompatActivity, requireView().ex_mcq_nums)

    }

    /**
     * Rebuilds every list from scratch on each call and replaces the earlier ones. For each group
     * g, the child list and t_names_main[g] must have equal sizes so that a child position indexes
     * both.
     */
    fun prepareNumsList() {
        listDataHeader = ArrayList()
        listDataChild = HashMap()
        // Adding child data
        val group_phy = Model.GroupExpandableListView("Physics", R.drawable.ic_subject_physics)

        val group_che = Model.GroupExpandableListView("Chemistry", R.drawable.ic_subject_chemistry)

        val group_bio = Model.GroupExpandableListView("Biology", R.drawable.ic_subject_bio)

        val group_eng = Model.GroupExpandableListView("English", R.drawable.ic_eng)
        // Insertion order fixes the group positions: Physics 0, Chemistry 1, Biology 2, English 3.
        listDataHeader?.add(element = group_phy)
        listDataHeader?.add(element = group_che)
        listDataHeader?.add(element = group_bio)
        listDataHeader?.add(element = group_eng)
        t_names_main = arrayOfNulls(6)
        // Gives each of the six slots an empty list. Slots 0 to 3 are replaced below, so slots 4
        // and 5 stay empty.
        for (i in 0..5)
        {

            t_names_main?.set(i, ArrayList())
        }

        val phy_sub = ArrayList<String>() // array to store physics subtopics

        // Adding child data
        phy_sub.add("Unit-1\nMeasurements\nPhysical quantities," +
                "units, errors ,uncertainties and prefixex")
        phy_sub.add("Unit-2\nVectors and Equilibrium\n" +
                "Displacement, velocity, acceleration, velocity-time graph," +
                " equation of motion, laws of motion, momentum and conservation of momentum, impulse and projectile motion \n moment of force, equlibrium and conditions")
        phy_sub.add("Unit-3\nMotion and Force\n" +
                "Work, Kinetic and potential energy, interconversion of K.F and P.F, power," +
                " Angular displacement, angular velocity, centripetal force and geostationary orbits")
        phy_sub.add("Unit-4\nWork and Energy\n" +
                "SHM, SHM and uniform circular motion, simple pendulum, conservation of energy in SHM," +
                " Free and forced oscillations, resonance and its application")
        phy_sub.add("Unit-5\n Rotational and Circular Motion\n"
                + "Interference of light waves, young’s double slit experiment, diffraction grating and optical fibers ")
        phy_sub.add("Unit-6\nFluid Dynamics\n" +
                "KMT, Pressure of gas, Interpretation of temperature, internal energy, " +
                "first law of thermodynamics, specific heat capacity, thermodynamics scale of temperature ")
        phy_sub.add("Unit-7\nOssilations\n" +
                "Deformation of solides")
        phy_sub.add("Unit-8\nWaves\n" +
                "Half and Flux, Faradays Law, Lenzs Law, Transformer, alternating current, peak and RMS Value of AC" +
                " \n Half and Full Wave Rectification, Operational Amplifier and its " +
                "characteristics, OP-AMP as Inverting and Non-Inverting Amplifiers")
        phy_sub.add("Unit-9\nPhysical Optics\n" +
                "Coulombs Law to Applications of Gausss Law" +
                " \n  Electric Potrntial to Milikans Method" +
                " \n Capacitor to  Charging & Discharging of Capacitor " +
                "\n Current, Ohms Law, Combination of Resistors, Resistivity, Potential Difference & emf, " +
                "Power Dissipation, Kirchhoffs Rules " +
                "\n Magnetic Field Due to current carrying straight wire & solenoid " +
                "force on a moving charge in magnetic field & e/m of electron")
        phy_sub.add("Unit-10\nOPTICAL INSTRUMENTS\n" +
                "Energy of photon, photoelectric effect , de Broglie wave particle duality \n " +
                "Hydrogen Spectrum, Bohr’s Model of Hydrogen Atom, X-rays and Energy band theory")
        phy_sub.add("Unit-11\nHeat and Thermodynamics\n" +
                "Atomic nucleus, radio activity, nuclear transmutation, mass defect and binding energy \n " +
                "Nuclear fission and fusion reactions, elementary particles")
        // Keyed by header 0, so these eleven texts appear under Physics.
        listDataChild!!.put(listDataHeader!!.get(0), phy_sub)


        // Eleven names, one for each phy_sub entry. Tapping Physics child 4 sends "physics Nums
        // unit 5".
        val nums = arrayListOf<String>(
                "physics nums unit 1",
                "physics Nums unit 2",
                "physics Nums unit 3",
                "physics Nums unit 4",
                "physics Nums unit 5",
                "physics nums unit 6",
                "physics nums unit 7",

                "physics Nums unit 8",
                "physics Nums unit 9",
                "physics Nums unit 10",
                "physics Nums unit 11")


        t_names_main?.set(0, nums)

        val chem_sub = ArrayList<String>()

        // Adding child data
        chem_sub.add("Unit-2\nStates Of Matter\n")
        chem_sub.add("Unit-3\nAtomic  Structure\n")
        chem_sub.add("Unit-4\nChemical Bonding\n")
        chem_sub.add("Unit-5\nChemical  Energetic\n")
        chem_sub.add("Unit-6\nElectrochemistry\n")
        chem_sub.add("Unit-7\nChemical Equilibrium\n")
        chem_sub.add("Unit-8\nReaction Kinetics\n")

        chem_sub.add("Unit-9\nPeriods and Groups\n")
        chem_sub.add("Unit-10\nTransition Elements\n")
        chem_sub.add("Unit-11\nCompounds of Nitrogen and Sulphur\n")

        chem_sub.add("Unit-12\nFundamental Chemistry\n")
        chem_sub.add("Unit-13\nHyderocarbons\n")
        chem_sub.add("Unit-14\nAlkyl halides, Alcohols and phenol\n")
        chem_sub.add("Unit-15\nAldeydes and Ketons\n")
        chem_sub.add("Unit-16\nCarboxylic Acids and Amino Acids\n")
        chem_sub.add("Unit-17\nMaromolecules\n")
        chem_sub.add("Unit-18\nEnvironmental chemistry\n")

        // Chemistry children start at Unit-2, so child position 0 is Unit-2.
        listDataChild!!.put(listDataHeader!!.get(1), chem_sub)


        // Seventeen names, starting at unit 2 to match chem_sub. Child 0 maps to "book -I-nums
        // chem unit 2", and child 7 maps to "book -II-INORG nums chem unit 9".
        val nums_chem = arrayListOf<String>(
                "book -I-nums chem unit 2",
                "book -I-nums chem unit 3",
                "book -I-nums chem unit 4",
                "book -I-nums chem unit 5",
                "book -I-nums chem unit 6",
                "book -I-nums chem unit 7",
                "book -I-nums chem unit 8",

                "book -II-INORG nums chem unit 9",
                "book -II-INORG nums chem unit 10",
                "book -II-INORG nums chem unit 11",

                "book -II-ORG nums chem unit 12",
                "book -II-ORG nums chem unit 13",
                "book -II-ORG nums chem unit 14",
                "book -II-ORG nums chem unit 15",
                "book -II-ORG nums chem unit 16",
                "book -II-ORG nums chem unit 17",
                "book -II-ORG nums chem unit 18"


        )
        t_names_main?.set(1, nums_chem)

        val bio_sub = ArrayList<String>()

        // Adding child data
        bio_sub.add("Unit-1\nThe Cell\n")
        bio_sub.add("Unit-2\nBiological Molecules\n")
        bio_sub.add("Unit-3\nChromosomes and DNA\n")
        bio_sub.add("Unit-4\nCell Division\n")
        bio_sub.add("Unit-5\nVariety of Life\n")
        bio_sub.add("Unit-6\nBioenergetics\n")
        bio_sub.add("Unit-7\nGas Exchange\n")
        // Unit-10 is placed before Units 8 to 9 here and also in nums_bio, so positions still line
        // up.
        bio_sub.add("Unit-10\nImmunity\n")
        bio_sub.add("Unit-8 to 9\nTransition in Plants and Transport in Human\n")
        listDataChild!!.put(listDataHeader!!.get(2), bio_sub)


        // Nine names in the same order as bio_sub. Biology child 7 ("Unit-10 Immunity") sends
        // "nums unit 10", and child 8 sends "nums unit 8 and 9".
        val nums_bio = arrayListOf<String>(
                "Nums unit 1",
                "nums unit 2",
                "nums unit 3",
                "nums unit 4",
                "nums unit 5",
                "nums unit 6",
                "nums unit 7",
                "nums unit 10",
                "nums unit 8 and 9"

        )
        t_names_main?.set(2, nums_bio)


        val eng_sub = ArrayList<String>()

        // Adding child data
        eng_sub.add("Unit-1\nSentence Completion\n")
        eng_sub.add("Unit-2\nSubject  Verb Agreements\n")
        eng_sub.add("Unit-3\nConjoining Mistakes\n")
        eng_sub.add("Unit-4\nWordiness, Redundancy , Parallel Structure\n")
        eng_sub.add("Unit-5\nVerb\n")
        eng_sub.add("Unit-6\nModifiers(Adjective, Comparatives,Adverb, Dangling,Misplaced)\n")
        eng_sub.add("Unit-7\nConfusing Words\n")
        eng_sub.add("Unit-8\nPreposition\n")
        eng_sub.add("Unit-9\npronouns\n")
        eng_sub.add("Unit-10\nNoun(Numerical ,Genders, Compounds)\n")
        eng_sub.add("Unit-11\nArticles\n")
        eng_sub.add("Unit-12\nVocabulary 1\n")
        eng_sub.add("Unit-13\nVocabulary 2\n")
        eng_sub.add("Unit-14\nVocabulary 3\n")
        eng_sub.add("Unit-15\nVocabulary 4\n")
        eng_sub.add("Unit-16\nVocabulary 5\n")
        eng_sub.add("Unit-17\nVocabulary 3\n")
        eng_sub.add("Unit-18\nVocabulary 4\n")

        listDataChild!!.put(listDataHeader!!.get(3), eng_sub)


        // Eighteen names, one for each eng_sub entry, placed at group index 3 to match the English
        // header.
        val nums_eng = arrayListOf<String>(
                "English unit 1",
                "English unit 2",
                "English unit 3",
                "English unit 4",
                "English unit 5",
                "English unit 6",
                "English unit 7",
                "English unit 8",
                "English unit 9",
                "English unit 10",
                "English unit 11",
                "English unit 12",
                "English unit 13",
                "English unit 14",
                "English unit 15",
                "English unit 16",
                "English Unit 17",
                "English Unit 18"


        )
        t_names_main?.set(3, nums_eng)


    }

    /**
     * Installs the child click handler. It has to run after the view exists and after
     * prepareNumsList has filled t_names_main.
     */
    fun startTest_() {

        // Only the registration is inside this try. Exceptions thrown later inside onChildClick,
        // such as an out-of-range index, are not caught here.
        try {
            requireView().ex_mcq_nums.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
                override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                    // Read on every tap, so a change to the stored login mode applies on the next
                    // click without rebuilding the list.
                    val login_type: String? = sharedPrefUtils?.getSharedPrefValue(activity, "login_mode")
                    // Assigned before navigation because navigateFragmentWithParams picks the
                    // activity from this field.
                    subject = listDataHeader!![groupPosition].title.toString()

                    // The case-insensitive match also accepts "Facebook". For these logins, a tap
                    // on any child other than position 0 opens nothing.
                    if (login_type != null && login_type.equals("facebook", true)) { // facebook logins may only open the first unit
                        if (childPosition == 0) {
                            // The safe calls skip navigation only when the outer array or the
                            // group's list is null. A child index past the end of its list still
                            // throws.
                            t_names_main?.get(groupPosition)?.get(childPosition)?.let { navigateFragmentWithParams(it, "cat") }
                        }
                    } else {

                        t_names_main?.get(groupPosition)?.get(childPosition)?.let { navigateFragmentWithParams(it, "cat") }
                    }

                    // Returning false reports the click as not consumed, so the list view's
                    // default child-click handling still runs.
                    return false
                }
            })

        } catch (e: Exception) {
            // Reached when registration throws, for example when requireView finds no view, and it
            // signs the user out.
            activity?.let { logoutUser(it) }

        }

    }

    /**
     * args is the test name, sent as the "s" extra. args2 is sent as "sub", and the only caller
     * here passes "cat".
     */
    fun navigateFragmentWithParams(args: String, args2: String) {
        // The comparison is exact and case-sensitive, so only a group whose title is exactly
        // "English" routes to TestEnglishActivity. Every other subject goes to TestActivity.
        if (subject.equals("English")) {
            val intent = Intent(activity, TestEnglishActivity::class.java)
            intent.putExtra("s", args)
            intent.putExtra("sub", args2)
            intent.putExtra("subject", subject)
            // Both branches send the same four extras. The CHECK_ACTIVITY value "NUMS" tells the
            // receiving activity which list started it.
            intent.putExtra(CHECK_ACTIVITY, "NUMS")
            startActivity(intent)

        } else {
            val intent = Intent(activity, TestActivity::class.java)
            intent.putExtra("s", args)
            intent.putExtra("sub", args2)
            intent.putExtra("subject", subject)
            intent.putExtra(CHECK_ACTIVITY, "NUMS")
            startActivity(intent)
        }
    }

}
