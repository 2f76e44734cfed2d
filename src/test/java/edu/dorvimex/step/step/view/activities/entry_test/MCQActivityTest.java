/*
 * Drives the worksheet multiple-choice screens end to end against StandInServer. One test walks
 * from the lesson plan through subject selection, answering, explanations, two-part questions,
 * back and next, and the result pie chart. One points the server property at an unknown path to
 * check the failed load and an empty result. One checks how many items the worksheet list screen
 * shows. Screens pass data through TempStorage and Intents, so each test either follows started
 * activities with EntryFlow.follow or seeds TempStorage itself before building an activity.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.razerdp.widget.animatedpieview.data.IPieInfo;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.utilities.TempStorage;
import edu.dorvimex.step.step.view.activities.ModelPaperSlateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MCQActivityTest extends EntryTestCase {
    /**
     * Returns the visibility constant (VISIBLE, INVISIBLE or GONE) of the view with that id, so
     * assertions can compare it directly; an id missing from the layout gives a null view and a
     * NullPointerException.
     */
    private static int shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void worksheetFromLessonPlanAnsweredAndScored() throws Exception {
        LessonPlan plan = EntryFlow.lessonPlan("ayesha.khan@dorvimex.edu.pk");
        RecyclerView days = plan.findViewById(R.id.lessonPlanRecycler);
        EntryFlow.tapRow(EntryFlow.withText(plan.findViewById(R.id.NoOfWeekRecycler), "Week 1"));
        // The returned rows are ignored; the call is made only so the day list has been read
        // before a row is searched for in it.
        EntryFlow.rows(days);
        View day = EntryFlow.withText(days, R.id.dayName, "Physics: Vectors");
        // withText returns the view holding the day name, which may sit deep inside a row;
        // climbing parents until the parent is the RecyclerView yields that day's whole row, so
        // the next lookup for "WorkSheet" stays within Physics: Vectors and cannot match another
        // day's entry.
        while (!(day.getParent() instanceof RecyclerView)) {
            day = (View) day.getParent();
        }
        EntryFlow.tapRow(EntryFlow.withText(day, R.id.sbj, "WorkSheet"));
        // Waits until the lesson plan has queued a started activity; peek leaves the Intent in
        // place, and getNextStartedActivity below takes it to build SelectionSubj.
        StandInServer.waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);

        // The list and header stay when the screen is recreated, as on rotation
        SelectionSubj subjects = Robolectric.buildActivity(SelectionSubj.class, shadowOf(plan).getNextStartedActivity())
                .setup().recreate().get();
        assertEquals("Worksheet", EntryFlow.text(subjects, R.id.titleHeading));
        assertTrue(EntryFlow.text(subjects, R.id.date).endsWith(", Physics: Vectors"));
        RecyclerView sheets = subjects.findViewById(R.id.SelRecy);
        // Each row reads as subject and sub-subject joined by " | ", which gives the expected
        // string.
        assertEquals(Arrays.asList("Physics | Vectors"), EntryFlow.rows(sheets, R.id.sbj, R.id.Subsbj));
        sheets.getChildAt(0).performClick();

        MCQActivity mcq = EntryFlow.follow(subjects, MCQActivity.class);
        assertTrue(EntryFlow.text(mcq, R.id.date).endsWith(", Physics: Vectors"));
        // getModel stays null until the questions have arrived; idling the main looper afterwards
        // runs the posted UI updates before the counter is read.
        StandInServer.waitFor(() -> mcq.getModel() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The counter reads subject, then position over count: question 1 of 3.
        assertEquals("Physics 1/3", EntryFlow.text(mcq, R.id.counter));
        assertTrue(shadowOf((WebView) mcq.findViewById(R.id.question)).getLastLoadedUrl().endsWith("/static/mcq/ws-phy-1/1/1.svg"));
        assertEquals(View.GONE, shown(mcq, R.id.backMcq));

        // choose takes a zero-based option index, so 2 is option C and 0 is option A; the second
        // tap checks that the first answer is locked in and the verdict stays "Correct".
        EntryFlow.choose(mcq, 2); // C: right
        EntryFlow.choose(mcq, 0); // a second tap changes nothing
        assertEquals("Correct", EntryFlow.text(mcq, R.id.correct_answer));
        assertEquals(View.VISIBLE, shown(mcq, R.id.correct_answer));
        // correct_tv, which names the right option after a wrong pick, stays INVISIBLE after a
        // right one.
        assertEquals(View.INVISIBLE, shown(mcq, R.id.correct_tv));
        // The explanation shows the answer's picture in place of the question
        mcq.findViewById(R.id.explanation).performClick();
        assertEquals(View.VISIBLE, shown(mcq, R.id.expalnationLay));
        assertEquals(View.GONE, shown(mcq, R.id.usualLay));
        ViewGroup answers = mcq.findViewById(R.id.webViewExpalnationLayout);
        // Each answer picture loads into its own child layout of the explanation container; the
        // first child holds question 1's answer.svg.
        assertTrue(shadowOf((WebView) answers.getChildAt(0).findViewById(R.id.question)).getLastLoadedUrl().endsWith("/1/answer.svg"));
        mcq.findViewById(R.id.closeExpalnation).performClick();
        assertEquals(View.VISIBLE, shown(mcq, R.id.usualLay));

        // A question in two parts: the first shown, both under see more
        mcq.findViewById(R.id.nextMcq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Physics 2/3", EntryFlow.text(mcq, R.id.counter));
        assertEquals(View.VISIBLE, shown(mcq, R.id.backMcq));
        mcq.findViewById(R.id.seeMore).performClick();
        assertEquals(View.VISIBLE, shown(mcq, R.id.seeMoreLay));
        // Two children in webViewLayout, one WebView holder for each part of the question.
        assertEquals(2, ((ViewGroup) mcq.findViewById(R.id.webViewLayout)).getChildCount());
        mcq.findViewById(R.id.closeSeeMore).performClick();
        EntryFlow.choose(mcq, 0); // A, but B is right
        // A wrong pick names the right letter in correct_tv and shows "Wrong Answer" in response.
        assertEquals("Correct answer is B", EntryFlow.text(mcq, R.id.correct_tv));
        assertEquals("Wrong Answer", EntryFlow.text(mcq, R.id.response));

        // Back shows the first answer again
        mcq.findViewById(R.id.backMcq).performClick();
        // Going back keeps the recorded answer: question 1 still shows "Correct" once its option
        // list has been read again.
        assertEquals("Physics 1/3", EntryFlow.text(mcq, R.id.counter));
        EntryFlow.rows(mcq.findViewById(R.id.mcq_recycler));
        assertEquals("Correct", EntryFlow.text(mcq, R.id.correct_answer));
        mcq.findViewById(R.id.nextMcq).performClick();
        // Two Next taps from question 1 reach 3 of 3, where Next is hidden because no question
        // follows.
        mcq.findViewById(R.id.nextMcq).performClick();
        assertEquals("Physics 3/3", EntryFlow.text(mcq, R.id.counter));
        assertEquals(View.GONE, shown(mcq, R.id.nextMcq));

        mcq.findViewById(R.id.slate).performClick();
        // The slate button opens ModelPaperSlateActivity without ending the worksheet, which is
        // still open when endWork is tapped below.
        assertEquals(ModelPaperSlateActivity.class.getName(), shadowOf(mcq).getNextStartedActivity().getComponent().getClassName());

        // Ending: 1 right, 1 wrong, 1 not answered
        mcq.findViewById(R.id.endWork).performClick();
        assertTrue(mcq.isFinishing());
        ResultActivity result = EntryFlow.follow(mcq, ResultActivity.class);
        // The five values are correct, incorrect, unattempted, attempted and total: question 1
        // right, question 2 wrong and question 3 untouched give 1, 1, 1, then 1 + 1 = 2 attempted
        // out of 3.
        assertEquals(Arrays.asList("1", "1", "1", "2", "3"), Arrays.asList(EntryFlow.text(result, R.id.textview_correct),
                EntryFlow.text(result, R.id.textview_incorrect), EntryFlow.text(result, R.id.textview_unattempted),
                EntryFlow.text(result, R.id.textview_attempt), EntryFlow.text(result, R.id.tv_total_result)));
        // Slice labels come out in the chart's data order, here Correct, Unattempted, Wrong, which
        // is not the order of the counts above.
        assertEquals(Arrays.asList("Correct", "Unattempted", "Wrong"), labels(result.findViewById(R.id.pieTable)));
        result.findViewById(R.id.resul_tend).performClick();
        assertTrue(result.isFinishing());
    }

    /** The slice labels of a result pie chart, in order. */
    static List<String> labels(View pie) {
        // Reaches the slices by reflection, first the view's config field and then that object's
        // data list of IPieInfo; getField throws if either field is absent.
        List<String> labels = new ArrayList<>();
        for (IPieInfo slice : ReflectionHelpers.<List<IPieInfo>>getField(ReflectionHelpers.getField(pie, "config"), "data")) {
            labels.add(slice.getDesc());
        }
        return labels;
    }

    @Test
    public void worksheetThatFailsToLoad() throws Exception {
        // The current server property is kept so the finally block can restore it; otherwise every
        // later test in the same JVM would keep using the unknown path.
        String server = System.getProperty("step.server");
        System.setProperty("step.server", StandInServer.unknownPath());
        try {
            // A single Worksheet object is stored under worksheetId here, while the worksheet
            // screen test below stores a list.
            TempStorage.storage.setObject("worksheetId", new Gson().fromJson("{id:'ws-phy-1',courseId:'Physics'}", Worksheet.class));
            MCQActivity mcq = Robolectric.buildActivity(MCQActivity.class).setup().get();
            // The hidden loader marks the end of the failed load, and only then is the toast
            // checked.
            StandInServer.waitFor(() -> shown(mcq, R.id.loader) == View.GONE);
            assertEquals("Server not responding..", ShadowToast.getTextOfLatestToast());
            // Next does nothing; ending shows an empty result
            mcq.findViewById(R.id.nextMcq).performClick();
            mcq.findViewById(R.id.endWork).performClick();
            assertTrue(mcq.isFinishing());
            assertEquals(0, shadowOf(mcq).getNextStartedActivity().getIntExtra("totalMcq", -1));
        } finally {
            System.setProperty("step.server", server);
        }
    }

    @Test
    public void worksheetScreenShowsTheQuestions() throws Exception {
        // WorkSheetActivity gets its worksheet wrapped in an ArrayList under worksheetId.
        TempStorage.storage.setObject("worksheetId", new ArrayList<>(Arrays.asList(
                new Gson().fromJson("{id:'ws-phy-1',courseId:'Physics'}", Worksheet.class))));
        WorkSheetActivity sheet = Robolectric.buildActivity(WorkSheetActivity.class).setup().get();
        RecyclerView questions = sheet.findViewById(R.id.mcqRec);
        StandInServer.waitFor(() -> questions.getAdapter() != null);
        // three questions, the second in two parts
        assertEquals(4, questions.getAdapter().getItemCount());
    }
}
