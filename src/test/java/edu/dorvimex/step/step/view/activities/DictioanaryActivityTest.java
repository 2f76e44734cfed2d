/*
 * Drives the dictionary screen against the local server started by StandInServer. Its checks live
 * in static helpers that take the screen and the list and shimmer ids. Each test waits for the
 * ExpandableListView to fill, then checks row texts, search filtering, text-to-speech, failure
 * handling and which words a Facebook login may open. The helpers find rows by child index, which
 * holds only while the rows read are on screen and group headers sit in list order with an
 * expanded group's child directly below it.
 */
package edu.dorvimex.step.step.view.activities;

import static edu.dorvimex.step.step.StandInServer.waitFor;
import static edu.dorvimex.step.step.view.activities.MainActivityTest.openFromDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The dictionary screen; SynonymActivityTest uses the same steps on the synonym screen. */
@RunWith(RobolectricTestRunner.class)
public class DictioanaryActivityTest {
    /**
     * A class rule starts one server process for every test here and sets step.server before any
     * activity is built.
     */
    @ClassRule
    public static StandInServer server = new StandInServer();

    static ExpandableListView loaded(Activity screen, int listId, int shimmerId) throws InterruptedException {
        ExpandableListView list = screen.findViewById(listId);
        // Polls because the words arrive from an asynchronous server call; the list is ready only
        // once an adapter is set and at least one row is drawn.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getChildCount() > 0);
        assertEquals(View.GONE, screen.findViewById(shimmerId).getVisibility());
        // After loading, the shimmer placeholder must be gone and the list must hold exactly six
        // groups.
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types into the toolbar's search and returns the words the list then holds. */
    static String search(Activity screen, int toolbarId, ExpandableListView list, String query) {
        Toolbar toolbar = screen.findViewById(toolbarId);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        StringBuilder words = new StringBuilder();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // Groups are joined with commas, so no match gives an empty string and an unfiltered
            // list of six words gives six parts.
            words.append(words.length() > 0 ? "," : "").append(list.getExpandableListAdapter().getGroup(g));
        }
        return words.toString();
    }

    /** Taps the speaker of the first row and returns what was spoken. */
    static String speakFirst(ExpandableListView list) {
        // Idling first lets pending layout finish, so row 0 exists before its speaker is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.speak).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return shadowOf(tts).getLastSpokenText();
    }

    /** With a Facebook sign-in, the sixth word stays closed and the fifth opens. */
    static void onlyFirstFiveOpenForFacebook(ExpandableListView list) {
        // These are flat list positions; with every group collapsed, position 5 is the sixth word
        // and position 4 the fifth.
        list.performItemClick(list.getChildAt(5), 5, list.getItemIdAtPosition(5));
        assertEquals("Please login with STEP user", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isGroupExpanded(5));
        list.performItemClick(list.getChildAt(4), 4, list.getItemIdAtPosition(4));
        assertTrue(list.isGroupExpanded(4));
    }

    /**
     * An unsuccessful answer ends the loading with a message; once loaded, one speech engine serves
     * every row, however often the rows are drawn, and stops with the screen.
     */
    static void loadingEndsAndSpeechStopsWithTheScreen(Class<? extends Activity> type, int listId, int shimmerId) throws InterruptedException {
        // startWithServer restores the working address as soon as the build returns, so only this
        // screen's fetch goes to the unknown path and gets 404.
        Activity failed = StandInServer.startWithServer(StandInServer.unknownPath(), () -> Robolectric.buildActivity(type).setup().get());
        // Waiting for the shimmer to be hidden shows the failure ends the loading state instead of
        // leaving it spinning.
        waitFor(() -> failed.findViewById(shimmerId).getVisibility() == View.GONE);
        assertEquals("something went wrong...", ShadowToast.getTextOfLatestToast());

        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
        ExpandableListView list = loaded(screen.get(), listId, shimmerId);
        // The engine created during loading is kept so expanding and redrawing rows can be checked
        // not to create a second one.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(engine, ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Destroying through the controller runs onDestroy, which must shut that same engine down.
        screen.destroy();
        assertTrue(shadowOf(engine).isShutdown());
    }

    @Test
    public void wordsFromTheServerFilterAndSpeak() throws Exception {
        MainActivityTest.signInStep();
        DictioanaryActivity dictionary = openFromDashboard(R.id.ll_dictionary, DictioanaryActivity.class);
        ExpandableListView list = loaded(dictionary, R.id.ex_dictionary, R.id.dictionary_shimmer_view_container_events);
        assertEquals("Benevolent", text(list.getChildAt(0), R.id.expandable_title_header_dictionary));

        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        // With group 0 expanded, its child row sits at list index 1, directly under the header.
        View entry = list.getChildAt(1);
        assertEquals("Meaning : From Latin bene (well) and volens (wishing).", text(entry, R.id.text_meaning_child_dictionary));
        assertEquals("Synonyms : kind, generous, charitable", text(entry, R.id.text_synonyms_child_dictionary));
        assertEquals("Pronounciation : buh-NEV-uh-lunt", text(entry, R.id.text_pronounciation_child_dictionary));
        assertEquals("Description : Kind and wishing to do good to others.", text(entry, R.id.text_Descrition_child_dictionary));
        // Collapsing again restores the row order, so the first row speakFirst taps is the
        // Benevolent header.
        list.collapseGroup(0);

        // Tapping the speaker speaks the word of that row.
        assertEquals("Benevolent", speakFirst(list));

        // Matching ignores case: the upper-case query EPH keeps only Ephemeral.
        assertEquals("Ephemeral", search(dictionary, R.id.toolbar_dictionary, list, "EPH"));
        assertEquals("", search(dictionary, R.id.toolbar_dictionary, list, "zzz"));
        // Clearing the query brings back all six words.
        assertEquals(6, search(dictionary, R.id.toolbar_dictionary, list, "").split(",").length);
    }

    @Test
    public void loadingEndsOnAFailedAnswerAndSpeechStopsWithTheScreen() throws Exception {
        loadingEndsAndSpeechStopsWithTheScreen(DictioanaryActivity.class, R.id.ex_dictionary, R.id.dictionary_shimmer_view_container_events);
    }

    @Test
    public void facebookUsersOpenOnlyTheFirstFiveWords() throws Exception {
        // The facebook login mode is stored before the screen is built, with no sign-in step, to
        // put the screen in its limited mode.
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", "facebook");
        DictioanaryActivity dictionary = Robolectric.buildActivity(DictioanaryActivity.class).setup().get();
        onlyFirstFiveOpenForFacebook(loaded(dictionary, R.id.ex_dictionary, R.id.dictionary_shimmer_view_container_events));
    }
}
