/*
 * Checks that three activities are declared and stay open when built with no extras, then
 * exercises the slate: its drawing canvas, its floating button, its home action and the HTML a
 * question extra produces.
 */
package edu.dorvimex.step.step.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.view.customview.DrawCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The screens no line starts by their own name: declared, and they open with what they read. */
@RunWith(RobolectricTestRunner.class)
public class ModelPaperSlateActivityTest {

    @Test
    public void unstartedScreensAreDeclaredAndOpen() throws Exception {
        for (Class<? extends Activity> type : new Class[]{ModelPaperSlateActivity.class, StepModelPaperActivity.class, StepResultActivity.class}) {
            // getActivityInfo throws PackageManager.NameNotFoundException for an undeclared
            // component, which fails the test through its throws clause; the return value is not
            // needed.
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0);
            assertFalse(Robolectric.buildActivity(type).setup().get().isFinishing());
        }
        // The entry-test screens open the slate (as SlateEntryActivity) with no extras.
        ModelPaperSlateActivity slate = Robolectric.buildActivity(ModelPaperSlateActivity.class, new Intent()).setup().get();
        ViewGroup drawView = slate.findViewById(R.id.drawView);
        // The drawing surface must be the first child of drawView.
        assertTrue(drawView.getChildAt(0) instanceof DrawCanvas);
        // Only checks that the floating button's click runs without throwing.
        slate.findViewById(R.id.fab).performClick();

        // A RoboMenuItem with android.R.id.home is how the test presses the toolbar's up arrow.
        slate.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(ModelPapersSelectorActivity.class.getName(), shadowOf(slate).getNextStartedActivity().getComponent().getClassName());

        // A question with a percent sign and a hash reaches the page whole.
        ModelPaperSlateActivity asked = Robolectric.buildActivity(ModelPaperSlateActivity.class, new Intent().putExtra("model_question", "What is 50% of #8?")).setup().get();
        // getLastLoadDataWithBaseURL returns the HTML last given to loadDataWithBaseURL; the
        // question must appear bold and unchanged, so '%' and '#' are neither escaped nor cut.
        assertTrue(shadowOf((WebView) asked.findViewById(R.id.wvQ)).getLastLoadDataWithBaseURL().data.contains("<b>What is 50% of #8?</b>"));
    }
}
