package com.tencent.mail.smtp;

/**
 * The SASL mechanisms AuthSmtpClient speaks.
 */
public enum AuthMethod {
    LOGIN
}
