/*
 * Supplies the third-party login module's shared manager, controller and flow through static
 * getters on one eagerly created instance. Each object is built on first request by the matching
 * createDefault method, through SDKBaseCreator's synchronized lazy getters. Every later call
 * returns that same object.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.control.OtherSessionFlow;
import com.synerel.sdk.session.otherplatform.manager.OtherSessionManager;

/**
 * The third-party login module's (WeChat, Weibo) manager, controller and flow.
 */
public class OtherSessionCreator extends SDKBaseCreator<OtherSessionManager, OtherSessionController, OtherSessionFlow> {
    private static OtherSessionCreator sInstance = new OtherSessionCreator();

    @Override
    protected OtherSessionManager createDefaultManager() {
        // SDKBaseCreator calls this only while its manager field is null.
        return new OtherSessionManager();
    }

    @Override
    protected OtherSessionController createDefaultController() {
        return new OtherSessionController();
    }

    @Override
    protected OtherSessionFlow createDefaultFlow() {
        return new OtherSessionFlow();
    }

    public static OtherSessionManager getOtherSessionManager() {
        return sInstance.getManager();
    }

    public static OtherSessionController getOtherSessionController() {
        return sInstance.getController();
    }

    public static OtherSessionFlow getOtherSessionFlow() {
        return sInstance.getFlow();
    }
}
