/*
 * Generic request whose reply type is chosen at construction. The constructor records the response
 * class name, and callers supply the URL (setDefaults sets none) and an optional XML body via
 * setXmlBody. performRequest serializes that body under "root", and parseBody decodes the reply as
 * JSON into the recorded class, looked up by name. Only the class name is parceled besides
 * HttpRequest's fields.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.request.xmlbody.NetPageXmlBody;
import com.tencent.qqmusiclocalplayer.util.JsonUtil;
import com.tencent.qqmusiclocalplayer.util.XmlUtil;

public class NetPageRequest extends HttpRequest implements Parcelable {

    private String className;
    private NetPageXmlBody xmlBody;

    public NetPageRequest(Class<? extends ParcelableStub> responseClass) {
        super();
        // Class.toString() yields "class <fully qualified name>"
        String classNames = responseClass.toString();
        String[] splitNames = classNames.split(" ");
        // For example, a.b.Page.class gives "class a.b.Page", and index 1 is "a.b.Page", the form
        // Class.forName needs in parseBody.
        className = splitNames[1];
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(className);
    }

    protected NetPageRequest(Parcel in) {
        super(in);
        className = in.readString();
    }

    public static final Creator<NetPageRequest> CREATOR = new NetPageRequestCreator();

    public void setXmlBody(NetPageXmlBody xmlBody) {
        this.xmlBody = xmlBody;
    }

    @Override
    protected void setDefaults() {
        // baseUrl stays "" here, so it must be set through setBaseUrl or setUrl before use.
        this.priority = 0;
        this.cacheEnabled = true;
    }

    @Override
    public void performRequest() {
        // With no body set nothing is serialized, and getBody yields an empty array.
        if (xmlBody != null) {
            String content = null;
            try {
                content = XmlUtil.toXml(xmlBody, "root");
                LogUtil.debug("NetPageRequest", "content : " + content.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (content != null)
                setBody(content);
        }
    }

    @Override
    protected ParcelableStub parseBody(byte[] data) {
        if (className != null) {
            try {
                // The recorded name is resolved on every call; a missing class is printed and
                // gives null, while JSON errors propagate to HttpRequest.toResponse.
                ParcelableStub result = (ParcelableStub) JsonUtil.fromJson2(Class.forName(className), data);
                return result;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
