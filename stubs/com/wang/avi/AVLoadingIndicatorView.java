// Stand-in for AVLoadingIndicatorView (not served by any registry): the platform's indeterminate
// spinning ProgressBar, with the show and hide calls the app makes.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    /** Hides the indicator (GONE), which also stops its animation. */
    public void hide() {
        setVisibility(View.GONE);
    }

    /** Shows the spinning indicator. */
    public void show() {
        setVisibility(View.VISIBLE);
    }
}
