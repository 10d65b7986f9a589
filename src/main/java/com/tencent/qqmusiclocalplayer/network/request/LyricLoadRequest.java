/*
 * Fetches lyrics. The constructor takes the request payload, performRequest serializes it with
 * XStream under a "root" alias into the body, and parseBody escapes ampersands in the reply before
 * reading a LyricLoadXmlBody through XmlUtil. The payload is parceled as an XML string and parsed
 * back, so it survives the round trip along with query. setDefaults leaves url at "" and priority
 * at Request2's initial 1.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.common.config.UrlConfig;
import com.tencent.encoding.LogUtil;
import com.tencent.encoding.StringUtils;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.model.body.LyricLoadObjectXmlBody;
import com.tencent.qqmusiclocalplayer.network.response.model.body.LyricLoadXmlBody;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.qqmusiclocalplayer.util.XmlUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

public class LyricLoadRequest extends HttpRequest implements Parcelable {

    private String query = "";
    /**
     * This initializer runs after super() and before the constructor body, so the payload argument
     * replaces it; a null payload stays null.
     */
    private LyricLoadObjectXmlBody requestBody = new LyricLoadObjectXmlBody();
    
    public LyricLoadRequest(LyricLoadObjectXmlBody payload) {
        super();
        this.requestBody = payload; 
    }
    
    @Override
    protected void setDefaults() {
        baseUrl = UrlConfig.getLyricUrl();
        cacheEnabled = true;
    }

    @Override
    public void performRequest() {
        // A new XStream with the DOM driver is built on each call; the alias makes the body's root
        // element <root> instead of the class name.
        XStream xStream = new XStream(new DomDriver());
        xStream.alias("root", LyricLoadObjectXmlBody.class);
        
        // query is replaced by its base64 form, and that encoded value is what writeToParcel later
        // stores.
        query = AppUtil.base64Encode(query);
        String content = null;
        try {
            content = xStream.toXML(requestBody);
            LogUtil.info("LyricLoadObjectRequest", "search content : " + content.trim());
            LogUtil.info("LyricLoadObjectRequest", "checkRequest ");
            if (content != null)
                setBody(content);
        } catch (Exception e) {
            // Any failure while serializing is printed and leaves the body as it was.
            e.printStackTrace();
        }
    }
    
    @Override
    protected ParcelableStub parseBody(byte[] data) {
        // Decoded with the platform default charset.
        String response = new String(data);
        LogUtil.debug("LyricLoadObjectRequest", "asmith data : " + response);
        // Every '&' is replaced, including those that already begin an entity; for example, "&lt;"
        // becomes "&amp;lt;".
        response = escapeAmpersand(response);
        // A parse exception here propagates to HttpRequest.toResponse, which then sets status 1
        // and error code 1100012.
        LyricLoadXmlBody ret = XmlUtil.fromXml(LyricLoadXmlBody.class, response, "root");
        
        // The lyric is logged only when the body and info element are present.
        if (ret != null && ret.getBody() != null && ret.getBody().getInfo1() != null) {
            LogUtil.debug("LyricLoadObjectRequest", "asmith lyric :" + ret.getBody().getInfo1().getTxt());
        }
        return ret;
        
    }
    
    // Raw '&' in the response would break XML parsing
    private String escapeAmpersand(String response) {
        if (response == null) {
            return "";
        } else {
            return StringUtils.replaceAllOccurrences(response, "&", "&amp;");
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(query);
        // Written after query as XML text, or null for a null body; an exception from
        // XmlUtil.toXml propagates out of writeToParcel.
        dest.writeString(requestBody == null ? null : XmlUtil.toXml(requestBody, "root"));
    }

    /**
     * Query and requestBody are read back from the parcel after the base fields.
     */
    LyricLoadRequest(Parcel parcel) {
        super(parcel);
        query = parcel.readString();
        String bodyXml = parcel.readString();
        // A null string comes back as a null body; otherwise the XML is parsed with the same root
        // name used when writing.
        requestBody = bodyXml == null ? null : XmlUtil.fromXml(LyricLoadObjectXmlBody.class, bodyXml, "root");
    }

    public static final Creator<LyricLoadRequest> CREATOR = new LyricLoadRequestCreator();

}
