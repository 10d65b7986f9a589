package com.tencent.qqmusicplayerprocess.netspeed;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.request.VkeyRequest;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.VkeyResponse;

/**
 * Keeps the key that the music server asks for in the stream addresses of online songs
 * ("?vkey=KEY"), fetched through VkeyRequest and held for the time the reply gives.
 */
public class VkeyManager {

    public static final String KEY_PARAM = "?vkey=";

    private String vkey;
    private long expireTime;

    /**
     * The key, fetched again when none is held or it has run out; null when it can't be had.
     */
    public synchronized String getVkey() {
        if (vkey == null || System.currentTimeMillis() >= expireTime) {
            vkey = null;
            try {
                NetworkResponse response = NetworkManager.getInstance().sendNow(new VkeyRequest());
                VkeyResponse reply = (VkeyResponse) response.getData();
                if (response.getResultCode() == 0 && reply != null && reply.getVkey() != null) {
                    vkey = reply.getVkey();
                    expireTime = System.currentTimeMillis() + reply.getExpire() * 1000L;
                }
            } catch (Exception e) {
                LogUtil.w("VkeyManager", "no stream key: " + e);
            }
        }
        return vkey;
    }

    /**
     * 0 while the URL's key holds (or it carries none), 1 when the URL must be built again: it is
     * empty, or its key is not the one held or has run out.
     */
    public synchronized int getKeyState(String url, int quality) {
        if (url == null || url.length() == 0) {
            return 1;
        }
        int at = url.indexOf(KEY_PARAM);
        if (at < 0) {
            return 0;
        }
        return vkey != null && System.currentTimeMillis() < expireTime
                && url.substring(at + KEY_PARAM.length()).equals(vkey) ? 0 : 1;
    }
}
