/*
 * A plain subclass of the platform number picker that adds no behaviour; both constructors only
 * pass through to it.
 */
package com.velsato.cat26.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The number picker of ChoseItemPickerDialog.
 */
public class QNumberPicker extends NumberPicker {

    public QNumberPicker(Context context) {
        super(context);
    }

    public QNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
