package com.tencent.qqmusiclocalplayer.data.model;

/**
 * 网络响应解析出的数据模型的公共类型（NetworkResponse.getResult 的返回类型）。
 */
public interface BaseInfo {
}
