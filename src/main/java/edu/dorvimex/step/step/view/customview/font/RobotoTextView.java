/*
 * Adds no behaviour of its own: each of its three constructors passes straight to
 * AppCompatTextView, so the view can be built from code, from XML attributes, or with a default
 * style attribute.
 */
package edu.dorvimex.step.step.view.customview.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view, in Roboto (the platform's sans-serif face).
 */
public class RobotoTextView extends AppCompatTextView {
    public RobotoTextView(Context context) {
        super(context);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
