package com.synerel.sdk.session.ui.fragment;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;

/**
 * A session form's server call: the progress dialog closes when the answer comes, and a refusal
 * shows the server's message.
 */
abstract class ProgressCallback extends VipAPICallback {

    /** The call succeeded; the progress dialog is already closed. */
    protected abstract void done(Object data);

    @Override
    public void onSuccess(Object data) {
        SimpleProgressDialog.dismiss();
        done(data);
    }

    @Override
    public void onFailed(VipAPIStatus status) {
        SimpleProgressDialog.dismiss();
        ToastUtils.showToast(status.getMessage());
    }
}
