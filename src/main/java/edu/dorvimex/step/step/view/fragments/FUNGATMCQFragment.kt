/*
 * Shows six subject groups in an expandable list and, when a unit is tapped, opens the test named
 * for that unit. onCreateView inflates the layout. onActivityCreated then calls prepareFungatList
 * to fill listDataHeader, listDataChild and t_names_main, binds the adapter, and calls startTest_
 * to register the click listener. The order matters: the adapter constructor asserts that both
 * list fields are non-null, and clicks read all three. On a click, the listener stores the group
 * title in subject and passes the matching test name to navigateFragmentWithParams. That method
 * picks the activity to start from subject.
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

class FUNGATMCQFragment : Fragment() {
    /**
     * Built once in onActivityCreated from the header list and child map. It stays null until
     * then.
     */
    private var expandableListAdapter: ExpandableListAdapter? = null
    /**
     * Group headers in display order. The index of a header is also its slot in t_names_main, so
     * the two must stay in the same order.
     */
    private var listDataHeader: MutableList<Model.GroupExpandableListView>? = null
    /**
     * Maps each header instance to the unit labels shown under it. Lookups use the same objects
     * held in listDataHeader.
     */
    private var listDataChild: HashMap<Model.GroupExpandableListView, List<String>>? = null
    /**
     * One list of test names per group, indexed like listDataHeader. Each inner list is indexed
     * like that group's child labels, so a (group, child) click position finds its test name
     * directly.
     */
    var t_names_main: Array<ArrayList<String>?>? = null
    /**
     * Created with the fragment and read only inside the click listener, to fetch the stored login
     * mode.
     */
    private var sharedPrefUtils: SharedPrefUtil? = SharedPrefUtil()
    /**
     * Holds the title of the group last clicked. navigateFragmentWithParams reads it, so it must
     * be set before that call.
     */
    var subject = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The safe call returns null when container is null, so no view is created in that case.
        return container?.inflateView(R.layout.fragment_mcq_fungat)
    }

    /**
     * Data must be built before the adapter is constructed, because the constructor gets
     * listDataHeader and listDataChild through non-null assertions.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        prepareFungatList()
        expandableListAdapter =
            ExpandableListAdapter(
                activity as AppCompatActivity,
                listDataHeader!!,
                listDataChild!!
            )
        // requireView depends on the view returned by onCreateView. The id must match the list in
        // that layout.
        requireView().findViewById<ExpandableListView>(R.id.ex_mcq_fungat).setAdapter(
            expandableListAdapter
        )
        // Asks the list to redraw from the adapter it was just given. The adapter holds the data
        // that prepareFungatList built.
        expandableListAdapter?.notifyDataSetChanged()
        // Runs after setAdapter so the listener is attached to the list that already shows the
        // data.
        startTest_()
    }

    /**
     * Creates new collections on every call, so a second call replaces the earlier data rather
     * than adding to it.
     */
    fun prepareFungatList() {
        listDataHeader = ArrayList()
        listDataChild = HashMap()

        // Each header carries a display title and an icon resource. The title later becomes the
        // subject field, which decides which test activity opens.
        val physics = Model.GroupExpandableListView("Physics", R.drawable.ic_subject_physics)
        val chemistry = Model.GroupExpandableListView("Chemistry", R.drawable.ic_subject_chemistry)
        val computerScience = Model.GroupExpandableListView("Computer Science", R.drawable.ic_subject_computer)
        val mathematics = Model.GroupExpandableListView("Mathematics", R.drawable.ic_subject_math)
        val english = Model.GroupExpandableListView(
            "English",
            R.drawable.ic_eng
        )
        // This title contains a line break, so it differs from "English" and the click on this
        // group goes to TestActivity.
        val quantitative =
            Model.GroupExpandableListView("Quantitative Mathematics and\nAnalytical Reasoning", R.drawable.ic_subject_math)

        // Insertion order fixes the indices 0 to 5 that the rest of this method and the click
        // listener use for each subject.
        listDataHeader?.add(physics)
        listDataHeader?.add(chemistry)
        listDataHeader?.add(computerScience)
        listDataHeader?.add(mathematics)
        listDataHeader?.add(english)
        listDataHeader?.add(quantitative)

        // Six slots, one for each header added above.
        val names = arrayOfNulls<ArrayList<String>>(6)

        // Each pass gives one slot an empty list until its subject's list replaces it.
        for (i in 0..5) {
            names[i] = ArrayList()

        }
        // The field points at the same array that the set calls below fill in, slot by slot.
        t_names_main = names


        val physics_book_I_test = ArrayList<String>()
        // Labels shown as children under the Physics header. Each one is a unit number and title
        // on separate lines.
        val physics_book_I_list = ArrayList<String>()

        physics_book_I_list.add("Unit-1\nMeasurements\n")
        physics_book_I_list.add("Unit-2\nVectors and Equilibrium\n")
        physics_book_I_list.add("Unit-3\nMotion and Force\n")
        physics_book_I_list.add("Unit-4\nWork and Energy\n")
        physics_book_I_list.add("Unit-5\nRotational and Circular Motion\n")
        physics_book_I_list.add("Unit-6\nFluid Dynamics\n")
        physics_book_I_list.add("Unit-7\nOssilations\n")
        physics_book_I_list.add("Unit-8\nWaves\n")
        physics_book_I_list.add("Unit-9\nPhysical Optics\n")
        physics_book_I_list.add("Unit-10\nOPTICAL INSTRUMENTS\n")
        physics_book_I_list.add("Unit-11\nHeat and Thermodynamics\n")
        physics_book_I_list.add("Unit-12\nElectrostatics\n")
        physics_book_I_list.add("Unit-13\nCurrent Electricity\n")
        physics_book_I_list.add("Unit-14\nElectromagnetism\n")
        physics_book_I_list.add("Unit-15\nElectromagnetic Induction\n")
        physics_book_I_list.add("Unit-16\nAlternating Current\n")
        physics_book_I_list.add("Unit-17\nPhysics of Solids\n")
        physics_book_I_list.add("Unit-18\n Electronics\n")
        physics_book_I_list.add("Unit-19\nDawn of Modern Physics\n")
        physics_book_I_list.add("Unit-20\nAtomic Spectra\n")
        physics_book_I_list.add("Unit-21\nNuclear Physics\n")
        // Index 0 is the physics header added first. Its 21 labels line up with the 21 test names
        // below.
        listDataChild!![listDataHeader!![0]] =
            physics_book_I_list

        // Test name n sits at the same position as unit n's label. For example, a tap on child 2
        // ("Unit-3") looks up "ECAT Physics unit 3".
        physics_book_I_test.add("ECAT Physics unit 1")
        physics_book_I_test.add("ECAT Physics unit 2")
        physics_book_I_test.add("ECAT Physics unit 3")
        physics_book_I_test.add("ECAT Physics unit 4")
        physics_book_I_test.add("ECAT Physics unit 5")
        physics_book_I_test.add("ECAT Physics unit 6")
        physics_book_I_test.add("ECAT Physics unit 7")
        physics_book_I_test.add("ECAT Physics unit 8")
        physics_book_I_test.add("ECAT Physics unit 9")
        physics_book_I_test.add("ECAT Physics unit 10")
        physics_book_I_test.add("ECAT Physics unit 11")
        physics_book_I_test.add("ECAT Physics unit 12")
        physics_book_I_test.add("ECAT Physics unit 13")
        physics_book_I_test.add("ECAT Physics unit 14")
        physics_book_I_test.add("ECAT Physics unit 15")
        physics_book_I_test.add("ECAT Physics unit 16")
        physics_book_I_test.add("ECAT Physics unit 17")
        physics_book_I_test.add("ECAT Physics unit 18")
        physics_book_I_test.add("ECAT Physics unit 19")
        physics_book_I_test.add("ECAT Physics unit 20")
        physics_book_I_test.add("ECAT Physics unit 21")
        // Slot 0 matches header index 0, so group 0 clicks read this list.
        t_names_main?.set(0, physics_book_I_test)


        val chemistry_book_I_list = ArrayList<String>()
        val chemistry_book_I_test = ArrayList<String>()
        chemistry_book_I_list.add("Unit-1(Book I)\nBasics Concepts\n")
        chemistry_book_I_list.add("Unit-2(Book I)\nExperimental Technique\n")
        chemistry_book_I_list.add("Unit-3(Book I)\nGases\n")
        chemistry_book_I_list.add("Unit-4(Book I)\nLiquids and solids\n")
        chemistry_book_I_list.add("Unit-5(Book I)\nAtomic Structure\n")
        chemistry_book_I_list.add("Unit-6(Book I)\nChemical Bonding\n")
        chemistry_book_I_list.add("Unit-7(Book I)\nThermochemistry\n")
        chemistry_book_I_list.add("Unit-8(Book I)\nChemical Equilibrium\n")
        chemistry_book_I_list.add("Unit-9(Book I)\nSolutions\n")
        chemistry_book_I_list.add("Unit-10(Book I)\nElectro Chemistry\n")
        chemistry_book_I_list.add("Unit-11(Book I)\nRection  Kinetics\n")
        chemistry_book_I_list.add("Unit-1(Book II)\nS-Block Elements\n")
        chemistry_book_I_list.add("Unit-2(Book II)\nGroup III A And Group IV A Elements\n")
        chemistry_book_I_list.add("Unit-3(Book II)\nGroup V A Elements\n")
        chemistry_book_I_list.add("Unit-4(Book II)\nGroup VI A Elements\n")
        chemistry_book_I_list.add("Unit-5(Book II)\nThe Halogens And The Noble Gases \n")
        chemistry_book_I_list.add("Unit-6(Book II)\nTransition Elements\n")
        chemistry_book_I_list.add("Unit-7(Book II)\nFundamental Principles of Organic Chemistry\n")
        chemistry_book_I_list.add("Unit-8(Book II)\nAliphatic Hydrocarbons\n")
        chemistry_book_I_list.add("Unit-9(Book II)\nAromatic Hydrocarbons\n")
        chemistry_book_I_list.add("Unit-10(Book II)\nAlky Halides\n")
        chemistry_book_I_list.add("Unit-11(Book II)\nALCOHOLS, PHENOLS AND ETHERS\n")
        chemistry_book_I_list.add("Unit-12(Book II)\nAldeydes and Ketons\n")
        chemistry_book_I_list.add("Unit-13(Book II)\nCarboxylic Acids\n")
        chemistry_book_I_list.add("Unit-14(Book II)\nMacromolecules\n")
        chemistry_book_I_list.add("Unit-15(Book II)\nCommon Chemical Industries in Pakistan\n")
        chemistry_book_I_list.add("Unit-16(Book II)\nEnvironmental Chemistry\n")
        // Index 1 is the chemistry header. Its 27 labels are in the same order as the 27 test
        // names that follow.
        listDataChild!![listDataHeader!![1]] =
            chemistry_book_I_list



        chemistry_book_I_test.add("Book l Chem unit 1")
        chemistry_book_I_test.add("Book l Chem unit 2")
        chemistry_book_I_test.add("Book l Chem unit 3")
        chemistry_book_I_test.add("Book l Chem unit 4")
        chemistry_book_I_test.add("Book l Chem unit 5")
        chemistry_book_I_test.add("Book l Chem unit 6")
        chemistry_book_I_test.add("Book l Chem unit 7")
        chemistry_book_I_test.add("Book l Chem unit 8")
        chemistry_book_I_test.add("Book l Chem unit 9")
        chemistry_book_I_test.add("Book l Chem unit 10")
        chemistry_book_I_test.add("Book l Chem unit 11")
        chemistry_book_I_test.add("Book ll Chem unit 1 - Inorganic")
        chemistry_book_I_test.add("Book ll Chem unit 2 - Inorganic")
        chemistry_book_I_test.add("Book ll Chem unit 3 - Inorganic")
        chemistry_book_I_test.add("Book ll Chem unit 4 - Inorganic")
        chemistry_book_I_test.add("Book ll Chem unit 5 - Inorganic")
        chemistry_book_I_test.add("Book ll Chem unit 6 - Inorganic")
        chemistry_book_I_test.add("Book ll Chem unit 7 - Organic")
        chemistry_book_I_test.add("Book ll Chem unit 8 - Organic")
        chemistry_book_I_test.add("Book ll Chem unit 9 - Organic")
        chemistry_book_I_test.add("Book ll Chem unit 10 - Organic")
        chemistry_book_I_test.add("Book ll Chem unit 11 - Organic")
        chemistry_book_I_test.add("Book ll Chem unit 12 - Organic")
        chemistry_book_I_test.add("Book ll Chem unit 13 - Organic")
        chemistry_book_I_test.add("Book ll Chem unit 14 - Organic")
        chemistry_book_I_test.add("Book ll Chem unit 15 - Organic")
        chemistry_book_I_test.add("Book ll Chem unit 16 - Organic")
        // Slot 1 pairs with the chemistry header. For example, child 11 maps to "Book ll Chem unit
        // 1 - Inorganic".
        t_names_main?.set(1, chemistry_book_I_test)


        // Thirty labels: single units of two books, plus combined ranges.
        val computer_list = ArrayList<String>()
        val computer_test = ArrayList<String>()
        computer_list.add("Unit-1(Book I)\nBasics of Information Technology\n")
        computer_list.add("Unit-2(Book I)\nInformation Networks\n")
        computer_list.add("Unit-3(Book I)\nData Communication\n")
        computer_list.add("Unit-4(Book I)\nApplications and Uses of Computers\n")
        computer_list.add("Unit-5(Book I)\nComputer Architecture\n")
        computer_list.add("Unit-6(Book I)\nSecurity, CopyRight and Law\n")
        computer_list.add("Unit-7(Book I)\nWindows Operating System\n")
        computer_list.add("Unit-8(Book I)\nWord Processing\n")
        computer_list.add("Unit-9(Book I)\nSpread Sheet\n")
        computer_list.add("Unit-10(Book I)\nFundamental Of The Internate \n")
        // Range entries sit among the single units. Their test names sit at the same positions in
        // computer_test.
        computer_list.add("Unit-1 to 5(Book I)\nHalf Book I\n")
        computer_list.add("Unit-6 to 10(Book I)\nGetting Statred With C -Decision construct\n")
        computer_list.add("Unit-1(Book II)\nData Basics\n")
        computer_list.add("Unit-2(Book II)\nBasic Concepts and Terminology of Databases\n")
        computer_list.add("Unit-3(Book II)\nData Base Design Process\n")
        computer_list.add("Unit-4(Book II)\nData integrity and Normalization\n")
        computer_list.add("Unit-5(Book II)\nIntroduction To Microsoft Access\n")
        computer_list.add("Unit-6(Book II)\nTable and Query\n")
        computer_list.add("Unit-7(Book II)\nMicrosoft Access Forms and Reports\n")
        computer_list.add("Unit-8(Book II)\nGetting Statred With C\n")
        computer_list.add("Unit-9(Book II)\nElements of C\n")
        computer_list.add("Unit-10(Book II)\nInput/Output\n")
        computer_list.add("Unit-11(Book II)\nDecision  Construct\n")
        computer_list.add("Unit-12(Book II)\nLoop Constructs\n")
        computer_list.add("Unit-13(Book II)\nFunction in C\n")
        computer_list.add("Unit-14(Book II)\nFile Handlig in C\n")
        computer_list.add("Unit-1 to 7(Book II)\nHalf Book I\n")
        computer_list.add("Unit-12 to 14(Book II)\nC language 2nd half\n")
        computer_list.add("Unit-8 to 11(Book II)\nC language Second half book\n")
        computer_list.add("Unit-8 to 14(Book II)\nComplete C Language\n")
        // Index 2 is the computer science header.
        listDataChild!![listDataHeader!![2]] = computer_list

        // Thirty names in the same order as computer_list. For example, child 10 "Unit-1 to 5(Book
        // I)" maps to "Comp Worksheet - unit 1 - 5".
        computer_test.add("Comp Worksheet -unit- 1")
        computer_test.add("Comp Worksheet-unit 2")
        computer_test.add("Comp Worksheet -unit 3")
        computer_test.add("Comp Worksheet - unit 4")
        computer_test.add("Comp Worksheet - unit 5")
        computer_test.add("Comp Worksheet -unit 6")
        computer_test.add("Comp Worksheet -unit 7")
        computer_test.add("Comp Worksheet -Unit 8")
        computer_test.add("Copmp Worksheet - unit -9")
        computer_test.add("Comp Worksheet - unit 10")
        computer_test.add("Comp Worksheet - unit 1 - 5")
        computer_test.add("Math Worksheet - unit 6-10")
        computer_test.add("Comp Worksheet - unit 1")
        computer_test.add("Comp Worksheet - Unit 2")
        computer_test.add("Comp Worksheet - unit 3")
        computer_test.add("Comp Worksheet - unit 4")
        computer_test.add("Comp Worksheet - unit 5")
        computer_test.add("Comp Worksheet - Unit 6")
        computer_test.add("Comp Worksheet - Unit 7")
        computer_test.add("Comp Worksheet - unit 8")
        computer_test.add("Comp Worksheet unit 9")
        computer_test.add("Comp Worksheet - unit 10")
        computer_test.add("Comp Worksheet - unit 11")
        computer_test.add("Comp Worksheet - unit 12")
        computer_test.add("Comp Worksheet - unit 13")
        computer_test.add("Comp Worksheet -unit 14")
        computer_test.add("Comp Worksheet - unit 1- 7")
        computer_test.add("Comp Worksheet - unit 12-14")
        computer_test.add("Comp Worksheet - unit 8-11")
        computer_test.add("Comp Worksheet - unit 8-14")
        // Slot 2 pairs with the computer science header. A tap on child 29 looks up "Comp
        // Worksheet - unit 8-14".
        t_names_main?.set(2, computer_test)


        val math_list = ArrayList<String>()
        val math_test = ArrayList<String>()

        // Eight units, matched one to one with the eight math test names.
        math_list.add("Unit-1\nNumber System\n")
        math_list.add("Unit-2\nSets, Functions and Groups\n")
        math_list.add("Unit-3\nMatrices and Determinants\n")
        math_list.add("Unit-4\nQuadratic Equations\n")
        math_list.add("Unit-5\nPartial Fractions\n")
        math_list.add("Unit-6\nSequences and Series\n")
        math_list.add("Unit-7\nPermutation,Combination and Probability\n")
        math_list.add("Unit-8\nMathematical Induction and Binomial Theorem\n")
        // Index 3 is the mathematics header.
        listDataChild!![listDataHeader!![3]] = math_list

        math_test.add("Ecat Math UNIT - 01")
        math_test.add("Ecat Math UNIT - 02")
        math_test.add("Ecat Math UNIT - 03")
        math_test.add("Ecat Math UNIT - 04")
        math_test.add("Ecat Math UNIT - 05")
        math_test.add("Ecat Math UNIT - 06")
        math_test.add("Ecat Math UNIT - 07")
        math_test.add("Ecat Math UNIT - 08")

        // Slot 3 pairs with the mathematics header. For example, child 7 maps to "Ecat Math UNIT -
        // 08".
        t_names_main?.set(3, math_test)


        val english_list = ArrayList<String>()
        val english_test = ArrayList<String>()



        // Eleven labels, matched by position with the eleven English test names below.
        english_list.add("Unit-1\nSentence Completion\n")
        english_list.add("Unit-2\nAnalogy\n")
        english_list.add("Unit-3\nSynonyms  & Antonyms\n")
        english_list.add("Unit-4\nSynonyms  context\n")
        english_list.add("Unit-5\nPreposition\n")
        english_list.add("Unit-6\nIdentification of Part of Speech\n")
        english_list.add("Unit-7\nLogical Resining\n")
        english_list.add("Unit-8\nNarration\n")
        english_list.add("Unit-9\nActive Passive\n")
        english_list.add("Unit-10\nActive Passive\n")
        english_list.add("Unit-11\n\n")
        // Index 4 is the header titled exactly "English", which is the one title that sends clicks
        // to TestEnglishActivity.
        listDataChild!![listDataHeader!![4]] = english_list

        // Position n here is the test for the label at position n of english_list. For example,
        // child 9 looks up "English unit ten".
        english_test.add("English Unit 1")
        english_test.add("English Unit 2")
        english_test.add("Unit 3")
        english_test.add("English Unit 4")
        english_test.add("English Unit 5")
        english_test.add("English Unit 6")
        english_test.add("English Unit 7")
        english_test.add("English Unit 8")
        english_test.add("English Unit 9")
        english_test.add("English unit ten")
        english_test.add("English Worksheet-11")
        // Slot 4 pairs with the English header.
        t_names_main?.set(4, english_test)


        val quan_list = ArrayList<String>()
        val quan_test = ArrayList<String>()



        // Fifteen units, each label pairing one or more topics with its unit number.
        quan_list.add("Unit-1(QuantitativeMath)\nNumber,H.C.F,L.C.M.Root,Exponent,Basic Algebra\n")
        quan_list.add("Unit-2(QuantitativeMath)\nFraction and Decimals\n")
        quan_list.add("Unit-3(QuantitativeMath)\nRatio Proportion,Men and Food,Partnership\n")
        quan_list.add("Unit-4(QuantitativeMath)\nPercentage\n")
        quan_list.add("Unit-5(QuantitativeMath)\nAverage\n")
        quan_list.add("Unit-6(QuantitativeMath)\nTime and Works,work and Wages,Pipe and Cistern\n")
        quan_list.add("Unit-7(QuantitativeMath)\nTime and Distance, Train Problems, Boat and Stream\n")
        quan_list.add("Unit-8(QuantitativeMath)\nMixture,Binary Number System, Logarithm\n")
        quan_list.add("Unit-9(QuantitativeMath)\nAge Problems ,Statement Problems\n")
        quan_list.add("Unit-10(QuantitativeMath)\nStatics,Counting,Permutations and Combination,Probability\n")
        quan_list.add("Unit-11(QuantitativeMath)\nLines and Angles, Angles in Clock, Triangles\n")
        quan_list.add("Unit-12(QuantitativeMath)\nQuadrilateral and Other Polygons, Circle\n")
        quan_list.add("Unit-13(QuantitativeMath)\nSolid Geometry, Geometrical Properties of Circle\n")
        quan_list.add("Unit-14(QuantitativeMath)\nData Sufficiency, Data Interpretation. Quantitative Comparison\n")
        quan_list.add("Unit-15(QuantitativeMath)\nAnalytical Reasoning\n")
        // Index 5 is the quantitative header, the last of the six.
        listDataChild!![listDataHeader!![5]] = quan_list

        // Names follow the same order as quan_list. For example, child 14 maps to "Quantative Math
        // Unit 15".
        quan_test.add("Quantative Math Unit 1")
        quan_test.add("Quantative Math Unit 2")
        quan_test.add("Quantative Math Unit 3")
        quan_test.add("Quantative Math Unit 4")
        quan_test.add("Quantative Math Unit 5")
        quan_test.add("Quantative Math Unit 6")
        quan_test.add("Quantative Math Unit 7")
        quan_test.add("Quantative Math Unit 8")
        quan_test.add("Quantative Math Unit 9")
        quan_test.add("Quantative Math Unit 10")
        quan_test.add("Quantative Math Unit 11")
        quan_test.add("Quantative Math Unit 12")
        quan_test.add("Quantative Math Unit 13")
        quan_test.add("Quantative Math Unit 14")
        quan_test.add("Quantative Math Unit 15")
        // Fills the last slot, so every slot now holds a subject list.
        t_names_main?.set(5, quan_test)
        
        
    }

    /**
     * The try covers only finding the list and registering the listener. The lambda runs later, on
     * a click, so errors inside it are not caught here.
     */
    fun startTest_() {
        try {
            val expandableList: ExpandableListView =
                requireView().findViewById(R.id.ex_mcq_fungat)
            // groupPosition indexes both listDataHeader and t_names_main. childPosition indexes
            // the inner list of test names for that group.
            expandableList.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
                val mode =  sharedPrefUtils?.getSharedPrefValue(
                    activity,
                    "login_mode"
                )
                // Set before navigation because navigateFragmentWithParams reads subject, not a
                // parameter.
                subject = listDataHeader!![groupPosition].title.toString()
                // Compares without case. A null mode, or any other value, takes the else branch,
                // where every child opens its test.
                if (mode != null && mode.equals("facebook", true)) {
                    // Facebook logins may only open the first test of each subject
                    if (childPosition == 0) {
                        // The chain stops silently if the array or the slot is null. For example,
                        // group 1, child 0 opens "Book l Chem unit 1", while other children in
                        // this mode do nothing.
                        t_names_main?.get(groupPosition)?.get(childPosition)
                            ?.let { navigateFragmentWithParams(it, "cat") }
                    }
                } else {
                    // Any child can open its test here. For example, group 3, child 4 passes "Ecat
                    // Math UNIT - 05".
                    t_names_main?.get(groupPosition)?.get(childPosition)
                        ?.let { navigateFragmentWithParams(it, "cat") }
                }



                // Returning false reports the click as not consumed to the ExpandableListView,
                // which then continues its own click handling.
                false
            }

        } catch (exception: Exception) {
            // Logout runs only if the fragment is still attached to an activity. When activity is
            // null, the exception is dropped.
            activity?.let {
                logoutUser(it)
            }
        }

    }


    /**
     * args is the test name looked up from t_names_main. args2 is always "cat" from this file's
     * listener.
     */
    fun navigateFragmentWithParams(args: String, args2: String) {
        // Exact, case-sensitive comparison. Only the header titled "English" (group 4) matches,
        // and every other group starts TestActivity.
        if (subject.equals("English")){
            val intent = Intent(activity, TestEnglishActivity::class.java)
            // Both branches put the same four extras under the same keys, so the two activities
            // get the same inputs. Only the target class differs.
            intent.putExtra("s", args)
            intent.putExtra("sub", args2)
            intent.putExtra("subject", subject)
            // CHECK_ACTIVITY is a shared key constant. The value "FUNGAT" marks which screen
            // started the test.
            intent.putExtra(CHECK_ACTIVITY,  "FUNGAT")
            startActivity(intent)
        }else{
            // Used for all five non-English groups, including the quantitative group, whose title
            // spans two lines.
            val intent = Intent(activity, TestActivity::class.java)
            intent.putExtra("s", args)
            intent.putExtra("sub", args2)
            intent.putExtra("subject", subject)
            intent.putExtra(CHECK_ACTIVITY,  "FUNGAT")
            startActivity(intent)
        }

    }

}
