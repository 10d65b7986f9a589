package mailserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the feedback mail server (SMTP), which can't be had. It listens on 127.0.0.1 and
 * speaks plain SMTP: EHLO/HELO, AUTH LOGIN (checked against the account it was given), MAIL FROM,
 * RCPT TO, DATA and QUIT. Each message is kept with its envelope, its text and its Base64
 * attachments decoded by name. Point the settings qqmusic.mail.host/port/ssl=false/account/password
 * at it. Run: java mailserver.MailServer account password [port]; it prints its port.
 */
public class MailServer implements Runnable {
    /** One received mail. */
    public static class Mail {
        public String from;
        public final List<String> to = new ArrayList<String>();
        public String data;
        public final Map<String, byte[]> attachments = new LinkedHashMap<String, byte[]>();
    }

    private static final Charset GBK = Charset.forName("GBK");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]+)\"");
    private final ServerSocket server;
    private final String account;
    private final String password;
    private final List<Mail> mails = Collections.synchronizedList(new ArrayList<Mail>());

    public MailServer(String account, String password, int port) throws IOException {
        this.account = account;
        this.password = password;
        server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "MailServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public List<Mail> getMails() {
        return mails;
    }

    public void stop() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                session(new BufferedReader(new InputStreamReader(socket.getInputStream(), GBK)),
                        new OutputStreamWriter(socket.getOutputStream(), GBK));
            } catch (IOException e) {
                // a closed server or a dropped client ends this session
            }
        }
    }

    private static void reply(Writer out, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
    }

    private static String decode(String line) {
        return new String(Base64.getDecoder().decode(line.trim()), GBK);
    }

    private void session(BufferedReader in, Writer out) throws IOException {
        reply(out, "220 127.0.0.1 mail stand-in ready");
        boolean authed = false;
        Mail mail = null;
        String line;
        while ((line = in.readLine()) != null) {
            // Only the verbs below get an answer; any other, RSET and NOOP included, gets 502,
            // whereas an SMTP server must accept RSET and NOOP.
            String verb = line.length() >= 4 ? line.substring(0, 4).toUpperCase() : line.toUpperCase();
            if (verb.equals("EHLO")) {
                out.write("250-127.0.0.1\r\n");
                reply(out, "250 AUTH LOGIN");
            } else if (verb.equals("HELO")) {
                reply(out, "250 127.0.0.1");
            } else if (verb.equals("AUTH")) {
                // Whatever mechanism follows AUTH, this stub prompts for a Base64 user name and
                // then a password on separate lines, as for LOGIN. An initial response sent on the
                // AUTH line itself, which SMTP clients may send, is ignored, unlike a real server,
                // which reads it.
                reply(out, "334 VXNlcm5hbWU6");
                String user = decode(in.readLine());
                reply(out, "334 UGFzc3dvcmQ6");
                String pass = decode(in.readLine());
                authed = user.equals(account) && pass.equals(password);
                reply(out, authed ? "235 Authentication successful" : "535 Authentication failed");
            } else if (verb.equals("MAIL")) {
                if (!authed) {
                    reply(out, "530 Authentication required");
                    continue;
                }
                mail = new Mail();
                mail.from = address(line);
                reply(out, "250 OK");
            } else if (verb.equals("RCPT")) {
                if (mail == null) {
                    reply(out, "503 MAIL first");
                    continue;
                }
                mail.to.add(address(line));
                reply(out, "250 OK");
            } else if (verb.equals("DATA")) {
                if (mail == null || mail.to.isEmpty()) {
                    reply(out, "503 RCPT first");
                    continue;
                }
                reply(out, "354 End data with <CR><LF>.<CR><LF>");
                StringBuilder data = new StringBuilder();
                while ((line = in.readLine()) != null && !line.equals(".")) {
                    data.append(line.startsWith("..") ? line.substring(1) : line).append("\r\n");
                }
                mail.data = data.toString();
                readAttachments(mail);
                mails.add(mail);
                mail = null;
                reply(out, "250 OK queued");
            } else if (verb.equals("QUIT")) {
                reply(out, "221 Bye");
                return;
            } else {
                reply(out, "502 Command not implemented");
            }
        }
    }

    private static String address(String line) {
        int start = line.indexOf('<');
        int end = line.indexOf('>', start);
        return start < 0 || end < 0 ? line.substring(line.indexOf(':') + 1).trim() : line.substring(start + 1, end);
    }

    /** Splits a multipart message at its boundary and decodes each named Base64 part. */
    private static void readAttachments(Mail mail) {
        Matcher boundary = Pattern.compile("boundary=\"([^\"]+)\"").matcher(mail.data);
        if (!boundary.find()) {
            return;
        }
        for (String part : mail.data.split(Pattern.quote("--" + boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (split < 0 || !name.find() || name.start() > split
                    || !part.substring(0, split).toUpperCase().contains("BASE64")) {
                continue;
            }
            mail.attachments.put(name.group(1),
                    Base64.getMimeDecoder().decode(part.substring(split + 4).trim()));
        }
    }

    public static void main(String[] args) throws Exception {
        MailServer server = new MailServer(args[0], args[1], args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println(server.getPort());
        Thread.currentThread().join();
    }
}
