// Stand-in for MPAndroidChart's radar data set interface
// (com.github.mikephil.charting.interfaces.datasets.IRadarDataSet); not the library. It holds what
// the radar chart reads to draw a set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

public interface IRadarDataSet {
    int getEntryCount();

    RadarEntry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    int getFillColor();

    boolean isDrawFilledEnabled();

    int getFillAlpha();

    float getLineWidth();

    boolean isHighlightEnabled();

    boolean isDrawHighlightCircleEnabled();
}
