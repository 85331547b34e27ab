// Stand-in for MPAndroidChart's chart view base (com.github.mikephil.charting.charts.Chart); not the
// library. It keeps the data, description, legend, x axis and marker, animates the value growth,
// and draws the legend and the marker of a selected value for its subclasses.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * This stub extends View, while the library's Chart extends ViewGroup.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    protected MarkerView marker;
    protected Highlight highlight;
    protected Entry highlightEntry;
    protected float phaseY = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        highlight = null;
        highlightEntry = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Grows the values from 0 to their size over the given milliseconds. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected void textStyle(ComponentBase component) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(component.getTextColor());
        paint.setTextSize(dp(component.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Draws one colour square and label per data set. Returns the height it takes from the chart
     * area: 0 when disabled or drawn inside.
     */
    protected float drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        if (!legend.isEnabled() || labels.isEmpty()) {
            return 0;
        }
        textStyle(legend);
        // The legend square here is 0.8 of the text size with a 4 dp gap to its label, while the
        // library's legend uses its own form size (8 dp by default) and form-to-text space (5 dp
        // by default).
        float form = paint.getTextSize() * 0.8f, gap = dp(4), line = paint.getFontSpacing();
        float space = dp(legend.getXEntrySpace()), lineSpace = dp(legend.getYEntrySpace());
        boolean horizontal = legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
        float width = 0, height = horizontal ? line : labels.size() * (line + lineSpace) - lineSpace;
        for (String label : labels) {
            float w = form + gap + paint.measureText(label);
            width = horizontal ? width + w + (width > 0 ? space : 0) : Math.max(width, w);
        }
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT
                ? dp(legend.getXOffset()) : getWidth() - dp(legend.getXOffset()) - width;
        x = Math.max(0, Math.min(x, getWidth() - width));
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? dp(legend.getYOffset()) : getHeight() - dp(legend.getYOffset()) - height;
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(x, y + (line - form) / 2, x + form, y + (line + form) / 2, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x + form + gap, y + line - paint.descent(), paint);
            if (horizontal) {
                x += form + gap + paint.measureText(labels.get(i)) + space;
            } else {
                y += line + lineSpace;
            }
        }
        return legend.isDrawInsideEnabled() ? 0 : height + dp(legend.getYOffset());
    }

    protected void drawMarker(Canvas canvas, float x, float y) {
        if (marker != null && highlightEntry != null) {
            marker.draw(canvas, x, y);
        }
    }
}
