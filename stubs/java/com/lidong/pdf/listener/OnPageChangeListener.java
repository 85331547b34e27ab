// Stand-in for the lidong PDF view's page listener (com.lidong.pdf.listener.OnPageChangeListener).
package com.lidong.pdf.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
