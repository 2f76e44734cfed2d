/*
 * Gson-bound reply model whose three private fields are filled by reflection from the JSON keys
 * userName, varification and batch and read only through getters; batch is an Integer, so it stays
 * null when its key is absent.
 */
package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Auth/External reply: the account's user name, its program (varification) and its batch.
 */
public class MicrosoftUserReceiver {

    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("varification")
    @Expose
    private String varification;
    @SerializedName("batch")
    @Expose
    private Integer batch;

    public String getUserName() {
        return userName;
    }

    public String getVarification() {
        return varification;
    }

    public Integer getBatch() {
        return batch;
    }
}
