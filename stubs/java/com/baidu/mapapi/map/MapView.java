// Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView); not the real SDK. No
// map tiles can be fetched, so it draws a plain background with the markers placed around the
// camera centre at the current zoom (256 px per world width at zoom 0), and reports taps on them.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(this, options.mapStatus);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No tiles are loaded and nothing renders in the background, so there is nothing to pause. */
    public void onPause() {
    }

    public void onResume() {
        invalidate();
    }

    public void onDestroy() {
        map.clear();
    }

    private RectF iconRect(Marker marker, Bitmap icon) {
        MapStatus s = map.status;
        double pxPerDegree = 256 * Math.pow(2, s.zoom) / 360 * getResources().getDisplayMetrics().density;
        float x = (float) (getWidth() / 2f + (marker.options.position.longitude - s.target.longitude) * pxPerDegree);
        float y = (float) (getHeight() / 2f - (marker.options.position.latitude - s.target.latitude) * pxPerDegree);
        // The icon's bottom centre sits on the position.
        return new RectF(x - icon.getWidth() / 2f, y - icon.getHeight(), x + icon.getWidth() / 2f, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.markers) {
            Bitmap icon = marker.options.icon == null ? null : marker.options.icon.getBitmap(getResources());
            if (icon != null) {
                RectF r = iconRect(marker, icon);
                canvas.drawBitmap(icon, r.left, r.top, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                Marker marker = map.markers.get(i);
                Bitmap icon = marker.options.icon == null ? null : marker.options.icon.getBitmap(getResources());
                if (icon != null && iconRect(marker, icon).contains(event.getX(), event.getY())
                        && map.markerClickListener.onMarkerClick(marker)) {
                    return true;
                }
            }
        }
        return true;
    }
}
