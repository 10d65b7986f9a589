package com.tencent.mail.smtp;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocketFactory;

/**
 * SMTP with EHLO and AUTH (RFC 4954), over SSL from the first byte when made with implicit SSL.
 */
public class AuthSmtpClient extends SmtpClient {

    public AuthSmtpClient() {
    }

    public AuthSmtpClient(String protocol, boolean implicit) {
        if (implicit) {
            socketFactory = SSLSocketFactory.getDefault();
        }
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public boolean login() throws IOException {
        return SmtpReply.isPositiveCompletion(sendCommand("EHLO", localName()));
    }

    public boolean auth(AuthMethod method, String username, String password)
            throws IOException, NoSuchAlgorithmException, InvalidKeyException {
        if (!SmtpReply.isPositiveIntermediate(sendCommand("AUTH", method.name()))) {
            return false;
        }
        if (!SmtpReply.isPositiveIntermediate(sendCommand(encode(username), null))) {
            return false;
        }
        return SmtpReply.isPositiveCompletion(sendCommand(encode(password == null ? "" : password), null));
    }

    private String encode(String text) throws IOException {
        return Base64.encodeToString(text.getBytes(charset), Base64.NO_WRAP);
    }
}
