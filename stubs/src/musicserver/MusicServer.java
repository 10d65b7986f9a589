/*
 * Dispatches each request in handle by path. Picture, stream and update-package paths write their
 * bytes directly. Statistics uploads are unzipped into the shared list. All other requests are
 * parsed as XML and given to answer, which picks a reply builder by the path's ending; a null
 * reply becomes 404. The catalogue is read once in the constructor, and every lookup walks its
 * arrays again through list and find. The keys map links the two steps of playback: a vkey request
 * stores a key with its expiry, and stream checks that key before building the tone. Exceptions
 * set the status: IllegalArgumentException gives 404, which includes NumberFormatException from a
 * malformed number; SecurityException gives 403; anything else gives 400.
 */
package musicserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the online music servers the app talks to (search, singer song and album lists,
 * album detail, album and singer picture lookup, lyrics, audio fingerprint, song query, update check, statistics upload),
 * and the pictures themselves, which can't be had. It answers on
 * 127.0.0.1 from the small catalogue in stubs/server/catalogue.json, at the paths UrlConfig
 * builds on its base address ("qqmusic.server.base"): XML request bodies in, JSON or XML replies
 * out, as each request's parser reads them (names Base64-encoded where the models decode them).
 * The update is offered only to a request whose version (v) is older than the catalogue's, and
 * its package URL serves the catalogue entry's "package" text as the file.
 * Stream keys (/fcgi-bin/vkey) are handed out for an hour, and each song's audio is served as a
 * plain tone of its length at /stream/ID to a request with such a key.
 * Statistics uploads are unzipped and kept. Pictures (/picture/MID/SIZE.png, and the
 * /music/photo_new/ and /music/photo/ addresses AlbumSingerImageUrls builds by MID or numeric id)
 * are drawn as plain squares in each album's or singer's catalogue colour.
 * Run: java musicserver.MusicServer [catalogue] [port]; it prints the base address.
 */
public class MusicServer implements HttpHandler {
    private final JsonObject catalogue;
    private final HttpServer server;
    private final List<String> statistics = Collections.synchronizedList(new ArrayList<String>());
    /** The stream keys handed out, with the time each runs out. */
    private final Map<String, Long> keys = new ConcurrentHashMap<String, Long>();
    private static final int KEY_SECONDS = 3600;

