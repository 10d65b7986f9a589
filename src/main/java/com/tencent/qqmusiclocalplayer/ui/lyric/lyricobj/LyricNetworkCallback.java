/*
 * Turns a lyric server reply into a state change on its LyricObject. A LyricLoadXmlBody with
 * non-blank text is, unless its qrc flag is "1", Base64-decoded as UTF-8, and the text with
 * translation and romanization is handed to a new LyricParseThread, which saves it and sets the
 * final state. Blank text sets NO_LYRIC because canRetry returns false; any other body type leaves
 * the object in LOADING.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj;

import android.util.Base64;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.body.LyricLoadXmlBody;

class LyricNetworkCallback extends NetworkCallback {
    final LyricObject owner;

    LyricNetworkCallback(LyricObject owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onSuccess(NetworkResponse result) {
        LogUtil.debug("LyricObject", "devuser onSuccess lyric:" + result);
        ParcelableStub body = result.getResponseBody();

        if (body instanceof LyricLoadXmlBody) {

            // The double cast first widens to ParcelableStub and then narrows; the instanceof
            // check above guarantees the narrowing succeeds.
            String lyric = ((LyricLoadXmlBody) (ParcelableStub) body).getBody().getInfo1().getTxt();
            if (lyric != null && lyric.trim().length() > 0) {
                boolean isQrc = ((LyricLoadXmlBody) body).getBody().getInfo1().getQrc().equals("1");
                if (!isQrc) {
                    try {
                        // If decoding fails, the exception is swallowed and the still-encoded text
                        // continues to the parse thread.
                        lyric = new String(Base64.decode(lyric, Base64.DEFAULT), "UTF-8");
                    } catch (Exception e) {
                    }
                }
                // Parsing and file writing run on their own thread, so the final setState and its
                // listener callbacks happen there and not on the network callback thread.
                new LyricParseThread(owner, lyric,
                        isQrc, ((LyricLoadXmlBody) body).getBody().getInfo1().getTrans(), ((LyricLoadXmlBody) body).getBody().getInfo1().getRoma()).start();
            } else if (!owner.canRetry()) {
                owner.setState(LyricObject.STATE_NO_LYRIC);
            }
        }
    }

    @Override
    public void onError(int code, String errorMsg) {
        LogUtil.debug("LyricObject", "devuser send gteError:" + errorMsg);
        // FAILED is the one end state from which a later load call goes straight back to
        // requestOnline.
        owner.setState(LyricObject.STATE_FAILED);
    }
}
