// Stand-in for the contrarywind Android-PickerView wheel adapter; written from the app's use (a list
// of values shown on a WheelView).
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
