// Stand-in for MPAndroidChart's radar value (com.github.mikephil.charting.data.RadarEntry); not the
// library. Its position around the centre is its index in the data set.
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry(float value) {
        super(0, value);
    }
}
