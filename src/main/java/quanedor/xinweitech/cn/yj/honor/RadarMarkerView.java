/*
 * Chart marker that shows a highlighted entry's value as a whole-number percentage above the
 * touched point.
 */
package quanedor.xinweitech.cn.yj.honor;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

import quanedor.xinweitech.cn.yj.R;

/**
 * Custom implementation of the MarkerView.
 */
public class RadarMarkerView extends MarkerView {

    private TextView tvContent;

    private DecimalFormat format = new DecimalFormat("##0");

    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        tvContent = (TextView) findViewById(R.id.tvContent);

    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The format has no decimals, so 72.6 shows as "73 %".
        tvContent.setText(""+ format.format(e.getY())+" %");
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally on the point and lifts it by its own height plus 10
        // pixels.
        return new MPPointF(-(getWidth() / 2), -getHeight() - 10);
    }
}
