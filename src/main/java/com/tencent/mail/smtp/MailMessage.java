package com.tencent.mail.smtp;

import java.util.ArrayList;

/**
 * A message's headers, body, recipients and attachment paths. toString gives the headers and the
 * text part; SmtpEmailSender adds the attachment parts after it under BOUNDARY.
 */
public class MailMessage {
    static final String BOUNDARY = "----------------314159265358979323846";

    private final StringBuilder headers = new StringBuilder();
    private String sender;
    private String body = "";
    private final ArrayList<MailAttachment> toList = new ArrayList<MailAttachment>();
    private final ArrayList<MailAttachment> ccList = new ArrayList<MailAttachment>();
    private final ArrayList<MailAttachment> bccList = new ArrayList<MailAttachment>();
    private final ArrayList<String> attachments = new ArrayList<String>();

    public void addHeader(String name, String value) {
        if ("From".equalsIgnoreCase(name)) {
            sender = value;
        }
        headers.append(name).append(": ").append(value).append("\r\n");
    }

    public void addTo(String address) {
        toList.add(new MailAttachment(address));
    }

    public void addCc(String address) {
        ccList.add(new MailAttachment(address));
    }

    public void addBcc(String address) {
        bccList.add(new MailAttachment(address));
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void addAttachment(String path) {
        attachments.add(path);
    }

    public String getSender() {
        return sender;
    }

    public ArrayList<MailAttachment> getToList() {
        return toList;
    }

    public ArrayList<MailAttachment> getCcList() {
        return ccList;
    }

    public ArrayList<MailAttachment> getBccList() {
        return bccList;
    }

    public ArrayList<String> getAttachments() {
        return attachments;
    }

    private static String join(ArrayList<MailAttachment> list) {
        StringBuilder sb = new StringBuilder();
        for (MailAttachment a : list) {
            sb.append(sb.length() == 0 ? "" : ", ").append(a.address);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(headers);
        if (!toList.isEmpty()) {
            sb.append("To: ").append(join(toList)).append("\r\n");
        }
        if (!ccList.isEmpty()) {
            sb.append("Cc: ").append(join(ccList)).append("\r\n");
        }
        sb.append("MIME-Version: 1.0\r\n");
        String text = "Content-Type: text/plain; charset=GBK\r\n";
        if (attachments.isEmpty()) {
            sb.append(text).append("\r\n");
        } else {
            sb.append("Content-Type: multipart/mixed; boundary=\"").append(BOUNDARY).append("\"\r\n\r\n")
                    .append("--").append(BOUNDARY).append("\r\n").append(text).append("\r\n");
        }
        return sb.append(body).append("\r\n").toString();
    }
}
