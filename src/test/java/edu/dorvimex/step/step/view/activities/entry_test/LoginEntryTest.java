/*
 * Tests the sign-in launcher LoginEntry. The account the MSAL sign-in returns follows the
 * msal.account.username system property, msal.account.error makes the sign-in fail, and
 * StandInServer decides whether the account is registered. signIn is shared with EntryFlow to
 * reach the lesson plan. A registered account stores its session in the step_prefs preferences and
 * starts LessonPlan. An unregistered account, a missing account and an MSAL error each produce
 * their own message.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginEntryTest extends EntryTestCase {
    /** Signs in as user through the launcher's Microsoft button and returns the screen. */
    static LoginEntry signIn(String user) throws InterruptedException {
        // null clears the property, so the sign-in returns no account, which stands for a
        // cancelled sign-in.
        if (user == null) {
            System.clearProperty("msal.account.username");
        } else {
            System.setProperty("msal.account.username", user);
        }
        LoginEntry login = Robolectric.buildActivity(LoginEntry.class).setup().get();
        // The button only works once the single-account MSAL client exists, so the test waits for
        // it before clicking.
        StandInServer.waitFor(() -> login.getMSingleAccountApp() != null);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void registeredAccountSavesItsSessionAndOpensTheLessonPlan() throws Exception {
        LoginEntry login = signIn("umar.farooq@dorvimex.edu.pk");
        StandInServer.waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LessonPlan.class.getName(), next.getComponent().getClassName());
        // Mode 0 is MODE_PRIVATE, reading the same preferences file the app writes.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("step_prefs", 0);
        assertEquals("1", prefs.getString("logged_in_status", null));
        // Batch and programme name come from the server's record for this account.
        assertEquals("2", prefs.getString("batch", null));
        assertEquals("ECATLCAT", prefs.getString("progName", null));
        assertEquals("umar.farooq@dorvimex.edu.pk", prefs.getString("user", null));

        // Signing in again while MSAL still holds the account: signed out first, then in, once.
        LoginEntry again = signIn("umar.farooq@dorvimex.edu.pk");
        StandInServer.waitFor(again::isFinishing);
        // No toast shows that the second sign-in ran without any error message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unregisteredCancelledAndFailedSignInsSayWhy() throws Exception {
        // Both addresses are unknown to the server and get the same helpline dialog. The reset
        // lets the next pass wait for a fresh dialog.
        for (String user : new String[]{"guest.visitor@dorvimex.edu.pk", "someone.else@dorvimex.edu.pk"}) {
            LoginEntry login = signIn(user);
            StandInServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Your account is not registered in Step. Kindly contact our helpline on 000000000",
                    shadowOf(dialog).getMessage().toString());
            // An unregistered account never starts the next screen.
            assertNull(shadowOf(login).getNextStartedActivity());
            ShadowAlertDialog.reset();
        }

        signIn(null);
        StandInServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please complete the Microsoft authentication process to login.", ShadowToast.getTextOfLatestToast());

        System.setProperty("msal.account.error", "AADSTS50126: invalid credentials");
        signIn("ayesha.khan@dorvimex.edu.pk");
        // The count of 2 includes the earlier cancelled-sign-in toast, so this waits for the new
        // error toast.
        StandInServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("AADSTS50126: invalid credentials", ShadowToast.getTextOfLatestToast());
    }
}
