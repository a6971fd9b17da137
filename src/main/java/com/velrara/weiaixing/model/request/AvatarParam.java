/*
 * Parameter holder with an avatar File and size strings; the constructor presets width and height
 * to "300", while needCurrentTime and avatar stay null.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

import java.io.File;

public class AvatarParam extends VipBaseSecretParam {
    public String width;
    public String height;
    public String needCurrentTime;
    public File avatar;

    public AvatarParam() {
        this.width = "300";
        this.height = "300";
    }
}
