package com.synerel.sdk.cordova.webview.jsmodel;

import com.synerel.sdk.api.BaseResult;

/**
 * 内容不定型的接口结果，原样转给页面
 */
public class ObjBaseResult extends BaseResult<Object> {
}
