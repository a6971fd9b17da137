/*
 * Keeps one creator per process in sInstance, built when the class loads, and its static accessors
 * return the objects from the inherited getManager, getController and getFlow. The three overrides
 * give SDKBaseCreator new WelfareManager, WelfareController and WelfareFlow objects.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.custom.SDKBaseCreator;

public class WelfareCreator extends SDKBaseCreator<WelfareManager, WelfareController, WelfareFlow> {
    private static WelfareCreator sInstance = new WelfareCreator();

    @Override
    protected WelfareManager createDefaultManager() {
        // The lock on the class object covers only the constructor call and is released as soon as
        // the new object returns.
        synchronized (WelfareManager.class) {
            return new WelfareManager();
        }
    }

    @Override
    protected WelfareController createDefaultController() {
        synchronized (WelfareController.class) {
            return new WelfareController();
        }
    }

    @Override
    protected WelfareFlow createDefaultFlow() {
        synchronized (WelfareFlow.class) {
            return new WelfareFlow();
        }
    }

    public  static WelfareManager getWelfareManager() {
        return sInstance.getManager();
    }

    public  static WelfareController getWelfareController() {
        return sInstance.getController();
    }

    public  static WelfareFlow getWelfareFlow() {
        return sInstance.getFlow();
    }
}
