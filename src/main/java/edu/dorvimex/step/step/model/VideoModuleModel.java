/*
 * Gson fills these fields from the reply's JSON keys: one subject name and its chapters, each with
 * a name and an id. The class only exposes getters.
 */
package edu.dorvimex.step.step.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One subject of a video module, with its chapters (api/ApiCall/GetSubjectAll).
 */
public class VideoModuleModel {
    @SerializedName("subjects")
    @Expose
    private String subjects;
    /**
     * Gson leaves chapters null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("chapters")
    @Expose
    private List<Chapter> chapters;

    public String getSubjects() {
        return subjects;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public static class Chapter {
        @SerializedName("chapterName")
        @Expose
        private String chapterName;
        @SerializedName("chapterId")
        @Expose
        private String chapterId;

        public String getChapterName() {
            return chapterName;
        }

        public String getChapterId() {
            return chapterId;
        }
    }
}
