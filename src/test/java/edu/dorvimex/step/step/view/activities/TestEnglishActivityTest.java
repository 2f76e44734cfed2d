/*
 * Drives TestEnglishActivity under Robolectric through a worksheet, the login-mode limit on how
 * far a test may go, and back navigation. The screen is checked against questions read straight
 * from DatabaseHelper. Each test reaches the activity either by tapping through a module screen
 * with ModuleScreensTest's openModule and tapUnit, or by building the launch Intent with its
 * extras by hand. The activity keeps its tallies and timer in static fields, so clearTallies
 * resets them before every test. The login mode is written to shared preferences before the
 * activity is built, because the "facebook" mode changes how far the questions go.
 */
package edu.dorvimex.step.step.view.activities;

import static edu.dorvimex.step.step.view.activities.ModuleScreensTest.openModule;
import static edu.dorvimex.step.step.view.activities.ModuleScreensTest.tapUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.database.DatabaseHelper;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TestEnglishActivityTest {
    /**
     * A JUnit class rule, so it is applied once around the whole class rather than around each
     * test.
     */
    @ClassRule
    public static StandInServer server = new StandInServer();

    /**
     * Writes the login mode and a facebook_img_id value through SharedPrefUtil against the
     * Robolectric application. Call it before building the activity so the screen sees the chosen
     * mode.
     */
    private static void login(String mode) {
        SharedPrefUtil prefs = new SharedPrefUtil();
        prefs.saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", mode);
        prefs.saveSharedPrefValue(RuntimeEnvironment.getApplication(), "facebook_img_id", "1");
    }

    /**
     * Reads the question counter as "current / total", e.g. "2 / 3" after one forward tap on a
     * three-question worksheet.
     */
    private static String qno(AppCompatActivity test) {
        return ((TextView) test.findViewById(R.id.tvQno_english)).getText().toString();
    }

    private static void click(AppCompatActivity test, int id) {
        test.findViewById(id).performClick();
    }

    @Before
    public void clearTallies() {
        // These statics outlive each activity instance, so without this reset the counts and
        // seconds from an earlier test would leak into the timer_english and result-screen
        // assertions.
        TestEnglishActivity.correct_answer = TestEnglishActivity.wrong = TestEnglishActivity.timer_english = 0;
    }

    @Test
    public void answersQuestionsFromTheDatabaseAndShowsTheResult() throws Exception {
        login("step");
        // The Intent is the one the unit tap started, so the activity gets exactly the extras a
        // user's tap on the ECAT English MCQ exercise would give it.
        Intent intent = tapUnit(openModule(R.id.ecat, StepECATActivity.class), R.id.ex_mcq_ecat, 4, 0);
        TestEnglishActivity test = Robolectric.buildActivity(TestEnglishActivity.class, intent).setup().get();
        DatabaseHelper db = new DatabaseHelper(test);
        db.openDatabase();
        // Kept with its single quotes because the same string is expected as the formula screen's
        // "c" extra further down.
        String table = "'English Worksheet-11'";
        RadioGroup options = test.findViewById(R.id.radioGroup1_english);
        TextView result = test.findViewById(R.id.tvResult_english);

        assertEquals("1 / 3", qno(test));
        // The question is loaded into the WebView as markup, so the check is that the last loaded
        // data contains the database text rather than equals it.
        assertTrue(shadowOf((WebView) test.findViewById(R.id.wvQuestion_english)).getLastLoadData().data.contains(db.getQuestion(table, 0)));
        assertEquals(db.getOption3(table, 0), ((RadioButton) options.getChildAt(2)).getText().toString());
        // Maps the stored answer letter to its button index: "ABCD".indexOf turns "C" into child
        // 2.
        options.getChildAt("ABCD".indexOf(db.getAnswer(table, 0))).performClick();
        assertEquals("Correct Answer!", result.getText().toString());
        // After an answer the options are locked, so the same question cannot be answered twice in
        // a row.
        assertFalse(options.getChildAt(0).isEnabled());

        // The window is shown, as on a device, so the chronometer ticks.
        test.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // 4.5 s of main-looper time pass on question 1, and timer_english reads 4 after moving on.
        // The chronometer only ticks because the window was made visible just above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        // Moving forward hides the previous verdict and unlocks the options for the new question.
        click(test, R.id.imagebtn_forward_english);
        assertEquals("2 / 3", qno(test));
        assertEquals(4, TestEnglishActivity.timer_english);
        assertEquals(View.INVISIBLE, result.getVisibility());
        assertTrue(options.getChildAt(0).isEnabled());
        int right = "ABCD".indexOf(db.getAnswer(table, 1));
        // (right + 1) % 4 always picks a wrong option that stays in range: an answer at D (3)
        // wraps to A (0).
        options.getChildAt((right + 1) % 4).performClick();
        // The wrong-answer message names the text of the correct option, not its letter.
        assertEquals("Wrong Answer!\nThe Correct answer is " + ((RadioButton) options.getChildAt(right)).getText(), result.getText().toString());

        // Going back to question 1 leaves its options enabled again.
        click(test, R.id.imagebtn_back_english);
        assertEquals("1 / 3", qno(test));
        assertTrue(options.getChildAt(0).isEnabled());
        // Two forward taps from question 1 reach the last question, 3 of 3.
        click(test, R.id.imagebtn_forward_english);
        click(test, R.id.imagebtn_forward_english);
        assertEquals("3 / 3", qno(test));
        options.getChildAt("ABCD".indexOf(db.getAnswer(table, 2))).performClick();

        // The formula menu item starts FormulaActivity and passes the worksheet's quoted table
        // name as "c".
        shadowOf(test).clickMenuItem(R.id.action_formula);
        Intent formula = shadowOf(test).getNextStartedActivity();
        assertEquals(FormulaActivity.class.getName(), formula.getComponent().getClassName());
        assertEquals(table, formula.getStringExtra("c"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The result button starts the result screen; timer_english holds the seconds summed over
        // the questions.
        click(test, R.id.fab_result_english);
        assertEquals(6, TestEnglishActivity.timer_english);  // 4 s on question 1, 2 s on question 3
        Intent done = shadowOf(test).getNextStartedActivity();
        assertEquals(TestingResult.class.getName(), done.getComponent().getClassName());
        // "back" names the module to return to, and "Test" names the subject.
        assertEquals("ECAT", done.getStringExtra("back"));
        assertEquals("English", done.getStringExtra("Test"));
        // Building TestingResult from the started Intent checks that the counts actually reach the
        // result screen, not just the extras.
        TestingResult shown = Robolectric.buildActivity(TestingResult.class, done).setup().get();
        assertEquals("1", ((TextView) shown.findViewById(R.id.tv_result_correct)).getText().toString());
        assertEquals("1", ((TextView) shown.findViewById(R.id.tv_result_wrong)).getText().toString());
        assertEquals("1", ((TextView) shown.findViewById(R.id.tv_result_unattempt)).getText().toString());
        assertEquals("Total : 3", ((TextView) shown.findViewById(R.id.tv_total_result)).getText().toString());
    }

    @Test
    public void facebookSignInsStopAtQuestionTen() {
        login("facebook");
        AppCompatActivity mcat = openModule(R.id.mcat, StepMCATActivity.class);
        // The same MCAT screen is kept so that the second half can tap the same unit again.
        TestEnglishActivity test = Robolectric.buildActivity(TestEnglishActivity.class, tapUnit(mcat, R.id.ex_mcq_mcat, 3, 0)).setup().get();
        // Ten forward taps from question 1 would reach 11 of 11, but in the "facebook" mode the
        // counter stops at 10 and a dialog appears instead.
        for (int i = 0; i < 10; i++) {
            click(test, R.id.imagebtn_forward_english);
        }
        assertEquals("10 / 11", qno(test));
        AlertDialog gate = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(gate).getMessage().toString().contains("logged in with Facebook"));
        // The dialog's positive button leads back to the MCAT module. Idling lets the click's
        // posted work run before the started Intent is read.
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StepMCATActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());

        // Clears the recorded dialog so that the assertNull below only concerns the "step" run.
        ShadowAlertDialog.reset();
        login("step");
        test = Robolectric.buildActivity(TestEnglishActivity.class, tapUnit(mcat, R.id.ex_mcq_mcat, 3, 0)).setup().get();
        for (int i = 0; i < 10; i++) {
            click(test, R.id.imagebtn_forward_english);
        }
        // With the "step" mode the same ten taps reach the last question and no dialog is shown.
        assertEquals("11 / 11", qno(test));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Back from a test returns to the module it came from, the KPK modules included. */
    @Test
    public void backReturnsToTheModuleOfTheTest() {
        // Each pair is a "cehck" value and the simple class name of the module screen that back
        // must start. The class is resolved in this test's own package.
        String[][] routes = {{"ECAT", "StepECATActivity"}, {"MCAT", "StepMCATActivity"}, {"FUNGAT", "StepFUNGATActivity"},
                {"NUMS", "StepNUMSActivity"}, {"ETEA ECAT", "StepECATActivityKPK"}, {"ETEA MCAT", "StepMCATActivityKPK"},
                {"ETEA FUNGAT", "StepFUNGATActivityKPK"}};
        for (String[] route : routes) {
            // Built by hand so that only the extras matter; "cehck" is the key that picks the
            // return screen.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestEnglishActivity.class)
                    .putExtra("s", "English unit 2").putExtra("sub", "cat").putExtra("cehck", route[0]);
            TestEnglishActivity test = Robolectric.buildActivity(TestEnglishActivity.class, intent).setup().get();
            test.onBackPressed();
            // The route key is the failure message, so a broken mapping names its route.
            assertEquals(route[0], getClass().getPackage().getName() + "." + route[1],
                    shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backKeyLeavesForTheModuleOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestEnglishActivity.class)
                .putExtra("s", "English unit 2").putExtra("sub", "cat").putExtra("cehck", "ECAT");
        TestEnglishActivity test = Robolectric.buildActivity(TestEnglishActivity.class, intent).setup().get();
        // A full down-and-up back press must start the module exactly once. The second
        // getNextStartedActivity returning null shows there was no second launch.
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(StepECATActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(test).getNextStartedActivity());
    }
}
