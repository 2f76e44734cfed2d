/*
 * Drives the vocabulary screens inside Robolectric and checks what a learner sees: the word list
 * loaded from the local server, filtering it through the toolbar search, paging through one word
 * per page in the details screen, and the list still filled from the cache once the network is
 * gone. The helpers current and page read the ViewPager after a forced layout. Each assertion then
 * compares one compact string holding the word, the picture address and the visible arrow buttons.
 * The first test's offline step comes after its own online visit to the same list.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VocabularyTest extends EntryTestCase {
    /** The pager's current page, laid out. */
    private static View current(ViewPager pager) {
        // Runs posted main-thread work first, so page changes made by clicks or setCurrentItem
        // have reached the views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 1080 by 1920 layout gives each page a real left edge; without it every child
        // would sit at 0 and the first child would always match.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The visible page is the child whose left edge equals the pager's scroll: at width
            // 1080, page 2 sits at left 2160 when scrollX is 2160. Position is compared because
            // child order need not follow page order.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no current page");
    }

    /** The current page's word, the address its picture loads and its buttons (< previous, > next). */
    private static String page(ViewPager pager) {
        View page = current(pager);
        WebView picture = page.findViewById(R.id.question);
        // Example result for the last page: the word, then its picture address, then only "<",
        // since only the previous button shows.
        return ((TextView) page.findViewById(R.id.Title)).getText() + " " + shadowOf(picture).getLastLoadedUrl()
                + (page.findViewById(R.id.preBtn).getVisibility() == View.VISIBLE ? " <" : "")
                + (page.findViewById(R.id.nextBtn).getVisibility() == View.VISIBLE ? " >" : "");
    }

    @Test
    public void wordsSearchPagesAndTheCachedList() throws Exception {
        LessonPlan plan = EntryFlow.lessonPlan("ayesha.khan@dorvimex.edu.pk");
        plan.findViewById(R.id.lay3).performClick();
        Vocabulary vocabulary = EntryFlow.follow(plan, Vocabulary.class);
        RecyclerView words = vocabulary.findViewById(R.id.rv_campus_names);
        // The list arrives asynchronously, so the test blocks until the adapter is set before it
        // reads rows.
        StandInServer.waitFor(() -> words.getAdapter() != null);
        assertEquals(Arrays.asList("0 | Abate", "1 | Benign", "2 | Candid", "3 | Diligent"),
                EntryFlow.rows(words, R.id.number, R.id.tv_campus_name));

        SearchView search = (SearchView) ((Toolbar) vocabulary.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // Passing false filters on the typed text without submitting it; "nd" occurs only in
        // Candid, so one row remains.
        search.setQuery("nd", false);
        assertEquals(Arrays.asList("Candid"), EntryFlow.rows(words, R.id.tv_campus_name));
        // Clearing the query brings back all four rows.
        search.setQuery("", false);
        assertEquals(4, EntryFlow.rows(words, R.id.tv_campus_name).size());

        // A word's page, with previous and next
        EntryFlow.tapRow(EntryFlow.withText(words, "Benign"));
        VocabularyDetailsActivity details = EntryFlow.follow(vocabulary, VocabularyDetailsActivity.class);
        ViewPager pager = details.findViewById(R.id.news_event_vp);
        // Benign sits at position 1 and shows voc-2.svg, since picture numbers run one above the
        // zero-based position. The port changes from run to run, hence the digit pattern. Both
        // arrows show on a middle page.
        assertTrue(page(pager), page(pager).matches("Benign http://127.0.0.1:\\d+/static/word/voc-2.svg < >"));
        // Next moves from position 1 to 2 and previous moves back to 1, read from getCurrentItem
        // after each click.
        current(pager).findViewById(R.id.nextBtn).performClick();
        assertEquals(2, pager.getCurrentItem());
        current(pager).findViewById(R.id.preBtn).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Jumping without animation to the last page (3) hides next, and jumping to the first page
        // (0) hides previous.
        pager.setCurrentItem(3, false);
        assertTrue(page(pager), page(pager).matches("Diligent http.*/voc-4.svg <"));
        pager.setCurrentItem(0, false);
        assertTrue(page(pager), page(pager).matches("Abate http.*/voc-1.svg >"));

        // Offline, the list comes from the cache
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        // The same lesson plan screen is clicked again, so a fresh Vocabulary screen starts in the
        // offline state.
        plan.findViewById(R.id.lay3).performClick();
        Vocabulary offline = EntryFlow.follow(plan, Vocabulary.class);
        assertEquals("please check internet connection", ShadowToast.getTextOfLatestToast());
        // Four rows still appear after the toast, taken from what the online visit above stored.
        assertEquals(4, EntryFlow.rows(offline.findViewById(R.id.rv_campus_names), R.id.tv_campus_name).size());
    }

    @Test
    public void fullAccessLoadsTheWords() throws Exception {
        // Another account signs in here; the test only checks that its list loads with four rows.
        LessonPlan plan = EntryFlow.lessonPlan("staff.review@dorvimex.edu.pk");
        plan.findViewById(R.id.lay3).performClick();
        RecyclerView words = EntryFlow.follow(plan, Vocabulary.class).findViewById(R.id.rv_campus_names);
        StandInServer.waitFor(() -> words.getAdapter() != null);
        assertEquals(4, EntryFlow.rows(words, R.id.tv_campus_name).size());
    }

    @Test
    public void aWordPageWithTextBeforeItsPictureShowsThePicture() {
        // The picture address is built from the step.server property so that it points at the
        // running server.
        String picture = System.getProperty("step.server") + "static/word/voc-1.svg";
        Intent words = new Intent(RuntimeEnvironment.getApplication(), VocabularyDetailsActivity.class)
                .putExtra("item_list", "[{word: 'Abate', link: '<p><img src=\\\"" + picture + "\\\"></p>'}]")
                .putExtra("item_position", 0);
        // Starting the details activity straight from an intent skips the list screen, and
        // position 0 selects the only word.
        ViewPager pager = Robolectric.buildActivity(VocabularyDetailsActivity.class, words).setup().get().findViewById(R.id.news_event_vp);
        // The picture address must come out of the img tag inside the paragraph markup exactly as
        // it was built above.
        assertEquals("Abate " + picture + " < >", page(pager));
    }
}
