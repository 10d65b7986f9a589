package com.tencent.mail.smtp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;

/**
 * The SMTP commands a plain send needs (RFC 5321): HELO, MAIL FROM, RCPT TO, DATA and QUIT, each
 * answered by a reply whose code and text are kept.
 */
public class SmtpClient extends SocketClient {
    protected String charset = "ISO-8859-1";
    private BufferedReader reader;
    protected BufferedWriter writer;
    private int replyCode;
    private String replyString;

    @Override
    protected void onConnected() throws IOException {
        super.onConnected();
        reader = new BufferedReader(new InputStreamReader(input, charset));
        writer = new BufferedWriter(new OutputStreamWriter(output, charset));
        readReply();
    }

    /** Reads one reply, following "250-" continuation lines to the last "250 " line. */
    protected int readReply() throws IOException {
        StringBuilder text = new StringBuilder();
        String line;
        do {
            line = reader.readLine();
            if (line == null || line.length() < 3) {
                throw new SmtpException("Connection closed without an SMTP reply");
            }
            text.append(line).append("\r\n");
        } while (line.length() > 3 && line.charAt(3) == '-');
        try {
            replyCode = Integer.parseInt(line.substring(0, 3));
        } catch (NumberFormatException e) {
            throw new SmtpException("Malformed SMTP reply: " + line);
        }
        replyString = text.toString();
        logEvent(replyCode, replyString);
        return replyCode;
    }

    protected int sendCommand(String command, String args) throws IOException {
        String line = args == null ? command : command + " " + args;
        writer.write(line + "\r\n");
        writer.flush();
        logEvent(command, line);
        return readReply();
    }

    public int getReplyCode() {
        return replyCode;
    }

    public int getLastReplyCode() {
        return replyCode;
    }

    public String getReplyString() {
        return replyString;
    }

    public boolean login() throws IOException {
        return SmtpReply.isPositiveCompletion(sendCommand("HELO", localName()));
    }

    protected String localName() {
        InetAddress local = getLocalAddress();
        return local == null ? "localhost" : local.getHostName();
    }

    public boolean setSender(String address) throws IOException {
        return SmtpReply.isPositiveCompletion(sendCommand("MAIL", "FROM:<" + address + ">"));
    }

    public boolean addRecipient(String address) throws IOException {
        return SmtpReply.isPositiveCompletion(sendCommand("RCPT", "TO:<" + address + ">"));
    }

    /**
     * Returns the writer for the message once the server asks for it (354), else null. The caller
     * ends the message with CRLF "." CRLF and reads the answer with completePendingCommand.
     */
    public Writer sendMessageData() throws IOException {
        return sendCommand("DATA", null) == 354 ? writer : null;
    }

    public boolean completePendingCommand() throws IOException {
        return SmtpReply.isPositiveCompletion(readReply());
    }

    public boolean logout() throws IOException {
        return SmtpReply.isPositiveCompletion(sendCommand("QUIT", null));
    }
}
