/*
 * Gson request body holding a test id and a work day id, written under the keys TestId and
 * WorkDayId.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Test_sender {
    @SerializedName("TestId")
    @Expose
    private String testId;
    @SerializedName("WorkDayId")
    @Expose
    private String workDayId;

    /**
     * Both arguments are Strings, so passing them in the wrong order still compiles.
     */
    public Test_sender(String testId, String workDayId) {
        this.testId = testId;
        this.workDayId = workDayId;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getWorkDayId() {
        return workDayId;
    }

    public void setWorkDayId(String workDayId) {
        this.workDayId = workDayId;
    }

}
