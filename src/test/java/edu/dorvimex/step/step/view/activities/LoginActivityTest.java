package edu.dorvimex.step.step.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import edu.dorvimex.step.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherShowsTheLoginForm() {
        Activity activity = Robolectric.buildActivity(LoginActivityKt.class).setup().get();
        assertTrue(activity.findViewById(R.id.username) instanceof EditText);
        assertTrue(activity.findViewById(R.id.password).isShown());
        assertTrue(((Button) activity.findViewById(R.id.btn_login)).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.forget_parent).getVisibility());
    }
}
