/*
 * Parameter holder adding eight String fields to VipBaseSecretParam; none has a default, and
 * isPreload is a String, not a boolean.
 */
package com.velrara.weiaixing.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class AdParam extends VipBaseSecretParam {
    public String serviceProvider;
    public String warehouse;
    public String zoneId;
    public String areaId;
    public String channel;
    public String resolution;
    public String network;
    public String isPreload;
}
