/*
 * Reply type for login, register and third-party login, carrying one UserEntity.
 */
package com.synerel.sdk.session.model.entity;

import com.synerel.sdk.api.BaseResult;

public class UserEntityResult extends BaseResult<UserEntity> {
}
