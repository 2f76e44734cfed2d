/*
 * Turns sp and dp values into pixels using the display metrics of the given Resources, and picks
 * fixed integer sizes, or pairs of them, from the screen's density bucket. Each density lookup
 * fills a new DisplayMetrics from the window manager's default display and compares densityDpi
 * with exact DisplayMetrics constants, so any density a method does not name gets that method's
 * default value. The methods keep no state and can be called in any order.
 */
package edu.dorvimex.step.step.controller.utilities;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

// Screen Utility Functions
public class ScreenUtils {
    /**
     * Private so the class is never instantiated; every method is static.
     */
    private ScreenUtils() {
    }

    public static float sp2px(Resources resources, float spVal) {
        // scaledDensity includes the user's font scale, and the product is not rounded: 14 sp at a
        // scaledDensity of 3.0 gives 42.0 px.
        return spVal * resources.getDisplayMetrics().scaledDensity;
    }

    /**
     * Method to convert dp to px
     */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // The added 0.5 makes a later cast to int round to nearest: 3 dp at density 1.5 gives 5.0,
        // which casts to 5 instead of 4; the returned float itself keeps the extra half, so 10 dp
        // at that density returns 15.5.
        return (dp * scale + 0.5f);
    }

    /**
     * Maps the screen density to a size value
     */
    public static int ScreenResolution(WindowManager windowManager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the passed object in place from the default display.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Used for every density without a case, such as DENSITY_LOW or 440 dpi, which both return
        // 10.
        int resolution = 10;
        // Matches exact dpi values only, so a 400 dpi screen does not fall into a nearby bucket
        // and gets 10.
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                resolution = 25;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                resolution = 30;
                break;

            case DisplayMetrics.DENSITY_260:
                resolution = 30;
                break;

            case DisplayMetrics.DENSITY_280:
                resolution = 30;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                resolution = 45;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                resolution = 30;
                break;

            case DisplayMetrics.DENSITY_420:
                resolution = 45;
                break;

            case DisplayMetrics.DENSITY_560:
                resolution = 65;
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                resolution = 75;
                break;
        }
        return resolution;
    }


    /**
     * Uses the same density checks and the same second values as animatePieViewResolution, but
     * returns smaller first values from HIGH upward, for example (13, 35) instead of (17, 35) at
     * HIGH.
     */
    public static Pair<Integer, Integer> animatePieViewResolutionTest(WindowManager windowManager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        Pair<Integer, Integer> secondAndDefault;

        if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW || displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            secondAndDefault = new Pair<Integer, Integer>(12, 25);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
            secondAndDefault = new Pair<Integer, Integer>(13, 35);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            secondAndDefault = new Pair<Integer, Integer>(13, 25);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH || displayMetrics.densityDpi == DisplayMetrics.DENSITY_420 || displayMetrics.densityDpi == DisplayMetrics.DENSITY_440) {
            secondAndDefault = new Pair<Integer, Integer>(18, 90);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_560) {
            secondAndDefault = new Pair<Integer, Integer>(25, 125);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
            secondAndDefault = new Pair<Integer, Integer>(20, 150);
        } else {
            secondAndDefault = new Pair<Integer, Integer>(12, 50);
        }
        return secondAndDefault;
    }

    // Pie view sizes chosen by screen density
    public static Pair<Integer, Integer> animatePieViewResolution(WindowManager windowManager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        Pair<Integer, Integer> secondAndDefault;

        // LOW and MEDIUM share one pair; densities not tested here, such as 260, 280 or 400 dpi,
        // reach the final else and get (12, 50).
        if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW || displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            secondAndDefault = new Pair<Integer, Integer>(12, 25);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
            secondAndDefault = new Pair<Integer, Integer>(17, 35);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            secondAndDefault = new Pair<Integer, Integer>(18, 25);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH || displayMetrics.densityDpi == DisplayMetrics.DENSITY_420 || displayMetrics.densityDpi == DisplayMetrics.DENSITY_440) {
            secondAndDefault = new Pair<Integer, Integer>(28, 90);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_560) {
            secondAndDefault = new Pair<Integer, Integer>(35, 125);
        } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
            secondAndDefault = new Pair<Integer, Integer>(40, 150);
        } else {
            secondAndDefault = new Pair<Integer, Integer>(12, 50);
        }
        return secondAndDefault;
    }

    // Result view size chosen by screen density
    public static int ScreenResolutionForResult(WindowManager windowManager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // 240 is returned for every density without a case, including XXXHIGH and 440 dpi, so a
        // 640 dpi screen gets 240 while 560 dpi gets 170.
        int resolution = 240;
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                resolution = 60;
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                resolution = 70;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                resolution = 80;
                break;

            case DisplayMetrics.DENSITY_260:
                resolution = 110;
                break;

            case DisplayMetrics.DENSITY_280:
                resolution = 100;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                resolution = 130;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                resolution = 110;
                break;

            case DisplayMetrics.DENSITY_420:
                resolution = 150;
                break;

            case DisplayMetrics.DENSITY_560:
                resolution = 170;
                break;
        }
        return resolution;
    }

}
