/*
 * Fills the global CpConfig statistics settings when getInstance first builds the instance, and
 * keeps the statistics user id in line with login state. The device token is a name-based UUID
 * made from the push id, so the same push id always yields the same token.
 */
package com.velrara.weiaixing.util;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.config.CpConfig;
import com.velrara.weiaixing.common.AppConfig;
import com.velrara.weiaixing.push.PushUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 统计项管理
 */

public class StatisticsHelper {

    private static StatisticsHelper instance;

    public static StatisticsHelper getInstance() {
        if (instance == null) {
            instance = new StatisticsHelper();
        }

        return instance;
    }

    /**
     * Runs only on the first getInstance call, because the instance is kept afterward.
     */
    private StatisticsHelper() {
        //初始化统计配置(只执行一次)
        CpConfig.app_source = AppConfig.CHANNEL;
        CpConfig.campain_id = AppConfig.STANDBY_ID;
        CpConfig.user_group = "";
        CpConfig.user_class = "";
        CpConfig.app_name = "viprun_android";
        CpConfig.warehouse = AppConfig.WAREHOUSE_KEY;
        CpConfig.device_token = getToken(BaseApplication.getAppContext());
        CpConfig.setAppShort("viprun");
        CpConfig.active_backstage_wake = CpConfig.event_prefix + "backstage_wake";
        CpConfig.active_switching_back = CpConfig.event_prefix + "switching_back";
        UserEntity userEntity = Session.getUserEntity();
        // Login state is read at once, so a user already logged in at startup is tagged
        // immediately.
        updateUserInfo(userEntity);
    }

    /**
     * 根据登录状态更新统计用户ID
     *
     * @param userEntity
     */
    public void updateUserInfo(UserEntity userEntity) {
        boolean isLogin = false;
        // A null or empty token counts as logged out and clears vipruid.
        if (userEntity.getUserToken() != null && userEntity.getUserToken().length() > 0) {
            isLogin = true;
        }
        if (isLogin) {
            CpConfig.vipruid = userEntity.getUserId();
        } else {
            CpConfig.vipruid = null;
        }
    }

    public String getToken(Context context) {
        String tokenStr;
        try {
            String temp = PushUtils.getMid(context) + "viprun_android";
            byte[] bytes = temp.getBytes("utf8");
            // nameUUIDFromBytes hashes the bytes with MD5 into a type 3 UUID, so the token is
            // stable for a given push id.
            UUID uuid = UUID.nameUUIDFromBytes(bytes);
            tokenStr = uuid.toString();

        } catch (UnsupportedEncodingException e) {
            // If the charset is not accepted, the raw joined string becomes the token instead.
            tokenStr = PushUtils.getMid(context) + "viprun_android";
            e.printStackTrace();
        }
        return tokenStr;
    }
}
