package com.velrara.weiaixing.ui.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;

import com.velrara.weiaixing.R;

/**
 * 日期选择器（生日）：系统 DatePicker 的滚轮样式，不显示日历；月份从 0 开始
 */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        // No default style attribute, so the spinner style below wins over the theme's calendar.
        super(context, attrs, 0, R.style.WidgetDatePicker);
    }
}
