package edu.dorvimex.step.step.view.activities;

import static edu.dorvimex.step.step.StandInServer.waitFor;
import static edu.dorvimex.step.step.view.activities.MainActivityTest.openFromDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StepCounselorActivityTest {
    @ClassRule
    public static StandInServer server = new StandInServer();

    private StepCounselorActivity form;

    /**
     * Runs before each test and is also called inside a test to get a fresh form, since a sent
     * request finishes the old one.
     */
    @Before
    public void open() {
        MainActivityTest.signInStep();
        form = openFromDashboard(R.id.step_counsler, StepCounselorActivity.class);
    }

    private EditText field(int id) {
        return form.findViewById(id);
    }

    /** Fills message, name, phone and email, taps submit and returns the toast it shows at once. */
    private String submit(String message, String name, String phone, String email) {
        field(R.id.et_enter_problem_counselor).setText(message);
        field(R.id.et_username_counselor).setText(name);
        field(R.id.et_mobile_number_counselor).setText(phone);
        field(R.id.et_email_counselor).setText(email);
        // Clearing toasts first makes a null result mean the click showed nothing synchronously,
        // which the tests read as the request having gone out.
        ShadowToast.reset();
        form.findViewById(R.id.btn_submit_counselor).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private void waitForToast() throws InterruptedException {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void sentRequestReturnsToTheDashboardAndARepeatClearsTheForm() throws Exception {
        // nanoTime makes the question new on each run, so the first send is never a duplicate,
        // while the second send of the same text is.
        String question = "Which test should I take for engineering? " + System.nanoTime();
        assertNull(submit(question, "Bilal Ahmed", "03001234567", "bilal@example.com"));
        waitForToast();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you Bilal Ahmed. Your ticket is"));
        assertTrue(form.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        open();
        assertNull(submit(question, "Bilal Ahmed", "03001234567", "bilal@example.com"));
        waitForToast();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("We already have this question"));
        // A duplicate answer leaves the form open but empties all four fields, as the loop checks.
        assertFalse(form.isFinishing());
        for (int id : new int[]{R.id.et_enter_problem_counselor, R.id.et_username_counselor, R.id.et_mobile_number_counselor, R.id.et_email_counselor}) {
            assertEquals("", field(id).getText().toString());
        }
    }

    @Test
    public void otherAnswersOnlyShowTheirMessage() throws Exception {
        // The number is 11 digits, so it passes the local length check and no toast shows at once;
        // the rejection comes from the server answer, and the form stays open with the typed value
        // kept.
        assertNull(submit("How long are the classes?", "Sana", "12345678901", "sana@example.com"));
        waitForToast();
        assertEquals("Please enter the phone number as 03XXXXXXXXX", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals("12345678901", field(R.id.et_mobile_number_counselor).getText().toString());
    }

    @Test
    public void formChecksItsFieldsBeforeSending() {
        // The order of these cases shows the check order. A lone space counts as no message. A
        // short phone fails on length even with an empty email, so length is checked before email.
        // A non-numeric phone is reported only once the email is valid.
        assertEquals("please enter Message", submit(" ", "Sana", "03001234567", "sana@example.com"));
        assertEquals("please enter username", submit("Hello", "", "03001234567", "sana@example.com"));
        assertEquals("please enter mobile number", submit("Hello", "Sana", "", "sana@example.com"));
        assertEquals("Mobile number should be 11 digits", submit("Hello", "Sana", "0300123", ""));
        assertEquals("please enter Email Address", submit("Hello", "Sana", "03001234567", ""));
        assertEquals("please enter valid email", submit("Hello", "Sana", "03001234567", "sana@"));
        assertEquals("please enter valid phone number", submit("Hello", "Sana", "phone", "sana@example.com"));

        EditText phone = field(R.id.et_mobile_number_counselor);
        phone.setText("0300123");
        // Calls the listener directly with hasFocus false to imitate leaving the field: a short
        // number sets an error, and an 11-digit one clears it.
        phone.getOnFocusChangeListener().onFocusChange(phone, false);
        assertEquals("Length should be 11 digits", phone.getError().toString());
        phone.setText("03001234567");
        phone.getOnFocusChangeListener().onFocusChange(phone, false);
        assertNull(phone.getError());
    }
}
