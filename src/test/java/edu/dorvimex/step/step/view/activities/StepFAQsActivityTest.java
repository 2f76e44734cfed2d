/*
 * Opens the FAQ screen from the dashboard after a STEP sign-in. It checks that the expandable list
 * holds 14 questions, that tapping the second question expands only that group, and that its
 * answer row appears directly under it.
 */
package edu.dorvimex.step.step.view.activities;

import static edu.dorvimex.step.step.view.activities.MainActivityTest.openFromDashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import edu.dorvimex.step.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StepFAQsActivityTest {

    @Test
    public void aTappedQuestionExpandsToItsAnswer() {
        MainActivityTest.signInStep();
        StepFAQsActivity faqs = openFromDashboard(R.id.step_faqs, StepFAQsActivity.class);
        ExpandableListView list = faqs.findViewById(R.id.exp_faqs);
        assertEquals(14, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Q2: Where are classes for STEP held? ",
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_question_parent_faq)).getText().toString());

        // Clicking the row at flat position 1 expands group 1; idling the main looper lets the
        // list lay out the new child row.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
        // With group 1 expanded, flat position 2 is its first child, which holds the answer text
        // view.
        assertEquals("STEP offers entrance exam preparatory classes at PGC Campus.",
                ((TextView) list.getChildAt(2).findViewById(R.id.tv_answer_child_faq)).getText().toString());
    }
}
