/*
 * Shows the ECAT subjects as an expandable list and opens a test when a unit is tapped.
 * prepareECATList fills three structures that stay aligned by position: the group headers, a map
 * from each header to its unit descriptions, and t_names_main, whose entry at a group index lists
 * the test names for that group's children in the same order. onActivityCreated builds the
 * ExpandableListAdapter from the first two, then startTest_ registers a child-click listener that
 * looks up the test name by group and child position. navigateFragmentWithParams then starts
 * TestEnglishActivity or TestActivity, depending on the subject field the listener has just set.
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

/**
 * A simple fragment class.
 */

class ECATMCQFragment : Fragment() {

    /**
     * Group headers in display order. A header's position is the first index into t_names_main and
     * selects its entry in listDataChild. The field is null until prepareECATList runs, and the
     * adapter construction dereferences it with !!.
     */
    private var listDataHeader: MutableList<Model.GroupExpandableListView>? = null
    /**
     * Used on each child click to read the stored login mode. It is created at construction, so
     * this nullable-typed field is non-null from the start.
     */
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()
    /**
     * Test names per subject, indexed [group][child], with five slots matching the five headers.
     * Each inner list must have the same length and order as that subject's unit list. Otherwise a
     * tap maps to the wrong test or throws IndexOutOfBoundsException.
     */
    var t_names_main: Array<ArrayList<String>?>? = null
    /**
     * Title of the last tapped group. The click listener sets it before navigateFragmentWithParams
     * reads it, so it decides both the target activity and the subject extra.
     */
    var subject: String = ""
    /**
     * Unit descriptions shown as the children of each group, keyed by the header object.
     */
    private var listDataChild: HashMap<Model.GroupExpandableListView, List<String>>? = null
    private var expandableListAdapter: ExpandableListAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflates through the container. With a null container this returns null, and the later
        // view!! calls in onActivityCreated and startTest_ would throw.
        return container?.inflateView(R.layout.fragment_ecat)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before the adapter is built, because the adapter constructor receives
        // listDataHeader!! and listDataChild!!, which are null until this call.
        prepareECATList()

