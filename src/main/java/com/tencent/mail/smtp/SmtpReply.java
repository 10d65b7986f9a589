package com.tencent.mail.smtp;

/**
 * SMTP reply codes: 2xx completes a command, 3xx asks for more (354 the message, 334 an AUTH step).
 */
public final class SmtpReply {
    public static boolean isPositiveCompletion(int code) {
        return code >= 200 && code < 300;
    }

    public static boolean isPositiveIntermediate(int code) {
        return code >= 300 && code < 400;
    }
}
