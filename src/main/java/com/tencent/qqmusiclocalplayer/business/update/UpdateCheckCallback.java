/*
 * Receives the update-check response for UpdateManager and copies the update fields into the
 * manager. It then tells every registered UpdateResultListener the update type, or -1001 when the
 * request fails. Listeners such as UpdateController read the copied description back from the
 * manager after being called.
 */
package com.tencent.qqmusiclocalplayer.business.update;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.body.UpdateBody;

class UpdateCheckCallback extends NetworkCallback {
    final UpdateManager manager;

    UpdateCheckCallback(UpdateManager updateManager) {
        manager = updateManager;
    }

    @Override
    public void onSuccess(NetworkResponse response) {

        LogUtil.debug(UpdateManager.logTag, "devuser onSuccess:" + response.toString());

        ParcelableStub bodyModel = response.getBody();
        if (bodyModel instanceof UpdateBody) {
            // Any gray value other than the string "0" marks a gray release.
            manager.grayRelease = !((UpdateBody) bodyModel).getBody().getGray().equals("0");
            manager.downloadUrl = ((UpdateBody) bodyModel).getBody().getUrl();
            manager.description = ((UpdateBody) bodyModel).getBody().getDesc();
            // The update type is the value listeners receive. A utype that is not a decimal
            // integer makes parseInt throw before any listener is called.
            manager.updateType = Integer.parseInt(((UpdateBody) bodyModel).getBody().getUtype());
            manager.versionName = ((UpdateBody) bodyModel).getBody().getVersion();

            // 检查可用信息, 通知监听器
            if (manager.listeners.size() > 0) {
                // Walking from the last index down lets a listener remove itself during
                // onUpdateResult without another listener being skipped. A body of any other type
                // notifies nobody.
                for (int i = manager.listeners.size() - 1; i >= 0; i--) {
                    manager.listeners.get(i).onUpdateResult(manager.updateType);
                }

            }
        }
        LogUtil.debug(UpdateManager.logTag, "devuser gray:" + (bodyModel instanceof UpdateBody ? ((UpdateBody) bodyModel).getBody().getGray() : null));
        LogUtil.debug(UpdateManager.logTag, "devuser updateUrl:" + manager.downloadUrl);
        LogUtil.debug(UpdateManager.logTag, "devuser updateDesc:" + manager.description);
        LogUtil.debug(UpdateManager.logTag, "devuser updateType:" + manager.updateType);
        LogUtil.debug(UpdateManager.logTag, "devuser updateVersion:" + manager.versionName);
    }

    @Override
    public void onError(int errorcode, String desc) {
        LogUtil.debug(UpdateManager.logTag, "devuser send gteError:" + desc + "  errorCode : " + errorcode);
        for (int i = manager.listeners.size() - 1; i >= 0; i--) {
            // -1001 is the code UpdateController shows as a network error.
            manager.listeners.get(i).onUpdateResult(-1001);
        }
    }
}
