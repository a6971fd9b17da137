package com.synerel.sdk.custom;

/**
 * Holds one module's manager, controller and flow. Each is made by the subclass on first use,
 * unless the app installed its own with a setter.
 */
public abstract class SDKBaseCreator<M, C, F> {
    private M manager;
    private C controller;
    private F flow;

    protected abstract M createDefaultManager();

    protected abstract C createDefaultController();

    protected abstract F createDefaultFlow();

    public synchronized M getManager() {
        if (manager == null) {
            manager = createDefaultManager();
        }
        return manager;
    }

    public synchronized C getController() {
        if (controller == null) {
            controller = createDefaultController();
        }
        return controller;
    }

    public synchronized F getFlow() {
        if (flow == null) {
            flow = createDefaultFlow();
        }
        return flow;
    }

    public synchronized void setManager(M manager) {
        this.manager = manager;
    }

    public synchronized void setController(C controller) {
        this.controller = controller;
    }

    public synchronized void setFlow(F flow) {
        this.flow = flow;
    }
}
