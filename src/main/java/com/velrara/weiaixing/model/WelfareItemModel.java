package com.velrara.weiaixing.model;

/**
 * 福利项目
 */
public class WelfareItemModel {
}
