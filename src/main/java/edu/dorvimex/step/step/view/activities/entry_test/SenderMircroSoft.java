package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body for Auth/External: the Microsoft account's user name.
 */
public class SenderMircroSoft {

    @SerializedName("userName")
    @Expose
    private String userName;

    public SenderMircroSoft(String userName) {
        this.userName = userName;
    }
}
