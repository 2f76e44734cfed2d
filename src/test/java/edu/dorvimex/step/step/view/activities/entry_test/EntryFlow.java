package edu.dorvimex.step.step.view.activities.entry_test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Walks the entry-test part as a user would: sign in from LoginEntry, then follow the screens. */
final class EntryFlow {
    private EntryFlow() {
    }

    /** Signs in user from the launcher and returns the lesson plan it opens, with its days loaded. */
    static LessonPlan lessonPlan(String user) throws InterruptedException {
        LoginEntry login = LoginEntryTest.signIn(user);
        StandInServer.waitFor(login::isFinishing);
        LessonPlan plan = follow(login, LessonPlan.class);
        RecyclerView days = plan.findViewById(R.id.lessonPlanRecycler);
        StandInServer.waitFor(() -> days.getAdapter() != null && days.getChildCount() > 0);
        return plan;
    }

    /** Starts the screen that from has just started, as Android would, and returns it. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The text of the view with id on screen a. */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps option card letter (0 = A) of the question on screen a. */
    static void choose(Activity a, int letter) {
        RecyclerView options = a.findViewById(R.id.mcq_recycler);
        rows(options);
        options.getChildAt(letter).performClick();
    }

    /** The shown view under root whose text is text. */
    static View withText(View root, String text) {
        return withText(root, View.NO_ID, text);
    }

    /** The shown view with id (any id for View.NO_ID) under root whose text is text. */
    static View withText(View root, int id, String text) {
        List<View> found = new ArrayList<>();
        root.findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()
                    && (id == View.NO_ID || v.getId() == id)) {
                return v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Taps the list row that holds view, as a finger on it would. */
    static void tapRow(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The texts of the given child views of each row of list, one string per row. */
    static List<String> rows(RecyclerView list, int... ids) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                text.append(text.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }
}
