package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

/**
 * Body of the vkey request: the common fields only.
 */
public class VkeyRequestXmlBody extends BaseXmlBody {
}
