package com.synerel.sdk.uilib.widget.verifycode;

/**
 * VerifyCodeWidget's listener: the send button was clicked, or the resend countdown ended.
 */
public interface IVerifycationCallback {
    void onRequestVerifiCode();

    void onTickFinish();
}
