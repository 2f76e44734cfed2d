/*
 * Gson data model for one vocabulary entry, read from JSON by the keys in its SerializedName
 * annotations. VocabularyAdapter shows word as the row text and uses it as the TempStorage key.
 * orderNo and status are boxed Integers, so they stay null when their keys are absent.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VocabularyModel {
    @SerializedName("orderNo")
    @Expose
    private Integer orderNo;
    @SerializedName("vocabularyId")
    @Expose
    private String vocabularyId;
    @SerializedName("programId")
    @Expose
    private String programId;
    /**
     * VocabularyAdapter uses the word as a storage key, so two entries with the same word share
     * one key.
     */
    @Expose
    @SerializedName("word")
    private String word;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("status")
    private Integer status;

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    public String getVocabularyId() {
        return vocabularyId;
    }

    public void setVocabularyId(String vocabularyId) {
        this.vocabularyId = vocabularyId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
