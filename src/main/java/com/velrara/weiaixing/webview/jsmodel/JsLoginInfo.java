/*
 * Plain bean with one boolean, written and read through its setter and getter.
 */
package com.velrara.weiaixing.webview.jsmodel;

/**
 * app:isLogin的应答
 */
public class JsLoginInfo {
    private boolean login;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
