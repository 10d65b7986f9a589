/*
 * Wraps the caller's ServiceConnection so the binder is turned into a PlayerServiceInterface and
 * stored in the bind helper, and MusicPlayer connects, before the caller's own callback runs.
 * Disconnection is only forwarded; the stored interface is left as it is.
 */
package com.tencent.qqmusicsdk.playback;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qqmusicsdk.service.PlayerServiceInterface;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.qqmusicsdk.service.QQMusicServiceStub;

final class ServiceConnectionWrapper implements ServiceConnection {
    final ServiceConnection connection;

    ServiceConnectionWrapper(ServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        PlayerServiceInterface snapshot = QQMusicServiceStub.asInterface(service);

        // The interface from the newest binder replaces any stored one, so a reconnect takes effect.
        if (QQMusicServiceBindHelper.service != snapshot) {
            QQMusicServiceBindHelper.service = snapshot;
        }

        // Runs after the field is set, so the new interface is in place before connect and the
        // caller's callback run.
        PlayerManager.getCore().connect();
        connection.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connection.onServiceDisconnected(name);
    }
}
