/*
 * Gson data model for one worksheet, filled from JSON by the keys in its SerializedName
 * annotations. Its fields match TestModel without duration, and workDayId links it by the same key
 * name to Work and TestModel. Every field is a String or boxed Integer, so any key missing from
 * the JSON leaves its field null.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorksheetModel {

    @SerializedName("workSheetId")
    @Expose
    private String workSheetId;
    @SerializedName("workDayId")
    @Expose
    private String workDayId;
    @SerializedName("courseId")
    @Expose
    private String courseId;

    @SerializedName("keyFile")
    @Expose
    private String keyFile;
    /**
     * Held as a raw string; nothing in this class parses it.
     */
    @SerializedName("mcqs")
    @Expose
    private String mcqs;
    /**
     * status and orderNo are boxed, so unboxing them for a comparison throws NullPointerException
     * when the JSON left them out.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("orderNo")
    @Expose
    private Integer orderNo;
    @SerializedName("keyFileEx")
    @Expose
    private String keyFileEx;

    public String getWorkSheetId() {
        return workSheetId;
    }

    public void setWorkSheetId(String workSheetId) {
        this.workSheetId = workSheetId;
    }

    public String getWorkDayId() {
        return workDayId;
    }

    public void setWorkDayId(String workDayId) {
        this.workDayId = workDayId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getKeyFile() {
        return keyFile;
    }

    public void setKeyFile(String keyFile) {
        this.keyFile = keyFile;
    }

    public String getMcqs() {
        return mcqs;
    }

    public void setMcqs(String mcqs) {
        this.mcqs = mcqs;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    public String getKeyFileEx() {
        return keyFileEx;
    }

    public void setKeyFileEx(String keyFileEx) {
        this.keyFileEx = keyFileEx;
    }

}
