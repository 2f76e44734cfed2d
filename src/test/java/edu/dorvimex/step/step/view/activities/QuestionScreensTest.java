/*
 * Opens an ECAT English unit as a test, moves to its second question and builds each side screen
 * from the intent the test screen starts. Every WebView's content is compared with what
 * DatabaseHelper returns for the same table and row, so the checks follow the bundled database
 * rather than fixed strings. The slate's drawing pad is also stroked and then cleared.
 */
package edu.dorvimex.step.step.view.activities;

import static edu.dorvimex.step.step.view.activities.ModuleScreensTest.openModule;
import static edu.dorvimex.step.step.view.activities.ModuleScreensTest.tapUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.database.DatabaseHelper;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;
import edu.dorvimex.step.step.view.customview.DrawCanvas;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens a test opens over its current question: slate, solution, formulas and the reading paragraph. */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {
    @ClassRule
    public static StandInServer server = new StandInServer();

    /**
     * Reads the HTML last passed to loadData on the WebView through its Robolectric shadow. The
     * callers use contains, so surrounding markup does not matter.
     */
    private static String shown(Activity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadData().data;
    }

    @Test
    public void slateSolutionFormulaAndParagraphShowTheDatabaseTexts() {
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", "step");
        Intent intent = tapUnit(openModule(R.id.ecat, StepECATActivity.class), R.id.ex_mcq_ecat, 4, 0);
        TestEnglishActivity test = Robolectric.buildActivity(TestEnglishActivity.class, intent).setup().get();
        // One forward tap moves from the first question to the second. That is why every lookup
        // below uses row 1 and the slate intent carries id 1.
        test.findViewById(R.id.imagebtn_forward_english).performClick();
        DatabaseHelper db = new DatabaseHelper(test);
        db.openDatabase();
        // The quotes are part of the value handed to every DatabaseHelper lookup below.
        String table = "'English Worksheet-11'";

        test.findViewById(R.id.imagebtn_slate_english).performClick();
        Intent slateIntent = shadowOf(test).getNextStartedActivity();
        assertEquals(1, slateIntent.getIntExtra("id", -1));
        SlateActivity slate = Robolectric.buildActivity(SlateActivity.class, slateIntent).setup().get();
        assertTrue(shown(slate, R.id.wvQ).contains(db.getQuestion(table, 1)));
        DrawCanvas pad = (DrawCanvas) ((LinearLayout) slate.findViewById(R.id.drawView)).getChildAt(0);
        // A down and then a move of 50 by 30 pixels is enough for DrawCanvas to record a non-empty
        // path; the fab then empties it.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        assertTrue(!pad.path.isEmpty());
        slate.findViewById(R.id.fab).performClick();
        assertTrue(pad.path.isEmpty());

        // This bookmark-named button is the one that starts SolutionActivity, as the solution
        // check shows.
        test.findViewById(R.id.imagebtn_bookmark_english).performClick();
        Intent solutionIntent = shadowOf(test).getNextStartedActivity();
        SolutionActivity solution = Robolectric.buildActivity(SolutionActivity.class, solutionIntent).setup().get();
        assertTrue(shown(solution, R.id.wv_html_text).contains(db.getSolution(table, 1)));

        // The formula screen is reached only through the options menu, so the menu item is clicked
        // on the shadow.
        shadowOf(test).clickMenuItem(R.id.action_formula);
        FormulaActivity formula = Robolectric.buildActivity(FormulaActivity.class, shadowOf(test).getNextStartedActivity()).setup().get();
        assertTrue(shown(formula, R.id.wv_html_text).contains("Reading comprehension"));

        // The test screen keeps its paragraph button hidden; the paragraph screen takes the same extras as the solution.
        EngParagraphActivity paragraph = Robolectric.buildActivity(EngParagraphActivity.class,
                new Intent(solutionIntent).setClass(test, EngParagraphActivity.class)).setup().get();
        assertTrue(shown(paragraph, R.id.wv_html_text).contains(db.getParagraph(table, 1)));
        // Guards that row 1 really has paragraph text; contains would otherwise pass on an empty
        // paragraph.
        assertTrue(db.getParagraph(table, 1).contains("Honeybees"));
    }
}
