/*
 * Plays a three-question NUMS practice unit from start to result. The unit is opened through the
 * module screen helpers. Each question, option and answer is compared with DatabaseHelper rows
 * from the same table, so the test follows the bundled data. It answers one question right and one
 * wrong, steps back and forward, and reaches the end, where the started TestingResult intent and
 * the screen built from it are checked.
 */
package edu.dorvimex.step.step.view.activities;

import static edu.dorvimex.step.step.view.activities.ModuleScreensTest.openModule;
import static edu.dorvimex.step.step.view.activities.ModuleScreensTest.tapUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.database.DatabaseHelper;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @ClassRule
    public static StandInServer server = new StandInServer();

    @Test
    public void practiceTestOfAUnitScoresAndOpensTheResult() {
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", "step");
        Intent intent = tapUnit(openModule(R.id.nums, StepNUMSActivity.class), R.id.ex_mcq_nums, 2, 0);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        DatabaseHelper db = new DatabaseHelper(test);
        db.openDatabase();
        String table = "'Nums unit 1'";
        RadioGroup options = test.findViewById(R.id.radioGroup1_english);
        TextView qno = test.findViewById(R.id.tvQno_english);
        TextView result = test.findViewById(R.id.tvResult_english);

        assertEquals("1 / 3", qno.getText().toString());
        assertTrue(shadowOf((WebView) test.findViewById(R.id.wvQuestion_english)).getLastLoadData().data.contains(db.getQuestion(table, 0)));
        assertEquals(db.getOption1(table, 0), ((RadioButton) options.getChildAt(0)).getText().toString());
        // The stored answer is a letter A–D, and its index in "ABCD" is the radio button to press;
        // for example, "C" is child 2.
        options.getChildAt("ABCD".indexOf(db.getAnswer(table, 0))).performClick();
        assertEquals("Correct Answer!", result.getText().toString());
        // Answering disables the options, shown here on the last one.
        assertFalse(options.getChildAt(3).isEnabled());

        test.findViewById(R.id.imagebtn_forward_english).performClick();
        assertEquals("2 / 3", qno.getText().toString());
        int right = "ABCD".indexOf(db.getAnswer(table, 1));
        // Adding 2 modulo 4 always picks an option other than the right one; for example, right 3
        // gives 1, so this answer is wrong.
        options.getChildAt((right + 2) % 4).performClick();
        // The wrong message names the right option by its button text.
        assertEquals("Wrong Answer!\nThe Correct answer is " + ((RadioButton) options.getChildAt(right)).getText(), result.getText().toString());

        // Back and then forward return to question 2, so the second forward moves on to question
        // 3.
        test.findViewById(R.id.imagebtn_back_english).performClick();
        test.findViewById(R.id.imagebtn_forward_english).performClick();
        test.findViewById(R.id.imagebtn_forward_english).performClick();
        assertEquals("3 / 3", qno.getText().toString());
        options.getChildAt("ABCD".indexOf(db.getAnswer(table, 2))).performClick();
        // Forward on the last question ends the test and starts TestingResult instead of moving
        // on.
        test.findViewById(R.id.imagebtn_forward_english).performClick();

        Intent done = shadowOf(test).getNextStartedActivity();
        assertEquals(TestingResult.class.getName(), done.getComponent().getClassName());
        // The "back" and "Test" extras carry NUMS and All into the result screen built from the
        // same intent below.
        assertEquals("NUMS", done.getStringExtra("back"));
        assertEquals("All", done.getStringExtra("Test"));
        TestingResult shown = Robolectric.buildActivity(TestingResult.class, done).setup().get();
        assertEquals("1", ((TextView) shown.findViewById(R.id.tv_result_correct)).getText().toString());
        assertEquals("1", ((TextView) shown.findViewById(R.id.tv_result_wrong)).getText().toString());
        assertEquals("1", ((TextView) shown.findViewById(R.id.tv_result_unattempt)).getText().toString());
        assertEquals("Total : 3", ((TextView) shown.findViewById(R.id.tv_total_result)).getText().toString());
    }
}
