// Stand-in for MPAndroidChart's bar chart (com.github.mikephil.charting.charts.BarChart); not the
// library. It keeps its data and settings and draws plain bars with their values and x labels.
// The y axes are kept but not drawn, and bars cannot be selected.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BarChart extends Chart<BarData> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean highlightFullBar;
    private boolean drawValueAboveBar = true;
    /**
     * The grid background is drawn by default here, whereas MPAndroidChart leaves it off until
     * setDrawGridBackground(true) is called.
     */
    private boolean drawGridBackground = true;
    private int maxVisibleValueCount = 100;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    /** Values are written only while the chart holds at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = 0;
        int entries = 0;
        for (BarDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
                entries++;
            }
        }
        float bottom = getHeight() - drawLegend(canvas, labels, colors), top = dp(8);
        if (entries == 0) {
            return;
        }
        XAxis xAxis = getXAxis();
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        textStyle(xAxis);
        float labelHeight = xLabels ? paint.getFontSpacing() + dp(xAxis.getYOffset()) : 0;
        // Any position other than BOTTOM puts the labels above the bars, whereas MPAndroidChart's
        // other positions can also draw labels on both sides or inside the chart.
        boolean labelsBelow = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (labelsBelow) {
            bottom -= labelHeight;
        } else {
            top += labelHeight;
        }
        // Values are drawn here up to and including the limit, whereas MPAndroidChart draws them
        // only while the entry count is below the limit times the current zoom scale.
        boolean values = mData.isDrawValuesEnabled() && entries <= maxVisibleValueCount;
        paint.setTextSize(dp(mData.getValueTextSize()));
        if (values && drawValueAboveBar) {
            top += paint.getFontSpacing();
        }
        float yMin = axisLeft.getAxisMinimum(minY), yMax = axisLeft.getAxisMaximum(maxY);
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        float left = dp(8), right = getWidth() - dp(8);
        float xFrom = minX - 0.5f, xRange = maxX - minX + 1f, yRange = yMax - yMin;
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        float base = bottom - (Math.max(yMin, Math.min(0, yMax)) - yMin) / yRange * (bottom - top);
        if (xLabels) {
            textStyle(xAxis);
            paint.setTextAlign(Paint.Align.CENTER);
            float step = Math.max(xAxis.getGranularity(), (maxX - minX + 1) / Math.max(1, xAxis.getLabelCount()));
            step = (float) Math.ceil(step / xAxis.getGranularity()) * xAxis.getGranularity();
            for (float v = (float) Math.ceil(minX); v <= maxX; v += step) {
                float x = left + (v - xFrom) / xRange * (right - left);
                float y = labelsBelow ? bottom + dp(xAxis.getYOffset()) - paint.ascent() : top - labelHeight - paint.ascent();
                canvas.drawText(xAxis.getFormattedLabel(v), x, y, paint);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, top, x, bottom, paint);
                    paint.setColor(xAxis.getTextColor());
                }
            }
        }
        DecimalFormat format = new DecimalFormat("0.#");
        float half = mData.getBarWidth() / 2;
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = left + (e.getX() - half - xFrom) / xRange * (right - left);
                float r = left + (e.getX() + half - xFrom) / xRange * (right - left);
                float t = base - e.getY() * phaseY / yRange * (bottom - top);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(l, Math.min(t, base), r, Math.max(t, base), paint);
                if (values) {
                    paint.setColor(set.getValueTextColor(i, mData.getValueTextColor()));
                    paint.setTextSize(dp(set.getValueTextSize() > 0 ? set.getValueTextSize() : mData.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    float y = drawValueAboveBar ? t - paint.descent() - dp(2) : t - paint.ascent() + dp(2);
                    canvas.drawText(format.format(e.getY()), (l + r) / 2, y, paint);
                }
            }
        }
    }
}
