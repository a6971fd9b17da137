/*
 * Stand-in for the push client's message (outside code, not served), read from the push channel's
 * JSON: {"push_id", "msg_type" (int), "title", "content", "title_color", "content_color",
 * "bg_color" (colours as "#rrggbb"), "custom_property" (a JSON string {"type": int, "value": string}:
 * the page the message opens), "special_data": {"added": {"url"}}}. Any field may be missing.
 */
package com.vipshop.sdk.push;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class HttpPushMessage implements Serializable {

    /** Extra data of a message, such as the web page of types 13 and 14. */
    public static class SpecialData implements Serializable {

        public static class Added implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        private Added added;

        public Added getAdded() {
            return added;
        }
    }

    private String push_id;
    private int msg_type;
    private String title;
    private String content;
    private String title_color;
    private String content_color;
    private String bg_color;
    private String custom_property;
    @SerializedName("special_data")
    private SpecialData specialData;

    public String getPush_id() {
        return push_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getContent_color() {
        return content_color;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getCustom_property() {
        return custom_property;
    }

    public SpecialData getSpecialData() {
        return specialData;
    }

    /** custom_property's type, or -1. */
    public int getType() {
        return customProperty().optInt("type", -1);
    }

    /** custom_property's value, or "". */
    public String getValue() {
        return customProperty().optString("value", "");
    }

    private JSONObject customProperty() {
        try {
            return new JSONObject(custom_property == null ? "{}" : custom_property);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
