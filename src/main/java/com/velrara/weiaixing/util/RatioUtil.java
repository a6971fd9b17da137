/*
 * Sizes a view from dimensions given for a 720-pixel-wide design, scaling the width to the display
 * and deriving the height to keep the ratio.
 */
package com.velrara.weiaixing.util;

import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.utils.AndroidUtils;

public class RatioUtil {
    public static final int sSTANDAR_DISPLAYOUT_WIDTH = 720;

    public static void setRatioToView(View view,float width,float height){
        if (null==view||view.getLayoutParams()==null)return;
        int displayoutWidth = AndroidUtils.getDisplayWidth();
        // Example: on a 1080-wide display, width 360 and height 180 give w = 540 and h = 270.
        int w = (int) (displayoutWidth*width/ sSTANDAR_DISPLAYOUT_WIDTH);
        int h = (int) (w*height/width);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = h;
        layoutParams.width = w;
    }
}
