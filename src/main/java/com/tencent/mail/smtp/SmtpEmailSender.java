/*
 * Sends one email over SMTP, optionally over SSL and with LOGIN authentication. The setters store
 * the server settings and forward headers, recipients, body and attachment paths to a MailMessage.
 * send() opens an authenticated connection through openConnection and registers every To, Cc and
 * Bcc address as a recipient. It then streams the message text, an optional footer and
 * base64-encoded file attachments through the DATA writer, and ends the transaction. Exceptions
 * are caught, logged where handled, and turned into a false return.
 */
package com.tencent.mail.smtp;

import android.util.Base64;

import com.tencent.encoding.LogUtil;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class SmtpEmailSender
{
  private String serverHost;
  private int port;
  private String username;
  private String password;
  private String footer;
  /**
   * When true, send reports the outcome through logResult: the port on success, the negated port
   * on failure.
   */
  private boolean debug = false;
  /**
   * Both timeouts are in milliseconds; soTimeout is applied after connect only when it differs
   * from connectTimeout.
   */
  private int connectTimeout = 30000;
  private int soTimeout = 30000;
  private boolean useSsl = true;

  /**
   * Collects headers, recipients, body and attachment paths until send() reads them; the
   * delegating setters below only forward to it.
   */
  private MailMessage message = new MailMessage();

  public void setHost(String paramString)
  {
    this.serverHost = paramString;
  }

  /**
   * Port 25 switches SSL off as a side effect, so call setSsl after setPort when both are set.
   * Other ports leave the current SSL choice unchanged.
   */
  public void setPort(int paramInt)
  {
    this.port = paramInt;
    if (this.port == 25) {
      this.useSsl = false;
    }
  }

  public void setSsl(boolean paramBoolean)
  {
    this.useSsl = paramBoolean;
  }

  public void setUsername(String paramString)
  {
    this.username = paramString;
  }

  public void setPassword(String paramString)
  {
    this.password = paramString;
  }

  public void addHeader(String paramString1, String paramString2)
  {
    this.message.addHeader(paramString1, paramString2);
  }

  public void addTo(String paramString)
  {
    this.message.addTo(paramString);
  }

  public void addCc(String paramString)
  {
    this.message.addCc(paramString);
  }

  public void addBcc(String paramString)
  {
    this.message.addBcc(paramString);
  }

  public void setBody(String paramString)
  {
    this.message.setBody(paramString);
  }

  public void addAttachment(String paramString)
  {
    this.message.addAttachment(paramString);
  }

  public void setFooter(String paramString)
  {
    this.footer = paramString;
  }

  public void setConnectTimeout(int paramInt)
  {
    this.connectTimeout = paramInt;
  }

  /**
   * Returns true only when the whole transaction, from connect through logout, finished without an
   * exception. A RuntimeException from writeAttachment reaches the last handler, so it also yields
   * false, but without the logging that the SmtpException and IOException branches do.
   */
  public boolean send() {
    boolean bool = false;
    try {
      Writer localWriter = null;
      SmtpClient localSmtpClient = openConnection();
      try {
        localSmtpClient.setSender(this.message.getSender());
        ArrayList localArrayList1 = this.message.getToList();
        int i;
        if (localArrayList1 != null) {
          for (i = 0; i < localArrayList1.size(); i++) {
            // All three lists are sent as envelope recipients in the same way; their elements are
            // read as MailAttachment objects for the address field.
            localSmtpClient.addRecipient(((MailAttachment)localArrayList1.get(i)).address);
          }
        }

        ArrayList localArrayList2 = this.message.getCcList();
        if (localArrayList2 != null) {
          for (i = 0; i < localArrayList2.size(); i++) {
            localSmtpClient.addRecipient(((MailAttachment)localArrayList2.get(i)).address);
          }
        }

        ArrayList localArrayList3 = this.message.getBccList();
        if (localArrayList3 != null) {
          for (i = 0; i < localArrayList3.size(); i++) {
            localSmtpClient.addRecipient(((MailAttachment)localArrayList3.get(i)).address);
          }
        }

        // A null writer means the server did not accept the DATA command, and the last reply code
        // goes into the exception message.
        localWriter = localSmtpClient.sendMessageData();
        if (localWriter == null) {
          throw new SmtpException("sendMessageData Cannot send outgoing email return Code:" + 
            localSmtpClient.getLastReplyCode());
        }

        // Headers and body come from the message's text form; the footer and then the attachment
        // parts are appended after it, in that order.
        localWriter.write(this.message.toString());

        if (this.footer != null) {
          localWriter.write(this.footer);
          localWriter.write("\r\n");
        }

        ArrayList localArrayList4 = this.message.getAttachments();
        if ((localArrayList4 != null) && (localArrayList4.size() > 0)) {
          for (i = 0; i < localArrayList4.size(); i++) {
            writeAttachment(localWriter, (String)localArrayList4.get(i));
          }

          // The boundary plus a trailing double dash marks the last MIME part. It is written only
          // when at least one attachment was written, and writeAttachment writes the opening
          // boundary of each part.
          localWriter.write("------------------314159265358979323846--");
        }

        // A line holding only a dot ends SMTP DATA. The flush must happen before
        // completePendingCommand reads the server's final reply.
        localWriter.write("\r\n.\r\n");
        localWriter.flush();

        // False here means the server rejected the message after DATA, so logout is skipped and
        // the finally block still disconnects.
        if (!localSmtpClient.completePendingCommand()) {
          throw new SmtpException("completePendingCommand Cannot send outgoing email returnCode" + 
            localSmtpClient.getLastReplyCode());
        }

        localSmtpClient.logout();
      } finally {
        localSmtpClient.disconnect();
        if (localWriter != null) {
          localWriter.close();
        }
      }

      bool = true;
    }
    catch (SmtpException localSmtpException) {
      LogUtil.error("SmtpEmailSender", "Email Exception: " + localSmtpException.toString());
      if (this.debug) {
        // Failures are reported with the negated port; for example, a failed send on port 465 logs
        // -465, which tells it apart from a success.
        logResult(-this.port, localSmtpException.toString());
      }

      bool = false;
    } catch (IOException localIOException) {
      LogUtil.error("SmtpEmailSender", "Email Exception: " + localIOException.toString());
      if (this.debug) {
        logResult(-this.port, localIOException.toString());
      }

      bool = false;
    } catch (Exception localException) {
    }
    if ((bool) && (this.debug)) {
      logResult(this.port, "success");
    }
    return bool;
  }

  /**
   * Builds the client, connects, checks the greeting, logs in and authenticates, then returns a
   * ready client. Any exception in those steps is caught below, including the SmtpExceptions
   * thrown inside. The socket is closed if connected, and a new SmtpException carrying the message
   * is thrown, so callers see one exception type.
   */
  private SmtpClient openConnection()
    throws SmtpException
  {
    AuthSmtpClient localSmtpClient;
    if (this.useSsl)
      localSmtpClient = new AuthSmtpClient("SSL", true);
    else {
      localSmtpClient = new AuthSmtpClient();
    }
    // The connect timeout has to be set before connect(), which passes it to the socket.
    localSmtpClient.setConnectTimeoutMillis(this.connectTimeout);
    localSmtpClient.setCharset("GBK");
    try {
      localSmtpClient.connect(this.serverHost, this.port);

      // With the defaults both values are 30000 ms, so no read timeout is set here. It is applied
      // only after setConnectTimeout changed the connect timeout.
      if (this.connectTimeout != this.soTimeout) {
        localSmtpClient.setSoTimeout(this.soTimeout);
      }

      // The server greeting must be a positive completion reply before login is tried.
      if (!SmtpReply.isPositiveCompletion(localSmtpClient.getReplyCode())) {
        throw new SmtpException("SMTP server rejected connection");
      }

      if (!localSmtpClient.login()) {
        String str = localSmtpClient.getReplyString();
        throw new SmtpException("SMTP server rejected login: " + str);
      }

      try {
        // Authentication is skipped when no username is set. Otherwise the LOGIN method must
        // succeed, or the server's reply text goes into the exception.
        if ((this.username != null) && 
          (!localSmtpClient.auth(AuthMethod.LOGIN, this.username, this.password)))
        {
          String str = localSmtpClient.getReplyString();
          throw new SmtpException("SMTP server rejected auth: " + str);
        }
      }
      catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
      {
        // These two exceptions are only logged, so openConnection still returns the connected
        // client.
        LogUtil.warn("jdoe", "exception:" + localNoSuchAlgorithmException.getMessage());
        localNoSuchAlgorithmException.printStackTrace();
      }
      catch (InvalidKeyException localInvalidKeyException)
      {
        LogUtil.warn("jdoe", "exception:" + localInvalidKeyException.getMessage());
        localInvalidKeyException.printStackTrace();
      }
    }
    catch (Exception localException) {
      if (localSmtpClient.isConnected()) {
        localSmtpClient.disconnect();
      }
      throw new SmtpException(localException.getMessage(), localException);
    }
    return localSmtpClient;
  }

  /**
   * Writes one MIME part for the file at paramString: a boundary line and part headers naming the
   * file, then its content base64-encoded in 54-byte chunks. Each chunk becomes a 72-character
   * line plus CRLF. Lines collect in a 4096-byte buffer that is written out once it reaches 2048
   * bytes, so at most 2047 + 74 = 2121 bytes are held.
   */
  private void writeAttachment(Writer paramWriter, String paramString) {
    byte[] arrayOfByte1 = new byte[54];
    byte[] arrayOfByte2 = new byte[4096];
    int i = 0;
    boolean bool = true;
    DataInputStream localDataInputStream = null;
    try
    {
      localDataInputStream = new DataInputStream(new FileInputStream(paramString));

      // Only the part after the last '/' becomes the attachment name; for example, /sdcard/a/b.txt
      // gives b.txt. The file itself was already opened from the full path.
      int j = paramString.lastIndexOf("/");
      if (j >= 0) {
        paramString = paramString.substring(j + 1);
      }

      String str1 = "Content-Type: APPLICATION/octet-stream; name=\"" + 
        paramString + 
        "\";\r\n";
      String str2 = "Content-Description: " + paramString + "\r\n";
      String str3 = "------------------314159265358979323846\r\n" + 
        str1 + 
        "Content-Transfer-Encoding: BASE64 \r\n" + 
        str2 + 
        "\r\n";

      paramWriter.write(str3);

      while (bool) {
        // A chunk holds a full 54 bytes while available() reports at least that many. The first
        // smaller count is read fully and ends the loop, and a count of zero still yields an empty
        // encoded line plus CRLF.
        int k = localDataInputStream.available();
        if (k >= arrayOfByte1.length) {
          k = localDataInputStream.read(arrayOfByte1, 0, arrayOfByte1.length);
        } else {
          localDataInputStream.readFully(arrayOfByte1, 0, k);
          bool = false;
        }

        // NO_WRAP keeps the encoder from adding its own line breaks, because CRLF is appended by
        // hand. 54 input bytes encode to exactly 72 characters with no padding.
        byte[] arrayOfByte3 = Base64.encode(arrayOfByte1, 0, k,  Base64.NO_WRAP);
        int m = arrayOfByte3.length;
        System.arraycopy(arrayOfByte3, 0, arrayOfByte2, i, m);
        i += m;
        arrayOfByte2[(i++)] = 13;
        arrayOfByte2[(i++)] = 10;
        if (i >= 2048) {
          paramWriter.write(new String(arrayOfByte2, 0, i, "US-ASCII"));
          i = 0;
        }
      }

      // Writes whatever stayed below the 2048-byte mark.
      if (i > 0)
        paramWriter.write(new String(arrayOfByte2, 0, i, "US-ASCII"));
    }
    catch (Exception localException2)
    {
      // read and write errors abort the whole send
      throw new RuntimeException(localException2);
    }
    finally
    {
      if (localDataInputStream != null) {
        try {
          localDataInputStream.close();
        } catch (IOException localIOException2) {
          localIOException2.printStackTrace();
        } 
      }
    }
  }

  public static void logResult(int paramInt, String paramString)
  {
  }
}
