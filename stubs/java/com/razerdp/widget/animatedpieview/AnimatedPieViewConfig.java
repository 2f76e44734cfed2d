/*
 * Stand-in for com.razerdp.widget.animatedpieview.AnimatedPieViewConfig of AnimatedPieView
 * (com.github.razerdp:AnimatedPieView), which no registry here serves. The chained settings that
 * TestingResult.java, ResultActivity.kt and ResultTestActivity.kt call, with the parameter types
 * they pass (they pass Int for textSize and pieRadius, and ResultTestActivity a Float text size).
 * AnimatedPieView.applyConfig reads them; lengths are in pixels, angles in degrees.
 */
package com.razerdp.widget.animatedpieview;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.razerdp.widget.animatedpieview.callback.OnPieSelectListener;
import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {
    /** focusAlphaType: when a slice is selected, the other slices are faded. */
    static final int FADE_OTHERS = 16;
    /** focusAlphaType: when a slice is selected, that slice is faded. */
    static final int FADE_SELECTED = 17;

    final List<IPieInfo> data = new ArrayList<>();
    /** Per slice: whether its label gets its percentage after the description. */
    final List<Boolean> autoDesc = new ArrayList<>();
    float startAngle = -90f;
    float splitAngle;
    OnPieSelectListener selectListener;
    boolean drawText;
    long duration = 1000;
    float pieRadiusRatio = 1f;
    float textSize = -1f;
    float pieRadius = -1f;
    boolean autoSize;
    int strokeWidth;
    int focusAlphaType;
    int textGravity;
    int textMargin = -1;
    boolean canTouch = true;
    TimeInterpolator interpolator = new DecelerateInterpolator();

    /** Where the first slice begins; -90 is the top, angles grow clockwise. */
    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    /** Adds a slice; with autoDesc its label shows its percentage after the description. */
    public AnimatedPieViewConfig addData(IPieInfo info, boolean autoDesc) {
        data.add(info);
        this.autoDesc.add(autoDesc);
        return this;
    }

    /** Gap between neighbouring slices. */
    public AnimatedPieViewConfig splitAngle(float splitAngle) {
        this.splitAngle = splitAngle;
        return this;
    }

    public AnimatedPieViewConfig selectListener(OnPieSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /** Whether each slice's label is drawn beside it. */
    public AnimatedPieViewConfig drawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    /** How long start() takes to sweep the pie in, in milliseconds. */
    public AnimatedPieViewConfig duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Scale applied to the radius that autoSize fits to the view. */
    public AnimatedPieViewConfig pieRadiusRatio(float pieRadiusRatio) {
        this.pieRadiusRatio = pieRadiusRatio;
        return this;
    }

    public AnimatedPieViewConfig textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public AnimatedPieViewConfig textSize(int textSize) {
        return textSize((float) textSize);
    }

    /** Outer radius of the pie, used unless autoSize is on. */
    public AnimatedPieViewConfig pieRadius(int pieRadius) {
        this.pieRadius = pieRadius;
        return this;
    }

    /** Fit the radius to the view (times pieRadiusRatio) instead of using pieRadius. */
    public AnimatedPieViewConfig autoSize(boolean autoSize) {
        this.autoSize = autoSize;
        return this;
    }

    /** Thickness of the ring; 0 draws full wedges. */
    public AnimatedPieViewConfig strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** 16 fades the other slices while one is selected, 17 fades the selected one, others none. */
    public AnimatedPieViewConfig focusAlphaType(int focusAlphaType) {
        this.focusAlphaType = focusAlphaType;
        return this;
    }

    /** Kept for the callers; labels are always placed beside the middle of their slice. */
    public AnimatedPieViewConfig textGravity(int textGravity) {
        this.textGravity = textGravity;
        return this;
    }

    /** Gap between the pie and the labels. */
    public AnimatedPieViewConfig textMargin(int textMargin) {
        this.textMargin = textMargin;
        return this;
    }

    /** Whether taps select slices. */
    public AnimatedPieViewConfig canTouch(boolean canTouch) {
        this.canTouch = canTouch;
        return this;
    }

    public AnimatedPieViewConfig interpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }
}
