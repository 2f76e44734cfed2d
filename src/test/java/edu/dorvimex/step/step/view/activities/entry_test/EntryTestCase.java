package edu.dorvimex.step.step.view.activities.entry_test;

import edu.dorvimex.step.step.StandInServer;
import edu.dorvimex.step.step.controller.utilities.TempStorage;

import org.junit.After;
import org.junit.ClassRule;

/** What the entry-test tests share: the stand-in server, and no signed-in account or screen data left over. */
public abstract class EntryTestCase {
    @ClassRule
    public static StandInServer server = new StandInServer();

    @After
    public void clear() {
        System.clearProperty("msal.account.username");
        System.clearProperty("msal.account.error");
        TempStorage.storage = new TempStorage();
    }
}
