// Stand-in for the Weibo SDK's request listener (outside code, not served).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    /** The server's reply body. */
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
