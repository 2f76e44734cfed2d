package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One resource of Work/GetResources...: its title, its subject and the link it opens.
 */
public class ResourceModel {

    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("courseId")
    @Expose
    private String courseId;
    @SerializedName("linked")
    @Expose
    private String linked;

    public String getFullName() {
        return fullName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getLinked() {
        return linked;
    }
}
