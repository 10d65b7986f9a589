package com.tencent.qqmusiclocalplayer.data.model;

/**
 * 网络响应解析出的数据模型的公共父类。
 */
public class BaseInfo {
}
