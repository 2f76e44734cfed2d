/*
 * Gson request body holding one value, sent under the JSON key workDayId; the constructor and
 * setWorkDayId both write that same field.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class work_sender {


    @SerializedName("workDayId")
    @Expose
    private String workDayId;

    public String getworkDayId() {
        return workDayId;
    }

    public void setWorkDayId(String workDayId) {
        this.workDayId = workDayId;
    }


    public work_sender(String workDayId) {
        this.workDayId = workDayId;

    }
}
