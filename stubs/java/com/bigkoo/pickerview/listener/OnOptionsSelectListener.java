// Stand-in for the Android-PickerView library (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called when the user confirms an options picker, with the chosen index of each column (only the
 * first column is used by this stand-in; the others are 0) and the confirm button.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
