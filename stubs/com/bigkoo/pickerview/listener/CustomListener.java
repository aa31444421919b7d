// Stand-in for Android-PickerView (not served by any registry): lets the app wire up the buttons
// of its own picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    /** v is the picker layout the app supplied, just inflated. */
    void customLayout(View v);
}
