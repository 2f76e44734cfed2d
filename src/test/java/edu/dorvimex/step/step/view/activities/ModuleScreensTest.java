/*
 * Opens each of the eight course modules, plain and KPK, and checks that the video and MCQ tab
 * icons swap between the module's MCQ fragment and VideoLecturesFragment in its container, with
 * the banner image following the tab. The second test recreates each module after switching to
 * videos, as a configuration change does, and checks that the video tab, its banner and the
 * lecture list come back. openModule and tapUnit are public and static so tests of units can open
 * modules the dashboard way.
 */
package edu.dorvimex.step.step.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;
import edu.dorvimex.step.step.view.fragments.ECATMCQFragment;
import edu.dorvimex.step.step.view.fragments.ECATMCQFragmentKPK;
import edu.dorvimex.step.step.view.fragments.FUNGATMCQFragment;
import edu.dorvimex.step.step.view.fragments.FUNGATMCQFragmentKPK;
import edu.dorvimex.step.step.view.fragments.MCATMCQFragment;
import edu.dorvimex.step.step.view.fragments.MCATMCQFragmentKPK;
import edu.dorvimex.step.step.view.fragments.NUMSMCQFragment;
import edu.dorvimex.step.step.view.fragments.NUMSMCQFragmentKPK;
import edu.dorvimex.step.step.view.fragments.VideoLecturesFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModuleScreensTest {
    @ClassRule
    public static StandInServer server = new StandInServer();

    /** Opens a module from its dashboard tile. */
    public static AppCompatActivity openModule(int tile, Class<? extends AppCompatActivity> module) {
        // A new dashboard per call, because each tile tap finishes the dashboard.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(module.getName(), intent.getComponent().getClassName());
        AppCompatActivity activity = Robolectric.buildActivity(module, intent).setup().get();
        // Idling the main looper runs fragment transactions committed during setup before the
        // caller reads the container.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Expands a subject of a module's unit list and taps one unit; returns the screen it starts, or null. */
    public static Intent tapUnit(AppCompatActivity module, int listId, int group, int child) {
        ExpandableListView list = module.findViewById(listId);
        list.expandGroup(group);
        // Builds the child's row view to pass as the clicked view, inflated fresh since no
        // convertView is given.
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        // performItemClick takes a flat position, which depends on which groups are expanded, so
        // the group is expanded first and the packed child position converted after.
        list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        // Returns null when the tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int banner(AppCompatActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachModuleSwitchesBetweenItsUnitsAndVideoLectures() {
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", "step");
        // Each row is tile id, module class, MCQ fragment class, container id and banner id; the
        // loop reads them by position.
        Object[][] modules = {
                {R.id.ecat, StepECATActivity.class, ECATMCQFragment.class, R.id.fl_ecat, R.id.img_ecat_banner},
                {R.id.ecatkpk, StepECATActivityKPK.class, ECATMCQFragmentKPK.class, R.id.fl_ecat, R.id.img_ecat_banner},
                {R.id.mcat, StepMCATActivity.class, MCATMCQFragment.class, R.id.fl_mcat, R.id.img_mcat_banner},
                {R.id.mcatkpk, StepMCATActivityKPK.class, MCATMCQFragmentKPK.class, R.id.fl_mcat, R.id.img_mcat_banner},
                {R.id.fungat, StepFUNGATActivity.class, FUNGATMCQFragment.class, R.id.fl_fungat, R.id.img_fungat_banner},
                {R.id.fungatkpk, StepFUNGATActivityKPK.class, FUNGATMCQFragmentKPK.class, R.id.fl_fungat, R.id.img_fungat_banner},
                {R.id.nums, StepNUMSActivity.class, NUMSMCQFragment.class, R.id.fl_nums, R.id.img_nums_banner},
                {R.id.numskpk, StepNUMSActivityKPK.class, NUMSMCQFragmentKPK.class, R.id.fl_nums, R.id.img_nums_banner},
        };
        for (Object[] m : modules) {
            AppCompatActivity activity = openModule((Integer) m[0], (Class<? extends AppCompatActivity>) m[1]);
            int container = (Integer) m[3], img = (Integer) m[4];
            // The module name in the message shows which row failed.
            assertTrue(m[1].toString(), ((Class<?>) m[2]).isInstance(activity.getSupportFragmentManager().findFragmentById(container)));
            assertEquals(R.drawable.ic_banner_mcq, banner(activity, img));

            activity.findViewById(R.id.ic_video_lecture).performClick();
            // The tab click's fragment commit runs only when the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(container);
            assertTrue(m[1].toString(), shown instanceof VideoLecturesFragment);
            assertEquals(R.drawable.ic_banner_video, banner(activity, img));

            activity.findViewById(R.id.ic_mcq).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((Class<?>) m[2]).isInstance(activity.getSupportFragmentManager().findFragmentById(container)));
            assertEquals(R.drawable.ic_banner_mcq, banner(activity, img));
        }
    }

    @Test
    public void aModuleTurnedOnItsVideoTabStillShowsTheVideos() throws Exception {
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", "step");
        Object[][] modules = {
                {StepECATActivity.class, R.id.fl_ecat, R.id.img_ecat_banner}, {StepECATActivityKPK.class, R.id.fl_ecat, R.id.img_ecat_banner},
                {StepMCATActivity.class, R.id.fl_mcat, R.id.img_mcat_banner}, {StepMCATActivityKPK.class, R.id.fl_mcat, R.id.img_mcat_banner},
                {StepFUNGATActivity.class, R.id.fl_fungat, R.id.img_fungat_banner}, {StepFUNGATActivityKPK.class, R.id.fl_fungat, R.id.img_fungat_banner},
                {StepNUMSActivity.class, R.id.fl_nums, R.id.img_nums_banner}, {StepNUMSActivityKPK.class, R.id.fl_nums, R.id.img_nums_banner},
        };
        for (Object[] m : modules) {
            // Built directly with no Intent extras, not through the dashboard.
            ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity((Class<? extends AppCompatActivity>) m[0]).setup();
            controller.get().findViewById(R.id.ic_video_lecture).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // recreate() destroys the activity and builds a new one from its saved state; get()
            // returns that new instance.
            AppCompatActivity turned = controller.recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
            int container = (Integer) m[1];
            // The fragment restored into the container must still be the video lectures.
            assertTrue(m[0].toString(), turned.getSupportFragmentManager().findFragmentById(container) instanceof VideoLecturesFragment);
            assertEquals(R.drawable.ic_banner_video, banner(turned, (Integer) m[2]));
            // The lectures of the module's course load again.
            StandInServer.waitFor(() -> ((ExpandableListView) turned.findViewById(R.id.exp_list_video_el)).getExpandableListAdapter() != null);
        }
    }
}
