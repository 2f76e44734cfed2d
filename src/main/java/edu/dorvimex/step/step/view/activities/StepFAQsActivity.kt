/*
 * Shows a fixed set of STEP entrance-exam questions and answers in an expandable list, with the
 * toolbar and an options menu for navigation. onCreate fills the question list and the
 * question-to-answer map, then gives both to StepFAQsAdapter. The order matters: the adapter needs
 * the data to exist before it is built. The back button, the toolbar home arrow and the menu home
 * item all start MainActivity as a fresh task and finish this screen. The other menu items open
 * the rating link, ask about logging out, or share the app.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.APPLICATION_URL
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.controller.utilities.setIndicatorRightActivity
import edu.dorvimex.step.step.controller.utilities.shareApp
import edu.dorvimex.step.step.controller.utilities.showLogoutAlert
import edu.dorvimex.step.step.model.IntentParams
import edu.dorvimex.step.step.view.adapters.StepFAQsAdapter
import kotlinx.android.synthetic.main.activity_step_faqs.*

class StepFAQsActivity : AppCompatActivity() {
    // Question texts in display order. A question's index here is its group position in the list,
    // and the same string is its key in listDataChild_.
    private lateinit var listDataHeader_: ArrayList<String>
    // Maps each question string to its answers. It is null until FAQData runs. Every list holds
    // one string, so each group expands to a single child row.
    private var listDataChild_: HashMap<String, List<String>>? = null
    private lateinit var faqAdapter: StepFAQsAdapter
    // The view is looked up on first use, which happens in onCreate after setContentView. Any
    // earlier access would find no view and fail against the non-null type.
    private val expandableListViewFAQ: ExpandableListView by lazy{
        findViewById<ExpandableListView>(R.id.exp_faqs)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_faqs)
        // This must run before the adapter is built. Before it, listDataHeader_ is uninitialized
        // and listDataChild_ is null, so the !! on the next line would throw.
        FAQData()
        faqAdapter = StepFAQsAdapter(this, listDataHeader_, listDataChild_!! )
        expandableListViewFAQ.setAdapter(faqAdapter)
        appToolBar(this, toolbar_faqs)
        // exp_faqs is the synthetic reference to the same R.id.exp_faqs view as
        // expandableListViewFAQ.
        setIndicatorRightActivity(this, exp_faqs)
    }

    // Inflates the shared menu. Its items are handled in onOptionsItemSelected.
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // super.onBackPressed already finishes this activity before MainActivity is started. The
    // finish call below repeats that.
    override fun onBackPressed() {
        super.onBackPressed()
        val intentParams = emptyList<IntentParams>()
        val intent = Intent(this, MainActivity::class.java)
        for (params in intentParams) {
            intent.putExtra(params.key, params.value)
        }
        // Return to the main screen as the only activity in the task
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        startActivity(intent)
        finish()
    }

    // Returns true for every item, even ids not listed here, so no selection is passed on to the
    // superclass.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId){
            // The toolbar up arrow and the menu home item take the same path as onBackPressed, but
            // without calling super.
            android.R.id.home, R.id.menu_home -> {
                val intentParams = emptyList<IntentParams>()
                val intent = Intent(this, MainActivity::class.java)
                for (params in intentParams) {
                    intent.putExtra(params.key, params.value)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
                finish()
            }
            R.id.menu_rate_app -> {
               // Any app that handles ACTION_VIEW for APPLICATION_URL can open it. If no such app
               // exists, startActivity throws.
               startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION_URL)))
            }
            R.id.menu_log_out -> {
               // The logout confirmation is handled inside showLogoutAlert. This activity does not
               // wait for its result.
               showLogoutAlert()
            }
            R.id.menu_share -> {
                shareApp()
            }
        }
        return true
    }

    // Builds fourteen headers and fourteen single-item answer lists, then links header i to answer
    // i+1. Calling it again replaces both collections with new ones.
    private fun FAQData() {
        listDataHeader_ = ArrayList()
        listDataChild_ = HashMap()
        listDataHeader_.add("Q1: How do we register with STEP for entrance exam preparation? ")
        listDataHeader_.add("Q2: Where are classes for STEP held? ")
        listDataHeader_.add("Q3: Can non-Punjabians apply?")
        listDataHeader_.add("Q4: What is eligibility criteria for admission?")
        listDataHeader_.add("Q5: Can repeaters apply?")
        listDataHeader_.add("Q6: In which cities is STEP offering entrance exam classes?")
        listDataHeader_.add("Q7: What is scholarship policy of STEP?")
        listDataHeader_.add("Q8: What is criteria of need-based and merit-based scholarship?")
        listDataHeader_.add("Q9: Is there dress code for student? or Are students allowed to wear colored uniform?")
        listDataHeader_.add("Q10: What is STEP's teaching methodology?")
        listDataHeader_.add("Q11: What are the courses offered by STEP?")
        listDataHeader_.add("Q12: What is difference between LECAT and FUNGAT?")
        listDataHeader_.add("Q13: What is difference between LMDCAT and LMDCAT(with NUMS)?")
        // Each header is also a map key. If two headers had the same text, the later put would
        // overwrite the earlier answer, and both groups would show it.
        listDataHeader_.add("Q14: If we don't join Sunday Session'17, will Regular Session offer preparation from the start?")


        val answer1 = ArrayList<String>()
        answer1.add("Visit your nearest PGC campus to register yourself for entrance exam preparation. You can also register yourself online at portal.example")

        val answer2 = ArrayList<String>()
        answer2.add("STEP offers entrance exam preparatory classes at PGC Campus.")

        val answer3 = ArrayList<String>()
        answer3.add("STEP offers its entrance exam preparation for everyone.")

        val answer4 = ArrayList<String>()
        answer4.add("Students are expected to be in FSC Part-2.")

        val answer5 = ArrayList<String>()
        answer5.add("Repeaters can definitely apply for the entry test preparatory programme offered at STEP.")

        val answer6: MutableList<String> = ArrayList()
        // One string per answer: a lead line, then the cities joined by commas. The adapter shows
        // it as one child row, with the line break inside it.
        answer6.add("STEP offers entrance exam preparation in the following cities:\n" +
                "Lahore," +
                " Faisalabad," +
                " Islamabad," +
                " Rawalpindi," +
                " Okara," +
                " Phalia," +
                " Rahim Yar Khan," +
                " Gujranwala," +
                " Multan," +
                " Sialkot," +
                " Bahawalpur," +
                " Gujrat," +
                " Sargodha.")
        val answer7: MutableList<String> = ArrayList()
        answer7.add("STEP offers merit-base and need-base scholarships to the students.")

        val answer8: MutableList<String> = ArrayList()
        // A blank line and headings inside the string split merit-based and need-based details
        // into sections within one child row, not separate rows.
        answer8.add("STEP offers merit-based and need-based scholarship to its students.\n"+
                "\nMerit-Based Scholarship\n" +
                "Top three position holders of Intermediate part-I in each category (Pre-Medical," +
                " Pre-Engg.," +
                " ICS," +
                " I.Com," +
                " F.A.) will be offered full scholarship.\n" +
                "Need-Based Scholarship\n" +
                "Discount cases are considered for the deserving students.")
        val answer9: MutableList<String> = ArrayList()
        answer9.add("Students are allowed to appear in colored uniform. Propriety must be observed.")

        val answer10: MutableList<String> = ArrayList()
        answer10.add("The STEP’s teaching methodology is ensured through comprehensive lectures, evaluative and simulated test sessions, and test based in-depth discussions.")

        val answer11: MutableList<String> = ArrayList()
        answer11.add("STEP offers entry test preparatory courses in Medical & Dental College Admission Test (MDCAT), Engineering College Admission Test (ECAT), LMDCAT (Long MDCAT), FUNGAT (FAST, UET, NUST,GIKI Admission Test), National Testing Service (NTS), LMDCAT (with NUMS), NUMS (Exclusive), MDCAT (Crash Program), and LECAT (Long ECAT).")

        val answer12: MutableList<String> = ArrayList()
        answer12.add("LECAT stands for Long ECAT which offers preparation for ECAT, as per UET syllabus. While FUNGAT stands for FAST, UET, NUST, GIKI Admission Test that prepares students for entrance exams entertained at all engineering universities along with additional quantitative and analytical reasoning classes.")

        val answer13: MutableList<String> = ArrayList()
        answer13.add("LMDCAT stands for Long MDCAT, it offers extensive preparation for MDCAT as per UHS syllabus. While LMDCAT (with NUMS) offers preparation based on NUMS (National University of Medical Sciences) entrance test ensured through STEP’s teaching methodology based on FSc text books.")

        val answer14: MutableList<String> = ArrayList()
        answer14.add("Indeed, Regular sessions will commence after FSc Part-2 exam that will offer preparation from the start.")

        // Keys are the exact header strings, trailing spaces included (as in Q1 and Q2). A lookup
        // by a trimmed or edited question text would miss. For example, listDataHeader_[0]
        // retrieves answer1.
        listDataChild_!!.put(listDataHeader_[0], answer1)
        listDataChild_!!.put(listDataHeader_[1], answer2)
        listDataChild_!!.put(listDataHeader_[2], answer3)
        listDataChild_!!.put(listDataHeader_[3], answer4)
        listDataChild_!!.put(listDataHeader_[4], answer5)
        listDataChild_!!.put(listDataHeader_[5], answer6)
        listDataChild_!!.put(listDataHeader_[6], answer7)
        listDataChild_!!.put(listDataHeader_[7], answer8)
        listDataChild_!!.put(listDataHeader_[8], answer9)
        listDataChild_!!.put(listDataHeader_[9], answer10)
        listDataChild_!!.put(listDataHeader_[10], answer11)
        listDataChild_!!.put(listDataHeader_[11], answer12)
        listDataChild_!!.put(listDataHeader_[12], answer13)
        // Q14 is the last of the fourteen entries. The header list and the map must grow together,
        // or a group would have no child list in the map.
        listDataChild_!!.put(listDataHeader_[13], answer14)
    }
}
