/*
 * Checks ModelPapersSelectorActivity under a STEP sign-in: it fetches model papers from the
 * StandInServer class rule and lists them in an expandable list grouped by programme, ECAT then
 * MDCAT, and tapping a paper starts ModelPapersActivity with the paper id in "subject". Other
 * tests give it programmes in another order, a failing request and a Facebook sign-in, which is
 * sent back to the dashboard.
 */
package edu.dorvimex.step.step.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;
import edu.dorvimex.step.step.model.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModelPapersSelectorActivityTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    @Test
    public void dashboardTileListsPapersByProgrammeAndOpensOne() throws Exception {
        // The selector needs step mode; the Facebook test shows that other mode being turned away.
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", "step");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.model_paper).performClick();
        Intent toSelector = shadowOf(main).getNextStartedActivity();
        assertEquals(ModelPapersSelectorActivity.class.getName(), toSelector.getComponent().getClassName());

        // Built from the dashboard's own Intent so any extras set by the tile reach it.
        ModelPapersSelectorActivity selector = Robolectric.buildActivity(ModelPapersSelectorActivity.class, toSelector).setup().get();
        ExpandableListView list = selector.findViewById(R.id.ex_mcq_model_paper_selector);
        // The test waits until an adapter is set, taking that as the sign that the response has
        // been applied.
        StandInServer.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("ECAT", ((Model.GroupExpandableListView) adapter.getGroup(0)).getTitle());
        assertEquals("MDCAT", ((Model.GroupExpandableListView) adapter.getGroup(1)).getTitle());
        assertEquals("ECAT Model Paper 1", adapter.getChild(0, 0));
        assertEquals("MDCAT Model Paper 1", adapter.getChild(1, 0));

        // Only MDCAT is expanded, so the collapsed ECAT group takes a single flat row.
        list.expandGroup(1);
        list.performItemClick(null, 2, 0); // flat position 2: ECAT header, MDCAT header, MDCAT's first paper
        Intent toPaper = shadowOf(selector).getNextStartedActivity();
        assertEquals(ModelPapersActivity.class.getName(), toPaper.getComponent().getClassName());
        // The extra holds the paper id, not its title.
        assertEquals("mp-mdcat-1", toPaper.getStringExtra("subject"));
    }

    @Test
    public void papersOpenByProgrammeWhateverTheResponseListsFirst() throws Exception {
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", "step");
        ModelPapersSelectorActivity selector = Robolectric.buildActivity(ModelPapersSelectorActivity.class).setup().get();
        ExpandableListView list = selector.findViewById(R.id.ex_mcq_model_paper_selector);
        StandInServer.waitFor(() -> list.getExpandableListAdapter() != null);
        // The same papers as a response listing MDCAT before ECAT, then another programme.
        List<Model.StepModelPaperTypesModel> types = new ArrayList<>(selector.getModelPapersTypes());
        Collections.reverse(types);
        // A programme with no papers is added after both, and must not shift the ECAT and MDCAT
        // rows.
        types.add(new Model.StepModelPaperTypesModel("FUNGAT", Collections.emptyList()));
        selector.setModelPapersTypes(types);
        list.expandGroup(1);
        list.performItemClick(null, 2, 0);
        // The same flat position 2 must still open the MDCAT paper, so the order of the response
        // does not decide the rows.
        assertEquals("mp-mdcat-1", shadowOf(selector).getNextStartedActivity().getStringExtra("subject"));

        // Papers of MDCAT alone still give the ECAT header its (empty) list.
        selector.setModelPapersTypes(types.subList(0, 1));
        selector.prepareECATList();
        // The ECAT header's entry must be present and empty rather than missing.
        assertEquals(Collections.emptyList(), selector.getListDataChild().get(selector.getListDataHeader().get(0)));
    }

    @Test
    public void anUnsuccessfulAnswerClosesTheWaitDialogWithAMessage() throws Exception {
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", "step");
        // unknownPath gives an address whose request does not succeed.
        ModelPapersSelectorActivity selector = StandInServer.startWithServer(StandInServer.unknownPath(),
                () -> Robolectric.buildActivity(ModelPapersSelectorActivity.class).setup().get());
        StandInServer.waitFor(() -> !selector.getProgressDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error..!!"));
        // After the failure the selector stays open.
        assertFalse(selector.isFinishing());
    }

    @Test
    public void facebookSignInGetsTheMessageAndGoesBack() {
        new SharedPrefUtil().saveSharedPrefValue(RuntimeEnvironment.getApplication(), "login_mode", "facebook");
        ModelPapersSelectorActivity selector = Robolectric.buildActivity(ModelPapersSelectorActivity.class).setup().get();
        // The exact text, trailing space included.
        assertEquals("you are login with facebook account currently . please login with step user ", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
        assertTrue(selector.isFinishing());
    }
}
