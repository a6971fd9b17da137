/*
 * Reads and writes single values in one private preferences file named after the app package.
 * Writing picks the put method from the runtime type of the value and commits at once. Reading
 * picks the get method from the type of the default passed in, so a value must be read back with a
 * default of the type it was stored as.
 */
package com.velrara.weiaixing.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.utils.Utils;

public class SharedPreferenceUtil {
    private static SharedPreferences mShareConfig;

    public static final String PROJECT_COMPLETE = "project_complete";
    public static final String TASK_FAILURE = "task_failure";
    public static final String IS_NEW_USER = "is_new_user";


    /**
     * These strings are the persisted keys, so changing one orphans data already stored under the
     * old key.
     */
    public static final String FIRST_SPORT = "frist_sport";
    public static final String FIRST_TAKS = "frist_taks";
    public static final String TAKS_END_TIME = "END_TIME";
    public static final String IS_FIRST_LOAD = "is_first_load";
    public static final String IS_FIRST_GUIDE = "is_first_guide";

    public static final String RECE_NOTIFY = "rece_notify";

    public static final String IS_EDIT_INFORMATION = "is_edit_information";


    /**
     * 添加配置的key 和 对象
     *
     * @param key
     * @param value
     */
    public static <T> void addConfigInfo(Context context, String key, T value) {
        // A null value or context writes nothing. Only String, Long and Boolean values are stored;
        // an Integer or Float passes this check but reaches commit with no change.
        if (Utils.notNull(value) && (context != null)) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor conEdit = mShareConfig.edit();
            if (value instanceof String) {
                // Only the String branch trims the key and the value, so a key "a " written with a
                // String lands under "a", while getValueByKey looks the key up untrimmed.
                conEdit.putString(key.trim(), ((String) value).trim());
            } else if (value instanceof Long) {
                conEdit.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                conEdit.putBoolean(key, (Boolean) value);
            }
            conEdit.commit();
        }
    }

    public static Object getValueByKey(Context context, String key, Object defaultObject) {
        if (Utils.notNull(key) && context != null) {
            mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (mShareConfig != null) {
                // A null default, or one of any other type, returns null, as does a null key or
                // context. addConfigInfo never writes an Integer or Float, so the Integer and
                // Float branches cannot read values it stored.
                if (defaultObject instanceof String) {
                    return mShareConfig.getString(key, (String) defaultObject);
                } else if (defaultObject instanceof Integer) {
                    return mShareConfig.getInt(key, (Integer) defaultObject);
                } else if (defaultObject instanceof Boolean) {
                    return mShareConfig.getBoolean(key, (Boolean) defaultObject);
                } else if (defaultObject instanceof Float) {
                    return mShareConfig.getFloat(key, (Float) defaultObject);
                } else if (defaultObject instanceof Long) {
                    return mShareConfig.getLong(key, (Long) defaultObject);
                }
            }
        }
        return null;
    }


}
