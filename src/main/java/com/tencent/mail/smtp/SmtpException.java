/*
 * Thrown by SmtpClient when a reply is missing or malformed; it is an IOException.
 */
package com.tencent.mail.smtp;

import java.io.IOException;

public class SmtpException extends IOException {
    public SmtpException(String message) {
        super(message);
    }

    public SmtpException(String message, Throwable cause) {
        super(message, cause);
    }
}
