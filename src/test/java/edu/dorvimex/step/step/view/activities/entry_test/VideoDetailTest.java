/*
 * Checks the lecture video screen. One test opens it from the lesson plan and covers the lecture
 * list, automatic playback, stopping and playing from a row, going full screen and back, and the
 * toast when connectivity is lost. The others seed TempStorage's video list directly: one checks
 * that a link with a space is percent-encoded and leads to the player's error text, and one checks
 * that tapping lectures in turn plays each row's link and moves the Stop label. The PlayerView's
 * Player is read after each step, and the same instance must survive a stop and play.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.utilities.TempStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest extends EntryTestCase {
    @Test
    public void lectureFromTheLessonPlanPlaysStopsGoesFullScreenAndTellsOfConnectivity() throws Exception {
        LessonPlan plan = EntryFlow.lessonPlan("ayesha.khan@dorvimex.edu.pk");
        RecyclerView days = plan.findViewById(R.id.lessonPlanRecycler);
        EntryFlow.rows(days);
        EntryFlow.tapRow(EntryFlow.withText(days, R.id.sbj, "Lecture"));
        StandInServer.waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
        VideoDetail video = EntryFlow.follow(plan, VideoDetail.class);

        assertEquals("Lecture", ((TextView) video.findViewById(R.id.titleHeading)).getText().toString());
        RecyclerView list = video.findViewById(R.id.rec);
        // Each row joins course, title and the Stop or Play action label, with Stop showing while
        // that lecture plays.
        assertEquals(Arrays.asList("English | Reading for Meaning | Stop"),
                EntryFlow.rows(list, R.id.title, R.id.subtitle, R.id.endLay_Tv));
        PlayerView view = video.findViewById(R.id.player_view);
        Player player = view.getPlayer();
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString()
                .endsWith("/static/video/v-eng-1.m3u8"));
        // Playback starts without a tap: the first lecture is set to play when ready.
        assertTrue(player.getPlayWhenReady());

        // Stop, then play again: the same lecture resumes
        list.getChildAt(0).performClick();
        // Tapping the playing row stops it, and the row's label becomes Play.
        assertFalse(player.getPlayWhenReady());
        assertEquals(Arrays.asList("Play"), EntryFlow.rows(list, R.id.endLay_Tv));
        list.getChildAt(0).performClick();
        // Playing again reuses the same Player instance, so the same lecture resumes.
        assertSame(player, view.getPlayer());
        assertTrue(player.getPlayWhenReady());

        // Full screen, a retry there, and back: no full-screen dialog is left
        view.findViewById(R.id.exo_fullscreen_button).performClick();
        // Full screen requests landscape and moves the player view out of the activity's window,
        // so its root view is no longer the decor view.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertFalse(view.getRootView() == video.getWindow().getDecorView());
        // preparePlayback while in full screen is the retry; leaving full screen afterwards must
        // still bring the view back into the window and leave the full-screen dialog closed.
        video.preparePlayback();
        view.findViewById(R.id.exo_fullscreen_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertTrue(view.getRootView() == video.getWindow().getDecorView());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The connectivity watcher
        ConnectivityManager cm = (ConnectivityManager) video.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast is sent and the main looper idled so
        // the screen's receiver runs and shows the toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        video.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("Internet Connection lost...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkWithNoPlaylistShowsThePlayersErrorMessage() throws Exception {
        // As LessonPlan leaves it for a day's lecture; the link has a space, sent formatted
        String link = System.getProperty("step.server") + "portal.college.example/static/video/no lecture.m3u8";
        ArrayList<Video> videos = new ArrayList<>();
        videos.add(new Gson().fromJson("{courseId: 'Physics', title: 'Vectors', type: 'Lecture', videoLink: '" + link + "'}", Video.class));
        TempStorage.storage.setObject("video", videos);
        VideoDetail video = Robolectric.buildActivity(VideoDetail.class).setup().get();
        PlayerView view = video.findViewById(R.id.player_view);
        assertTrue(view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/no%20lecture.m3u8"));
        // Waits for the player to report an error, then looks up the "Playback failed" text inside
        // the player view; the returned view is not used.
        StandInServer.waitFor(() -> view.getPlayer().getPlayerError() != null);
        EntryFlow.withText(view, "Playback failed");
    }

    @Test
    public void theFirstLectureTappedAfterAnotherPlaysItself() throws Exception {
        // Both lectures point at playlists under the server's static video path.
        String base = System.getProperty("step.server") + "static/video/";
        ArrayList<Video> videos = new ArrayList<>();
        for (String id : new String[]{"v-bio-1", "v-chem-1"}) {
            videos.add(new Gson().fromJson("{courseId: 'MDCAT', title: '" + id + "', type: 'Lecture', videoLink: '" + base + id + ".m3u8'}", Video.class));
        }
        TempStorage.storage.setObject("video", videos);
        VideoDetail video = Robolectric.buildActivity(VideoDetail.class).setup().get();
        RecyclerView list = video.findViewById(R.id.rec);
        PlayerView view = video.findViewById(R.id.player_view);
        // Row 1 is tapped before row 0, so row 0 is tapped right after another lecture; each tap
        // must load that row's link and play at once.
        for (int row : new int[]{1, 0}) {
            EntryFlow.rows(list);
            list.getChildAt(row).performClick();
            assertTrue(view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString().endsWith(videos.get(row).getVideoLink()));
            assertTrue(view.getPlayer().getPlayWhenReady());
        }
        // After the two taps only row 0, the last one tapped, shows Stop.
        assertEquals(Arrays.asList("Stop", "Play"), EntryFlow.rows(list, R.id.endLay_Tv));
    }
}
