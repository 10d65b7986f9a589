package com.tencent.mail.smtp;

/**
 * One address entry of a message's To, Cc or Bcc list.
 */
public class MailAttachment {
    public final String address;

    public MailAttachment(String address) {
        this.address = address;
    }
}
