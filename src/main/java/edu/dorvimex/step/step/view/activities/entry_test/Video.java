package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One entry of a work day's video JSON array, parsed by Gson: the subject, the title, the HLS link
 * and the type (Lecture, Discussion or Orientation). Entries with equal fields are equal.
 */
public class Video {

    @SerializedName("courseId")
    @Expose
    private String courseId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("videoLink")
    @Expose
    private String videoLink;
    @SerializedName("type")
    @Expose
    private String type;

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Video)) return false;
        Video v = (Video) o;
        return Objects.equals(courseId, v.courseId) && Objects.equals(title, v.title)
                && Objects.equals(videoLink, v.videoLink) && Objects.equals(type, v.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(courseId, title, videoLink, type);
    }
}
