/*
 * Checks the past papers screen, where an expandable list of ECAT and MDCAT years loads bundled
 * HTML pages into a WebView over the list. Children are tapped through tap, which expands the
 * group first so the child has a flat position. The first test walks every paper and checks that
 * back closes the page before leaving for MainActivity. The second does the same with the home
 * menu item, and the third checks that a Facebook login opens only the 2017 paper.
 */
package edu.dorvimex.step.step.view.activities;

import static edu.dorvimex.step.step.view.activities.MainActivityTest.openFromDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.controller.utilities.ConstantsKt;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class StepPastPapersActivityTest {

    /**
     * A child's flat position depends on which groups are expanded, so the group is expanded
     * before the packed position is converted. For example, with group 0 expanded and holding four
     * papers, group 1 sits at flat 5 and its first child at 6. The view passed is null because
     * only the position is used.
     */
    private static void tap(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, 0);
    }

    @Test
    public void eachPaperOpensItsPageAndBackClosesIt() throws Exception {
        MainActivityTest.signInStep();
        StepPastPapersActivity papers = openFromDashboard(R.id.past_paper, StepPastPapersActivity.class);
        ExpandableListView list = papers.findViewById(R.id.ex_past_papers);
        WebView page = papers.findViewById(R.id.wv_past_papers_step);
        // The URLs for each group are listed in list order. The years are flattened in the same
        // order and indexed by n, which runs across both groups: 0–3 for ECAT and 4–8 for MDCAT.
        String[][] urls = {
                {ConstantsKt.getECAT_PAST_PAPER2017(), ConstantsKt.getECAT_PAST_PAPER2016(),
                        ConstantsKt.getECAT_PAST_PAPER2015(), ConstantsKt.getECAT_PAST_PAPER2013()},
                {ConstantsKt.getMDCAT_PAST_PAPER2017(), ConstantsKt.getMDCAT_PAST_PAPER2016(), ConstantsKt.getMDCAT_PAST_PAPER2014(),
                        ConstantsKt.getMDCAT_PAST_PAPER2013(), ConstantsKt.getMDCAT_PAST_PAPER2012()}};
        String[] years = {"2017", "2016", "2015", "2013", "2017", "2016", "2014", "2013", "2012"};
        int n = 0;
        for (int group = 0; group < urls.length; group++) {
            for (int child = 0; child < urls[group].length; child++, n++) {
                // Hiding the page before each tap proves that the tap itself shows it again.
                page.setVisibility(View.GONE);
                tap(list, group, child);
                assertEquals(View.VISIBLE, page.getVisibility());
                String url = urls[group][child];
                assertEquals(url, shadowOf(page).getLastLoadedUrl());
                try (InputStream in = papers.getAssets().open(url.substring("file:///android_asset/".length()))) {
                    // The \A delimiter makes Scanner return the whole stream as one token.
                    String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
                    assertTrue(url, html.contains((group == 0 ? "ECAT " : "MDCAT ") + years[n]));
                }
            }
        }

        // The first back only hides the open page and starts nothing; the second back starts
        // MainActivity.
        papers.onBackPressed();
        assertEquals(View.GONE, page.getVisibility());
        assertNull(shadowOf(papers).getNextStartedActivity());
        papers.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(papers).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeMenuClosesAnOpenPaperThenLeavesOnce() {
        StepPastPapersActivity papers = Robolectric.buildActivity(StepPastPapersActivity.class).setup().get();
        WebView page = papers.findViewById(R.id.wv_past_papers_step);
        tap(papers.findViewById(R.id.ex_past_papers), 0, 0);
        // Home first closes the page without leaving. A second home starts MainActivity once,
        // which the null after it shows, and finishes the screen.
        papers.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home));
        assertEquals(View.GONE, page.getVisibility());
        assertNull(shadowOf(papers).getNextStartedActivity());
        assertFalse(papers.isFinishing());
        papers.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home));
        assertEquals(MainActivity.class.getName(), shadowOf(papers).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(papers).getNextStartedActivity());
        assertTrue(papers.isFinishing());
    }

    @Test
    public void facebookUsersGetOnly2017() {
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", "facebook");
        StepPastPapersActivity papers = Robolectric.buildActivity(StepPastPapersActivity.class).setup().get();
        ExpandableListView list = papers.findViewById(R.id.ex_past_papers);
        WebView page = papers.findViewById(R.id.wv_past_papers_step);
        // Group 1 child 1 is the MDCAT 2016 paper, which a Facebook login is refused with a toast
        // and the page stays hidden; child 0, the 2017 paper, still loads.
        tap(list, 1, 1);
        assertEquals("Please login with STEP user", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.getVisibility());
        tap(list, 1, 0);
        assertEquals(ConstantsKt.getMDCAT_PAST_PAPER2017(), shadowOf(page).getLastLoadedUrl());
    }
}
