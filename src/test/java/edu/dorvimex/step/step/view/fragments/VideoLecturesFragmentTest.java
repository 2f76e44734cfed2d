/*
 * Checks the ECAT video lectures, from chapters to playback. Chapters load from the local server
 * into an expandable list. A chapter tap fetches its videos into VideoLecturesFragment.video_list
 * and shows them as rows in a dialog, and a play button opens the YouTube app through a
 * vnd.youtube link. Toasts cover no videos, no network, a limited sign-in mode and a missing
 * YouTube app. video_list is static and outlives each screen, so setUp clears it; one test's list
 * then cannot satisfy the next test's waits. Most steps run asynchronously, so the tests poll with
 * waitFor rather than asserting at once.
 */
package edu.dorvimex.step.step.view.fragments;

import static edu.dorvimex.step.step.view.activities.ModuleScreensTest.openModule;
import static edu.dorvimex.step.step.view.activities.ModuleScreensTest.tapUnit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;
import edu.dorvimex.step.step.model.Model;
import edu.dorvimex.step.step.view.activities.StepECATActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoLecturesFragmentTest {
    @ClassRule
    public static StandInServer server = new StandInServer();

    private static void login(String mode) {
        // Stores the sign-in mode and an image id in shared preferences; the tests call it again
        // midway to switch modes.
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", mode);
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "facebook_img_id", "1");
    }

    /** Opens ECAT from the dashboard and switches to its video lectures, waiting for the chapters. */
    private static AppCompatActivity lectures() throws Exception {
        AppCompatActivity ecat = openModule(R.id.ecat, StepECATActivity.class);
        ecat.findViewById(R.id.ic_video_lecture).performClick();
        // The lecture list and its adapter appear only after the switch and the chapter load, so
        // both are checked for null.
        StandInServer.waitFor(() -> {
            ExpandableListView list = ecat.findViewById(R.id.exp_list_video_el);
            return list != null && list.getExpandableListAdapter() != null;
        });
        return ecat;
    }

    private static void waitForToast(String text) throws Exception {
        // Waits until the latest toast has exactly this text; an earlier toast with other text
        // does not count.
        StandInServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list that view shows, itself or under it. */
    private static RecyclerView find(View view) {
        // Searches depth first: it returns the view itself when it is a list, else the first list
        // found among its children in order, or null.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        // Reset before each test; otherwise a list left by an earlier test already holds two
        // videos and the waits pass at once.
        VideoLecturesFragment.video_list = null;
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Registers a package under the YouTube app's name so that the app sees it as installed;
        // the last test removes it to reach the install prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
    }

    @Test
    public void chaptersFromTheServerFetchTheirVideos() throws Exception {
        login("step");
        AppCompatActivity ecat = lectures();
        ExpandableListAdapter adapter = ((ExpandableListView) ecat.findViewById(R.id.exp_list_video_el)).getExpandableListAdapter();
        // There are three chapter groups with Physics first, and child (0,1) is the chapter
        // Electrostatics.
        assertEquals(3, adapter.getGroupCount());
        assertEquals("Physics", ((Model.GroupExpandableListView) adapter.getGroup(0)).getTitle());
        assertEquals("Electrostatics", adapter.getChild(0, 1));

        // Tapping chapter (0,0) fetches its videos, and the wait checks for both of them.
        tapUnit(ecat, R.id.exp_list_video_el, 0, 0);
        StandInServer.waitFor(() -> VideoLecturesFragment.video_list != null && VideoLecturesFragment.video_list.size() == 2);
        assertEquals("Adding vectors", VideoLecturesFragment.video_list.get(0).getTopicName());
        assertEquals("stepPhy0101", VideoLecturesFragment.video_list.get(0).getVideLink());
        // The videos show as rows; a row's play icon opens its video in the YouTube app
        shadowOf(Looper.getMainLooper()).idle();
        // The video rows live in the latest dialog's window and are found by searching its decor
        // view.
        RecyclerView rows = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(2, rows.getChildCount());
        assertEquals("Adding vectors", ((TextView) rows.getChildAt(0).findViewById(R.id.topic)).getText().toString());
        // Playing row 1 must start ACTION_VIEW with the data "vnd.youtube:" followed by that row's
        // link from video_list.
        rows.getChildAt(1).findViewById(R.id.play_video).performClick();
        Intent play = shadowOf(ecat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("vnd.youtube:" + VideoLecturesFragment.video_list.get(1).getVideLink(), play.getDataString());

        // Chapter (0,2) has no videos and gives a toast instead.
        tapUnit(ecat, R.id.exp_list_video_el, 0, 2);
        waitForToast("There is no video!");

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the chapter tap and reopening the lectures each show their own
        // message, and the two differ in wording.
        shadowOf(network).setActiveNetworkInfo(null);
        tapUnit(ecat, R.id.exp_list_video_el, 0, 1);
        waitForToast("Check your internet Connection");
        openModule(R.id.ecat, StepECATActivity.class).findViewById(R.id.ic_video_lecture).performClick();
        waitForToast("Please check your internet connection");
    }

    @Test
    public void signInModesLimitTheChapters() throws Exception {
        // In facebook mode, (0,1) is refused with a toast, while (0,0) still loads its two videos.
        login("facebook");
        AppCompatActivity ecat = lectures();
        tapUnit(ecat, R.id.exp_list_video_el, 0, 1);
        waitForToast("Please login with STEP user");
        tapUnit(ecat, R.id.exp_list_video_el, 0, 0);
        StandInServer.waitFor(() -> VideoLecturesFragment.video_list != null && VideoLecturesFragment.video_list.size() == 2);

        // Clearing the toasts first lets assertNull show that a null sign-in mode produces no
        // toast at all.
        ShadowToast.reset();
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", null);
        tapUnit(ecat, R.id.exp_list_video_el, 0, 1);
        assertNull(ShadowToast.getTextOfLatestToast());

        login("step");
        // Back in step mode, removing the YouTube package makes the chapter tap ask for the app
        // instead of loading.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.youtube");
        tapUnit(ecat, R.id.exp_list_video_el, 0, 1);
        waitForToast("Please install Youtube application on your device");
    }
}
