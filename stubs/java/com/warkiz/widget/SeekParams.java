// Stand-in for SeekParams of the IndicatorSeekBar library (com.github.warkiz.widget), which is not
// served here: what a seek reports to OnSeekChangeListener.onSeeking.
package com.warkiz.widget;

public class SeekParams {
    /**
     * The library's SeekParams also carries float progress and tick data.
     */
    public IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
