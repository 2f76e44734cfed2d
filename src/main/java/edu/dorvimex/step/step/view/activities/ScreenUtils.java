/*
 * Converts sp and dp to pixels and picks sizes for drawing a pie chart based on screen density.
 * Each of the three size methods reads the default display's metrics into a new DisplayMetrics. It
 * then matches densityDpi exactly against a fixed list of values and falls back to a default for
 * any density not listed. The private constructor leaves only static use.
 */
package edu.dorvimex.step.step.view.activities;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

public class ScreenUtils {

    private ScreenUtils() {
    }

    public static float sp2px(Resources resources, float sp) {
        // Uses scaledDensity, so the user's font scale is included. For example, 14sp at
        // scaledDensity 3.0 gives 42.0, unrounded.
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 makes a later int cast round to nearest: 7dp at density 1.5 is 10.5, returned
        // as 11.0, which casts to 11.
        return dp * scale + 0.5f;
    }

    /**
     * Returns a stroke width per density; for example, 420 or 480 dpi gives 45. Densities missing
     * from the switch, such as 120 or 440, keep the starting 10.
     */
    public static int ScreenResolution(WindowManager windowManager) {
        int stroke = 10;
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        switch (outMetrics.densityDpi) {
            case 160:
                stroke = 25;
                break;
            case 480:
            case 420:
                stroke = 45;
                break;
            case 640:
                stroke = 75;
                break;
            case 240:
            case 280:
            case 260:
            case 320:
                stroke = 30;
                break;
            case 560:
                stroke = 65;
                break;
        }
        return stroke;

    }
    /**
     * Returns a (text size, radius) pair for the pie chart. The 440 dpi case is listed here but
     * not in the other two methods. A density missing from every branch, such as 280, gives (12,
     * 50).
     */
    public static Pair<Integer ,Integer> animatePieViewResolution(WindowManager windowManager)
    {
        Pair<Integer ,Integer> screenDimen;

        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        if (outMetrics.densityDpi==120||outMetrics.densityDpi==160)
            screenDimen = new Pair<>(12,25);
        else if (outMetrics.densityDpi==240)
            screenDimen = new Pair<>(17,35);
        else if (outMetrics.densityDpi==320)
            screenDimen = new Pair<>(18,25);
        else if (outMetrics.densityDpi==420 || outMetrics.densityDpi==440|| outMetrics.densityDpi==480)
            screenDimen = new Pair<>(28,90);
        else if (outMetrics.densityDpi==560)
            screenDimen = new Pair<>(35,125);
        else if(outMetrics.densityDpi==640)
            screenDimen = new Pair<>(40,150);
        else
            screenDimen = new Pair<>(12,50);

        return screenDimen;
    }
    /**
     * Returns the stroke width TestingResult passes to the chart. The default is 280, so 640 dpi
     * and any unlisted density such as 440 both get 280.
     */
    public static  int ScreenResolutionForResult(WindowManager windowManager)
    {
        int diemension = 280;
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        switch (outMetrics.densityDpi) {
            case 420:
                diemension = 180;
                break;
            case 480:
                diemension = 160;
                break;
            case 640:
                diemension = 280;
                break;
            case 240:
                diemension = 100;
                break;
            case 280:
                diemension = 120;
                break;
            case 260:
                diemension = 110;
                break;
            case 320:
                diemension = 140;
                break;
            case 160:
                diemension = 90;
                break;
            case 120:
                diemension = 80;
                break;
            case 560:
                diemension = 200;
                break;
        }

        return diemension;
    }
}
