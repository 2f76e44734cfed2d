/*
 * Drives MainActivity under Robolectric from prefs written through SharedPrefUtil, then checks
 * what the screen shows and which Intent each tile, menu item or back press leaves behind. Each
 * test sets login_mode first, because the header test shows that the mode decides which stored
 * user fields fill the header. The static helpers signInStep, openFromDashboard and next are
 * package-visible, so tests of other screens can reach those screens with the Intent the dashboard
 * really builds rather than an empty one.
 */
package edu.dorvimex.step.step.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.controller.utilities.ConstantsKt;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;
import edu.dorvimex.step.step.view.fragments.NUMSMCQFragmentKPK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard after sign-in: its header, tiles, menu and quit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPrefUtil prefs = new SharedPrefUtil();

    /** Signs in as the STEP login leaves the prefs. */
    static void signInStep() {
        // In "step" mode the header reads user_name_step, as the first header check shows with
        // 21001.
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", "step");
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "user_name_step", "21001");
    }

    /** Starts the dashboard, taps a tile and starts the screen the tap opened. */
    static <T extends Activity> T openFromDashboard(int tile, Class<T> screen) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // click listeners are attached before the tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        return next(main, screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric records each startActivity, and this call consumes the oldest unread record,
        // so a later call does not see the same Intent again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If the tap started nothing, the Intent is null and this line throws; if it started
        // another screen, the names differ and the assertion fails before anything is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the recorded Intent means the extras and flags the caller set reach the
        // new screen's onCreate.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Casts to TextView, so an id that names another kind of view throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheSignedInUserByLoginMode() {
        signInStep();
        assertEquals("21001", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tv_name_main));

        // Values written later in the same test overwrite earlier ones, and a new activity is
        // built so onCreate reads them again; in facebook mode the name and email lines come from
        // facebook_name and facebook_email.
        prefs.saveSharedPrefValue(app, "login_mode", "facebook");
        prefs.saveSharedPrefValue(app, "facebook_img_id", "1001");
        prefs.saveSharedPrefValue(app, "facebook_name", "Ayesha Khan");
        prefs.saveSharedPrefValue(app, "facebook_email", "ayesha@example.com");
        MainActivity facebook = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Ayesha Khan", text(facebook, R.id.tv_name_main));
        assertEquals("ayesha@example.com", text(facebook, R.id.tv_email_main));

        // In offline mode the header reads user_name, so it shows 21002 and not the user_name_step
        // value still stored.
        prefs.saveSharedPrefValue(app, "login_mode", "offline");
        prefs.saveSharedPrefValue(app, "user_name", "21002");
        assertEquals("21002", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tv_name_main));
    }

    @Test
    public void eachTileOpensItsScreen() {
        signInStep();
        // Each row is a tile view id followed by the activity class it must start; the loop casts
        // by position, so rows must keep that order.
        Object[][] tiles = {
                {R.id.about_step, AboutStepActivity.class}, {R.id.news_update, NewsAndEventsActivity.class},
                {R.id.step_counsler, StepCounselorActivity.class}, {R.id.step_faqs, StepFAQsActivity.class},
                {R.id.ecat, StepECATActivity.class}, {R.id.mcat, StepMCATActivity.class},
                {R.id.fungat, StepFUNGATActivity.class}, {R.id.nums, StepNUMSActivity.class},
                {R.id.ecatkpk, StepECATActivityKPK.class}, {R.id.mcatkpk, StepMCATActivityKPK.class},
                {R.id.fungatkpk, StepFUNGATActivityKPK.class}, {R.id.numskpk, StepNUMSActivityKPK.class},
                {R.id.past_paper, StepPastPapersActivity.class}, {R.id.sysnonyms, SynonymActivity.class},
                {R.id.ll_dictionary, DictioanaryActivity.class}, {R.id.model_paper, ModelPapersSelectorActivity.class}};
        for (Object[] tile : tiles) {
            // A fresh dashboard is built per tile because each tap finishes it, as the isFinishing
            // check asserts.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById((Integer) tile[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            // The flags must equal exactly CLEAR_TOP | CLEAR_TASK; any extra flag set on the
            // Intent fails this check.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
            assertTrue(main.isFinishing());
        }
        // The NUMS KPK screen, opened only from its tile, starts on its MCQ tab.
        StepNUMSActivityKPK numsKpk = openFromDashboard(R.id.numskpk, StepNUMSActivityKPK.class);
        // openFromDashboard builds the screen from the tile's own Intent, and the fragment in
        // fl_nums is the one attached during setup.
        assertTrue(numsKpk.getSupportFragmentManager().findFragmentById(R.id.fl_nums) instanceof NUMSMCQFragmentKPK);
    }

    @Test
    public void menuSharesAndRatesTheApp() {
        signInStep();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem routes the item id through the activity's options-menu handling.
        shadowOf(main).clickMenuItem(R.id.menu_share);
        // Sharing is wrapped in a chooser, so the action is checked on the wrapper and the send
        // Intent is read from its EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text is the Kotlin top-level constant, read through its generated getter.
        assertEquals(ConstantsKt.getSHARE_EXTRA_TEXT(), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.menu_rate_app);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(ConstantsKt.getAPPLICATION_URL(), rate.getDataString());
        // Neither menu action finishes the dashboard.
        assertFalse(main.isFinishing());
    }

    @Test
    public void backAsksBeforeQuittingToTheLogin() {
        signInStep();
        // Stores a "login" entry so the quit path can be shown to clear it at the end.
        prefs.saveSharedPrefValue(app, "login", "STEP");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // getLatestDialog returns the most recently shown dialog; the cast requires it to be an
        // androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ConstantsKt.getUSER_QUIT_MESSAGE(), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the click posted before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // Null means the negative button started no screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Each back press shows a new dialog, and getLatestDialog now returns that second one.
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivityKt.class.getName(), login.getComponent().getClassName());
        // A bitwise test: NEW_TASK must be set, while other flags may also be present.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(main.isFinishing());
        // The entry that read STEP before quitting must read as empty afterwards.
        assertEquals("", prefs.getSharedPrefValue(app, "login"));
    }
}
