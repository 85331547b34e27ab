// Stand-in for the contrarywind Android-PickerView wheel listener; written from the app's calls.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
