/*
 * Stand-in for com.facebook.GraphResponse of the Facebook Android SDK (facebook-core). Part of the
 * local Facebook sign-in stand-in (see GraphRequest): the reply to a Graph request, holding the
 * JSON object of the reply or, when the request failed, an error message.
 */
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    private final JSONObject jsonObject;
    private final String errorMessage;

    GraphResponse(JSONObject jsonObject, String errorMessage) {
        this.jsonObject = jsonObject;
        this.errorMessage = errorMessage;
    }

    /** The reply's JSON object; null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** Why the request failed; null on success. */
    public String getErrorMessage() {
        return errorMessage;
    }
}
