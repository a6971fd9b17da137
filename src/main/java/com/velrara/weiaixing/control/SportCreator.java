/*
 * Keeps one creator per process in sInstance, built when the class loads, and its static accessors
 * return the objects from the inherited getManager, getController and getFlow. The three overrides
 * give SDKBaseCreator new SportManager, SportController and SportFlow objects.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.custom.SDKBaseCreator;

public class SportCreator extends SDKBaseCreator<SportManager, SportController, SportFlow> {
    private static SportCreator sInstance = new SportCreator();

    @Override
    protected SportManager createDefaultManager() {
        // The lock on the class object covers only the constructor call and is released as the new
        // object returns.
        synchronized (SportManager.class) {
            return new SportManager();
        }
    }

    @Override
    protected SportController createDefaultController() {
        synchronized (SportController.class) {
            return new SportController();
        }
    }

    @Override
    protected SportFlow createDefaultFlow() {
        synchronized (SportFlow.class) {
            return new SportFlow();
        }
    }

    public  static SportManager getSportManager() {
        return sInstance.getManager();
    }

    public  static SportController getSportController() {
        return sInstance.getController();
    }

    public  static SportFlow getSportFlow() {
        return sInstance.getFlow();
    }
}
