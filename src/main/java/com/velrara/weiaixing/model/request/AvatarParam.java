package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class AvatarParam extends VipBaseSecretParam {
    public String width;
    public String height;
    public String needCurrentTime;

    public AvatarParam() {
        this.width = "300";
        this.height = "300";
    }
}
