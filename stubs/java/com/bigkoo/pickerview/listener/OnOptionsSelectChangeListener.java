// Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener (Android-PickerView 4.x
// API): hears every wheel change.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
