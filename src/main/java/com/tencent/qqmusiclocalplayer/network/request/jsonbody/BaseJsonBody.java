package com.tencent.qqmusiclocalplayer.network.request.jsonbody;

/**
 * Json格式的Body的基类
 */
public class BaseJsonBody{
}
