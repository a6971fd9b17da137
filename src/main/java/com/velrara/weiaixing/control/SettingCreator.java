/*
 * Keeps one creator per process in sInstance, built when the class loads, and its static accessors
 * return the objects from the inherited getManager, getController and getFlow. The three overrides
 * give SDKBaseCreator new SettingManager, SettingController and SettingFlow objects.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.custom.SDKBaseCreator;

public class SettingCreator extends SDKBaseCreator<SettingManager, SettingController, SettingFlow> {
    private static SettingCreator sInstance = new SettingCreator();

    @Override
    protected SettingManager createDefaultManager() {
        // The lock on the class object covers only the constructor call and is released as soon as
        // the new object returns.
        synchronized (SettingManager.class) {
            return new SettingManager();
        }
    }

    @Override
    protected SettingController createDefaultController() {
        synchronized (SettingController.class) {
            return new SettingController();
        }
    }

    @Override
    protected SettingFlow createDefaultFlow() {
        synchronized (SettingFlow.class) {
            return new SettingFlow();
        }
    }

    public  static SettingManager getSettingManager() {
        return sInstance.getManager();
    }

    public  static SettingController getSettingController() {
        return sInstance.getController();
    }

    public  static SettingFlow getSettingFlow() {
        return sInstance.getFlow();
    }
}
