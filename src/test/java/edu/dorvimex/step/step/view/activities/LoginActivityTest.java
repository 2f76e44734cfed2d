/*
 * Runs the launcher's STEP, Facebook and offline sign-in flows end to end, starting a new server
 * process for each test through a rule. Each test launches LoginActivityKt, fills fields and
 * clicks buttons, then follows the next started activity with next, which builds that screen from
 * the app's own intent so extras carry over. Failures come from pointing step.server at an unknown
 * path mid-flow and putting the address back afterwards. SMS codes and sent passwords are read
 * from the server's printed log.
 */
package edu.dorvimex.step.step.view.activities;

import static edu.dorvimex.step.step.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.utilities.LoginSingleton;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The STEP sign-in flows of the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A plain rule, not a class rule: every test gets its own server process and its own
     * step.server address.
     */
    @Rule
    public StandInServer server = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPrefUtil prefs = new SharedPrefUtil();

    @Before
    public void device() {
        // The phone-state permission is granted up front so the sign-in never meets a
        // missing-permission branch.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A new ANDROID_ID from nanoTime for each test keeps a device bound to an account in one
        // test from counting as the same device in another.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-" + System.nanoTime());
    }

    private Activity launch() {
        return Robolectric.buildActivity(LoginActivityKt.class).setup().get();
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        // Polls because the switch to the next screen follows an asynchronous server call; peek
        // leaves the intent queued and the get below removes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The next screen is built from the exact intent the app sent, so its extras reach that
        // screen as they would on a device.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Only clicks; callers wait for whatever result the click leads to.
        login.findViewById(R.id.btn_login).performClick();
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Points the app at a path the stand-in server does not know, so its calls get 404; returns the server's address. */
    private static String breakServer() {
        String server = System.getProperty("step.server");
        // The caller must put the returned address back itself; the rule's after() only clears the
        // property.
        System.setProperty("step.server", StandInServer.unknownPath());
        return server;
    }

    /** Waits for the message of a failed call and checks that its progress dialog is closed. */
    private static void waitForFailedCall() throws InterruptedException {
        waitForToast("Something went wrong");
        // The latest dialog is the call's progress dialog, which must be dismissed once the call
        // fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Resetting the toasts lets the next wait match only a newly shown message.
        ShadowToast.reset();
    }

    /** Signs in with the account whose mobile is not registered yet, which opens the mobile screen. */
    private Activity mobileScreen() throws InterruptedException {
        Activity login = launch();
        logIn(login, "21002", "Vector7");
        return next(login, UserMobileActivityKT.class);
    }

    private void assertPasswordNotStored(String password) {
        // Every value in step_prefs is scanned, so the password may appear under no key at all.
        assertFalse(app.getSharedPreferences("step_prefs", Context.MODE_PRIVATE).getAll().containsValue(password));
    }

    @Test
    public void launcherShowsTheLoginForm() {
        Activity activity = launch();
        assertTrue(activity.findViewById(R.id.username) instanceof EditText);
        assertTrue(activity.findViewById(R.id.password).isShown());
        assertTrue(((Button) activity.findViewById(R.id.btn_login)).isShown());
        // A new launch shows Remember me unchecked and the forgot-password panel hidden.
        assertFalse(((CheckBox) activity.findViewById(R.id.remember_me)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.forget_parent).getVisibility());
    }

    @Test
    public void stepLoginOpensTheDashboardAndLogoutReturnsToLogin() throws Exception {
        Activity login = launch();
        logIn(login, "21001", "Cell#2026");
        Activity main = next(login, MainActivity.class);
        // After the sign-in, the dashboard shows the roll number in its name field.
        assertEquals("21001", ((TextView) main.findViewById(R.id.tv_name_main)).getText().toString());
        assertEquals("step", prefs.getSharedPrefValue(app, "login_mode"));
        assertPasswordNotStored("Cell#2026");

        shadowOf(main).clickMenuItem(R.id.menu_log_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity back = next(main, LoginActivityKt.class);
        // The login starts a new task, so Back does not lead to the signed-in screens
        assertTrue((back.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // After logout the stored user name reads back empty.
        assertEquals("", prefs.getSharedPrefValue(app, "user_name_step"));
        // Signed in without "Remember me": nothing is remembered
        assertFalse(((CheckBox) back.findViewById(R.id.remember_me)).isChecked());
        // The server freed the device: the account logs in again from another device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        Activity again = launch();
        logIn(again, "21001", "Cell#2026");
        next(again, MainActivity.class);
    }

    @Test
    public void loginAnswersThatStayOnTheForm() throws Exception {
        Activity login = launch();
        // Empty user name is checked before password, and both checks are local, so the toast is
        // read without waiting.
        logIn(login, "", "x");
        assertEquals("Please Enter User Name", ShadowToast.getTextOfLatestToast());
        logIn(login, "21001", "");
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        logIn(login, "21001", "wrong");
        waitForToast("Invalid Username & Password");
        // The server answers this account with the different-device message.
        logIn(login, "21003", "Mole42");
        waitForToast("You've logged in from a different device.Please logout from your other device or contact to your respective campus admin.");
        // Correct credentials now hit the 404 path; the address is put back right after so the
        // checks below are unaffected.
        String server = breakServer();
        logIn(login, "21001", "Cell#2026");
        waitForFailedCall();
        System.setProperty("step.server", server);
        // None of the attempts above started another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberedLoginRoutesStraightToTheDashboardAndWorksOffline() throws Exception {
        Activity login = launch();
        ((CheckBox) login.findViewById(R.id.remember_me)).setChecked(true);
        logIn(login, "21001", "Cell#2026");
        next(login, MainActivity.class);
        assertPasswordNotStored("Cell#2026");

        Activity restarted = launch();
        // A remembered login finishes the launcher at once and forwards straight to the dashboard.
        assertTrue(restarted.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());

        // Clearing the login value makes the next launch show the form again, prefilled with the
        // remembered user name.
        prefs.saveSharedPrefValue(app, "login", "");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the sign-in is done locally
        // and recorded as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = launch();
        assertEquals("21001", ((EditText) offline.findViewById(R.id.username)).getText().toString());
        logIn(offline, "21001", "Cell#2026");
        next(offline, MainActivity.class);
        assertEquals("offline", prefs.getSharedPrefValue(app, "login_mode"));
        // LoginSingleton holds the same mode in upper case.
        assertEquals("OFFLINE", LoginSingleton.Companion.getLogin().getLoginModel().getUserLoginMode());
    }

    @Test
    public void facebookLoginBringsNameAndEmailToTheDashboard() throws Exception {
        // These properties supply the Facebook account the sign-in returns; they are cleared in
        // finally so later tests do not see them.
        System.setProperty("facebook.account.name", "Zara Iqbal");
        System.setProperty("facebook.account.email", "zara@example.org");
        System.setProperty("facebook.account.id", "1001");
        try {
            Activity login = launch();
            login.findViewById(R.id.fb_login).performClick();
            Activity main = next(login, MainActivity.class);
            assertEquals("Zara Iqbal", ((TextView) main.findViewById(R.id.tv_name_main)).getText().toString());
            assertEquals("zara@example.org", ((TextView) main.findViewById(R.id.tv_email_main)).getText().toString());
            // The saved Facebook sign-in opens the dashboard at the next start.
            assertEquals(MainActivity.class.getName(), shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty("facebook.account.name");
            System.clearProperty("facebook.account.email");
            System.clearProperty("facebook.account.id");
        }
    }

    @Test
    public void forgotPasswordSendsItForAKnownRollNumber() throws Exception {
        Activity login = launch();
        // Tapping forgot password opens the hidden panel for the roll number.
        login.findViewById(R.id.forgot_password).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.forget_parent).getVisibility());
        ((EditText) login.findViewById(R.id.forgot_userId)).setText("99999");
        login.findViewById(R.id.forgot_submit).performClick();
        // For an unknown roll number the test accepts any non-empty toast, whatever its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().length() > 0);
        ((EditText) login.findViewById(R.id.forgot_userId)).setText("21001");
        login.findViewById(R.id.forgot_submit).performClick();
        // For a known account the server logs the message it sends, and the app then shows a
        // platform AlertDialog.
        waitFor(() -> server.log().contains("your STEP password is"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newAccountRegistersItsMobileVerifiesTheCodeAndSignsIn() throws Exception {
        Activity mobile = mobileScreen();
        ((EditText) mobile.findViewById(R.id.mobile_no)).setText("0300123");
        mobile.findViewById(R.id.btn_submit).performClick();
        // A seven-digit number is rejected locally, before any call.
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        ((EditText) mobile.findViewById(R.id.mobile_no)).setText("03001234567");
        mobile.findViewById(R.id.btn_submit).performClick();
        Activity otp = next(mobile, OTPActivityKt.class);
        // The log shows the number sent with 92 in place of its leading 0.
        waitFor(() -> server.log().contains("SMS to 923001234567"));

        otp.findViewById(R.id.otp_regenrate).performClick();
        // Regenerating issues a further code, so lastCode below returns the newest one.
        waitForToast("Pin Successfully send to your Mobile No.");
        ((EditText) otp.findViewById(R.id.et_otp)).setText("0000".equals(lastCode()) ? "1111" : "0000");
        otp.findViewById(R.id.otp_submit).performClick();
        // Waits for a toast other than the resend message, the rejection of the wrong code, and no
        // screen may start.
        waitFor(() -> ShadowToast.shownToastCount() > 0 && !"Pin Successfully send to your Mobile No.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(otp).getNextStartedActivity());
        ((EditText) otp.findViewById(R.id.et_otp)).setText(lastCode());
        // The newest code verifies and signs the account in to the dashboard.
        otp.findViewById(R.id.otp_submit).performClick();
        next(otp, MainActivity.class);
        assertEquals("step", prefs.getSharedPrefValue(app, "login_mode"));
        // The sign-in finished through the code screen must not leave the password in preferences
        // either.
        assertPasswordNotStored("Vector7");
    }

    @Test
    public void serverErrorsOnTheMobileAndCodeScreensCloseTheDialogWithAMessage() throws Exception {
        Activity mobile = mobileScreen();
        ((EditText) mobile.findViewById(R.id.mobile_no)).setText("03001234567");
        String server = breakServer();
        // The mobile submit fails on 404, closes its dialog and stays on this screen.
        mobile.findViewById(R.id.btn_submit).performClick();
        waitForFailedCall();
        System.setProperty("step.server", server);
        mobile.findViewById(R.id.btn_submit).performClick();
        // With the address restored, the same submit reaches the code screen.
        Activity otp = next(mobile, OTPActivityKt.class);

        // The returned address is ignored because server already holds it.
        breakServer();
        otp.findViewById(R.id.otp_regenrate).performClick();
        waitForFailedCall();
        ((EditText) otp.findViewById(R.id.et_otp)).setText(lastCode());
        otp.findViewById(R.id.otp_submit).performClick();
        waitForFailedCall();
        System.setProperty("step.server", server);
        otp.findViewById(R.id.otp_submit).performClick();
        // The code is checked; the login that follows it gets 404.
        breakServer();
        waitForFailedCall();
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    private String lastCode() {
        Matcher m = Pattern.compile("your STEP code is (\\d{4})").matcher(server.log());
        String code = null;
        // Every match is scanned and the last one kept, so after a resend the newest four-digit
        // code is returned; the test fails if none was printed.
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull(code);
        return code;
    }
}
