// Stand-in for the UiSeeKBar library (a SeekBar that draws a number bubble): a plain SeekBar.
package com.tikou.mylibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class UiSeeKBar extends SeekBar {
    public UiSeeKBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
