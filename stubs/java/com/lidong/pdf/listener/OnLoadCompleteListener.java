// Stand-in for the lidong PDF view's load listener (com.lidong.pdf.listener.OnLoadCompleteListener).
package com.lidong.pdf.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int pageCount);
}
