/*
 * Checks TestingResult, which takes its counts from TestActivity's static fields and its return
 * route from the "back" extra. open builds the screen from an Intent carrying "back" and "Test",
 * result unwraps the built activity, and field reads private fields by reflection so the pie
 * chart's slices can be checked. Because the counts are static, each test sets them before
 * building the screen.
 */
package edu.dorvimex.step.step.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

import edu.dorvimex.step.step.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TestingResultTest {

    /**
     * Only looks at fields declared on the object's own class. A field inherited from a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static ActivityController<TestingResult> open(String back, String test) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestingResult.class).putExtra("back", back).putExtra("Test", test);
        return Robolectric.buildActivity(TestingResult.class, intent).setup();
    }

    private static TestingResult result(String back, String test) {
        return open(back, test).get();
    }

    @Test
    public void pieShowsCorrectWrongAndUnattempted() throws Exception {
        // 4 questions with 2 right and 1 wrong leave 1 unattempted, so the slices are 1/4, 1/4 and
        // 2/4.
        TestActivity.totalQuestions = 4;
        TestActivity.correct_answer_counter = 2;
        TestActivity.wrong_counter = 1;
        // The result stays the same when the screen is re-created, e.g. on rotation.
        TestingResult shown = open("ECAT", "All").recreate().get();
        // The chart's private config holds the slice list in its data field, ordered wrong,
        // unattempted, correct.
        List<IPieInfo> slices = (List<IPieInfo>) field(field(shown.findViewById(R.id.mAnimatedPieVieww), "config"), "data");
        assertEquals(0.25, slices.get(0).getValue(), 1e-6);  // wrong
        assertEquals(0.25, slices.get(1).getValue(), 1e-6);  // unattempted
        assertEquals(0.5, slices.get(2).getValue(), 1e-6);   // correct
        assertEquals("1", ((TextView) shown.findViewById(R.id.tv_result_unattempt)).getText().toString());
        assertEquals("2", ((TextView) shown.findViewById(R.id.tv_result_correct)).getText().toString());
        shown.findViewById(R.id.buttonDone).performClick();
        // Done zeroes all three statics; they are checked as one sum.
        assertEquals(0, TestActivity.correct_answer_counter + TestActivity.wrong_counter + TestActivity.totalQuestions);
    }

    /** Done leads back to the module the test came from, the KPK modules included. */
    @Test
    public void doneReturnsToTheModuleOfTheTest() {
        String[][] routes = {{"ECAT", "StepECATActivity"}, {"MCAT", "StepMCATActivity"}, {"FUNGAT", "StepFUNGATActivity"},
                {"NUMS", "StepNUMSActivity"}, {"ETEA ECAT", "StepECATActivityKPK"}, {"ETEA MCAT", "StepMCATActivityKPK"},
                {"ETEA FUNGAT", "StepFUNGATActivityKPK"}};
        for (String[] route : routes) {
            // Set again on every pass because the Done click of the previous route zeroes the
            // static counts.
            TestActivity.totalQuestions = 3;
            TestingResult shown = result(route[0], "All");
            shown.findViewById(R.id.buttonDone).performClick();
            assertEquals(route[0], getClass().getPackage().getName() + "." + route[1],
                    shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
