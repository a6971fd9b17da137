/*
 * Registers the account and profile routes on the given BackendServer and keeps their state in
 * memory for the life of the process. Verification codes sit in a static map keyed "type:mobile";
 * useCode checks one and removes it, so each code works once. Accounts are found by scanning the
 * server's accounts for the mobile. Passwords are stored as MD5 hex and compared in that form.
 * otherLogin asks OpenPlatformApi which openId owns the access token, then reuses the account
 * tagged "flag:openId" or creates one.
 */
package com.velrara.backend;

import com.velrara.backend.BackendServer.Account;
import com.velrara.backend.BackendServer.ApiException;
import com.velrara.backend.BackendServer.Request;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Backend stand-in (stubs/), area "account and profile". Account endpoints (all POST, all under
 * http://api.example/v1/user/; a reply's data "entity" is {userId, userToken, userSecret}):
 *   sendVerifyCode  mobile, type ("register" or "findPassword")  -> null; the 6-digit code is
 *                   kept per mobile and type and printed to stdout (the SMS)
 *   register        mobile, code, password                       -> entity (signed in)
 *   login           mobile, password                             -> entity
 *   resetPassword   mobile, code, password                       -> entity (signed in)
 *   otherLogin      flag ("WEIXIN" or "WEIBO"), openId, accessToken -> entity; the first
 *                   login of an openId makes its account; accessToken must be the
 *                   platform's live token of openId (OpenPlatformApi), else 20006
 *   logout, refreshToken  (signed)                               -> null
 * Codes: 20001 mobile taken, 20002 mobile unknown, 20003 wrong code, 20004 wrong mobile or
 * password, 20005 bad mobile, 10001 missing parameter; 90001-90003 see BackendServer.
 * Profile (signed): getProfile, setProfile (gender, nickname, birthDay, height, weight),
 * getTarget, setTarget (distance), uploadAvatar (multipart file "avatar").
 */
public class AccountApi {
    private static final Map<String, String> CODES = new HashMap<String, String>();
    private static final Random RANDOM = new Random();

    /** The last code sent to a mobile for a purpose, as its SMS inbox would show it. */
    public static synchronized String verifyCode(String mobile, String type) {
        return CODES.get(type + ":" + mobile);
    }

    static void register(final BackendServer s) {
        s.route("/v1/user/sendVerifyCode", r -> {
            String mobile = mobile(r);
            String type = r.param("type");
            boolean taken = find(s, mobile) != null;
            if ("register".equals(type) && taken) {
                throw new ApiException(20001, "该手机号已注册");
            }
            if ("findPassword".equals(type) && !taken) {
                throw new ApiException(20002, "该手机号未注册");
            }
            if (!"register".equals(type) && !"findPassword".equals(type)) {
                throw new ApiException(BackendServer.ERR_PARAM, "参数错误：type");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            synchronized (AccountApi.class) {
                CODES.put(type + ":" + mobile, code);
            }
            System.out.println("[backend] 验证码 " + mobile + " (" + type + "): " + code);
            return null;
        });
        s.route("/v1/user/register", r -> {
            String mobile = mobile(r);
            if (find(s, mobile) != null) {
                throw new ApiException(20001, "该手机号已注册");
            }
            useCode(r, mobile, "register");
            Account a = s.newAccount();
            a.mobile = mobile;
            a.password = password(r);
            return s.login(a);
        });
        s.route("/v1/user/login", r -> {
            Account a = find(s, r.param("mobile"));
            if (a == null || !BackendServer.md5(String.valueOf(r.param("password"))).equals(a.password)) {
                throw new ApiException(20004, "账号或密码错误");
            }
            return s.login(a);
        });
        s.route("/v1/user/resetPassword", r -> {
            Account a = find(s, mobile(r));
            if (a == null) {
                throw new ApiException(20002, "该手机号未注册");
            }
            useCode(r, a.mobile, "findPassword");
            a.password = password(r);
            return s.login(a);
        });
        s.route("/v1/user/otherLogin", r -> {
            String flag = r.param("flag");
            String openId = r.param("openId");
            if (!("WEIXIN".equals(flag) || "WEIBO".equals(flag)) || empty(openId) || empty(r.param("accessToken"))) {
                throw new ApiException(BackendServer.ERR_PARAM, "参数错误");
            }
            if (!openId.equals(OpenPlatformApi.owner(flag, r.param("accessToken")))) {
                throw new ApiException(20006, "授权已失效，请重新授权");
            }
            for (Account a : s.accounts.values()) {
                if ((flag + ":" + openId).equals(a.otherLogin)) {
                    return s.login(a);
                }
            }
            Account a = s.newAccount();
            a.otherLogin = flag + ":" + openId;
            return s.login(a);
        });
        s.route("/v1/user/logout", r -> {
            r.user();
            s.logout(r);
            return null;
        });
        s.route("/v1/user/refreshToken", r -> {
            r.user();
            s.refresh(r);
            return null;
        });
        s.route("/v1/user/getProfile", r -> profile(s, r));
        s.route("/v1/user/setProfile", r -> {
            Account a = r.user();
            if (r.param("nickname") != null) {
                a.name = r.param("nickname");
            }
            if (r.param("birthDay") != null) {
                a.birthday = r.param("birthDay");
            }
            a.gender = r.intParam("gender");
            a.height = r.intParam("height");
            a.weight = r.intParam("weight");
            return null;
        });
        s.route("/v1/user/getTarget", r -> {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("target_distance", r.user().target);
            return m;
        });
        s.route("/v1/user/setTarget", r -> {
            r.user().target = r.intParam("distance");
            return null;
        });
        s.route("/v1/user/uploadAvatar", r -> {
            Account a = r.user();
            byte[] image = r.files.get("avatar");
            if (image == null || image.length == 0) {
                throw new ApiException(BackendServer.ERR_PARAM, "请选择头像图片");
            }
            String name = "avatar" + a.id + "_" + s.files.size() + ".jpg";
            s.files.put(name, image);
            a.avatar = "/files/" + name;
            return null;
        });
    }

    static Map<String, Object> profile(BackendServer s, Request r) throws ApiException {
        Account a = r.user();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("user_id", String.valueOf(a.id));
        m.put("user_name", a.name);
        m.put("avatar", r.url(a.avatar));
        m.put("create_time", a.createTime);
        m.put("birthday", a.birthday);
        m.put("gender", a.gender);
        m.put("weight", a.weight);
        m.put("height", a.height);
        m.put("remain_distance", SportApi.walked(a, 0, Long.MAX_VALUE) - WelfareApi.donatedDistance(a));
        m.put("target_distance", a.target);
        m.put("donated_distance", WelfareApi.donatedDistance(a));
        return m;
    }

    private static Account find(BackendServer s, String mobile) {
        for (Account a : s.accounts.values()) {
            if (mobile != null && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private static String mobile(Request r) throws ApiException {
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiException(20005, "手机号格式不正确");
        }
        return mobile;
    }

    private static String password(Request r) throws ApiException {
        if (empty(r.param("password"))) {
            throw new ApiException(BackendServer.ERR_PARAM, "请输入密码");
        }
        return BackendServer.md5(r.param("password"));
    }

    private static void useCode(Request r, String mobile, String type) throws ApiException {
        synchronized (AccountApi.class) {
            String code = CODES.get(type + ":" + mobile);
            if (code == null || !code.equals(r.param("code"))) {
                throw new ApiException(20003, "验证码错误");
            }
            CODES.remove(type + ":" + mobile);
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
