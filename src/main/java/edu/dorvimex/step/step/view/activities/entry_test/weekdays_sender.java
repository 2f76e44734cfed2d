/*
 * Gson request body carrying a program id and a batch, serialized under the JSON keys ProgramId
 * and Batch; the constructor sets both fields.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class weekdays_sender {

    @SerializedName("ProgramId")
    @Expose
    private String ProgramId;

    public String getProgramId() {
        return ProgramId;
    }

    public void setProgramId(String ProgramId) {
        this.ProgramId = ProgramId;
    }

    /**
     * Batch has no accessors, so it stays as the constructor set it and is read only through
     * serialization.
     */
    @SerializedName("Batch")
    @Expose
    private String Batch;

    public weekdays_sender(String programId, String batch) {
        ProgramId = programId;
        Batch = batch;
    }
}
