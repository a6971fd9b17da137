/*
 * Supplies the session module's shared manager, controller and flow through static methods on a
 * single eager instance; SDKBaseCreator builds each default lazily on the first get. Of the three,
 * only the flow can be replaced from outside, through setSessionFlow.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.flow.SessionFlow;
import com.synerel.sdk.session.manager.SessionManager;

/**
 * The session module's manager, controller and flow. The app installs its own flow with
 * setSessionFlow, so the session entries open its screens.
 */
public class SessionCreator extends SDKBaseCreator<SessionManager, SessionController, SessionFlow> {
    private static SessionCreator sInstance = new SessionCreator();

    @Override
    protected SessionManager createDefaultManager() {
        return new SessionManager();
    }

    @Override
    protected SessionController createDefaultController() {
        return new SessionController();
    }

    @Override
    protected SessionFlow createDefaultFlow() {
        return new SessionFlow();
    }

    public static SessionManager getSessionManager() {
        return sInstance.getManager();
    }

    public static SessionController getSessionController() {
        return sInstance.getController();
    }

    public static SessionFlow getSessionFlow() {
        return sInstance.getFlow();
    }

    public static void setSessionFlow(SessionFlow flow) {
        // Later getSessionFlow calls return this flow; passing null makes the next call build a
        // new default SessionFlow.
        sInstance.setFlow(flow);
    }
}
