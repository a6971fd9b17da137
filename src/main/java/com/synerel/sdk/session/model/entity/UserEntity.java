package com.synerel.sdk.session.model.entity;

import java.io.Serializable;

/**
 * The logged-in user as the server returns it, plus how and when it was stored.
 * An entity with an empty userToken means nobody is logged in.
 */
public class UserEntity implements Serializable {
    public String userId;
    public String userToken;
    public String userSecret;
    /** 1000 password login, 2000 register, 3000 WeChat, 4000 Weibo. */
    public int type;
    public boolean auto;
    public long saveTime;

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
