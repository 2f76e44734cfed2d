/*
 * Stand-in for com.razerdp.widget.animatedpieview.AnimatedPieView of AnimatedPieView
 * (com.github.razerdp:AnimatedPieView), which no registry here serves. A View that draws the
 * slices of an AnimatedPieViewConfig as a ring (or full wedges without a stroke width): each
 * slice's sweep is its value's share of the sum of all values, in its colour, separated by the
 * split angle, starting at the start angle and going clockwise. start() sweeps the pie in over the
 * configured duration with the configured interpolator; then, with drawText, each slice's
 * description (and percentage, if added with autoDesc) is written beside the middle of the slice.
 * With canTouch, a tap on a slice selects it (drawn pushed outwards, isFloatUp true) or deselects
 * it, and tells the select listener. Written from TestingResult.java, ResultActivity.kt and
 * ResultTestActivity.kt, which inflate it from layouts and call applyConfig(config) then start().
 */
package com.razerdp.widget.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.Locale;

public class AnimatedPieView extends View {
    private static final int FADED_ALPHA = 0x60;
    private static final int LABEL_COLOR = 0xDD000000;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private AnimatedPieViewConfig config;
    /** How much of the full circle is shown, 0 to 1. */
    private float progress;
    private ValueAnimator animator;
    private int selected = -1;

    public AnimatedPieView(Context context) {
        super(context);
    }

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Takes the slices and settings to draw; start() then shows them. */
    public void applyConfig(AnimatedPieViewConfig config) {
        if (animator != null) {
            animator.cancel();
        }
        this.config = config;
        progress = 0f;
        selected = -1;
        invalidate();
    }

    /** Sweeps the pie in from the start angle over the configured duration. */
    public void start() {
        if (config == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        if (config.duration <= 0) {
            progress = 1f;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(config.duration);
        animator.setInterpolator(config.interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    private double total() {
        double sum = 0;
        for (IPieInfo info : config.data) {
            if (info.getValue() > 0) {
                sum += info.getValue();
            }
        }
        return sum;
    }

    private float textMargin() {
        return config.textMargin >= 0 ? config.textMargin : dp(8);
    }

    private String label(int index, double total) {
        IPieInfo info = config.data.get(index);
        String desc = info.getDesc() != null ? info.getDesc() : "";
        if (!config.autoDesc.get(index)) {
            return desc;
        }
        String percent = String.format(Locale.US, "%d%%", Math.round(info.getValue() * 100 / total));
        return desc.isEmpty() ? percent : desc + " " + percent;
    }

    /** Outer radius of the pie for the current size and settings. */
    private float radius(double total) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float half = Math.max(0f, Math.min(width, height) / 2f);
        float base;
        if (!config.autoSize && config.pieRadius > 0) {
            base = config.pieRadius;
        } else if (config.drawText) {
            float textWidth = 0f;
            for (int i = 0; i < config.data.size(); i++) {
                if (config.data.get(i).getValue() > 0) {
                    textWidth = Math.max(textWidth, textPaint.measureText(label(i, total)));
                }
            }
            float room = textMargin() + floatUp(half);
            base = Math.min(width / 2f - room - textWidth, height / 2f - room - textPaint.getTextSize());
        } else {
            base = half - floatUp(half);
        }
        return Math.max(1f, Math.min(base * config.pieRadiusRatio, half));
    }

    /** How far a selected slice stands out. */
    private static float floatUp(float radius) {
        return radius * 0.08f;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null || progress <= 0f) {
            return;
        }
        double total = total();
        if (total <= 0) {
            return;
        }
        textPaint.setTextSize(config.textSize > 0 ? config.textSize
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textPaint.setColor(LABEL_COLOR);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = radius(total);
        float stroke = config.strokeWidth > 0 ? Math.min(config.strokeWidth, radius) : 0f;
        float shown = progress * 360f;
        float offset = 0f;
        for (int i = 0; i < config.data.size(); i++) {
            IPieInfo info = config.data.get(i);
            if (info.getValue() <= 0) {
                continue;
            }
            float sweep = (float) (info.getValue() / total * 360.0);
            if (offset >= shown) {
                break;
            }
            float visible = Math.min(sweep, shown - offset);
            float gap = Math.min(config.splitAngle, sweep);
            float outer = radius + (i == selected ? floatUp(radius) : 0f);

            slicePaint.setColor(info.getColor());
            if (selected >= 0 && ((config.focusAlphaType == AnimatedPieViewConfig.FADE_OTHERS && i != selected)
                    || (config.focusAlphaType == AnimatedPieViewConfig.FADE_SELECTED && i == selected))) {
                slicePaint.setAlpha(FADED_ALPHA * Color.alpha(info.getColor()) / 255);
            }
            float arcStart = config.startAngle + offset + gap / 2f;
            float arcSweep = visible - gap;
            if (arcSweep > 0f) {
                if (stroke > 0f) {
                    float r = outer - stroke / 2f;
                    oval.set(cx - r, cy - r, cx + r, cy + r);
                    slicePaint.setStyle(Paint.Style.STROKE);
                    slicePaint.setStrokeWidth(stroke);
                    canvas.drawArc(oval, arcStart, arcSweep, false, slicePaint);
                } else {
                    oval.set(cx - outer, cy - outer, cx + outer, cy + outer);
                    slicePaint.setStyle(Paint.Style.FILL);
                    canvas.drawArc(oval, arcStart, arcSweep, true, slicePaint);
                }
            }
            if (config.drawText && visible >= sweep) {
                double middle = Math.toRadians(config.startAngle + offset + sweep / 2f);
                float distance = outer + textMargin();
                float x = cx + (float) Math.cos(middle) * distance;
                float y = cy + (float) Math.sin(middle) * distance;
                textPaint.setTextAlign(Math.cos(middle) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                // Each label is drawn as bare text beside the middle of its slice, whereas the
                // real AnimatedPieView also draws a guide line from the slice to its text.
                canvas.drawText(label(i, total), x, y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            }
            offset += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (config == null || !config.canTouch || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = sliceAt(event.getX(), event.getY());
            if (index >= 0) {
                boolean floatUp = index != selected;
                selected = floatUp ? index : -1;
                // The selection changes at once on the next redraw, whereas the real
                // AnimatedPieView animates the slice floating out and back.
                invalidate();
                if (config.selectListener != null) {
                    config.selectListener.onSelectPie(config.data.get(index), floatUp);
                }
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The slice under the point, or -1. */
    private int sliceAt(float x, float y) {
        double total = total();
        if (total <= 0 || progress < 1f) {
            return -1;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = radius(total);
        float stroke = config.strokeWidth > 0 ? Math.min(config.strokeWidth, radius) : radius;
        double distance = Math.hypot(x - cx, y - cy);
        if (distance > radius + floatUp(radius) || distance < radius - stroke) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(y - cy, x - cx)) - config.startAngle;
        angle = ((angle % 360) + 360) % 360;
        double offset = 0;
        for (int i = 0; i < config.data.size(); i++) {
            double value = config.data.get(i).getValue();
            if (value <= 0) {
                continue;
            }
            offset += value / total * 360.0;
            if (angle < offset) {
                return i;
            }
        }
        return -1;
    }
}
