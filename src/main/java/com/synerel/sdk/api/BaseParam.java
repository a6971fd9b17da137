package com.synerel.sdk.api;

/**
 * Root of the request beans: ParametersUtils sends every public field of a subclass under its
 * field name.
 */
public class BaseParam {
}
