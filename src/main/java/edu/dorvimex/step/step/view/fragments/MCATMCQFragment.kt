/*
 * Shows four subjects as an expandable list of units and opens a test screen when a unit is
 * tapped. onActivityCreated first has prepareMCATList fill three structures: the group headers,
 * the display strings under each header, and a parallel table of test names. It then binds them to
 * the list view, and startTest_ attaches the click handler. A click sets the shared subject field
 * from the tapped group and looks up the test name at the same group and child position.
 * navigateFragmentWithParams then sends that name and the subject to one of two activities, so
 * each group's display list and test-name list must keep the same length and order.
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

class MCATMCQFragment : Fragment() {
    /**
     * Group headers in display order. The list index is the group position the click handler
     * receives, and each entry is also a key into listDataChild.
     */
    private var listDataHeader: MutableList<Model.GroupExpandableListView>? = null
    private var expandableListAdapter: ExpandableListAdapter? = null
    /**
     * Maps each header to the text rows shown under it. The keys are the very instances stored in
     * listDataHeader.
     */
    private var listDataChild: HashMap<Model.GroupExpandableListView, List<String>>? = null
    /**
     * Created once with the fragment and read again on every child click to get the login_mode
     * preference.
     */
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()

    /**
     * Title of the most recently tapped group. The click handler sets it just before
     * navigateFragmentWithParams reads it to choose the activity, so those two steps must stay in
     * that order.
     */
    var subject = ""
    /**
     * Test names indexed as [group][child], parallel to listDataChild. For example, [2][7] is
     * "unit 10 mdcat", which matches the Biology row "Unit-10 Immunity". It is null until
     * prepareMCATList runs.
     */
    var t_names_main:Array<ArrayList<String>?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the inflateView extension on the container. When container is null this returns
        // null, and the later requireView calls would then throw IllegalStateException.
        return container?.inflateView(R.layout.fragment_mcq_mcat)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run before the adapter is built, because the !! on listDataHeader and listDataChild
        // below would throw while they are still null.
        prepareMCATList()

        expandableListAdapter = ExpandableListAdapter(
                activity as AppCompatActivity,
                listDataHeader!!,
                listDataChild!!
        )
        // setting list adapter
        requireView().findViewById<ExpandableListView>(R.id.ex_mcq_mcat).setAdapter(expandableListAdapter)
        expandableListAdapter?.notifyDataSetChanged()

        val mcqList = requireView().findViewById<ExpandableListView>(R.id.ex_mcq_mcat)
        setIndicatorRight(activity as AppCompatActivity, mcqList)

        // Registers the child click handler. It relies on listDataHeader and t_names_main already
        // being filled by prepareMCATList above.
        startTest_()

    }
    fun startTest_() {


        // The try only covers registering the listener. The lambda body runs later on each click,
        // outside this block, so an exception thrown while handling a click is not caught here.
        try {
            requireView().findViewById<ExpandableListView>(R.id.ex_mcq_mcat).setOnChildClickListener { parent, _, groupPosition, childPosition, _ ->
                val loginMode = sharedPrefUtils?.getSharedPrefValue(activity, "login_mode")
                subject = listDataHeader!![groupPosition].title.toString()

                // facebook logins may only open the first unit of each subject
                if (loginMode != null && loginMode.equals("facebook", true)) {
                    // In facebook mode, any other child does nothing and falls through to return
                    // false.
                    if (childPosition == 0) {
                        if (t_names_main != null) {
                            // ArrayList.get throws IndexOutOfBoundsException if childPosition is
                            // beyond the group's test-name list, so each display list and its
                            // test-name list must be the same size. The ?. only guards against a
                            // null slot.
                            val item = t_names_main!![groupPosition]?.get(childPosition)
                            item?.let {
                                navigateFragmentWithParams(it, "cat")
                            }
                        }  }
                } else {
                    // Every other login mode, including a missing one (null), may open any unit.
                    if (t_names_main != null) {
                        val item = t_names_main!![groupPosition]?.get(childPosition)
                        item?.let {
                            navigateFragmentWithParams(it, "cat")
                        }
                    }
                }
                // Returning false tells ExpandableListView the click was not consumed.
                false
            }
        } catch (e: Exception) {
            // Reached only if registration itself throws, for example requireView with no view.
            // The user is then logged out through the activity extension.
            activity?.logoutUser()
        }
    }
    /**
     * Rebuilds all three structures from scratch on each call, so repeated calls replace rather
     * than append. The header order here fixes group positions 0 to 3, and the t_names_main slots
     * below must match them.
     */
    fun prepareMCATList() {
        listDataHeader = ArrayList()
        listDataChild = HashMap()
        val Physics = Model.GroupExpandableListView("Physics", R.drawable.ic_subject_physics)
        val chemistry = Model.GroupExpandableListView("Chemistry", R.drawable.ic_subject_chemistry)
        val Biology = Model.GroupExpandableListView("Biology", R.drawable.ic_subject_bio)
        val english = Model.GroupExpandableListView("English", R.drawable.ic_eng)
        listDataHeader?.add(Physics)
        listDataHeader?.add(chemistry)
        listDataHeader?.add(Biology)
        listDataHeader?.add(english)

        // Holds the Physics test names; every other subject gets its own list further down.
        var t_names:ArrayList<String> = ArrayList()

        // Each slot starts with an empty list so that no group index from 0 to 5 reads null.
        t_names_main = arrayOfNulls(6)
        for (i in 0..5){
            val placeholder = ArrayList<String>()
            t_names_main!![i] = placeholder
        }



        //physics
        val mcatPhysics = ArrayList<String>()
        // Each display string joins a unit label, a title and a topic summary with newline
        // characters.
        mcatPhysics.add("Unit-1\nMeasurements\nPhysical quantities,units, errors ,uncertainties and prefixex")
        mcatPhysics.add("Unit-2\nMotion and Force and Equilibrium\nDisplacement, velocity, acceleration, velocity-time graph, equation of motion, laws of motion, momentum and conservation of momentum, impulse and projectile motion /n moment of force, equlibrium and conditions")
        mcatPhysics.add("Unit-3\nWork and Energy, Power and Circular Motion\nWork, Kinetic and potential energy, interconversion of K.F and P.F, power, Angular displacement, angular velocity, centripetal force and geostationary orbits")
        mcatPhysics.add("Unit-4\nOssilations and Waves\nSHM, SHM and uniform circular motion, simple pendulum, conservation of energy in SHM, Free and forced oscillations, resonance and its application")
        mcatPhysics.add("Unit-5\nLight\nInterference of light waves, young’s double slit experiment, diffraction grating and optical fibers ")
        mcatPhysics.add("Unit-6\nHeat and Thermodynamics\nKMT, Pressure of gas, Interpretation of temperature, internal energy, first law of thermodynamics, specific heat capacity, thermodynamics scale of temperature ")
        mcatPhysics.add("Unit-7\ndeformation of solids\nDeformation of solides ")
        mcatPhysics.add("Unit-8\nElectromagnetic Induction and Electronics\nMagnetic Flux, faraday’s law, lens’s law, transformer, alternation current, peak and RMS value of AC")
        mcatPhysics.add("Unit-9\nElectrostatics Current Electricity and Electromagnetism\nCoulomb’s law, electric field strength, electric potential and potential gradient, capacitors and energy stored in capacitor  /n Current, Ohm’s law combination of resistors, resistivity and potential difference and emf, power dissipation, Kirchhoff’s rules /n Magnetic field due to current carrying straight wire and solenoid, force on m moving charge in magnetic field and e/m of electron ")
        mcatPhysics.add("Unit-10\nModern Physics\nEnergy of photon, photoelectric effect , de Broglie wave particle duality /n Hydrogen Spectrum, Bohr’s Model of Hydrogen Atom, X-rays and Energy band theory")
        mcatPhysics.add("Unit-11\nNuclear Physics\nAtomic nucleus, radio activity, nuclear transmutation, mass defect and binding energy /n Nuclear fission and fusion reactions, elementary particles")


        // Physics rows are keyed by group 0. Their 11 entries pair by index with the 11 test names
        // added next.
        listDataChild!![listDataHeader!![0]] = mcatPhysics


        t_names.add("physics unit 1")
        t_names.add("physics unit 2")
        t_names.add("physics unit 3")
        t_names.add("physics unit 4")
        t_names.add("physics unit 5")
        t_names.add("physics unit 6")
        t_names.add("physics unit 7")
        t_names.add("physics unit 8")
        t_names.add("physics unit 9")
        t_names.add("physics unit 10")
        t_names.add("physics unit 11")
        // Replaces the empty placeholder in slot 0.
        t_names_main?.set(0, t_names)


        ////chemistry

        val t_chemistry:ArrayList<String> = ArrayList()


        val mcatChemistry = ArrayList<String>()
        // Chemistry starts at Unit-2, so child position 0 maps to "Book-1-MDCAT chem unit 2".
        // Neither list has a unit 1 entry.
        mcatChemistry.add("Unit-2\nStates Of Matter\n")
        mcatChemistry.add("Unit-3\nAtomic Structure\n")
        mcatChemistry.add("Unit-4\nChemical Bonding\n")
        mcatChemistry.add("Unit-5\nChemical Energetic\n")
        mcatChemistry.add("Unit-6\nElectro Chemistry\n")
        mcatChemistry.add("Unit-7\nChemical Equilibrium\n")
        mcatChemistry.add("Unit-8\nRection and  Kinetics\n")
        mcatChemistry.add("Unit-9\nPeriods and Groups\n")//inorganic
        mcatChemistry.add("Unit-10\nTransition Elements\n")
        mcatChemistry.add("Unit-11\nCompounds of Nitrogen and Sulphur\n")
        mcatChemistry.add("Unit-12\nFundamental Chemistry\n")//organic
        mcatChemistry.add("Unit-13\nHyderocarbons\n")
        mcatChemistry.add("Unit-14\nAlkyl halides, Alcohols and phenol\n")
        mcatChemistry.add("Unit-15\nAldehyeds and Ketones\n")
        mcatChemistry.add("Unit-16\nCarboxylic acids and Amino Acids\n")
        mcatChemistry.add("Unit-17\nmacromolecules\n")
        mcatChemistry.add("Unit-18\nEnvirormental Chemistry\n")

        listDataChild!![listDataHeader!![1]] = mcatChemistry

        // 17 names, matching the 17 display rows: units 2 to 8 come from Book 1, units 9 to 11 are
        // inorganic and units 12 to 18 are organic from Book II.
        t_chemistry.add("Book-1-MDCAT chem unit 2")
        t_chemistry.add("Book-1-MDCAT chem unit 3")
        t_chemistry.add("Book-1-MDCAT chem unit 4")
        t_chemistry.add("Book-1-MDCAT chem unit 5")
        t_chemistry.add("Book-1-MDCAT chem unit 6")
        t_chemistry.add("Book-1-MDCAT chem unit 7")
        t_chemistry.add("Book-1-MDCAT chem unit 8")


        t_chemistry.add("Book-II INORG MDCAT chem unit 9")
        t_chemistry.add("Book-II INORG MDCAT chem unit 10")
        t_chemistry.add("Book-II INORG MDCAT chem unit 11")

        t_chemistry.add("Book-II ORG MDCAT chem unit 12")
        t_chemistry.add("Book-II ORG MDCAT chem unit 13")
        t_chemistry.add("Book-II ORG MDCAT chem unit 14")
        t_chemistry.add("Book-II ORG MDCAT chem unit 15")
        t_chemistry.add("Book-II ORG MDCAT chem unit 16")
        t_chemistry.add("Book-II ORG MDCAT chem unit 17")
        t_chemistry.add("Book-II ORG MDCAT chem unit 18")



        t_names_main?.set(1, t_chemistry)

        //biology
        val t_biology:ArrayList<String> = ArrayList()

        val mcatBiology = ArrayList<String>()
        mcatBiology.add("Unit-1\nThe Cell\n")
        mcatBiology.add("Unit-2\nBiological Molecules\n")
        mcatBiology.add("Unit-3\nChromosomes and DNA\n")
        mcatBiology.add("Unit-4\nCell Division\n")
        mcatBiology.add("Unit-5\nVariety of Life\n")
        mcatBiology.add("Unit-6\nBioenergetics\n")
        mcatBiology.add("Unit-7\nGas Exchange\n")
        // These rows are out of numeric order: position 7 is Unit-10 and position 8 covers units 8
        // and 9. t_biology below keeps the same order so the pairs line up.
        mcatBiology.add("Unit-10\nImmunity\n")
        mcatBiology.add("Unit-8 to 9\nTransport in Plants and Transpost in Human\n")

        listDataChild!![listDataHeader!![2]] = mcatBiology

        t_biology.add("unit 1 MDCAT")
        t_biology.add("unit 2 mdcat")
        t_biology.add("unit 3 mdcat")
        t_biology.add("unit 4 mdcat")
        t_biology.add("unit 5 mdcat")
        t_biology.add("unit 6 mdcat")
        t_biology.add("unit 7 mdcat")
        t_biology.add("unit 10 mdcat")
        t_biology.add("unit 8 and 9 mdcat")


        t_names_main?.set(2, t_biology)


        //english
        val t_english:ArrayList<String> = ArrayList()

        val mcatenglish = ArrayList<String>()
        mcatenglish.add("Unit-1\nSentence Completion\n")
        mcatenglish.add("Unit-2\nSubject  Verb Agreements\n")
        mcatenglish.add("Unit-3\nConjoining Mistakes\n")
        mcatenglish.add("Unit-4\nWordiness, Redundancy , Parallel Structure\n")
        mcatenglish.add("Unit-5\nVerb\n")
        mcatenglish.add("Unit-6\nModifiers(Adjective, Comparatives,Adverb, Dangling,Misplaced)\n")
        mcatenglish.add("Unit-7\nConfusing Words\n")
        mcatenglish.add("Unit-8\nPreposition\n")
        mcatenglish.add("Unit-9\nPronouns\n")
        mcatenglish.add("Unit-10\nNoun(Numerical ,Genders, Compounds)\n")
        mcatenglish.add("Unit-11\nArticles\n")
        mcatenglish.add("Unit-12\nVocabbulary1\n")
        mcatenglish.add("Unit-13\nVocabbulary2\n")
        mcatenglish.add("Unit-14\nVocabbulary3\n")
        mcatenglish.add("Unit-15\nVocabbulary15\n")
        mcatenglish.add("Unit-16\nVocabbulary16 \n")
        // The 16 English rows pair by index with the 16 names added below.
        listDataChild!![listDataHeader!![3]] = mcatenglish

        t_english.add("English unit 1")
        t_english.add("English unit 2")
        t_english.add("English unit 3")
        t_english.add("English unit 4")
        t_english.add("English unit 5")
        t_english.add("English unit 6")
        t_english.add("English unit 7")
        t_english.add("English unit 8")
        t_english.add("English unit 9")
        t_english.add("English unit 10")
        t_english.add("English unit 11")
        t_english.add("English unit 12")
        t_english.add("English unit 13")
        t_english.add("English unit 14")
        t_english.add("English unit 15")
        t_english.add("English unit 16")

        // Slots 4 and 5 keep their empty placeholder lists, and no header maps to them.
        t_names_main?.set(3, t_english)




    }

    /**
     * args is the test name sent under extra "s", and args2 goes under "sub"; the only caller here
     * passes "cat". Both branches send the same four extras and differ only in the target
     * activity.
     */
    fun navigateFragmentWithParams(args: String, args2: String) {

        // Compares against the exact header title, so renaming the English header in
        // prepareMCATList would send English tests to TestActivity.
        if (subject == "English") {
            val intent = Intent(activity, TestEnglishActivity::class.java)
            intent.putExtra("s", args)
            intent.putExtra("sub", args2)
            intent.putExtra("subject", subject)
            intent.putExtra(CHECK_ACTIVITY, "MCAT")
            startActivity(intent)
        } else {
            val intent = Intent(activity, TestActivity::class.java)
            intent.putExtra("s", args)
            intent.putExtra("sub", args2)
            intent.putExtra("subject", subject)
            intent.putExtra(CHECK_ACTIVITY, "MCAT")
            startActivity(intent)
        }


    }
}
