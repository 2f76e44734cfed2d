/*
 * Checks the resources screen, which lists a programme's worksheets and tests in two fragments
 * chosen through a programme spinner. The tests cover listing, search filtering, opening a
 * resource through an ACTION_VIEW Intent, the no-data texts for a programme with nothing uploaded,
 * loaders ending when the server path is unknown, and a programme list whose first entry has no
 * name. A test that changes the step.server property restores it in finally so later tests reach
 * the usual server.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ResourcesActivityTest extends EntryTestCase {
    @Test
    public void worksheetAndTestResourcesSearchOpenAndNoData() throws Exception {
        LessonPlan plan = EntryFlow.lessonPlan("ayesha.khan@dorvimex.edu.pk");
        plan.findViewById(R.id.lay1).performClick();
        ResourcesActivity resources = EntryFlow.follow(plan, ResourcesActivity.class);
        // Fragment 0 is the worksheet tab and fragment 1 the test tab; both use the scheduleRec
        // and noData ids, so each lookup goes through its own fragment's view.
        View sheets = resources.getSupportFragmentManager().getFragments().get(0).requireView();
        View tests = resources.getSupportFragmentManager().getFragments().get(1).requireView();
        RecyclerView sheetList = sheets.findViewById(R.id.scheduleRec);
        RecyclerView testList = tests.findViewById(R.id.scheduleRec);
        // Waits until both lists have adapters before any row is read.
        StandInServer.waitFor(() -> sheetList.getAdapter() != null && testList.getAdapter() != null);

        Spinner spinner = resources.findViewById(R.id.spinnerR);
        // This account has two programmes, and the second one has nothing uploaded, as the end of
        // this test shows.
        assertEquals(2, spinner.getCount());
        assertEquals(Arrays.asList("Sheet 1: Cell organelles | Biology", "Sheet 2: Moles and masses | Chemistry"),
                EntryFlow.rows(sheetList, R.id.inner_sbj, R.id.inner_sbj1));
        assertEquals(Collections.singletonList("Test 1 key points | Biology"), EntryFlow.rows(testList, R.id.inner_sbj, R.id.inner_sbj1));

        // The search box filters the shown tab
        SearchView search = (SearchView) ((Toolbar) resources.findViewById(R.id.toolbarR)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // With submit false the query filters as typed; the lowercase "mole" still matches
        // "Moles", so the match ignores case here.
        search.setQuery("mole", false);
        assertEquals(Collections.singletonList("Sheet 2: Moles and masses"), EntryFlow.rows(sheetList, R.id.inner_sbj));
        // Clearing the query brings back both worksheets.
        search.setQuery("", false);
        assertEquals(2, EntryFlow.rows(sheetList, R.id.inner_sbj).size());

        // A resource opens its page
        EntryFlow.tapRow(EntryFlow.withText(sheetList, "Sheet 1: Cell organelles"));
        Intent open = shadowOf(resources).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The Intent's data is the resource's page URL under the server's static path.
        assertTrue(open.getDataString().endsWith("/static/page/resource/res-1.html"));

        // A programme with nothing uploaded
        spinner.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // isShown is true only when the view and all its ancestors are visible, so each tab must
        // show its own no-data text.
        StandInServer.waitFor(() -> sheets.findViewById(R.id.noData).isShown() && tests.findViewById(R.id.noData).isShown());
        assertEquals("No WorkSheets  Uploaded", ((TextView) sheets.findViewById(R.id.noData)).getText().toString());
        assertEquals("No Tests  Uploaded", ((TextView) tests.findViewById(R.id.noData)).getText().toString());
    }

    @Test
    public void unsuccessfulReplyEndsTheLoaders() throws Exception {
        String server = System.getProperty("step.server");
        System.setProperty("step.server", StandInServer.unknownPath());
        try {
            ResourcesActivity resources = Robolectric.buildActivity(ResourcesActivity.class).setup().get();
            // fetchApi is called directly with a programme id, without going through the spinner;
            // against the unknown path the reply is unsuccessful.
            resources.fetchApi("1", "prog-mdcat");
            // The first two fragments are the tabs, and the loader of each must end up GONE.
            for (Fragment tab : resources.getSupportFragmentManager().getFragments().subList(0, 2)) {
                StandInServer.waitFor(() -> tab.requireView().findViewById(R.id.loader).getVisibility() == View.GONE);
            }
            // The failed reply shows one toast, checked after both loaders are hidden.
            assertEquals("something went wrong..", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("step.server", server);
        }
    }

    @Test
    public void aProgrammeWithoutANameKeepsTheOthersNamesOnTheirOwnData() throws Exception {
        // Umar's programmes: one sent without a name, then ECAT Regular with its worksheet
        LoginEntry login = LoginEntryTest.signIn("umar.farooq@dorvimex.edu.pk");
        // Waiting for the login screen to finish makes sure sign-in is complete before the
        // resources screen reads the programmes.
        StandInServer.waitFor(login::isFinishing);
        ResourcesActivity resources = Robolectric.buildActivity(ResourcesActivity.class).setup().get();
        View sheets = resources.getSupportFragmentManager().getFragments().get(0).requireView();
        Spinner spinner = resources.findViewById(R.id.spinnerR);
        // The first programme, the one without a name, has no worksheets, so the worksheet tab
        // shows its no-data text.
        StandInServer.waitFor(() -> sheets.findViewById(R.id.noData).isShown());

        // The position is looked up by label in the spinner's adapter, so the test does not depend
        // on where the nameless entry sits; the cast assumes an ArrayAdapter of strings.
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition("ECAT Regular 2026-27"), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView sheetList = sheets.findViewById(R.id.scheduleRec);
        // The wait ends only when the worksheet list holds exactly the ECAT worksheet, which shows
        // the list was fetched for the chosen programme and not for another entry.
        StandInServer.waitFor(() -> sheetList.getAdapter() != null
                && EntryFlow.rows(sheetList, R.id.inner_sbj).equals(Collections.singletonList("Sheet 1: Quadratic formula")));
    }
}
