/*
 * Wraps the person controller's info request so that the result is stored in PersonDataManager
 * before the caller's callback runs.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.weiaixing.model.PersonInfoModel;
import com.velrara.weiaixing.util.PersonDataManager;

/**
 * 应用级数据请求
 */
public class AppDataManager {
    private static AppDataManager mInstance;

    public static AppDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppDataManager();
        }
        return mInstance;
    }

    /**
     * 拉取个人信息，保存后再回调，回调里读PersonDataManager就是新的信息
     */
    public void requestPersonInfo(final VipAPICallback callback) {
        PersonCreator.getPersonController().getPersonInfo(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Only a PersonInfoModel is saved; any other success payload still reaches the
                // callback unchanged.
                if (data instanceof PersonInfoModel) {
                    PersonDataManager.getInstance().savePersonInfo((PersonInfoModel) data);
                }
                // Called after the save; the callback must not be null, or both paths throw.
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }
}
