package edu.dorvimex.step.step.view.activities;

import static edu.dorvimex.step.step.view.activities.DictioanaryActivityTest.loaded;
import static edu.dorvimex.step.step.view.activities.DictioanaryActivityTest.loadingEndsAndSpeechStopsWithTheScreen;
import static edu.dorvimex.step.step.view.activities.DictioanaryActivityTest.onlyFirstFiveOpenForFacebook;
import static edu.dorvimex.step.step.view.activities.DictioanaryActivityTest.search;
import static edu.dorvimex.step.step.view.activities.DictioanaryActivityTest.speakFirst;
import static edu.dorvimex.step.step.view.activities.DictioanaryActivityTest.text;
import static edu.dorvimex.step.step.view.activities.MainActivityTest.openFromDashboard;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SynonymActivityTest {
    @ClassRule
    public static StandInServer server = new StandInServer();

    @Test
    public void wordsFromTheServerFilterAndSpeak() throws Exception {
        MainActivityTest.signInStep();
        SynonymActivity synonyms = openFromDashboard(R.id.sysnonyms, SynonymActivity.class);
        ExpandableListView list = loaded(synonyms, R.id.ex_synonyms, R.id.shimmer_view_container_events);

        // Expanding group 1 and idling puts its child row at index 2, directly under the header at
        // 1. Collapsing afterwards restores the first layout for the speech and search checks.
        list.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Candid", text(list.getChildAt(1), R.id.expandable_title_header_dictionary));
        assertEquals("Synonyms : frank, honest, open", text(list.getChildAt(2), R.id.text_synonyms_child_dictionary));
        list.collapseGroup(1);

        assertEquals("Benevolent", speakFirst(list));

        // "cAn" matching Candid shows the filter ignores case. An empty query gives back all six
        // words, which search returns joined by commas.
        assertEquals("Candid", search(synonyms, R.id.toolbar_synonyms, list, "cAn"));
        assertEquals(6, search(synonyms, R.id.toolbar_synonyms, list, "").split(",").length);
    }

    @Test
    public void loadingEndsOnAFailedAnswerAndSpeechStopsWithTheScreen() throws Exception {
        loadingEndsAndSpeechStopsWithTheScreen(SynonymActivity.class, R.id.ex_synonyms, R.id.shimmer_view_container_events);
    }

    @Test
    public void facebookUsersOpenOnlyTheFirstFiveWords() throws Exception {
        // The Facebook mode is stored before the screen is built, and the screen is opened
        // directly rather than after the dashboard sign-in.
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", "facebook");
        SynonymActivity synonyms = Robolectric.buildActivity(SynonymActivity.class).setup().get();
        onlyFirstFiveOpenForFacebook(loaded(synonyms, R.id.ex_synonyms, R.id.shimmer_view_container_events));
    }
}
