// Stand-in for OnSeekChangeListener of the IndicatorSeekBar library (com.github.warkiz.widget),
// which is not served here.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
