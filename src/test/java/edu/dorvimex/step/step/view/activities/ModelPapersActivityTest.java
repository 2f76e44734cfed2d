/*
 * Runs ModelPapersActivity against the StandInServer class rule, shared by all tests in the class,
 * on the paper "mp-ecat-1" whose subjects and right answers the comment on open lists. Tests tap
 * option views and the forward and back buttons, read the counters, tab images and backgrounds,
 * and finally take the StepModelPaperModel that the result Intent carries to check the score.
 * Further tests cover a failed load and leaving through the menu or back.
 */
package edu.dorvimex.step.step.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.model.StepModelPaperModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ModelPapersActivityTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    // ECAT Model Paper 1 on the stand-in: Mathematics (right answers b, a), Physics (c, b), English (c, b).
    private static ModelPapersActivity open() throws Exception {
        // The "subject" extra holds the paper id to fetch, not a subject name.
        Intent intent = new Intent().putExtra("subject", "mp-ecat-1");
        ModelPapersActivity activity = Robolectric.buildActivity(ModelPapersActivity.class, intent).setup().get();
        // The tests wait until the first subject tab is visible and take that as the sign the
        // paper has loaded.
        StandInServer.waitFor(() -> activity.findViewById(R.id.first).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int image(Activity a, int id) {
        // getCreatedFromResId gives the drawable resource the image came from, so checks compare
        // R.drawable ids rather than pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @SuppressWarnings("unchecked")
    private static StepModelPaperModel result(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StepModelPaperResultActivity.class.getName(), next.getComponent().getClassName());
        // The extra is an ArrayList of models, which is why the unchecked cast is suppressed; only
        // its first entry is scored.
        return ((ArrayList<StepModelPaperModel>) next.getSerializableExtra("stepModelPaperresult")).get(0);
    }

    @Test
    public void paperRunsThroughSubjectsAndFinishes() throws Exception {
        ModelPapersActivity a = open();
        assertEquals("Mathematics", text(a, R.id.first_subject));
        assertEquals("Physics", text(a, R.id.second_subject));
        assertEquals("English", text(a, R.id.third_subject));
        assertEquals(View.GONE, a.findViewById(R.id.forth).getVisibility());
        assertEquals(R.drawable.ic_model_math, image(a, R.id.first_image));
        assertEquals(R.drawable.ic_model_physics_disable, image(a, R.id.second_image));
        assertEquals(R.drawable.bg_round_yellow, background(a, R.id.rl_model_paper_one));
        assertEquals("Mathematics", text(a, R.id.subject_name));
        // "1/2" counts within the subject's two questions, while "1/6" counts across three
        // subjects of two questions each.
        assertEquals("1/2", text(a, R.id.subject_question));
        assertEquals("1/6", text(a, R.id.overall_questions));
        assertEquals("1/2", text(a, R.id.b));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wvQuestion)).getLastLoadDataWithBaseURL().data.contains("What is the value of sin 30 degrees?"));
        // The pattern accepts "10:0" before the first tick or 9 with any seconds after it.
        assertTrue(text(a, R.id.timer).matches("10:0|9:\\d+"));  // the paper's 10 minutes counting down

        tap(a, R.id.b);                 // right
        tap(a, R.id.imagebtn_forward);
        // first_text counts the Mathematics questions answered, right or wrong: 1 here and 2 after
        // the wrong answer.
        assertEquals("1", text(a, R.id.first_text));
        assertEquals("2/2", text(a, R.id.subject_question));
        assertEquals("2/6", text(a, R.id.overall_questions));
        tap(a, R.id.c);                 // wrong
        tap(a, R.id.imagebtn_forward);  // last of Mathematics: on to Physics
        assertEquals("Physics", text(a, R.id.subject_name));
        assertEquals("2", text(a, R.id.first_text));
        // Leaving a subject turns its tab green and its icon to the disabled version, while the
        // new subject's tab turns yellow.
        assertEquals(R.drawable.bg_round_activated_green, background(a, R.id.rl_model_paper_one));
        assertEquals(R.drawable.ic_model_math_disable, image(a, R.id.first_image));
        assertEquals(R.drawable.bg_round_yellow, background(a, R.id.rl_model_paper_two));
        assertEquals("3/6", text(a, R.id.overall_questions));
        // Forward with no option tapped leaves the question unanswered, so it counts as
        // unattempted in the result.
        tap(a, R.id.imagebtn_forward);  // Physics 1 skipped

        tap(a, R.id.first);             // back to Mathematics where it was left
        assertEquals("Mathematics", text(a, R.id.subject_name));
        assertEquals("2/2", text(a, R.id.subject_question));
        // The wrong answer c is still marked: the left compound drawable of option c is the blue c
        // icon.
        assertEquals(R.drawable.ic_c_blue, shadowOf(((TextView) a.findViewById(R.id.c)).getCompoundDrawables()[0]).getCreatedFromResId());
        tap(a, R.id.imagebtn_back);
        assertEquals("1/2", text(a, R.id.subject_question));

        String left = text(a, R.id.timer);
        // Submitting with 2 of 6 answered gives 1 right (b), 1 wrong (c) and 4 unattempted.
        tap(a, R.id.fab_result);
        StepModelPaperModel r = result(a);
        assertEquals(1, r.getCorrect());
        assertEquals(1, r.getInCorrect());
        assertEquals(4, r.getUnAttemp());
        assertEquals(6, r.getTotalQuestions());
        // The elapsed-time field must equal the timer text read just before submitting.
        assertEquals(left, r.getElipseTime());
        assertTrue(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertNull(shadowOf(a).getNextStartedActivity());  // the countdown ends with the paper
    }

    @Test
    public void changedAnswerIsRescoredAndTheLastNextSubmitsOnce() throws Exception {
        ModelPapersActivity a = open();
        // The right answers in question order: Mathematics b, a; Physics c, b; English c, b.
        int[] answers = {R.id.b, R.id.a, R.id.c, R.id.b, R.id.c, R.id.b};
        for (int i = 0; i < answers.length; i++) {
            tap(a, answers[i]);
            if (i == 0) {
                // Only the last pick counts, so question one scores as wrong: 5 right, 1 wrong, 0
                // unattempted.
                tap(a, R.id.c);  // right, then changed to wrong
            }
            // On the sixth pass every question is answered, so forward on the last question
            // submits the paper.
            tap(a, R.id.imagebtn_forward);
        }
        StepModelPaperModel r = result(a);
        assertEquals(5, r.getCorrect());
        assertEquals(1, r.getInCorrect());
        assertEquals(0, r.getUnAttemp());
    }

    @Test
    public void nextOnTheLastQuestionWaitsWhileAnyIsUnanswered() throws Exception {
        ModelPapersActivity a = open();
        for (int i = 0; i < 6; i++) {
            // Six forwards with nothing answered: five move through the questions and the sixth
            // presses forward on the last one.
            tap(a, R.id.imagebtn_forward);
        }
        assertEquals("English", text(a, R.id.subject_name));
        assertEquals("2/2", text(a, R.id.subject_question));
        assertEquals("6/6", text(a, R.id.overall_questions));
        // Forward on the last question starts nothing while questions are unanswered.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aFailedLoadClosesTheWaitDialogWithAMessage() throws Exception {
        // The stand-in answers 404 for an unknown paper; nothing listens on port 1, so that request fails.
        for (String server : new String[]{System.getProperty("step.server"), "http://127.0.0.1:1/"}) {
            // Clears recorded toasts so the check reads the toast of this round, not the previous
            // one.
            ShadowToast.reset();
            ModelPapersActivity a = StandInServer.startWithServer(server, () ->
                    Robolectric.buildActivity(ModelPapersActivity.class, new Intent().putExtra("subject", "no-such-paper")).setup().get());
            // The progress dialog must close on failure, or the wait does not end.
            StandInServer.waitFor(() -> !a.getProgressDialog().isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error..!!"));
        }
    }

    @Test
    public void backAndMenuLeaveThePaper() throws Exception {
        ModelPapersActivity a = open();
        // The home menu item leads to the dashboard.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ModelPapersActivity b = open();
        // Back leads to the selector and finishes the paper.
        b.onBackPressed();
        assertEquals(ModelPapersSelectorActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }
}
