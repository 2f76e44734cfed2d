/*
 * Gson data holder for one work-day record, where each field maps to the JSON key in its
 * @SerializedName and @Expose marks it for Gson. The getters and setters only read and write the
 * fields, with no checks or conversion.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class weekdays_receiver {

    @SerializedName("workDayId")
    @Expose
    private String workDayId;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("dated")
    @Expose
    private String dated;
    /**
     * Declared as Object, so Gson fills it with whatever JSON value arrives (null, a string, a map
     * or a list), and callers must check its type before use.
     */
    @SerializedName("workSheet")
    @Expose
    private Object workSheet;
    @SerializedName("video")
    @Expose
    private Object video;
    /**
     * Boxed Integer, so a missing or null key leaves null; unboxing it straight into an int would
     * throw.
     */
    @SerializedName("isEnable")
    @Expose
    private Integer isEnable;
    @SerializedName("workType")
    @Expose
    private String workType;

    public String getWorkDayId() {
        return workDayId;
    }

    public void setWorkDayId(String workDayId) {
        this.workDayId = workDayId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDated() {
        return dated;
    }

    public void setDated(String dated) {
        this.dated = dated;
    }

    public Object getWorkSheet() {
        return workSheet;
    }

    public void setWorkSheet(Object workSheet) {
        this.workSheet = workSheet;
    }

    public Object getVideo() {
        return video;
    }

    public void setVideo(Object video) {
        this.video = video;
    }

    public Integer getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(Integer isEnable) {
        this.isEnable = isEnable;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

}
