/*
 * Gson request body holding one value, sent under the JSON key TestId; the constructor,
 * setTestId and getTestId all act on that single field.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class worksheet_sender {


    @SerializedName("TestId")
    @Expose
    private String TestId;

    public String getTestId() {
        return TestId;
    }

    public void setTestId(String testId) {
        this.TestId = testId;
    }


    public worksheet_sender(String testId) {
        this.TestId = testId;

    }
}
