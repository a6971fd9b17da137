/*
 * Unlike every other parameter holder here, this one extends BaseParam instead of
 * VipBaseSecretParam.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Purpose: 启动参数<br>
 */
public class StartUpParam extends BaseParam {
    public String cpsId;
    public String network;
}
