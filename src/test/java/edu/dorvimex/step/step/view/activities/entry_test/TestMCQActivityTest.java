/*
 * Exercises the timed test screen. One test follows it from the lesson plan through answering,
 * saving, marking for review, moving across subjects, the end-test prompt, the countdown ending
 * the test, the result screen and a retake. Others start it directly through started to check the
 * subject-boundary buttons, that destroying the screen stops the countdown, and a test with no
 * subjects, while scoringByProgramme builds the result screen through result. started and result
 * seed TempStorage and preferences before building a screen, and opened asserts that the first
 * question is showing.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.utilities.ComplexPreferences;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;
import edu.dorvimex.step.step.controller.utilities.TempStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestMCQActivityTest extends EntryTestCase {
    @Test
    public void testFromLessonPlanAnsweredReviewedTimedOutAndScored() throws Exception {
        LessonPlan plan = EntryFlow.lessonPlan("ayesha.khan@dorvimex.edu.pk");
        RecyclerView days = plan.findViewById(R.id.lessonPlanRecycler);
        EntryFlow.tapRow(EntryFlow.withText(plan.findViewById(R.id.NoOfWeekRecycler), "Week 1"));
        EntryFlow.rows(days);
        EntryFlow.tapRow(EntryFlow.withText(days, R.id.sbj, "Test"));
        // Weekly Test 1: Biology, Chemistry, Physics with two questions each
        TestMCQActivity mcq = opened(plan);

        // Zero-based option 0 is A; a right pick shows "Correct" in c_response.
        EntryFlow.choose(mcq, 0); // A: right
        assertEquals("Correct", EntryFlow.text(mcq, R.id.c_response));
        mcq.findViewById(R.id.btnSave).performClick();
        // Save counts the current question as attempted, so the counter moves to 1 of the test's
        // six questions.
        assertEquals("Attempted MCQs: 1/6", EntryFlow.text(mcq, R.id.counter));
        mcq.findViewById(R.id.nextMcq).performClick();
        assertEquals("Question No. 2", EntryFlow.text(mcq, R.id.tvQuestionNo));
        EntryFlow.choose(mcq, 0); // A, but B is right
        assertEquals("Correct answer is B", EntryFlow.text(mcq, R.id.correct_tv));
        // btnReview marks question 2 for the review list opened further down.
        mcq.findViewById(R.id.btnReview).performClick();
        // Next on a subject's last question goes on to the next subject
        mcq.findViewById(R.id.nextMcq).performClick();
        // Questions are numbered across the whole test, so Chemistry starts at Question No. 3
        // after Biology's two.
        assertEquals("Chemistry", EntryFlow.text(mcq, R.id.tvSubjectNamee));
        assertEquals("Question No. 3", EntryFlow.text(mcq, R.id.tvQuestionNo));
        EntryFlow.choose(mcq, 1); // B: right

        // The review list takes back to the marked question
        mcq.findViewById(R.id.btnReviewList).performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        RecyclerView marked = review.findViewById(R.id.rvReviewQuestions);
        // Only question 2 was marked, so the review list has one row; tapping it jumps back across
        // subjects to Biology.
        assertEquals(1, EntryFlow.rows(marked).size());
        marked.getChildAt(0).performClick();
        assertEquals("Biology", EntryFlow.text(mcq, R.id.tvSubjectNamee));
        assertEquals("Question No. 2", EntryFlow.text(mcq, R.id.tvQuestionNo));

        // Ending asks first; the countdown (15 minutes) ends the test by itself
        mcq.findViewById(R.id.endTest).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // The negative button dismisses the prompt and the test keeps running.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(!mcq.isFinishing());
        // The clock counts down from 15 minutes, so shortly after the start it reads between 10:00
        // and 14:59.
        assertTrue(EntryFlow.text(mcq, R.id.timeElapsed).matches("1[0-4]:\\d\\d"));
        // Advancing the main looper by the full 15 minutes lets the countdown reach zero and
        // finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertTrue(mcq.isFinishing());

        // MDCAT is scored +1 per correct answer, no deduction
        ResultTestActivity result = EntryFlow.follow(mcq, ResultTestActivity.class);
        // Questions 1 and 3 were right and question 2 wrong, which gives 2 of 6 at one mark each.
        assertEquals("Total Score 2/6", EntryFlow.text(result, R.id.overallTotal));
        // These counts are for the subject shown first, Biology: 1 correct, 1 incorrect and 0
        // unattempted out of 2.
        assertEquals(Arrays.asList("1", "1", "0", "2"), Arrays.asList(EntryFlow.text(result, R.id.correct_ans),
                EntryFlow.text(result, R.id.incorrect_ans), EntryFlow.text(result, R.id.UnAttempted_ans), EntryFlow.text(result, R.id.tv_total)));
        assertEquals("Marks 1/2", EntryFlow.text(result, R.id.totalMarks));
        // Pie labels are read in the chart's data order, with Un Attempted first.
        assertEquals(Arrays.asList("Un Attempted", "Physcis", "Chemistry", "English", "Biology"),
                MCQActivityTest.labels(result.findViewById(R.id.pieTable)));
        RecyclerView subjects = result.findViewById(R.id.subjsRecycler);
        EntryFlow.rows(subjects);
        // Row 1 of the subject list is Chemistry, whose one answered question was right, giving 1
        // of 2.
        subjects.getChildAt(1).performClick();
        assertEquals("Chemistry", EntryFlow.text(result, R.id.subjectTitle));
        assertEquals("Marks 1/2", EntryFlow.text(result, R.id.totalMarks));
        // Retake goes back to the lesson plan, which opens the same test again
        result.findViewById(R.id.retakeLay).performClick();
        assertTrue(result.isFinishing());
        // The plan's Instrumentation is read from Activity's private mInstrumentation field so
        // that onPause and onResume can be run on it directly. After the resume the retake entry
        // is gone from TempStorage and the plan has started the test again, which opened then
        // confirms.
        Instrumentation android = ReflectionHelpers.getField(plan, "mInstrumentation");
        android.callActivityOnPause(plan);
        android.callActivityOnResume(plan);
        assertFalse(TempStorage.storage.hasObject("retake"));
        opened(plan);
    }

    /** Starts the test with id as the lesson plan hands it over, and returns it once loaded. */
    private static ActivityController<TestMCQActivity> started(String id) throws InterruptedException {
        // The test is named through the title field of a one-element Worksheet list stored under
        // testId, and workDayId is set as well, before the screen is built.
        TempStorage.storage.setObject("testId", new ArrayList<>(Arrays.asList(new Gson().fromJson("{title:'" + id + "'}", Worksheet.class))));
        TempStorage.storage.setObject("workDayId", "");
        ActivityController<TestMCQActivity> test = Robolectric.buildActivity(TestMCQActivity.class).setup();
        // getTests stays null until the test has loaded; idling the main looper then runs the
        // posted updates before the caller reads the screen.
        StandInServer.waitFor(() -> test.get().getTests() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return test;
    }

    @Test
    public void subjectButtonsStayWithinTheTestAndLeavingStopsTheClock() throws Exception {
        ActivityController<TestMCQActivity> test = started("t-mdcat-1");
        TestMCQActivity mcq = test.get();
        RecyclerView subjects = mcq.findViewById(R.id.subjsRecycler);
        // Previous subject on the first one stays there; a question marked there reopens from the review list
        mcq.findViewById(R.id.backSubject).performClick();
        EntryFlow.choose(mcq, 0);
        mcq.findViewById(R.id.btnReview).performClick();
        mcq.findViewById(R.id.btnReviewList).performClick();
        RecyclerView marked = ShadowDialog.getLatestDialog().findViewById(R.id.rvReviewQuestions);
        EntryFlow.rows(marked);
        marked.getChildAt(0).performClick();
        assertEquals("Biology", EntryFlow.text(mcq, R.id.tvSubjectNamee));
        // Next subject on the last one stays there, and Save still counts
        for (int i = 0; i < 6; i++) {
            EntryFlow.rows(subjects);
            mcq.findViewById(R.id.nextMcq).performClick();
        }
        assertEquals("Question No. 6", EntryFlow.text(mcq, R.id.tvQuestionNo));
        EntryFlow.choose(mcq, 0);
        mcq.findViewById(R.id.btnSave).performClick();
        // Only this Save counts, because the earlier pick on question 1 was marked for review but
        // never saved, so the counter shows 1 of 6.
        assertEquals("Attempted MCQs: 1/6", EntryFlow.text(mcq, R.id.counter));

        // Leaving before the time is up: the countdown no longer ends the test
        test.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertNull(shadowOf(mcq).getNextStartedActivity());
    }

    @Test
    public void testWithoutSubjectsSaysSoAndIgnoresButtons() throws Exception {
        TestMCQActivity mcq = started("t-empty").get();
        // A test with no subjects ends loading with a toast and shows no questions.
        assertEquals(View.GONE, mcq.findViewById(R.id.loader).getVisibility());
        assertEquals("Something went wrong..", ShadowToast.getTextOfLatestToast());
        // Next and Save must do nothing here, and neither may finish the screen.
        mcq.findViewById(R.id.nextAll).performClick();
        mcq.findViewById(R.id.btnSave).performClick();
        assertFalse(mcq.isFinishing());
    }

    /** The test that the lesson plan opens, at its first question. */
    private static TestMCQActivity opened(LessonPlan plan) throws InterruptedException {
        StandInServer.waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
        TestMCQActivity mcq = EntryFlow.follow(plan, TestMCQActivity.class);
        StandInServer.waitFor(() -> mcq.getTests() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Biology", EntryFlow.text(mcq, R.id.tvSubjectNamee));
        assertEquals("Question No. 1", EntryFlow.text(mcq, R.id.tvQuestionNo));
        return mcq;
    }

    /** Starts the result screen as TestMCQActivity.finishTest hands over: subjects and per-question status. */
    private static ResultTestActivity result(String progName, String subjects, Integer[][] status) {
        // The result screen reads progName from shared preferences, the subjects from TempStorage
        // and the status lists from the "pref" ComplexPreferences file, so all three are written
        // before it is built.
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        new SharedPrefUtil().saveSharedPrefValue(app, "progName", progName);
        ArrayList<TestModel> tests = new Gson().fromJson(subjects, new TypeToken<ArrayList<TestModel>>() { }.getType());
        TempStorage.storage.setObject("tests", tests);
        ArrayList<ArrayList<Integer>> list = new ArrayList<>();
        // Each status row becomes one subject's list, in the same order as the subjects;
        // scoringByProgramme uses 1 for right, 0 for wrong and -1 for unanswered.
        for (Integer[] row : status) {
            list.add(new ArrayList<>(Arrays.asList(row)));
        }
        ComplexPreferences prefs = ComplexPreferences.getComplexPreferences(app, "pref", Context.MODE_PRIVATE);
        prefs.putObject("status", list);
        // commit writes the status list before the screen is built and reads it.
        prefs.commit();
        return Robolectric.buildActivity(ResultTestActivity.class).setup().get();
    }

    @Test
    public void scoringByProgramme() {
        String subjects = "[{courseId:'Physics'},{courseId:'Chemistry'}]";
        // Physics: 2 right, 1 wrong, 1 unanswered; Chemistry: 1 right, 3 wrong
        Integer[][] status = {{1, 1, 0, -1}, {1, 0, 0, 0}};
        // For this MDCAT programme each right answer earns one mark with no deduction: Physics 2
        // of 4, and 2 + 1 = 3 of 8 over both subjects.
        ResultTestActivity medical = result("MDCAT Weekend 2026-27", subjects, status);
        assertEquals("Marks 2/4", EntryFlow.text(medical, R.id.totalMarks));
        assertEquals("Total Score 3/8", EntryFlow.text(medical, R.id.overallTotal));

        // For ECAT Regular each right answer earns four marks and each wrong one costs one:
        // Physics 2 x 4 - 1 = 7 of 4 x 4 = 16.
        ResultTestActivity other = result("ECAT Regular", subjects, status);
        assertEquals("Marks 7/16", EntryFlow.text(other, R.id.totalMarks)); // 2 x 4 - 1
        assertEquals("Total Score 8/32", EntryFlow.text(other, R.id.overallTotal)); // 3 x 4 - 4
        // A subject with wrong answers outweighing its marks scores 0, not below
        ResultTestActivity floor = result("ECAT Regular", "[{courseId:'Physics'}]", new Integer[][]{{1, 0, 0, 0, 0, 0}});
        assertEquals("Marks 0/24", EntryFlow.text(floor, R.id.totalMarks));
    }
}
