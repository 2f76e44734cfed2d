/*
 * Gson data model for one work day entry, filled from JSON by the keys in its SerializedName
 * annotations. dated is kept as a String and not parsed. workDayId uses the same key as the
 * workDayId of TestModel and WorksheetModel.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Work {
    @SerializedName("workDayId")
    @Expose
    private String workDayId;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("dated")
    @Expose
    private String dated;
    @SerializedName("workSheet")
    @Expose
    private String workSheet;
    /**
     * Typed Object, so Gson fills it with whatever shape the JSON holds, such as a map, list,
     * string, number read as Double, or boolean; check the type before casting.
     */
    @SerializedName("video")
    @Expose
    private Object video;
    /**
     * Boxed Integer: null when the key is absent, and unboxing null throws.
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

    public String getWorkSheet() {
        return workSheet;
    }

    public void setWorkSheet(String workSheet) {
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
