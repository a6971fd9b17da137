/*
 * Keeps one creator per process in sInstance, built when the class loads, and its static accessors
 * return the objects from the inherited getManager, getController and getFlow. The three overrides
 * give SDKBaseCreator new PersonManager, PersonController and PersonFlow objects.
 */
package com.velrara.weiaixing.control;

import com.synerel.sdk.custom.SDKBaseCreator;

public class PersonCreator extends SDKBaseCreator<PersonManager, PersonController, PersonFlow> {
    private static PersonCreator sInstance = new PersonCreator();

    @Override
    protected PersonManager createDefaultManager() {
        // The lock on the class object covers only the constructor call and is released as soon as
        // the new object returns.
        synchronized (PersonManager.class) {
            return new PersonManager();
        }
    }

    @Override
    protected PersonController createDefaultController() {
        synchronized (PersonController.class) {
            return new PersonController();
        }
    }

    @Override
    protected PersonFlow createDefaultFlow() {
        synchronized (PersonFlow.class) {
            return new PersonFlow();
        }
    }

    public  static PersonManager getPersonManager() {
        return sInstance.getManager();
    }

    public  static PersonController getPersonController() {
        return sInstance.getController();
    }

    public  static PersonFlow getPersonFlow() {
        return sInstance.getFlow();
    }
}
