/*
 * Checks that a line logged after init reaches the log file dated today under the storage root.
 * The line must carry its level letter and tag, since that is the file the feedback collects.
 */
package com.tencent.encoding;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.storage.StoragePathManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUtilTest {

    @Test
    public void aLoggedLineReachesTheFileTheFeedbackCollects() throws Exception {
        LogUtil.close(); // a new process: an earlier test's writer goes to its own files
        LogUtil.init(RuntimeEnvironment.getApplication());
        LogUtil.info("LogUtilTest", "first line to the file");
        // The file is read only after close. The loop below still polls in case the write lands
        // later.
        LogUtil.close();

        // The name and place LogFileUtil looks for.
        File file = new File(StoragePathManager.getRootPath() + "/qqmusiclocalplayer/log",
                "com.tencent.qqmusiclocalplayer.log." + new SimpleDateFormat("yyyyMMdd").format(new Date()));
        String text = "";
        // Polls up to 100 times at 50 ms, about 5 s, re-reading the whole file each round. It
        // stops once the line appears, and a missing file counts as empty text.
        for (int i = 0; i < 100 && !text.contains("first line to the file"); i++) {
            Thread.sleep(50);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        // The expected form is level letter, slash, tag, colon, message. The text read is the
        // assertion message, so a failure shows the file's contents.
        assertTrue(text, text.contains("I/LogUtilTest: first line to the file"));
    }
}
