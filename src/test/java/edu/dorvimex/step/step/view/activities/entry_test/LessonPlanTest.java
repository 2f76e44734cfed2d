/*
 * Walks the lesson plan screen after a sign-in for two accounts served by StandInServer: the
 * programme spinner, the week and day lists, item and tile navigation, the drawer, and a server
 * failure. EntryFlow.rows lays out a list and returns its row texts, withText finds a shown view
 * by its text, and tapRow clicks the row holding it, so the checks follow what a user sees.
 * Changes that wait on the server are awaited with StandInServer.waitFor. TempStorage carries
 * items to the next screen and is reset after each check.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.utilities.TempStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LessonPlanTest extends EntryTestCase {
    /** Runs the drawer's slide to its end (Robolectric draws no frames, which would drive it). */
    private static void settle(DrawerLayout drawer) {
        // Twenty 50 ms steps give the slide one second; each pass advances the drawer's scroller
        // with computeScroll.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void programmesWeeksDaysItemsTilesAndDrawer() throws Exception {
        LessonPlan plan = EntryFlow.lessonPlan("ayesha.khan@dorvimex.edu.pk");
        Spinner spinner = plan.findViewById(R.id.spinner);
        // This account has two programmes; position 1 is checked by name here and selected near
        // the end.
        assertEquals(2, spinner.getCount());
        assertEquals("MDCAT Weekend 2026-27", spinner.getItemAtPosition(1));
        // Opening the plan shows exactly one dialog, and it announces the weekly test.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        EntryFlow.withText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "Weekly Test 2");

        RecyclerView weeks = plan.findViewById(R.id.NoOfWeekRecycler);
        RecyclerView days = plan.findViewById(R.id.lessonPlanRecycler);
        // The week label sits in the row view with id R.id.username.
        assertEquals(Arrays.asList("Week 1", "Week 2", "Week 3", "Week 4"), EntryFlow.rows(weeks, R.id.username));
        // The last week: a disabled day greyed out, and the holiday
        EntryFlow.tapRow(EntryFlow.withText(weeks, "Week 3"));
        assertEquals(Arrays.asList("Monday | 21/12/2026 | Chemistry: Atomic Structure",
                "Wednesday | 23/12/2026 | Revision: Biology and Chemistry", "Friday | 25/12/2026 | Quaid-e-Azam Day"),
                EntryFlow.rows(days, R.id.day, R.id.date, R.id.dayName));
        // The first day of this week is disabled and drawn in grey #8f97a3; the third, the
        // holiday, shows its SecondLay view.
        assertEquals(Color.parseColor("#8f97a3"), ((TextView) days.getChildAt(0).findViewById(R.id.dayName)).getCurrentTextColor());
        assertEquals(View.VISIBLE, days.getChildAt(2).findViewById(R.id.SecondLay).getVisibility());

        EntryFlow.tapRow(EntryFlow.withText(weeks, "Week 1"));
        List<String> week1 = EntryFlow.rows(days, R.id.date, R.id.dayName);
        // Week 1 holds five days, starting with the Orientation day.
        assertEquals(5, week1.size());
        assertEquals("07/12/2026 | Orientation", week1.get(0));
        // Each kind of item opens its screen with the day's items of that kind
        Object[][] items = {{"Orientation", VideoDetail.class, "video"}, {"Discussion", VideoDetail.class, "video"},
                {"WorkSheet", SelectionSubj.class, "worksheetId"}, {"Test", TestMCQActivity.class, "testId"}};
        // Each item tap waits for the screen to start, then checks that TempStorage under the
        // listed key holds exactly one item. Resetting storage keeps the next item from seeing
        // this one's list.
        for (Object[] item : items) {
            EntryFlow.rows(days); // every day laid out
            EntryFlow.tapRow(EntryFlow.withText(days, R.id.sbj, (String) item[0]));
            StandInServer.waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
            List<?> got = (List<?>) TempStorage.storage.getObject((String) item[2]);
            assertEquals(1, got.size());
            TempStorage.storage = new TempStorage();
        }

        // Tiles
        int[] tiles = {R.id.lay1, R.id.lay2, R.id.lay3};
        // Tiles lay1 to lay3 each open an app screen, in this order.
        Class<?>[] screens = {ResourcesActivity.class, Orientation.class, Vocabulary.class};
        for (int i = 0; i < tiles.length; i++) {
            plan.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
        }
        plan.findViewById(R.id.lay4).performClick();
        // lay4 opens an external https address in a view Intent rather than an app screen.
        assertTrue(shadowOf(plan).getNextStartedActivity().getDataString().startsWith("https://teams.microsoft.com/"));
        plan.findViewById(R.id.SOS).performClick();
        // SOS is awaited because its page address arrives from the server; the page name ends with
        // the programme's SOS file.
        StandInServer.waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
        Intent sos = shadowOf(plan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sos.getAction());
        assertTrue(sos.getDataString().endsWith("/static/page/sos/sos-mdcat-1.html"));

        // Drawer: the toolbar's menu button opens it, its close button closes it
        DrawerLayout drawer = plan.findViewById(R.id.drawer_layout);
        Toolbar toolbar = plan.findViewById(R.id.dashboard_toolbar);
        // The toolbar's menu button is an ImageButton child. Clicking every ImageButton finds it
        // without knowing its index.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        plan.findViewById(R.id.closeDrawer).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        // Another programme: its own days
        spinner.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the spinner's layout tells the screen
        // Waits until the new programme's data has replaced the old: four weeks and a single shown
        // day.
        StandInServer.waitFor(() -> EntryFlow.rows(weeks, R.id.username).size() == 4 && EntryFlow.rows(days, R.id.dayName).size() == 1);
        EntryFlow.tapRow(EntryFlow.withText(weeks, "Week 1"));
        assertEquals(Arrays.asList("12/12/2026 | Biology: Cell Structure"), EntryFlow.rows(days, R.id.date, R.id.dayName));
    }

    @Test
    public void aProgrammeWithoutANameADayWithoutItsFlagAndAnItemTheServerFails() throws Exception {
        // Umar's programmes: one sent without a name (loaded first), then ECAT Regular
        LessonPlan plan = EntryFlow.lessonPlan("umar.farooq@dorvimex.edu.pk");
        RecyclerView days = plan.findViewById(R.id.lessonPlanRecycler);
        RecyclerView weeks = plan.findViewById(R.id.NoOfWeekRecycler);
        // The programme loaded first, the one without a name, opens on a week with a single day.
        assertEquals(Arrays.asList("09/12/2026 | Chemistry: Bonding Practice"), EntryFlow.rows(days, R.id.date, R.id.dayName));

        // The worksheet's detail fails on the server: the loader goes, and the item can be tapped again
        View loader = plan.findViewById(R.id.loader);
        // Two rounds show that the failure leaves the item tappable: each round shows the loader,
        // hides it, and toasts the server message.
        for (int i = 0; i < 2; i++) {
            EntryFlow.rows(days);
            EntryFlow.tapRow(EntryFlow.withText(days, R.id.sbj, "WorkSheet"));
            assertEquals(View.VISIBLE, loader.getVisibility());
            StandInServer.waitFor(() -> loader.getVisibility() == View.GONE);
            assertEquals("Server not responding..", ShadowToast.getTextOfLatestToast());
        }

        // A day sent without its enabled flag
        EntryFlow.tapRow(EntryFlow.withText(weeks, "Week 1"));
        // A day sent without its enabled flag is still listed with its date and subject.
        assertEquals(Arrays.asList("01/12/2026 | Chemistry: Bonding"), EntryFlow.rows(days, R.id.date, R.id.dayName));

        // The spinner's second name is the second programme
        Spinner spinner = plan.findViewById(R.id.spinner);
        assertEquals("ECAT Regular 2026-27", spinner.getItemAtPosition(1));
        spinner.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Waits until the first day row no longer belongs to the programme shown before.
        StandInServer.waitFor(() -> !EntryFlow.rows(days, R.id.dayName).isEmpty()
                && !EntryFlow.rows(days, R.id.dayName).get(0).startsWith("Chemistry: Bonding"));
        EntryFlow.tapRow(EntryFlow.withText(weeks, "Week 1"));
        assertEquals("07/12/2026 | Orientation", EntryFlow.rows(days, R.id.date, R.id.dayName).get(0));
    }
}
