package com.synerel.sdk.session.control.callback;

import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * Told once when a login or register entry ends, whether or not a user is logged in then.
 * The entity is the stored one and is never null.
 */
public interface SessionCallback {
    void callback(UserEntity userEntity);
}
