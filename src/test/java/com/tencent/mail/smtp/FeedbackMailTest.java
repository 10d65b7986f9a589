/*
 * Each test starts a local mail server on a free port and points the mail settings at it through
 * five system properties. It then calls LogFileUtil.sendFeedback and waits for the Boolean answer
 * posted to a main-looper handler. The Before method sets the properties and the After method
 * stops the server and clears them. Because of that order, a test can overwrite one property
 * (password, port) before sending.
 */
package com.tencent.mail.smtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.encoding.LogFileUtil;
import com.tencent.storage.StoragePathManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import mailserver.MailServer;

/**
 * Feedback is mailed, with today's log attached, through the SMTP client to the mail stand-in
 * that the mail settings point at; a refused login reports failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackMailTest {
    /**
     * A new server for each test, created in startServer and stopped in stopServer.
     */
    private MailServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, which getPort reports. The account and
        // password match the properties below, so login succeeds unless a test changes one.
        server = new MailServer("feedback@mail.test", "secret", 0);
        System.setProperty("qqmusic.mail.host", "127.0.0.1");
        System.setProperty("qqmusic.mail.port", String.valueOf(server.getPort()));
        System.setProperty("qqmusic.mail.ssl", "false");
        System.setProperty("qqmusic.mail.account", "feedback@mail.test");
        System.setProperty("qqmusic.mail.password", "secret");
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // All five properties are cleared, so later tests in the same JVM do not point at this
        // stopped server.
        for (String key : new String[]{"host", "port", "ssl", "account", "password"}) {
            System.clearProperty("qqmusic.mail." + key);
        }
    }

    private static boolean sendFeedback(String text, boolean withLog) throws Exception {
        // A one-element array lets the anonymous handler store the answer; null means no answer
        // has arrived yet.
        final Boolean[] result = {null};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message's obj is read as the send's success flag.
                result[0] = (Boolean) msg.obj;
            }
        };
        // The id 10001 is expected in the mail body, as the first test checks.
        LogFileUtil.sendFeedback(text, 10001L, withLog, handler);
        long end = System.currentTimeMillis() + 10000;
        // A message posted to the main looper runs only when the test idles it. Each round
        // therefore sleeps 10 ms and idles the looper, and the loop fails once 10 s have passed
        // without an answer.
        while (result[0] == null) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void feedbackWithLogIsReceivedWithItsAttachment() throws Exception {
        // One of today's logs that the feedback collects.
        File dir = new File(StoragePathManager.getRootPath() + "/qqmusiclocalplayer/log");
        dir.mkdirs();
        // The name ends in today's yyyyMMdd date so the file counts as one of today's logs. APPEND
        // keeps any earlier content in it.
        String name = "water.log." + new SimpleDateFormat("yyyyMMdd").format(new Date());
        Files.write(new File(dir, name).toPath(), "I/Player: no sound\n".getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);

        assertTrue(sendFeedback("no sound after the update", true));

        // Exactly one mail must arrive, sent from the account to itself.
        assertEquals(1, server.getMails().size());
        MailServer.Mail mail = server.getMails().get(0);
        assertEquals("feedback@mail.test", mail.from);
        assertEquals("feedback@mail.test", mail.to.get(0));
        assertTrue(mail.data, mail.data.contains("no sound after the update"));
        assertTrue(mail.data, mail.data.contains("10001"));
        // Attachments are keyed by file name, so the log's name finds its bytes.
        assertTrue(new String(mail.attachments.get(name), StandardCharsets.UTF_8).contains("I/Player: no sound"));
    }

    @Test
    public void refusedLoginReportsFailure() throws Exception {
        // A password the server does not accept makes the login fail. The answer is then false and
        // no mail is stored.
        System.setProperty("qqmusic.mail.password", "wrong");
        assertEquals(false, sendFeedback("hello", false));
        assertTrue(server.getMails().isEmpty());
    }

    @Test
    public void unusableMailPortReportsFailure() throws Exception {
        // With the port property blanked, the send must still answer, and answer false.
        System.setProperty("qqmusic.mail.port", "");
        assertEquals(false, sendFeedback("hello", false));
    }
}
