// Stand-in for MPAndroidChart's bar value (com.github.mikephil.charting.data.BarEntry); not the library.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
