package com.tencent.mail.smtp;

import com.tencent.encoding.LogUtil;

/**
 * Reports the commands sent and replies read on a connection; here they go to the log.
 */
public class ProtocolEventSupport {
    public int getListenerCount() {
        return 1;
    }

    public void fireCommand(String command, String message) {
        // AUTH steps carry the account's name and password: only the verb is logged.
        boolean verb = command.matches("[A-Z]{4}") && !command.equals("AUTH");
        LogUtil.d("Smtp", "> " + (verb ? message.trim() : "AUTH ..."));
    }

    public void fireReply(int code, String reply) {
        LogUtil.d("Smtp", "< " + reply.trim());
    }
}
