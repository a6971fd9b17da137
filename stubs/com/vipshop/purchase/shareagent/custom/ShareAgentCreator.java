// Stand-in for the share agent's entry point (outside code, not served): one ShareController.
package com.vipshop.purchase.shareagent.custom;

import com.vipshop.purchase.shareagent.control.ShareController;

public final class ShareAgentCreator {

    private static final ShareController CONTROLLER = new ShareController();

    public static ShareController getShareController() {
        return CONTROLLER;
    }
}
