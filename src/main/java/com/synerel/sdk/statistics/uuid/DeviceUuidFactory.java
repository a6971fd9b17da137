/*
 * Returns a device UUID that stays the same across calls. A saved value wins. Otherwise the code
 * builds a name-based UUID from the UTF-8 bytes of ANDROID_ID. If ANDROID_ID is null, empty or the
 * listed bad value, it uses a random UUID instead. Whichever UUID is chosen is saved and then
 * returned.
 */
package com.synerel.sdk.statistics.uuid;

import android.content.Context;
import android.provider.Settings;

import com.synerel.sdk.statistics.util.PreferencesUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备唯一标识：由ANDROID_ID生成（已知的坏值除外），否则随机生成，生成后保存
 */
public class DeviceUuidFactory {
    private static final String KEY = "device_uuid";
    // the one ANDROID_ID that many devices share
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    public static UUID getDeviceUuid(Context context) {
        String saved = PreferencesUtils.getStringByKey(context, KEY);
        if (saved != null && saved.length() > 0) {
            return UUID.fromString(saved);
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // For the same ANDROID_ID the name-based UUID comes out the same even if the saved value
        // is cleared; the random fallback does not.
        UUID uuid = androidId != null && androidId.length() > 0 && !BAD_ANDROID_ID.equals(androidId)
                ? UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")))
                : UUID.randomUUID();
        PreferencesUtils.addConfigInfo(context, KEY, uuid.toString());
        return uuid;
    }
}