    public MusicServer(File catalogueFile, int port) throws IOException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(catalogueFile), StandardCharsets.UTF_8);
        catalogue = new Gson().fromJson(reader, JsonObject.class);
        reader.close();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The statistics uploads received so far, unzipped.
     */
    public List<String> getStatistics() {
        return statistics;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File file = new File(args.length > 0 ? args[0] : "stubs/server/catalogue.json");
        MusicServer musicServer = new MusicServer(file, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(musicServer.getBaseUrl());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/picture/") || path.startsWith("/music/photo")) {
                send(exchange, 200, "image/png", picture(path));
                return;
            } else if (path.startsWith("/stream/")) {
                send(exchange, 200, "audio/wav", stream(path, exchange.getRequestURI().getQuery()));
                return;
            } else if (path.startsWith("/update/")) {
                JsonObject update = catalogue.getAsJsonObject("update");
                if (update == null || !path.equals(update.get("url").getAsString())) {
                    throw new IllegalArgumentException("no package " + path);
                }
                send(exchange, 200, "application/vnd.android.package-archive",
                        update.get("package").getAsString().getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.endsWith("/statistics")) {
                statistics.add(new String(readAll(new GZIPInputStream(new ByteArrayInputStream(body))), StandardCharsets.UTF_8));
                reply = "<root><result>0</result></root>";
            } else {
                Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
                reply = answer(path, xml);
            }
        } catch (IllegalArgumentException e) {
            status = 404;
            reply = e.getMessage();
        } catch (SecurityException e) {
            status = 403;
            reply = e.getMessage();
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e);
        }
        if (reply == null) {
            status = 404;
            reply = "no such service";
        }
        send(exchange, status, null, reply.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the body with the status, and its content type when one is given. */
    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(body);
        stream.close();
    }

    private String answer(String path, Document xml) {
        if (path.endsWith("/search")) {
            return search(xml);
        } else if (path.endsWith("/singer_list")) {
            return singerList(xml);
        } else if (path.endsWith("/album_desc")) {
            return albumDesc(xml);
        } else if (path.endsWith("/imusic")) {
            return albumInfo(xml);
        } else if (path.endsWith("/lyric")) {
            return lyric(xml);
        } else if (path.endsWith("/audio_fingerprint")) {
            return fingerprint(xml);
        } else if (path.endsWith("/song_query")) {
            return songQuery(xml);
        } else if (path.endsWith("/vkey")) {
            String key = UUID.randomUUID().toString().replace("-", "");
            keys.put(key, System.currentTimeMillis() + KEY_SECONDS * 1000L);
            return "<root><vkey>" + key + "</vkey><expire>" + KEY_SECONDS + "</expire></root>";
        } else if (path.endsWith("/update")) {
            JsonObject update = catalogue.getAsJsonObject("update");
            // Only a newer version than the request's (v) is offered: otherwise utype 0, no update.
            boolean newer = update.get("version").getAsLong() > Long.parseLong(text(xml, "v"));
            StringBuilder out = new StringBuilder("<root><meta><result>0</result></meta><body>");
            for (String name : new String[]{"gray", "url", "desc", "utype", "version"}) {
                // The package address is this server's, without the scheme, as the app expects.
                String value = ("url".equals(name) ? getBaseUrl().substring("http://".length()) : "")
                        + ("utype".equals(name) && !newer ? "0" : update.get(name).getAsString());
                out.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
            }
            return out.append("</body></root>").toString();
        }
        return null;
    }

    /**
     * tab 0 songs, 1 singers, 2 albums whose name (or singer's name) holds the keyword; page
     * counts from 1, ein entries a page. A keyword that finds nothing gets a suggestion (qc); one that
     * names a singer or album gets it as the song tab's direct result.
     */
    private String search(Document xml) {
        String keyword = new String(Base64.getDecoder().decode(text(xml, "query")), StandardCharsets.UTF_8)
                .toLowerCase(Locale.ROOT);
        String tab = text(xml, "tab");
        List<JsonObject> found = new ArrayList<JsonObject>();
        String listName;
        if ("1".equals(tab)) {
            listName = "singer";
            for (JsonObject singer : list("singers")) {
                if (matches(keyword, singer)) {
                    found.add(searchSinger(singer, keyword));
                }
            }
        } else if ("2".equals(tab)) {
            listName = "item_album";
            for (JsonObject album : list("albums")) {
                JsonObject singer = find("singers", album.get("singer").getAsLong());
                if (matches(keyword, album) || matches(keyword, singer)) {
                    found.add(searchAlbum(album, singer));
                }
            }
        } else {
            listName = "item_song";
            for (JsonObject song : list("songs")) {
                if (matches(keyword, song) || matches(keyword, find("singers", song.get("singer").getAsLong()))
                        || matches(keyword, find("albums", song.get("album").getAsLong()))) {
                    found.add(newSong(song));
                }
            }
        }
        int page = Math.max(1, Integer.parseInt(text(xml, "page")));
        int size = Integer.parseInt(text(xml, "ein"));
        int from = Math.min(found.size(), (page - 1) * size);
        int to = Math.min(found.size(), from + size);
        JsonObject meta = new JsonObject();
        meta.addProperty("sum", found.size());
        meta.addProperty("ein", size);
        meta.addProperty("nextpage", to < found.size() ? page + 1 : -1);
        JsonObject body = new JsonObject();
        body.add(listName, array(found.subList(from, to)));
        JsonObject direct = "item_song".equals(listName) ? directResult(keyword) : null;
        if (direct != null) {
            body.add("direct_result", array(Collections.singletonList(direct)));
        }
        String suggestion = found.isEmpty() ? suggestion(keyword) : null;
        if (suggestion != null) {
            JsonObject qc = new JsonObject();
            qc.addProperty("word", suggestion);
            body.add("qc", array(Collections.singletonList(qc)));
        }
        JsonObject reply = new JsonObject();
        reply.add("meta", meta);
        reply.add("body", body);
        return reply.toString();
    }

    /**
     * cmd 2: the singer's songs sin to ein; cmd 1: the singer's albums sin to ein.
     */
    private String singerList(Document xml) {
        JsonObject singer = find("singers", Long.parseLong(text(xml, "singerid")));
        List<JsonObject> songs = new ArrayList<JsonObject>();
        for (JsonObject song : list("songs")) {
            if (song.get("singer").getAsLong() == singer.get("id").getAsLong()) {
                songs.add(newSong(song));
            }
        }
        List<JsonObject> albums = new ArrayList<JsonObject>();
        for (JsonObject album : list("albums")) {
            if (album.get("singer").getAsLong() == singer.get("id").getAsLong()) {
                JsonObject item = new JsonObject();
                item.add("id", album.get("id"));
                item.add("albummid", album.get("mid"));
                item.add("name", album.get("name"));
                item.add("publish_date", album.get("publish_date"));
                albums.add(item);
            }
        }
        boolean albumList = "1".equals(text(xml, "cmd"));
        List<JsonObject> entries = albumList ? albums : songs;
        int from = Math.min(entries.size(), Integer.parseInt(text(xml, "sin")));
        int to = Math.min(entries.size(), Integer.parseInt(text(xml, "ein")) + 1);
        JsonObject reply = new JsonObject();
        reply.add("id", singer.get("id"));
        reply.add("singermid", singer.get("mid"));
        reply.add("name", singer.get("name"));
        reply.addProperty("songnum", songs.size());
        reply.addProperty("albumnum", albums.size());
        reply.addProperty("sin", from);
        reply.addProperty("ein", to - 1);
        reply.addProperty("sum", entries.size());
        reply.add(albumList ? "albumlist" : "songlist", array(entries.subList(from, to)));
        return reply.toString();
    }

    private String albumDesc(Document xml) {
        JsonObject album = find("albums", Long.parseLong(text(xml, "albumid")));
        JsonObject singer = find("singers", album.get("singer").getAsLong());
        List<JsonObject> songs = new ArrayList<JsonObject>();
        for (JsonObject song : list("songs")) {
            if (song.get("album").getAsLong() == album.get("id").getAsLong()) {
                JsonObject item = new JsonObject();
                item.addProperty("songid", song.get("id").getAsString());
                item.add("songmid", song.get("mid"));
                item.addProperty("songname", encode(song.get("name")));
                item.addProperty("songtype", "0");
                item.addProperty("singerid", singer.get("id").getAsString());
                item.addProperty("singertype", "0");
                item.addProperty("singeruin", "0");
                item.add("singermid", singer.get("mid"));
                item.addProperty("singername", encode(singer.get("name")));
                item.addProperty("albumid", album.get("id").getAsString());
                item.add("albummid", album.get("mid"));
                item.addProperty("albumname", encode(album.get("name")));
                item.add("playtime", song.get("interval"));
                item.addProperty("payPlay", 1);
                songs.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("id", album.get("id"));
        reply.add("albummid", album.get("mid"));
        reply.add("title", album.get("name"));
        reply.addProperty("subtitle", encode(singer.get("name")));
        reply.add("introduction", album.get("desc"));
        reply.add("date", album.get("publish_date"));
        reply.addProperty("nexturl", "");
        reply.add("songlist", array(songs));
        return reply.toString();
    }

    /**
     * The picture URLs of the album named in the request (item info3, Base64) and of its singer
     * (info2, else the album's singer), on this server; no item when the catalogue knows neither.
     */
    private String albumInfo(Document xml) {
        String albumName = decode(text(xml, "info3"));
        String singerName = decode(text(xml, "info2"));
        JsonObject album = null;
        JsonObject singer = null;
        for (JsonObject item : list("albums")) {
            JsonObject itemSinger = find("singers", item.get("singer").getAsLong());
            if (item.get("name").getAsString().equalsIgnoreCase(albumName)
                    && (singerName.isEmpty() || itemSinger.get("name").getAsString().equalsIgnoreCase(singerName))) {
                album = item;
                singer = itemSinger;
            }
        }
        for (JsonObject item : list("singers")) {
            if (singer == null && item.get("name").getAsString().equalsIgnoreCase(singerName)) {
                singer = item;
            }
        }
        StringBuilder out = new StringBuilder("<root><meta><ret>0</ret></meta><body>");
        if (album != null || singer != null) {
            out.append("<item><gl>0</gl>");
            if (album != null) {
                out.append("<albumid>").append(album.get("id").getAsString()).append("</albumid><albumname>")
                        .append(escape(album.get("name").getAsString())).append("</albumname><albumbigpic>")
                        .append(pictureUrl(album, 300)).append("</albumbigpic><albumsmallpic>")
                        .append(pictureUrl(album, 90)).append("</albumsmallpic>");
            }
            if (singer != null) {
                out.append("<singerid>").append(singer.get("id").getAsString()).append("</singerid><singername>")
                        .append(escape(singer.get("name").getAsString())).append("</singername><singerbigpic>")
                        .append(pictureUrl(singer, 300)).append("</singerbigpic><singersmallpic>")
                        .append(pictureUrl(singer, 90)).append("</singersmallpic>");
            }
            out.append("</item>");
        }
        return out.append("</body></root>").toString();
    }

    private String pictureUrl(JsonObject entry, int size) {
        return getBaseUrl() + "/picture/" + entry.get("mid").getAsString() + "/" + size + ".png";
    }

    /**
     * /picture/MID/SIZE.png, /music/photo_new/T002RSIZExSIZEM000MID.jpg (T001 for a singer) and
     * /music/photo/album_SIZE/NN/SIZE_albumpic_ID_0.jpg (singer_…, _singerpic_ by the numeric id):
     * a square PNG of SIZE pixels in the colour the catalogue gives that album or singer.
     */
    private byte[] picture(String path) throws IOException {
        String[] parts = path.split("/");
        String key = "mid";
        String mid = parts[2];
        String side = parts[3].replace(".png", "");
        if (path.startsWith("/music/photo_new/")) {
            mid = parts[3].substring(parts[3].indexOf("M000") + 4).replace(".jpg", "");
            side = parts[3].substring(5, parts[3].indexOf('x'));
        } else if (path.startsWith("/music/photo/")) {
            String[] name = parts[5].split("_");
            key = "id";
            mid = name[2];
            side = name[0];
        }
        int size = Math.min(1000, Integer.parseInt(side));
        JsonObject entry = null;
        for (String listName : new String[]{"albums", "singers"}) {
            for (JsonObject item : list(listName)) {
                if (item.get(key).getAsString().equals(mid)) {
                    entry = item;
                }
            }
        }
        if (entry == null) {
            throw new IllegalArgumentException("no picture " + mid);
        }
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(entry.get("color").getAsString().substring(1), 16);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * /stream/ID?vkey=KEY: the catalogue song as a plain 440 Hz tone of its interval (WAV, 8 kHz,
     * 8-bit mono). A key this server did not hand out, or one run out, is refused.
     */
    private byte[] stream(String path, String query) {
        Long expiry = query == null || !query.startsWith("vkey=") ? null : keys.get(query.substring(5));
        if (expiry == null || expiry < System.currentTimeMillis()) {
            throw new SecurityException("wrong key " + query);
        }
        JsonObject song = find("songs", Long.parseLong(path.substring("/stream/".length())));
        int rate = 8000;
        int size = rate * song.get("interval").getAsInt();
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        for (int i = 0; i < size; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }

    /**
     * The song asked for by id (gl), else by its Base64 name and singer; the lyric goes back
     * Base64-encoded, as plain (non-QRC) text.
     */
    private String lyric(Document xml) {
        JsonObject found = null;
        String gl = text(xml, "gl");
        for (JsonObject song : list("songs")) {
            if (gl.length() > 0 ? song.get("id").getAsString().equals(gl)
                    : song.get("name").getAsString().equals(decode(text(xml, "music")))
                    && find("singers", song.get("singer").getAsLong()).get("name").getAsString().equals(decode(text(xml, "singer")))) {
                found = song;
            }
        }
        String txt = found == null ? "" : Base64.getEncoder().encodeToString(found.get("lyric").getAsString().getBytes(StandardCharsets.UTF_8));
        return "<root><meta><result>0</result></meta><body><item><type>1</type><qrc>0</qrc><crypt>0</crypt>"
                + "<txt>" + txt + "</txt><trans></trans><roma></roma></item></body></root>";
    }

    /**
     * A fingerprint request is answered with the catalogue song whose name its song title or file
     * name holds (the catalogue has no audio to compare the fingerprint with); no fingerprint or no
     * such song gives ret 1.
     */
    private String fingerprint(Document xml) {
        String title = (text(xml, "song") + " " + text(xml, "file")).toLowerCase(Locale.ROOT);
        JsonObject found = null;
        for (JsonObject song : list("songs")) {
            if (text(xml, "fingerprint").length() > 0 && title.contains(song.get("name").getAsString().toLowerCase(Locale.ROOT))) {
                found = song;
            }
        }
        if (found == null) {
            return "<root><meta><ret>1</ret></meta><body></body></root>";
        }
        return "<root><meta><ret>0</ret></meta><body><gl>" + found.get("id").getAsString() + "</gl><match>1.0</match><lyric>"
                + encode(found.get("lyric")) + "</lyric><qrc>0</qrc></body></root>";
    }

    /**
     * The catalogue songs asked for by id, names Base64-encoded.
     */
    private String songQuery(Document xml) {
        StringBuilder out = new StringBuilder("<root><meta><ret>0</ret></meta><body>");
        NodeList ids = xml.getElementsByTagName("long");
        for (int i = 0; i < ids.getLength(); i++) {
            JsonObject song = find("songs", Long.parseLong(ids.item(i).getTextContent().trim()));
            JsonObject singer = find("singers", song.get("singer").getAsLong());
            JsonObject album = find("albums", song.get("album").getAsLong());
            out.append("<item><gl>").append(song.get("id").getAsString()).append("</gl><info1>").append(encode(song.get("name")))
                    .append("</info1><info2>").append(encode(singer.get("name"))).append("</info2><info3>").append(encode(album.get("name")))
                    .append("</info3><singerid>").append(singer.get("id").getAsString()).append("</singerid><albumid>")
                    .append(album.get("id").getAsString()).append("</albumid><playtime>").append(song.get("interval").getAsString())
                    .append("</playtime><singermid>").append(singer.get("mid").getAsString()).append("</singermid><albummid>")
                    .append(album.get("mid").getAsString()).append("</albummid><cdIdx>1</cdIdx><belongCD>0</belongCD></item>");
        }
        return out.append("</body></root>").toString();
    }

    private JsonObject newSong(JsonObject song) {
        JsonObject singer = find("singers", song.get("singer").getAsLong());
        JsonObject album = find("albums", song.get("album").getAsLong());
        JsonObject item = new JsonObject();
        item.add("id", song.get("id"));
        item.addProperty("type", 0);
        item.add("mid", song.get("mid"));
        item.add("name", song.get("name"));
        item.add("title", song.get("name"));
        item.add("interval", song.get("interval"));
        JsonObject singerItem = new JsonObject();
        singerItem.add("id", singer.get("id"));
        singerItem.add("mid", singer.get("mid"));
        singerItem.add("name", singer.get("name"));
        singerItem.add("title", singer.get("name"));
        JsonArray singers = new JsonArray();
        singers.add(singerItem);
        item.add("singer", singers);
        JsonObject albumItem = new JsonObject();
        albumItem.add("id", album.get("id"));
        albumItem.add("mid", album.get("mid"));
        albumItem.add("name", album.get("name"));
        albumItem.add("title", album.get("name"));
        item.add("album", albumItem);
        JsonObject file = new JsonObject();
        file.add("media_mid", song.get("mid"));
        item.add("file", file);
        // The catalogue's songs are free: play and download allowed (1), as SongInfo.canPlay reads it.
        JsonObject pay = new JsonObject();
        pay.addProperty("pay_play", 1);
        pay.addProperty("pay_down", 1);
        item.add("pay", pay);
        return item;
    }

    private JsonObject searchSinger(JsonObject singer, String keyword) {
        JsonObject item = new JsonObject();
        item.add("singerID", singer.get("id"));
        item.add("singerMID", singer.get("mid"));
        item.add("singerName", singer.get("name"));
        item.addProperty("singerName_hilight", mark(keyword, singer.get("name").getAsString()));
        item.addProperty("singerPic", pictureUrl(singer, 300));
        item.addProperty("docid", singer.get("mid").getAsString());
        item.addProperty("mvNum", "0");
        int songs = 0;
        for (JsonObject song : list("songs")) {
            songs += song.get("singer").getAsLong() == singer.get("id").getAsLong() ? 1 : 0;
        }
        int albums = 0;
        for (JsonObject album : list("albums")) {
            albums += album.get("singer").getAsLong() == singer.get("id").getAsLong() ? 1 : 0;
        }
        item.addProperty("songNum", songs);
        item.addProperty("albumNum", albums);
        return item;
    }

    private JsonObject searchAlbum(JsonObject album, JsonObject singer) {
        JsonObject item = new JsonObject();
        item.add("id", album.get("id"));
        item.add("albummid", album.get("mid"));
        item.addProperty("name", encode(album.get("name")));
        item.addProperty("singer", encode(singer.get("name")));
        item.add("publish_date", album.get("publish_date"));
        return item;
    }

    /**
     * The singer (type 1) or album (type 2) whose whole name is the keyword, described by the
     * singer's name, which the song tab shows above its songs; null when there is none.
     */
    private JsonObject directResult(String keyword) {
        for (int type = 1; type <= 2; type++) {
            for (JsonObject item : list(type == 1 ? "singers" : "albums")) {
                if (item.get("name").getAsString().toLowerCase(Locale.ROOT).equals(keyword)) {
                    JsonObject direct = new JsonObject();
                    direct.addProperty("type", type);
                    direct.add("id", item.get("id"));
                    direct.addProperty("title", encode(item.get("name")));
                    direct.addProperty("desciption", encode((type == 1 ? item : find("singers", item.get("singer").getAsLong())).get("name")));
                    return direct;
                }
            }
        }
        return null;
    }

    /**
     * For a keyword that finds nothing, the catalogue word one or two edits away from it (the
     * nearest), as the server's keyword suggestion; null when there is none.
     */
    private String suggestion(String keyword) {
        String best = null;
        int bestDistance = 3;
        for (String listName : new String[]{"songs", "singers", "albums"}) {
            for (JsonObject item : list(listName)) {
                for (String word : item.get("name").getAsString().toLowerCase(Locale.ROOT).split(" ")) {
                    int distance = distance(keyword, word);
                    if (distance < bestDistance) {
                        best = word;
                        bestDistance = distance;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Levenshtein distance: the fewest single-character insertions, deletions and substitutions.
     */
    private static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(above, row[j - 1]) + 1, diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length()];
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement element : catalogue.getAsJsonArray(name)) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    private JsonObject find(String listName, long id) {
        for (JsonObject item : list(listName)) {
            if (item.get("id").getAsLong() == id) {
                return item;
            }
        }
        throw new IllegalArgumentException("no such entry in " + listName + ": " + id);
    }

    /**
     * The name with each occurrence of the (lower-case) keyword between <em> and </em>, the marks
     * the app's highlight reads.
     */
    private static String mark(String keyword, String name) {
        StringBuilder out = new StringBuilder();
        int from = 0;
        int at = name.toLowerCase(Locale.ROOT).indexOf(keyword);
        while (keyword.length() > 0 && at >= 0) {
            out.append(name, from, at).append("<em>").append(name, at, at + keyword.length()).append("</em>");
            from = at + keyword.length();
            at = name.toLowerCase(Locale.ROOT).indexOf(keyword, from);
        }
        return out.append(name.substring(from)).toString();
    }

    private static boolean matches(String keyword, JsonObject item) {
        return keyword.length() > 0 && item.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword);
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    private static String text(Document xml, String name) {
        NodeList nodes = xml.getElementsByTagName(name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static String encode(JsonElement value) {
        return Base64.getEncoder().encodeToString(value.getAsString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
