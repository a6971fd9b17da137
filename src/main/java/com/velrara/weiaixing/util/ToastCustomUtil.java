/*
 * Shows a long toast with an icon and a message, inflated from a custom layout and placed near the
 * top center. It uses the application context, so no activity is needed.
 */
package com.velrara.weiaixing.util;

import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;
import com.velrara.weiaixing.R;

public class ToastCustomUtil {

    public static void showCustom(int iconRes, String msg) {
        LayoutInflater mInflater = LayoutInflater.from(BaseApplication.getAppContext());
        View toastRoot = mInflater.inflate(R.layout.toast_custom_layout, null);

        ImageView iconImg = (ImageView) toastRoot.findViewById(R.id.toast_icon);
        iconImg.setImageResource(iconRes);
        TextView toastMsgTv = (TextView) toastRoot.findViewById(R.id.toast_msg);
        // The message is parsed as HTML, so it may carry simple markup, and literal angle brackets
        // must be escaped.
        toastMsgTv.setText(Html.fromHtml(msg));

        Toast toast = new Toast(BaseApplication.getAppContext());
        // 80 dp is converted to pixels for the vertical offset from the top.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ConvertUtil.dip2px(BaseApplication.getAppContext(), 80));

        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
    }

}
