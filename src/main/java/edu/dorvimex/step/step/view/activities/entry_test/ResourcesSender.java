/*
 * Gson request body holding a program id, batch number and activity type, written under the keys
 * ProgramId, Batch and ActivityType; the constructor sets all three.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourcesSender {

    @SerializedName("ProgramId")
    @Expose
    private String programId;
    /**
     * Boxed Integer, so it may be null; Gson's default settings leave null fields out of the JSON
     * it writes.
     */
    @SerializedName("Batch")
    @Expose
    private Integer batch;
    @SerializedName("ActivityType")
    @Expose
    private String activityType;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public Integer getBatch() {
        return batch;
    }

    public void setBatch(Integer batch) {
        this.batch = batch;
    }

    public String getActivityType() {
        return activityType;
    }

    public ResourcesSender(String programId, Integer batch, String activityType) {
        this.programId = programId;
        this.batch = batch;
        this.activityType = activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
