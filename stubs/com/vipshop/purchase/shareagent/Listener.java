// Stand-in for the share agent's listener types (outside code, not served).
package com.vipshop.purchase.shareagent;

public final class Listener {

    public interface IShareListener {
        /**
         * id: the channel (ShareController.WEIXIN_FRIEND 1, WEIXIN_TIMELINE 2, QQ 4, QZONE 8, WEIBO 16);
         * reponse: 0 shared, 2 cancelled, anything else failed; msg: a word on it.
         */
        void onShareCB(int id, int reponse, String msg);
    }
}
