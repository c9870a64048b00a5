// Replacement for the unavailable Android-PickerView library (com.bigkoo.pickerview): called when a picker closes.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
