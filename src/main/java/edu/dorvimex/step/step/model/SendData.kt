/*
 * Single-field body whose username Gson writes under the key Username.
 */
package edu.dorvimex.step.step.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SendData(@SerializedName("Username") @Expose var username: String? = null)
