/*
 * Holds one API key string and returns it from a static getter.
 */
package edu.dorvimex.step.step.controller.utilities;

public class YoutubeConfig {

    public final static String API_KEY = "YOUR_YOUTUBE_API_KEY";

    public static String getApiKey(){
        return API_KEY;
    }
}
