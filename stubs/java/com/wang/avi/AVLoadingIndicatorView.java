// Stand-in for AVLoadingIndicatorView of the AVLoadingIndicatorView library (com.wang.avi), which
// is not served here: an indeterminate ProgressBar.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Library indicator attributes are ignored here.
        setIndeterminate(true);
    }
}
