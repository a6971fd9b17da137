/*
 * Callbacks for the three clickable areas of SDKTitleBar: title, left and right.
 */
package com.synerel.sdk.customui.titlebar;

/**
 * SDK标题栏的点击回调
 */
public interface ISDKTitleBar {
    void onTitleClicked();

    void onLeftClicked();

    void onRightClicked();
}
