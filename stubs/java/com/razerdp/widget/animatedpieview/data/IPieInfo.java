/*
 * Stand-in for com.razerdp.widget.animatedpieview.data.IPieInfo of AnimatedPieView
 * (com.github.razerdp:AnimatedPieView), which no registry here serves: one slice of the pie, with
 * its value (the slice takes its share of the sum of all values), colour and description.
 */
package com.razerdp.widget.animatedpieview.data;

public interface IPieInfo {
    double getValue();

    int getColor();

    String getDesc();
}
