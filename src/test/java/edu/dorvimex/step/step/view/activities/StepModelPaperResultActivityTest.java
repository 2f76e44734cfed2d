package edu.dorvimex.step.step.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.model.StepModelPaperModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StepModelPaperResultActivityTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void timeRunningOutSubmitsOnceAndTheResultShowsTimeAndMarks() throws Exception {
        ModelPapersActivity paper = Robolectric.buildActivity(ModelPapersActivity.class,
                new Intent().putExtra("subject", "mp-ecat-1")).setup().get();
        StandInServer.waitFor(() -> paper.findViewById(R.id.first).getVisibility() == View.VISIBLE);
        // The same option button is pressed on two questions; the paper's key makes it right on
        // the first and wrong on the second.
        paper.findViewById(R.id.b).performClick();  // right
        paper.findViewById(R.id.imagebtn_forward).performClick();
        paper.findViewById(R.id.b).performClick();  // wrong
        paper.findViewById(R.id.imagebtn_forward).performClick();

        // Advancing the main looper ten minutes runs the paper's timer to its end, which submits
        // by itself. The second getNextStartedActivity returning null shows the submit happened
        // only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Intent toResult = shadowOf(paper).getNextStartedActivity();
        assertEquals(StepModelPaperResultActivity.class.getName(), toResult.getComponent().getClassName());
        assertNull(shadowOf(paper).getNextStartedActivity());

        StepModelPaperResultActivity result = Robolectric.buildActivity(StepModelPaperResultActivity.class, toResult).setup().get();
        assertEquals("10:0", text(result, R.id.tv_elpis_time_result));  // all 10 minutes used
        // 600 seconds used over the 2 attempted questions gives 300.
        assertEquals("300 Sec.", text(result, R.id.tv_result_avg_time_per_question));
        assertEquals("1", text(result, R.id.tv_result_correct_attempted));
        assertEquals("4", text(result, R.id.tv_result_correct_score));
        assertEquals("1", text(result, R.id.tv_result_incorrect_attempted));
        assertEquals("-1", text(result, R.id.tv_result_incorrect_score));
        assertEquals("4", text(result, R.id.tv_result_skipped_attempted));
        // One right answer at 4 and one wrong at -1 give 3. With 4 skipped the paper has 6
        // questions, and 6 × 4 is the 24 total.
        assertEquals("3", text(result, R.id.tv_obtain_marks));
        assertEquals("Out  Of 24", text(result, R.id.tv_total_marks));

        // Done goes to the paper selector and closes the result screen.
        result.findViewById(R.id.btn_done_result).performClick();
        assertEquals(ModelPapersSelectorActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void timeUsedAndAverageFromTheTimeLeft() {
        StepModelPaperModel m = new StepModelPaperModel();
        m.setTotalTime(30.0);
        m.setTotalQuestions(20);
        m.setUnAttemp(4);
        m.setElipseTime("12:15");
        ArrayList<StepModelPaperModel> list = new ArrayList<>();
        list.add(m);
        StepModelPaperResultActivity result = Robolectric.buildActivity(StepModelPaperResultActivity.class,
                new Intent().putExtra("stepModelPaperresult", list)).setup().get();
        // 30 minutes less the 12:15 left gives 17:45, which is 1065 seconds. 20 questions less 4
        // unattempted leaves 16, and 1065 / 16 = 66.5625, shown as 66.57.
        assertEquals("17:45", text(result, R.id.tv_elpis_time_result));
        assertEquals("66.57 Sec.", text(result, R.id.tv_result_avg_time_per_question));  // 1065 s over 16, rounded up
    }
}
