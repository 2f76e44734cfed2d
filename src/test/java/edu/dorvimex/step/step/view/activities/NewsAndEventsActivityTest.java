package edu.dorvimex.step.step.view.activities;

import static edu.dorvimex.step.step.StandInServer.waitFor;
import static edu.dorvimex.step.step.view.activities.MainActivityTest.next;
import static edu.dorvimex.step.step.view.activities.MainActivityTest.openFromDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsAndEventsActivityTest {
    @ClassRule
    public static StandInServer server = new StandInServer();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void newsLoadBehindTheShimmerAndATapOpensTheirDetails() throws Exception {
        MainActivityTest.signInStep();
        // The request waits on a held io scheduler, so the screen is seen while it loads.
        TestScheduler io = new TestScheduler();
        // The held scheduler only has to be installed while the screen opens. Resetting in finally
        // restores the default RxJava hooks even if opening throws, so other tests do not inherit
        // a scheduler that never runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        NewsAndEventsActivity news;
        try {
            news = openFromDashboard(R.id.news_update, NewsAndEventsActivity.class);
        } finally {
            RxJavaPlugins.reset();
        }
        View shimmer = news.findViewById(R.id.shimmer_view_container);
        RecyclerView list = news.findViewById(R.id.rv_news_and_events);
        assertEquals(View.VISIBLE, shimmer.getVisibility());
        // Runs the queued io work. The answer still has to reach the list, so the check polls
        // until the adapter exists and has laid out at least one row.
        io.triggerActions();
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(View.GONE, shimmer.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Mock exam timetable for ECAT and MDCAT", text(first, R.id.tv_news_events_single_row));
        assertEquals("15 December 2026", text(first, R.id.tv_date_news_events_single_row));

        // A row tap finishes the list screen as well as starting details, which is why back from
        // details has to start the list again, as checked at the end.
        first.performClick();
        assertTrue(news.isFinishing());
        NewsAndEventsDetailsActivity details = next(news, NewsAndEventsDetailsActivity.class);
        assertEquals("Mock exam timetable for ECAT and MDCAT", text(details.getWindow().getDecorView(), R.id.tv_title_news_events_details));
        assertEquals("15 December 2026", text(details.getWindow().getDecorView(), R.id.tv_date_news_events_details));
        assertTrue(text(details.getWindow().getDecorView(), R.id.tv_content_news_events_details).startsWith("The first full-length mock exams"));
        SimpleDraweeView banner = details.findViewById(R.id.sdv_news_and_events_banner);
        // The Fresco controller's string includes its image URI, so this checks that the thumbnail
        // is the server base plus a relative path.
        assertTrue(banner.getController().toString().contains(System.getProperty("step.server") + "static/thumb/news-3.png"));

        details.onBackPressed();
        assertTrue(details.isFinishing());
        next(details, NewsAndEventsActivity.class);
    }

    @Test
    public void anUnsuccessfulAnswerEndsTheLoadingWithAMessage() throws Exception {
        // The screen is built inside startWithServer so its request goes to the unknown path; the
        // test passes once the failure toast appears.
        StandInServer.startWithServer(StandInServer.unknownPath(), () -> Robolectric.buildActivity(NewsAndEventsActivity.class).setup().get());
        waitFor(() -> "something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
