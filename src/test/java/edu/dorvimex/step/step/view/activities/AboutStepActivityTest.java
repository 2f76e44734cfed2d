/*
 * Opens the about screen from the dashboard after a STEP sign-in and verifies two things: its
 * WebView loaded about.html from the app assets, and that shipped asset really contains the About
 * STEP heading. Together these cover both the URL and the file behind it.
 */
package edu.dorvimex.step.step.view.activities;

import static edu.dorvimex.step.step.view.activities.MainActivityTest.openFromDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import edu.dorvimex.step.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AboutStepActivityTest {

    @Test
    public void showsTheAboutPageFromTheAssets() throws Exception {
        MainActivityTest.signInStep();
        AboutStepActivity about = openFromDashboard(R.id.about_step, AboutStepActivity.class);
        WebView page = about.findViewById(R.id.wv_about_step);
        assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = about.getAssets().open("about.html")) {
            // The \A delimiter makes next() return the entire stream as a single token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("<h1>About STEP</h1>"));
        }
    }
}
