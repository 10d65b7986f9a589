package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

/**
 * Body of the session request: the common fields only.
 */
public class SessionXmlBody extends BaseXmlBody {
}
