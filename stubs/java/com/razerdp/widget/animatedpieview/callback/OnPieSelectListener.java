/*
 * Stand-in for com.razerdp.widget.animatedpieview.callback.OnPieSelectListener of AnimatedPieView
 * (com.github.razerdp:AnimatedPieView), which no registry here serves. Told when a tap selects a
 * slice (isFloatUp true: the slice stands out) or deselects it (false). See AnimatedPieView.
 */
package com.razerdp.widget.animatedpieview.callback;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

public interface OnPieSelectListener {
    void onSelectPie(IPieInfo pieInfo, boolean isFloatUp);
}
