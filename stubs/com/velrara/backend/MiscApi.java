package com.velrara.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrara.backend.BackendServer.ApiException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (stubs/), area "misc": server time, start-up info (version info of the data
 * file), ads of the data file by zone, feedback (kept, and printed to stdout), and the push client's
 * notification open reports (kept: push_id, device_token, app_name).
 */
public class MiscApi {
    public static final List<String> FEEDBACK = new ArrayList<String>();
    public static final List<Map<String, String>> PUSH_OPENS = new ArrayList<Map<String, String>>();

    static void register(final BackendServer s) {
        s.route("/common/getNowTime", r -> BackendServer.now());
        s.route("/v1/startup/info", r -> {
            JsonObject version = s.data.getAsJsonObject("version_info").deepCopy();
            version.addProperty("download_address", r.url(version.get("download_address").getAsString()));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("version_info", version);
            m.put("server_time", BackendServer.now());
            return m;
        });
        s.route("/v1/ads/getAds", r -> {
            List<Object> ads = new ArrayList<Object>();
            for (JsonElement e : s.data.getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                if (ad.get("zone_id").getAsString().equals(r.param("zoneId"))) {
                    ad.addProperty("filename", r.url(ad.get("filename").getAsString()));
                    ads.add(ad);
                }
            }
            return ads;
        });
        s.route("/v1/feedback/submit", r -> {
            String content = r.param("content");
            if (content == null || content.trim().isEmpty() || content.length() > 500) {
                throw new ApiException(BackendServer.ERR_PARAM, "反馈内容应为1到500个字");
            }
            synchronized (FEEDBACK) {
                FEEDBACK.add(r.user().id + ": " + content);
            }
            System.out.println("[backend] 反馈 " + r.user().id + ": " + content);
            return null;
        });
        s.route("/v1/push/open", r -> {
            synchronized (PUSH_OPENS) {
                PUSH_OPENS.add(new LinkedHashMap<String, String>(r.params));
            }
            return null;
        });
    }
}
