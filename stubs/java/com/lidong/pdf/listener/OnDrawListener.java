// Stand-in for the lidong PDF view's draw listener (com.lidong.pdf.listener.OnDrawListener).
package com.lidong.pdf.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
