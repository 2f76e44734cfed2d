/*
 * Stand-in for com.razerdp.widget.animatedpieview.data.SimplePieInfo of AnimatedPieView
 * (com.github.razerdp:AnimatedPieView), which no registry here serves: a plain slice, built by
 * TestingResult.java, ResultActivity.kt and ResultTestActivity.kt as SimplePieInfo(value, colour,
 * description).
 */
package com.razerdp.widget.animatedpieview.data;

public class SimplePieInfo implements IPieInfo {
    private final double value;
    private final int color;
    private final String desc;

    public SimplePieInfo(double value, int color, String desc) {
        this.value = value;
        this.color = color;
        this.desc = desc;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public String getDesc() {
        return desc;
    }
}
