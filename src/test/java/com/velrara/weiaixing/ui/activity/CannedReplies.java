package com.velrara.weiaixing.ui.activity;

import com.sun.net.httpserver.HttpServer;
import com.synerel.sdk.base.utils.BaseConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A loopback server that takes the app's requests in place of the stand-in while it is open, for
 * replies the stand-in never gives: a request whose path and query hold a key gets that key's
 * data as a success; any other request gets a business error.
 */
final class CannedReplies implements AutoCloseable {
    private final HttpServer server;
    private final String before = BaseConfig.API_SERVER_OVERRIDE;

    /** Keys and their data (JSON), in pairs. */
    CannedReplies(final String... keysAndData) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String reply = "{\"code\":10001,\"msg\":\"参数错误\"}";
            for (int i = 0; i < keysAndData.length; i += 2) {
                if (exchange.getRequestURI().toString().contains(keysAndData[i])) {
                    reply = "{\"code\":1,\"msg\":\"\",\"data\":" + keysAndData[i + 1] + "}";
                    break;
                }
            }
            byte[] body = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        BaseConfig.API_SERVER_OVERRIDE = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        BaseConfig.API_SERVER_OVERRIDE = before;
        server.stop(0);
    }
}
