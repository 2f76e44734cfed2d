/*
 * Gson request body holding one value, sent under the JSON key TestId; the constructor,
 * setProgramId and getworkDayId all act on that single field.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class worksheet_sender {


    @SerializedName("TestId")
    @Expose
    private String TestId;

    public String getworkDayId() {
        return TestId;
    }

    public void setProgramId(String ProgramId) {
        this.TestId = ProgramId;
    }


    public worksheet_sender(String ProgramId) {
        this.TestId = ProgramId;

    }
}
