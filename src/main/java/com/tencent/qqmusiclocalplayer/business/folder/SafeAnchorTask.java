/*
 * Timer task that ends the debounce window. It sets safeAnchor back before scanning, so changes
 * that arrive during the scan schedule a new task. It then starts a local media scan and clears
 * all folder caches through notifyDataChanged, and any failure is logged.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;

import java.util.TimerTask;

class SafeAnchorTask extends TimerTask
{
  public void run()
  {
    try
    {
      LogUtil.i("FolderManager", "Handler-->safeAnchor = true");
      FolderManager.safeAnchor = true;
      FolderManager.anchorTask.cancel();
      LocalMediaScanManager.getInstance().startScan(null, false);
      FolderManager.notifyDataChanged();
      return;
    }
    catch (Exception localException)
    {
      LogUtil.log("FolderManager", localException);
    }
  }
}
