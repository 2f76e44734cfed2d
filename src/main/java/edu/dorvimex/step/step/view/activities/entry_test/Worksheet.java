package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One entry of a work day's workSheet JSON array, parsed by Gson. type is WorkSheet or Test; for a
 * Test the title holds the test id. Entries with equal fields are equal.
 */
public class Worksheet {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("courseId")
    @Expose
    private String courseId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Worksheet)) return false;
        Worksheet w = (Worksheet) o;
        return Objects.equals(id, w.id) && Objects.equals(courseId, w.courseId)
                && Objects.equals(title, w.title) && Objects.equals(type, w.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, courseId, title, type);
    }
}