        expandableListAdapter = ExpandableListAdapter(activity as AppCompatActivity, listDataHeader!!, listDataChild!!)
        // setting list adapter
        view!!.findViewById<ExpandableListView>(R.id.ex_mcq_ecat).setAdapter(expandableListAdapter)
        expandableListAdapter?.notifyDataSetChanged()
        // Registers the child-click handling. It reads listDataHeader and t_names_main, which
        // prepareECATList has filled above.
        startTest_()
    }

    /**
     * Rebuilds all three structures from fresh collections on each call, so repeated calls replace
     * the data rather than append to it. Headers are added first so that each later
     * listDataHeader.get(i) resolves to the subject named beside it.
     */
    fun prepareECATList() {
        listDataHeader = ArrayList()
        listDataChild = HashMap()


        // Each header pairs a subject title with its icon. The title "English" is the string
        // navigateFragmentWithParams compares against to pick the English test screen.
        val physics = Model.GroupExpandableListView("Physics", R.drawable.ic_subject_physics)
        val chemistry = Model.GroupExpandableListView("Chemistry", R.drawable.ic_subject_chemistry)
        val computer = Model.GroupExpandableListView("Computer", R.drawable.ic_subject_computer)
        val mathematics = Model.GroupExpandableListView("Mathematics", R.drawable.ic_subject_math)
        val english = Model.GroupExpandableListView("English", R.drawable.ic_eng)


        // This insertion order fixes the group indices 0 to 4 that every put and t_names_main.set
        // below relies on.
        listDataHeader?.add(physics)
        listDataHeader?.add(chemistry)
        listDataHeader?.add(computer)
        listDataHeader?.add(mathematics)
        listDataHeader?.add(english)


        // Five empty lists act as placeholders, one per header. Each is replaced by set once that
        // subject's tests are built.
        val temp = arrayOfNulls<ArrayList<String>>(5)
        for (i in 0..4) {
            temp[i] = ArrayList()
        }
        t_names_main = temp

//Adding child data
        val physics_units = ArrayList<String>()
        val physics_tests = ArrayList<String>()
        // Each unit entry packs the unit label, the title and optional topic ranges into one
        // string separated by newline characters. Only its position in the list links it to a test
        // name.
        physics_units.add("Unit-1(Book I)\nMeasurements\nPhysics Definition to Significant Figures \n Precision @ Accuracy to Dimension")
        physics_units.add("Unit-2(Book I)\nVectors and Equilibrium\nScalers & Vectores to Addition of Vectors by Rectangular Components \n Dot & Cross Product")
        physics_units.add("Unit-3(Book I)\nMotion and Force \nDisplacement to Impluse \n Law of Conservation of Momentum to Explosiv Frces \n Projectile Motion to Ballistic Missile")
        physics_units.add("Unit-4(Book I)\nWork and Energy\nWork and Energy")
        physics_units.add("Unit-5(Book I)\nCircular Motion\nAngular Displacement to Angular Momentum \n Conservation of Angular Momentum")
        physics_units.add("Unit-6(Book I)\nFluid Dynamics ")
        physics_units.add("Unit-7(Book I)\nOssilations\nOscillation to Phase \n Horizontal Mass-spring System to Damped Oscillations")
        physics_units.add("Unit-8(Book I)\nWaves\nWaves to factors affecting Speed of Sound \n Principle of Super-position to Dopplers Effect")
        physics_units.add("Unit-9(Book I)\nPhysical Optics\nPhysical Optics ")
        physics_units.add("Unit-10(Book I)\nOPTICAL INSTRUMENTS\nOptical Instruments")
        physics_units.add("Unit-11(Book I)\nHeat and Thermodynamics\nKMT to 1st Law of Thermodynamics \n Isothermal Process to Entropy")
        physics_units.add("Unit-12(Book II)\nElectrostatics\nCoulombs Law to Applications of Gausss Law \n  Electric Potrntial to Milikans Method \n Capacitor to  Charging & Discharging of Capacitor")
        physics_units.add("Unit-13(Book II)\nCurrent Electricity\nElectric Current to Electric Power \n emf to Potentiometer")
        physics_units.add("Unit-14(Book II)\nElectromagnetism\nMagnetic Effect to Force on a Moving Charge \n e/m Ratio to C.R.O \n Turning Effect on a Current Carrying Coil to AVO-meter")
        physics_units.add("Unit-15(Book II)\nElectromagnetic Induction\nElectromagnetic Induction to Energy Stored in an inductor \n Electric Generator to Transformer")
        physics_units.add("Unit-16(Book II)\nAlternating Current\nA.C to Resonance Circuits")

        physics_units.add("Unit-17(Book II)\nPhysics of Solids\n3-phase A.C Supply to Modulation")
        physics_units.add("Unit-18(Book II)\n Electronics\nPhysics of Solids \n Biasing to Transistor")
        physics_units.add("Unit-19(Book II)\nDawn of Modern Physics\nScalers & Vectores to Addition of Vectors by Rectangular Components \n Dot & Cross Product")
        physics_units.add("Unit-20(Book II)\nAtomic Spectra\nAtomic Spectra to Hydrogen Emission Spectrum \n Inner Shell Transition to LASER")
        physics_units.add("Unit-21(Book II)\nNuclear Physics\nAtomic Nucleus to Solid State Detector \n Radiation Exposure to Fundamental Particles \n Nuclear Reactions to Nuclear Reaction in Sun")




        // One test name per physics unit, in the same order, giving 21 units and 21 tests. Child k
        // therefore opens "ECAT Physics unit k+1", so child 0 opens unit 1.
        physics_tests.add("ECAT Physics unit 1")
        physics_tests.add("ECAT Physics unit 2")
        physics_tests.add("ECAT Physics unit 3")
        physics_tests.add("ECAT Physics unit 4")
        physics_tests.add("ECAT Physics unit 5")
        physics_tests.add("ECAT Physics unit 6")
        physics_tests.add("ECAT Physics unit 7")
        physics_tests.add("ECAT Physics unit 8")
        physics_tests.add("ECAT Physics unit 9")
        physics_tests.add("ECAT Physics unit 10")
        physics_tests.add("ECAT Physics unit 11")
        physics_tests.add("ECAT Physics unit 12")
        physics_tests.add("ECAT Physics unit 13")
        physics_tests.add("ECAT Physics unit 14")
        physics_tests.add("ECAT Physics unit 15")
        physics_tests.add("ECAT Physics unit 16")
        physics_tests.add("ECAT Physics unit 17")
        physics_tests.add("ECAT Physics unit 18")
        physics_tests.add("ECAT Physics unit 19")
        physics_tests.add("ECAT Physics unit 20")
        physics_tests.add("ECAT Physics unit 21")





        // Physics is header 0, so its units and its tests both go into slot 0.
        listDataChild!!.put(listDataHeader!!.get(0), physics_units)
        t_names_main?.set(0, physics_tests)


        val chemistry_units = ArrayList<String>()
        val chemistry_tests = ArrayList<String>()

        chemistry_units.add("Unit-1(Book I)\nBasics Concepts")
        chemistry_units.add("Unit-2(Book I)\nExperimental Techniques In Chemistry")
        chemistry_units.add("Unit-3(Book I)\nGases")
        chemistry_units.add("Unit-4(Book I)\nLiquids and Solids")
        chemistry_units.add("Unit-5(Book I)\nAtomic Structure")
        chemistry_units.add("Unit-6(Book I)\nChemichical Bonding")
        chemistry_units.add("Unit-7(Book I)\nThermochemistry")
        chemistry_units.add("Unit-8(Book I)\nChemichical Equilibrium")
        chemistry_units.add("Unit-9(Book I)\nSolutions")
        chemistry_units.add("Unit-10(Book I)\nElectrochemistry")
        chemistry_units.add("Unit-11(Book I)\nRection and Kinetics")
        chemistry_units.add("Unit-1(Book II)\nS-Block Elements")
        chemistry_units.add("Unit-2(Book II)\nGroup III A And Group VI A Elements")
        chemistry_units.add("Unit-3(Book II)\nGroup V A Elements")
        chemistry_units.add("Unit-4(Book II)\nGroup VI A Elements")
        chemistry_units.add("Unit-5(Book II)\nThe Halogens and the Noble Gases ")
        chemistry_units.add("Unit-6(Book II)\nTransition Elements")
        chemistry_units.add("Unit-7(Book II)\nFundamental Principles of Organic Chemistry")
        chemistry_units.add("Unit-8(Book II)\nAliphatic Hydrocarbons")
        chemistry_units.add("Unit-9(Book II)\nAromatic Hydrocarbons")
        chemistry_units.add("Unit-10(Book II)\nAlkyl Halides")
        chemistry_units.add("Unit-11(Book II)\nAlcohols, Phenols And Ethers")
        chemistry_units.add("Unit-12(Book II)\nAldehydes And Ketones")
        chemistry_units.add("Unit-13(Book II)\nCarboxylic Acids")
        chemistry_units.add("Unit-14(Book II)\nMacromolecules")
        chemistry_units.add("Unit-15(Book II)\nCommon Chemical Industries in Pakistan")
        chemistry_units.add("Unit-16(Book II)\nEnvironmental Chemistry")



        listDataChild!!.put(listDataHeader!!.get(1), chemistry_units)


        // The tests follow the same 11 + 16 order, so positions line up. Tapping child 11 shows
        // "Unit-1(Book II)..." and sends "Book ll Chem unit 1 - Inorganic".
        chemistry_tests.add("Book l Chem unit 1")
        chemistry_tests.add("Book l Chem unit 2")
        chemistry_tests.add("Book l Chem unit 3")
        chemistry_tests.add("Book l Chem unit 4")
        chemistry_tests.add("Book l Chem unit 5")
        chemistry_tests.add("Book l Chem unit 6")
        chemistry_tests.add("Book l Chem unit 7")
        chemistry_tests.add("Book l Chem unit 8")
        chemistry_tests.add("Book l Chem unit 9")
        chemistry_tests.add("Book l Chem unit 10")
        chemistry_tests.add("Book l Chem unit 11")
        chemistry_tests.add("Book ll Chem unit 1 - Inorganic")
        chemistry_tests.add("Book ll Chem unit 2 - Inorganic")
        chemistry_tests.add("Book ll Chem unit 3 - Inorganic")
        chemistry_tests.add("Book ll Chem unit 4 - Inorganic")
        chemistry_tests.add("Book ll Chem unit 5 - Inorganic")
        chemistry_tests.add("Book ll Chem unit 6 - Inorganic")
        chemistry_tests.add("Book ll Chem unit 7 - Organic")
        chemistry_tests.add("Book ll Chem unit 8 - Organic")
        chemistry_tests.add("Book ll Chem unit 9 - Organic")
        chemistry_tests.add("Book ll Chem unit 10 - Organic")
        chemistry_tests.add("Book ll Chem unit 11 - Organic")
        chemistry_tests.add("Book ll Chem unit 12 - Organic")
        chemistry_tests.add("Book ll Chem unit 13 - Organic")
        chemistry_tests.add("Book ll Chem unit 14 - Organic")
        chemistry_tests.add("Book ll Chem unit 15 - Organic")
        chemistry_tests.add("Book ll Chem unit 16 - Organic")

        t_names_main?.set(1, chemistry_tests)


        val computer_tests = ArrayList<String>()

        val computer_units = ArrayList<String>()
        computer_units.add("Unit-1(Book I)\nBasics of Information Technology\nUp to audio / video input devices \n Audio video input devices onwards complete ")
        computer_units.add("Unit-2(Book I)\nInfromation of networks\nUp to LANs protocols \n LANs protocols onwards complete")
        computer_units.add("Unit-3(Book I)\nData Communication\nUp to Types of Data Transmission+ Binary Arithmetic \n Types of Data  Transmission Onwards complete")
        computer_units.add("Unit-4(Book I)\nApplications and Uses of Computers\nApplication and  uses of computer")
        computer_units.add("Unit-5(Book I)\nComputer Architecture\nUp to  the I/O unit \n the I/O unit onword complete")
        computer_units.add("Unit-6(Book I)\nSecurity, CopyRight and Law\nSecurity, copyright and the law  ")
        computer_units.add("Unit-7(Book I)\nWindows Operating System\nWindows operating system")
        computer_units.add("Unit-8(Book I)\nWord Processing\nWord processing")
        computer_units.add("Unit-9(Book I)\nSpread Sheet\nSpread sheet")
        computer_units.add("Unit-10(Book I)\nFudamentals of the internet\nFundamentals of internet")
        computer_units.add("Unit-1 to 5(Book I)\nFirst half book\nBasics of I.T- Computer architecture")
        computer_units.add("Unit-6 to 10(Book I)\nSecond half book\nSecurity, copyright and the law \n fundamentals of internet ")

        computer_units.add("Unit-1(Book II)\nData Basics\nData Basics")
        computer_units.add("Unit-2(Book II)\nBasic Concepts and Terminology of Databases\n")
        computer_units.add("Unit-3(Book II)\nData Base Design Process\n")
        computer_units.add("Unit-4(Book II)\nData Integrity and Normalization\n")
        computer_units.add("Unit-5(Book II)\nIntroduction To Microsoft Access\n")
        computer_units.add("Unit-6(Book II)\nTable and Query\n")
        computer_units.add("Unit-7(Book II)\nMicrosoft Access Forms and Reports\n")
        computer_units.add("Unit-8(Book II)\nGetting Statred With C\n")
        computer_units.add("Unit-9(Book II)\nElements of C\n")
        computer_units.add("Unit-10(Book II)\nInput/Output\nInput/output complete")
        computer_units.add("Unit-11(Book II)\nDecision  Construct\nUp to nested if statements \n nested if statements onwards complete")
        computer_units.add("Unit-12(Book II)\nLoop Constructs\nUp to while Vs do while loop \n while Vs do while loop onwards complete")
        computer_units.add("Unit-13(Book II)\nFunction in C\nFunction in c")
        computer_units.add("Unit-14(Book II)\nFile Handlig in C\nFile handling in c")
        computer_units.add("Unit-1 to 7(Book II)\nFirst half book\nComplete database")
        computer_units.add("Unit-12 to 14(Book II)\nC Language second  half\nGetting started with c-decision constructs")
        computer_units.add("Unit-8 to 11(Book II)\nC Language first  half\n")
        computer_units.add("Unit-8 to 14(Book II)\nSecond half book\n")




        listDataChild!!.put(listDataHeader!!.get(2), computer_units)




        // Mirrors computer_units item for item, 30 entries. For example, child 10, "Unit-1 to
        // 5(Book I)", maps to "Comp Worksheet - unit 1 - 5", and the Book II tests start again at
        // "unit 1" at index 12.
        computer_tests.add("Comp Worksheet -unit- 1")
        computer_tests.add("Comp Worksheet-unit 2")
        computer_tests.add("Comp Worksheet -unit 3")
        computer_tests.add("Comp Worksheet - unit 4")
        computer_tests.add("Comp Worksheet - unit 5")
        computer_tests.add("Comp Worksheet -unit 6")
        computer_tests.add("Comp Worksheet -unit 7")
        computer_tests.add("Comp Worksheet -Unit 8")
        computer_tests.add("Copmp Worksheet - unit -9")
        computer_tests.add("Comp Worksheet - unit 10")
        computer_tests.add("Comp Worksheet - unit 1 - 5")
        computer_tests.add("Math Worksheet - unit 6-10")
        computer_tests.add("Comp Worksheet - unit 1")
        computer_tests.add("Comp Worksheet - Unit 2")
        computer_tests.add("Comp Worksheet - unit 3")
        computer_tests.add("Comp Worksheet - unit 4")
        computer_tests.add("Comp Worksheet - unit 5")
        computer_tests.add("Comp Worksheet - Unit 6")
        computer_tests.add("Comp Worksheet - Unit 7")
        computer_tests.add("Comp Worksheet - unit 8")
        computer_tests.add("Comp Worksheet unit 9")
        computer_tests.add("Comp Worksheet - unit 10")
        computer_tests.add("Comp Worksheet - unit 11")
        computer_tests.add("Comp Worksheet - unit 12")
        computer_tests.add("Comp Worksheet - unit 13")
        computer_tests.add("Comp Worksheet -unit 14")
        computer_tests.add("Comp Worksheet - unit 1- 7")
        computer_tests.add("Comp Worksheet - unit 12-14")
        computer_tests.add("Comp Worksheet - unit 8-11")
        computer_tests.add("Comp Worksheet - unit 8-14")


        t_names_main?.set(2, computer_tests)



        val mathematics_tests = ArrayList<String>()

        val Mathematics_units = ArrayList<String>()
        // Eight math units. Each entry ends with a bare newline and carries no topic line.
        Mathematics_units.add("Unit-1(Book I)\nNumber System\n")
        Mathematics_units.add("Unit-2(Book I)\nMatrices and Determinants\n")
        Mathematics_units.add("Unit-3(Book I)\nStatistics and induction\n")
        Mathematics_units.add("Unit-4(Book I)\nSequences and Series\n")
        Mathematics_units.add("Unit-5(Book I)\nEquation,Inequations and Identities\n")
        Mathematics_units.add("Unit-6(Book I)\nTrigonometric Function\n")
        Mathematics_units.add("Unit-7(Book I)\nCalculus\n")
        Mathematics_units.add("Unit-8(Book I)\nAnalytical Geometry\n")



        listDataChild!!.put(listDataHeader!!.get(3), Mathematics_units)


        // Eight tests in unit order, so child 0 maps to "Ecat Math UNIT - 01" and child 7 to "Ecat
        // Math UNIT - 08".
        mathematics_tests.add("Ecat Math UNIT - 01")
        mathematics_tests.add("Ecat Math UNIT - 02")
        mathematics_tests.add("Ecat Math UNIT - 03")
        mathematics_tests.add("Ecat Math UNIT - 04")
        mathematics_tests.add("Ecat Math UNIT - 05")
        mathematics_tests.add("Ecat Math UNIT - 06")
        mathematics_tests.add("Ecat Math UNIT - 07")
        mathematics_tests.add("Ecat Math UNIT - 08")





        t_names_main?.set(3, mathematics_tests)


        val english_tests = ArrayList<String>()
        val english_units = ArrayList<String>()
        // English has a single unit, so its group shows one child.
        english_units.add("Unit-11(Book I)\nReading Comprehension \n")



        listDataChild!!.put(listDataHeader!!.get(4), english_units)

        // The only English test. Because it sits at child 0, it is also the one test a
        // facebook-mode login can open for this subject.
        english_tests.add("English Worksheet-11")





        t_names_main?.set(4, english_tests)

    }

    /**
     * Attaches the child-click behaviour to the list view. It must run after prepareECATList,
     * because the listener dereferences listDataHeader with !! and indexes t_names_main.
     */
    fun startTest_() {
        try {

            // The try covers only the view lookup and the listener registration. Exceptions raised
            // later inside the lambda, when a child is tapped, fall outside it.
            view!!.findViewById<ExpandableListView>(R.id.ex_mcq_ecat)!!.let {
                // The login mode is read from shared preferences on every tap, so a change in the
                // stored mode takes effect without rebuilding the list.
                it.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
                    val mode: String? = sharedPrefUtils?.getSharedPrefValue(activity, "login_mode")
                    // Stored in the field because navigateFragmentWithParams reads subject from
                    // there, not from a parameter.
                    subject = listDataHeader!![groupPosition].title.toString()

                    // Facebook logins may only open the first test of each subject
                    if (mode != null && mode.equals("facebook", true)) {
                        // Only child 0 has a branch, so in facebook mode a tap on any other child
                        // starts nothing. The mode compare ignores case, and a missing mode value
                        // takes the unrestricted path below.
                        when (childPosition) {
                            0 -> t_names_main?.get(groupPosition)?.get(childPosition)?.let { navigateFragmentWithParams(it, "cat") }
                        }
                    } else {
                        // Any other mode, or no mode at all, may open every test. A null slot or a
                        // null name skips navigation through the safe calls.
                        t_names_main?.get(groupPosition)?.get(childPosition)?.let { navigateFragmentWithParams(it, "cat") }
                    }
                    // Returning false reports the click as not consumed, which leaves
                    // ExpandableListView's default child-click handling in place.
                    return@setOnChildClickListener false
                }
            }

        } catch (e: Exception) {
            // If the list view cannot be found or the listener cannot be attached, logoutUser is
            // called on the host activity and nothing is rethrown.
            activity?.logoutUser()
        }

    }


    /**
     * args becomes the "s" extra holding the test name, and args2 the "sub" extra; both call sites
     * pass "cat". The subject check must match the header title exactly, case included.
     */
    fun navigateFragmentWithParams(args: String, args2: String) {
        if (subject == "English") {
            // English tests open a separate activity. The extras are the same set as in the other
            // branch, keyed identically, including CHECK_ACTIVITY tagged "ECAT".
            val intent = Intent(activity, TestEnglishActivity::class.java)
            intent.putExtra("s", args)
            intent.putExtra("sub", args2)
            intent.putExtra("subject", subject)
            intent.putExtra(CHECK_ACTIVITY, "ECAT")
            startActivity(intent)
        } else {
            // All other subjects share TestActivity, which receives the subject title as the way
            // to tell them apart.
            val intent = Intent(activity, TestActivity::class.java)
            intent.putExtra("s", args)
            intent.putExtra("sub", args2)
            intent.putExtra("subject", subject)
            intent.putExtra(CHECK_ACTIVITY, "ECAT")
            startActivity(intent)
        }
    }

}
