package edu.dorvimex.step.step.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Work/GetDialog reply: a list of popups, each with a header and a description.
 */
public class Dialog extends ArrayList<Dialog.DialogItem> {

    public static class DialogItem {
        @SerializedName("header")
        @Expose
        private String header;
        @SerializedName("description")
        @Expose
        private String description;

        public String getHeader() {
            return header;
        }

        public String getDescription() {
            return description;
        }
    }
}
