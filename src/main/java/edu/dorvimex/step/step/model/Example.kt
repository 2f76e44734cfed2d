/*
 * Gson-mapped record of four nullable strings, each using a JSON key identical to its property
 * name.
 */
package edu.dorvimex.step.step.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Example {
    /**
     * Any key missing from the JSON leaves the matching property null.
     */
    @SerializedName("imageLink") @Expose var imageLink: String? = null
    @SerializedName("providedProgram") @Expose var providedProgram: String? = null
    @SerializedName("studentProgramId") @Expose var studentProgramId: String? = null
    @SerializedName("fullName") @Expose var fullName: String? = null
}
