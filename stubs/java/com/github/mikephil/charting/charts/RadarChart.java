// Stand-in for MPAndroidChart's radar chart (com.github.mikephil.charting.charts.RadarChart); not
// the library. It keeps its data and settings and draws the web, one polygon per data set, the x
// labels and the legend. A tap near a corner selects the closest set's value there and shows the
// marker. It does not rotate.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RadarChart extends Chart<RadarData> {
    private final YAxis yAxis = new YAxis();
    private boolean rotationEnabled = true;
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    private int webAlpha = 150;
    // Geometry of the last drawing, used to map taps back to values.
    private float cx, cy, radius, yMin, yMax;
    private int count;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    /**
     * The flag is stored but never read in this stub, while the library's radar chart turns with a
     * drag when rotation is enabled.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    private float px(int index, float r) {
        return cx + r * (float) Math.cos(Math.toRadians(-90 + 360.0 * index / count));
    }

    private float py(int index, float r) {
        return cy + r * (float) Math.sin(Math.toRadians(-90 + 360.0 * index / count));
    }

    private float toRadius(float value) {
        return (value - yMin) / (yMax - yMin) * radius;
    }

    private void polygon(Canvas canvas, float r) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                path.moveTo(px(i, r), py(i, r));
            } else {
                path.lineTo(px(i, r), py(i, r));
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while the library's chart draws its no-data
        // message.
        if (mData == null) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float dataMin = Float.MAX_VALUE, dataMax = -Float.MAX_VALUE;
        count = 0;
        for (IRadarDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
            count = Math.max(count, set.getEntryCount());
            for (int i = 0; i < set.getEntryCount(); i++) {
                dataMin = Math.min(dataMin, set.getEntryForIndex(i).getY());
                dataMax = Math.max(dataMax, set.getEntryForIndex(i).getY());
            }
        }
        float legendHeight = drawLegend(canvas, labels, colors);
        if (count == 0) {
            return;
        }
        XAxis xAxis = getXAxis();
        textStyle(xAxis);
        float labelWidth = 0;
        for (int i = 0; i < count; i++) {
            labelWidth = Math.max(labelWidth, paint.measureText(xAxis.getFormattedLabel(i)));
        }
        cx = getWidth() / 2f;
        cy = (getHeight() - legendHeight) / 2f;
        radius = Math.min(cx - labelWidth - dp(4), cy - paint.getFontSpacing() - dp(4));
        if (radius <= 0) {
            return;
        }
        yMin = yAxis.getAxisMinimum(Math.min(0, dataMin));
        yMax = yAxis.getAxisMaximum(dataMax);
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        // The web: spokes, then one ring per y label step.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(dp(webLineWidth));
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, px(i, radius), py(i, radius), paint);
        }
        int rings = Math.max(1, yAxis.getLabelCount() - 1);
        paint.setColor(webColorInner);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(dp(webLineWidthInner));
        for (int r = 1; r <= rings; r++) {
            polygon(canvas, radius * r / rings);
        }
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            textStyle(yAxis);
            int last = yAxis.isDrawTopYLabelEntryEnabled() ? rings : rings - 1;
            for (int r = 0; r <= last; r++) {
                canvas.drawText(yAxis.getFormattedLabel(yMin + (yMax - yMin) * r / rings), cx + dp(2), cy - radius * r / rings, paint);
            }
        }
        DecimalFormat format = new DecimalFormat("0.#");
        for (IRadarDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                float r = toRadius(set.getEntryForIndex(i).getY()) * phaseY;
                if (i == 0) {
                    path.moveTo(px(i, r), py(i, r));
                } else {
                    path.lineTo(px(i, r), py(i, r));
                }
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            if (mData.isDrawValuesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(mData.getValueTextColor());
                paint.setTextSize(dp(mData.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float r = toRadius(set.getEntryForIndex(i).getY()) * phaseY;
                    canvas.drawText(format.format(set.getEntryForIndex(i).getY()), px(i, r), py(i, r) - dp(4), paint);
                }
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            textStyle(xAxis);
            paint.setTextAlign(Paint.Align.CENTER);
            float r = radius + paint.getFontSpacing() / 2 + dp(2);
            for (int i = 0; i < count; i++) {
                canvas.drawText(xAxis.getFormattedLabel(i), px(i, r), py(i, r) - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
        if (highlight != null && highlightEntry != null) {
            IRadarDataSet set = mData.getDataSets().get(highlight.getDataSetIndex());
            int i = (int) highlight.getX();
            float r = toRadius(highlightEntry.getY()) * phaseY;
            if (set.isDrawHighlightCircleEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.getColor());
                paint.setStrokeWidth(dp(2));
                canvas.drawCircle(px(i, r), py(i, r), dp(4), paint);
            }
            drawMarker(canvas, px(i, r), py(i, r));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || count == 0 || radius <= 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - cx, dy = event.getY() - cy;
            float distance = (float) Math.hypot(dx, dy);
            // A tap on the value that is already selected keeps it selected here, while a tap on
            // the same value in the library clears the selection.
            highlight = null;
            highlightEntry = null;
            if (distance <= radius) {
                double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
                int index = (int) Math.round(angle / (360.0 / count)) % count;
                float best = Float.MAX_VALUE;
                List<IRadarDataSet> sets = mData.getDataSets();
                for (int s = 0; s < sets.size(); s++) {
                    IRadarDataSet set = sets.get(s);
                    if (set.isHighlightEnabled() && index < set.getEntryCount()) {
                        RadarEntry e = set.getEntryForIndex(index);
                        float d = Math.abs(toRadius(e.getY()) - distance);
                        if (d < best) {
                            best = d;
                            highlight = new Highlight(index, s);
                            highlightEntry = e;
                        }
                    }
                }
                if (highlightEntry != null && marker != null) {
                    marker.refreshContent(highlightEntry, highlight);
                }
            }
            invalidate();
        }
        return true;
    }
}
