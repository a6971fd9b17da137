package com.synerel.sdk.api;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.sun.net.httpserver.HttpServer;
import com.velrara.weiaixing.testsupport.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AQueryCallbackUtilTest {

    /**
     * Binds data to Long, so a time reply arrives as a number that can be compared with the clock.
     */
    public static class TimeResult extends BaseResult<Long> {
    }

    /**
     * Its public fields go out as the login form's mobile and password parameters.
     */
    public static class LoginParam extends BaseParam {
        public String mobile;
        public String password;
    }

    /**
     * Without this reset, a test that turns on USING_OKHTTP or points API_SERVER_OVERRIDE at its
     * own local server would leak that into the tests run after it.
     */
    @After
    public void aqueryAgain() {
        AQueryCallbackUtil.USING_OKHTTP = false;
        BaseConfig.API_SERVER_OVERRIDE = System.getProperty("api.server.override");
    }

    private static Backend.Reply get(String url, BaseParam param, Class<? extends BaseResult> clz) {
        Backend.Reply reply = new Backend.Reply();
        // The raw Class cast lets a subclass token through the call's generic signature; the reply
        // object is the callback, and await blocks until one outcome has arrived and then returns
        // that same reply.
        AQueryCallbackUtil.get(url, param, (Class) clz, reply);
        return reply.await();
    }

    @Test
    public void eachNamedHostReachesTheStandIn() {
        Backend.start();
        for (String host : new String[]{"http://api.example", "https://run-api.example", "http://sport-api.example"}) {
            Backend.Reply reply = get(host + "/common/getNowTime", new BaseParam(), TimeResult.class);
            assertNull(host, reply.failure);
            // The server time is in seconds; a difference under 2 allows for the clock ticking
            // over between server and test, e.g. 1000.9 s versus 1001.0 s.
            assertTrue(host, Math.abs((Long) reply.data - System.currentTimeMillis() / 1000) < 2);
        }
    }

    @Test
    public void failuresReachOnFailedWithTheirCode() {
        Backend.start();
        LoginParam login = new LoginParam();
        login.mobile = "13900000000";
        login.password = "nothing";
        Backend.Reply reply = new Backend.Reply();
        AQueryCallbackUtil.post("http://api.example/v1/user/login", login, BaseResult.class, reply);
        // The server's own error code and message must reach onFailed as sent, not a generic HTTP
        // failure.
        assertEquals(20004, reply.await().failure.getCode());
        assertEquals("账号或密码错误", reply.failure.getMessage());

        // HTTP 404, and a 200 whose body is no JSON
        assertEquals(404, get("http://api.example/v1/no/such", new BaseParam(), BaseResult.class).failure.getCode());
        assertEquals(-103, get("http://api.example/pages/user.html", new BaseParam(), BaseResult.class).failure.getCode());
    }

    @Test
    public void signedRequestsPassOnlyWithTheUsersSecret() {
        Backend.start();
        UserEntity user = Backend.newUser();
        VipBaseSecretParam param = new VipBaseSecretParam();
        param.userToken = user.userToken;
        param.userSecret = user.userSecret;
        assertNull(get("http://api.example/v1/user/getProfile", param, BaseResult.class).failure);

        // Token unchanged but a wrong secret makes a different signature, which the server turns
        // down with its own code and message.
        param.userSecret = "guessed";
        VipAPIStatus status = get("http://api.example/v1/user/getProfile", param, BaseResult.class).failure;
        assertEquals(90001, status.getCode());
        assertEquals("签名错误", status.getMessage());
    }

    @Test
    public void multipartUploadIsSignedAndStored() throws Exception {
        Backend.start();
        UserEntity user = Backend.newUser();
        File image = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 0, 13, 10, 45, 45, (byte) 0xff, (byte) 0xd9};
        FileOutputStream out = new FileOutputStream(image);
        out.write(bytes);
        out.close();
        VipBaseSecretParam param = new VipBaseSecretParam();
        param.userToken = user.userToken;
        param.userSecret = user.userSecret;
        // ParametersUtils yields both the signed request parameters and the headers; the headers
        // go to VipAjaxCallback below so the upload is signed like any other request.
        ParametersUtils params = new ParametersUtils(param);
        Map<String, Object> body = new TreeMap<String, Object>(params.getReqMap());
        // The file sits beside the signed parameters in the same map, which AQuery then sends as a
        // multipart body.
        body.put("avatar", image);
        final Backend.Reply upload = new Backend.Reply();
        new AQuery(BaseApplication.getAppContext()).ajax("https://run-api.example/v1/user/uploadAvatar", body,
                BaseResult.class, new VipAjaxCallback<BaseResult>(params.getHeaderMap()) {
                    @Override
                    public void callback(String url, BaseResult object, AjaxStatus status) {
                        // Every outcome is passed on as success; the code check below is what
                        // tells a good upload from a refused one.
                        upload.onSuccess(object);
                    }
                });
        assertEquals(ManagerConfig.SUCCESS_CODE, ((BaseResult) upload.await().data).code);

        Map profile = (Map) get("http://api.example/v1/user/getProfile", param, BaseResult.class).data;
        java.io.InputStream in = new URL((String) profile.get("avatar")).openStream();
        byte[] served = new byte[bytes.length];
        // A single read must return the whole small file, so a short or longer file fails here.
        assertEquals(bytes.length, in.read(served));
        assertArrayEquals(bytes, served);
    }

    @Test
    public void httpUrlConnectionPathKeepsTheRules() {
        Backend.start();
        // Switches to the other transport for this test only; aqueryAgain turns it back off
        // afterwards.
        AQueryCallbackUtil.USING_OKHTTP = true;
        Backend.Reply time = get("https://run-api.example/common/getNowTime", new BaseParam(), TimeResult.class);
        assertTrue(time.data instanceof Long);
        // The HTTP 404 and the -103 for a non-JSON page must come out the same as on the default
        // path.
        assertEquals(404, get("http://api.example/v1/no/such", new BaseParam(), BaseResult.class).failure.getCode());
        assertEquals(-103, get("http://api.example/pages/user.html", new BaseParam(), BaseResult.class).failure.getCode());

        LoginParam login = new LoginParam();
        login.mobile = "13900000000";
        login.password = "nothing";
        Backend.Reply reply = new Backend.Reply();
        AQueryCallbackUtil.post("http://sport-api.example/v1/user/login", login, BaseResult.class, reply);
        assertEquals(20004, reply.await().failure.getCode());
    }

    @Test
    public void httpUrlConnectionPathSignsInTheNamedParameter() throws Exception {
        // A one-element array so the server's handler lambda can record the query for the test
        // thread.
        final String[] query = new String[1];
        // Port 0 lets the system pick a free port, read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            query[0] = ex.getRequestURI().getQuery();
            byte[] body = "{\"code\":1,\"data\":1}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Sends the api.example request to this local server instead, so its raw query string can
        // be inspected.
        BaseConfig.API_SERVER_OVERRIDE = "http://127.0.0.1:" + server.getAddress().getPort();
        AQueryCallbackUtil.USING_OKHTTP = true;
        VipBaseSecretParam param = new VipBaseSecretParam();
        param.userToken = "token";
        param.userSecret = "secret";
        Backend.Reply reply = new Backend.Reply();
        // This overload names the query parameter that must carry the signature, here sign.
        AQueryCallbackUtil.get("http://api.example/common/getNowTime", param, "sign", TimeResult.class, reply);
        reply.await();
        // Stopped only after await, once the handler has run and stored the query.
        server.stop(0);
        // Passes when sign appears anywhere in the query, first, middle or last, with a value of
        // exactly 32 lowercase hex digits.
        assertTrue(query[0], query[0].matches("(.*&)?sign=[0-9a-f]{32}(&.*)?"));
    }
}
