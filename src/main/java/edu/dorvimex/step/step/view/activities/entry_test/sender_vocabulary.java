/*
 * Gson request body carrying only a program id, written under the key ProgramId and set by the
 * constructor or setProgramId.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class sender_vocabulary {

    @SerializedName("ProgramId")
    @Expose
    private String ProgramId;

    public sender_vocabulary(String programId) {
        this.ProgramId = programId;
    }

    public String getProgramId() {
        return ProgramId;
    }

    public void setProgramId(String programId) {
        this.ProgramId = programId;
    }
}
