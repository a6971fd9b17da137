/*
 * Platform NumberPicker with only constructors added; the one-argument form passes a null
 * attribute set.
 */
package com.velrara.weiaixing.ui.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 数值选择器（身高、体重对话框）：即系统 NumberPicker
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
