package edu.dorvimex.step.step.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video of a chapter (api/General/GetVideos): its topic and the YouTube video id.
 */
public class ChapterVideoModel {
    @SerializedName("topicName")
    @Expose
    private String topicName;
    @SerializedName("videLink")
    @Expose
    private String videLink;

    public String getTopicName() {
        return topicName;
    }

    public String getVideLink() {
        return videLink;
    }
}
