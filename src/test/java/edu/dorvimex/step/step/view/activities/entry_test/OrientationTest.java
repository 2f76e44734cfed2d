/*
 * Opens the orientation screen from the lesson plan and checks its two embedded video players and
 * its two intro texts. It then drives the first player's WebChromeClient directly: one progress
 * report hides both spinners, and showing and then hiding a custom view swaps the player into the
 * window's content and puts main_layout back.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import edu.dorvimex.step.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrientationTest extends EntryTestCase {
    @Test
    public void twoVideosTheirTextsAndFullScreen() throws Exception {
        LessonPlan plan = EntryFlow.lessonPlan("hira.javed@dorvimex.edu.pk");
        // lay2 is the lesson plan entry that leads to Orientation.
        plan.findViewById(R.id.lay2).performClick();
        Orientation orientation = EntryFlow.follow(plan, Orientation.class);

        WebView video1 = orientation.findViewById(R.id.video1);
        WebView video2 = orientation.findViewById(R.id.video2);
        assertTrue(shadowOf(video1).getLastLoadData().data.contains(" src=\"https://www.youtube.com/embed/PZ-za43f9-w\" "));
        assertTrue(shadowOf(video2).getLastLoadData().data.contains(" src=\"https://www.youtube.com/embed/l3QWgW1MvFc\" "));
        String intro = shadowOf((WebView) orientation.findViewById(R.id.oreintationIntro)).getLastLoadDataWithBaseURL().data;
        assertTrue(intro.startsWith("<body style=\"text-align:justify;color:#252980;\">STEP is a strategic"));
        assertTrue(shadowOf((WebView) orientation.findViewById(R.id.oreintationIntro2)).getLastLoadDataWithBaseURL().data
                .contains("watch the tutorial"));

        // The player's progress hides the spinners; its full screen takes the window and gives it back
        WebChromeClient chrome = shadowOf(video1).getWebChromeClient();
        // A single progress report of 80 from the first player hides the spinners of both players.
        chrome.onProgressChanged(video1, 80);
        assertEquals(View.GONE, orientation.findViewById(R.id.progress1).getVisibility());
        assertEquals(View.GONE, orientation.findViewById(R.id.progress2).getVisibility());
        View player = new View(orientation);
        // A one-element array lets the lambda record that the hide callback ran, since a local
        // captured by a lambda must be effectively final.
        boolean[] hidden = {false};
        chrome.onShowCustomView(player, () -> hidden[0] = true);
        ViewGroup content = orientation.findViewById(android.R.id.content);
        // The full-screen view is placed inside a container that becomes the first child of
        // android.R.id.content.
        assertSame(player, ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        chrome.onHideCustomView();
        // Hiding calls the callback passed to onShowCustomView and makes main_layout the content's
        // child again.
        assertTrue(hidden[0]);
        assertEquals(R.id.main_layout, content.getChildAt(0).getId());
    }
}
