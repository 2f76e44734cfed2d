/*
 * Checks the multiple-choice units of the exam modules. It covers which practice test a tapped
 * unit opens and with which extras, and how the "facebook" sign-in mode limits the units. It also
 * checks that every unit on all eight module screens names a table in the bundled ques.db with
 * well-formed questions. login writes the sign-in preferences before a module opens. openModule
 * and tapUnit open a module from the dashboard and return the intent a tapped unit starts, or null
 * when it starts none.
 */
package edu.dorvimex.step.step.view.fragments;

import static edu.dorvimex.step.step.view.activities.ModuleScreensTest.openModule;
import static edu.dorvimex.step.step.view.activities.ModuleScreensTest.tapUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.database.DatabaseHelper;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;
import edu.dorvimex.step.step.model.Model;
import edu.dorvimex.step.step.view.activities.StepECATActivity;
import edu.dorvimex.step.step.view.activities.StepECATActivityKPK;
import edu.dorvimex.step.step.view.activities.StepFUNGATActivity;
import edu.dorvimex.step.step.view.activities.StepFUNGATActivityKPK;
import edu.dorvimex.step.step.view.activities.StepMCATActivity;
import edu.dorvimex.step.step.view.activities.StepMCATActivityKPK;
import edu.dorvimex.step.step.view.activities.StepNUMSActivity;
import edu.dorvimex.step.step.view.activities.StepNUMSActivityKPK;
import edu.dorvimex.step.step.view.activities.TestActivity;
import edu.dorvimex.step.step.view.activities.TestEnglishActivity;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class McqUnitsTest {
    /**
     * A class rule, so one server runs for all tests in this class.
     */
    @ClassRule
    public static StandInServer server = new StandInServer();

    /**
     * Writes the sign-in mode and the profile values into shared preferences before any module
     * screen opens.
     */
    private static void login(String mode) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefUtil prefs = new SharedPrefUtil();
        prefs.saveSharedPrefValue(app, "login_mode", mode);
        prefs.saveSharedPrefValue(app, "facebook_img_id", "1");
        prefs.saveSharedPrefValue(app, "facebook_name", "Sana");
    }

    @Test
    public void aUnitOpensItsPracticeTestWithTheExtras() {
        login("step");
        AppCompatActivity ecat = openModule(R.id.ecat, StepECATActivity.class);
        ExpandableListView list = ecat.findViewById(R.id.ex_mcq_ecat);
        // In ECAT, group 0 is Physics and holds 21 units.
        assertEquals("Physics", ((Model.GroupExpandableListView) list.getExpandableListAdapter().getGroup(0)).getTitle());
        assertEquals(21, list.getExpandableListAdapter().getChildrenCount(0));

        // Child index 2 is the third unit, so its "s" extra is "ECAT Physics unit 3", and "cehck"
        // carries the module name.
        Intent test = tapUnit(ecat, R.id.ex_mcq_ecat, 0, 2);
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("ECAT Physics unit 3", test.getStringExtra("s"));
        assertEquals("cat", test.getStringExtra("sub"));
        assertEquals("Physics", test.getStringExtra("subject"));
        assertEquals("ECAT", test.getStringExtra("cehck"));

        // The English group (index 4) goes to a separate English test screen and names its unit as
        // a worksheet rather than a numbered unit.
        Intent english = tapUnit(ecat, R.id.ex_mcq_ecat, 4, 0);
        assertEquals(TestEnglishActivity.class.getName(), english.getComponent().getClassName());
        assertEquals("English Worksheet-11", english.getStringExtra("s"));
        assertEquals("English", english.getStringExtra("subject"));
    }

    @Test
    public void facebookSignInsOpenOnlyTheFirstUnit() {
        login("facebook");
        AppCompatActivity mcat = openModule(R.id.mcat, StepMCATActivity.class);
        // In this mode only child 0 of each group opens; tapping any other unit gives null instead
        // of an intent.
        assertNull(tapUnit(mcat, R.id.ex_mcq_mcat, 0, 1));
        assertEquals("physics unit 1", tapUnit(mcat, R.id.ex_mcq_mcat, 0, 0).getStringExtra("s"));
        assertNull(tapUnit(mcat, R.id.ex_mcq_mcat, 3, 4));
        assertEquals("English unit 1", tapUnit(mcat, R.id.ex_mcq_mcat, 3, 0).getStringExtra("s"));
    }

    /** Every unit of every module opens a table of ques.db that has questions with four options and a letter answer. */
    @Test
    public void everyUnitHasItsQuestionsInTheDatabase() throws Exception {
        // Step mode opens every unit, which the loop below needs.
        login("step");
        // Each row holds the dashboard button id, the module screen class, the id of its unit list
        // and the expected "cehck" value. The KPK variants reuse their base module's list id, and
        // both NUMS rows expect "NUMS".
        Object[][] modules = {
                {R.id.ecat, StepECATActivity.class, R.id.ex_mcq_ecat, "ECAT"},
                {R.id.ecatkpk, StepECATActivityKPK.class, R.id.ex_mcq_ecat, "ETEA ECAT"},
                {R.id.mcat, StepMCATActivity.class, R.id.ex_mcq_mcat, "MCAT"},
                {R.id.mcatkpk, StepMCATActivityKPK.class, R.id.ex_mcq_mcat, "ETEA MCAT"},
                {R.id.fungat, StepFUNGATActivity.class, R.id.ex_mcq_fungat, "FUNGAT"},
                {R.id.fungatkpk, StepFUNGATActivityKPK.class, R.id.ex_mcq_fungat, "ETEA FUNGAT"},
                {R.id.nums, StepNUMSActivity.class, R.id.ex_mcq_nums, "NUMS"},
                {R.id.numskpk, StepNUMSActivityKPK.class, R.id.ex_mcq_nums, "NUMS"},
        };
        // createDatabase places ques.db in the app's database path; a size over 100,000 bytes
        // shows that the file holds data before it is opened.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.createDatabase();
        assertTrue(new File(RuntimeEnvironment.getApplication().getDatabasePath("ques.db").getPath()).length() > 100_000);
        db.openDatabase();
        int units = 0;
        for (Object[] m : modules) {
            // The class from the table is cast unchecked; each cell's type follows the row layout
            // above.
            AppCompatActivity module = openModule((Integer) m[0], (Class<? extends AppCompatActivity>) m[1]);
            ExpandableListAdapter adapter = ((ExpandableListView) module.findViewById((Integer) m[2])).getExpandableListAdapter();
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    Intent test = tapUnit(module, (Integer) m[2], g, c);
                    assertEquals(m[3], test.getStringExtra("cehck"));
                    // The "s" extra is the table name, wrapped in single quotes because names such
                    // as "ECAT Physics unit 3" contain spaces.
                    String table = "'" + test.getStringExtra("s") + "'";
                    int count = db.getQuestionCount(table);
                    // Each unit needs at least three questions; the table name serves as the
                    // failure message.
                    assertTrue(table, count >= 3);
                    for (int q = 0; q < count; q++) {
                        assertNotNull(table, db.getQuestion(table, q));
                        assertNotNull(table, db.getOption4(table, q));
                        // Answers are letters A to D, checked by containment in "ABCD".
                        assertTrue(table, "ABCD".contains(db.getAnswer(table, q)));
                    }
                    // The counter adds every tapped child across all modules.
                    units++;
                }
            }
        }
        db.closeDatabase();
        // 367 is the total number of units over the eight module lists, so adding or removing a
        // unit changes it.
        assertEquals(367, units);
    }
}
