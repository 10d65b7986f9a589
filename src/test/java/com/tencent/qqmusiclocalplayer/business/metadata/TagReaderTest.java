/*
 * Builds tiny files of each audio container byte by byte, writes them under a temporary folder and
 * checks what SongInfoReader.readSongInfo returns: title, artist, album, track number and, where
 * the format embeds a picture, a cover file saved next to a .nomedia marker. The static builders
 * at the bottom compose every structure from cat, the little- and big-endian 32-bit writers and
 * ISO-8859-1 text, so each test reads as the layout of its format. The name given to write also
 * picks subfolders, which the WAV case uses to place its file in a download folder.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqmusiclocalplayer.song.M4aMetadata;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Tiny tagged files of each format, written here and read through SongInfoReader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A cover payload shared by the picture tests, which compare the saved cover file with these
     * exact bytes.
     */
    static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4};

    @Test
    public void mp3Id3v2TextFramesAndApicCover() throws IOException {
        // Each text frame starts with an encoding byte: 1 is UTF-16 with a byte-order mark, here
        // little-endian; 0 is ISO-8859-1; 3 is UTF-8. The APIC body is the encoding, a
        // zero-terminated MIME type, picture type 3 and an empty description ended by zero, then
        // the image.
        byte[] frames = cat(
                id3Frame("TIT2", cat(new byte[]{1, (byte) 0xFF, (byte) 0xFE}, "晴天".getBytes(StandardCharsets.UTF_16LE))),
                id3Frame("TPE1", cat(new byte[]{0}, ascii("Jay"))),
                id3Frame("TALB", cat(new byte[]{3}, "叶惠美".getBytes(StandardCharsets.UTF_8))),
                id3Frame("TRCK", cat(new byte[]{0}, ascii("3/10"))),
                id3Frame("APIC", cat(new byte[]{0}, ascii("image/jpeg"), new byte[]{0, 3, 0}, JPEG)));
        // The tag header is "ID3", version 3, revision 0, flags 0, then a 4-byte synch-safe size
        // of 7 bits per byte. Only the low two size bytes are filled, so the frames must stay
        // under 16384 bytes. The 300 zero bytes after the tag give the file a body.
        File mp3 = write("a/song.mp3", ascii("ID3"), new byte[]{3, 0, 0, 0, 0, (byte) (frames.length >> 7), (byte) (frames.length & 127)}, frames, new byte[300]);

        M4aMetadata tags = SongInfoReader.readSongInfo(mp3.getPath());
        assertEquals("晴天", tags.getTitle());
        assertEquals("Jay", tags.getArtist());
        assertEquals("叶惠美", tags.getAlbum());
        assertEquals(3, tags.getTrack());
        File cover = new File(tags.getAlbumPicPath());
        assertArrayEquals(JPEG, Files.readAllBytes(cover.toPath()));
        assertTrue(new File(cover.getParentFile(), ".nomedia").exists());
    }

    /** ID3v2.4 frame sizes are synch-safe: a 200-byte cover frame is followed by the title. */
    @Test
    public void mp3Id3v24CoverOver127BytesThenTitle() throws IOException {
        // The frame body is 1 + 10 + 3 + 8 + 178 = 200 bytes, which is over 127, so its synch-safe
        // size differs from a plain big-endian one.
        byte[] cover = cat(new byte[]{0}, ascii("image/jpeg"), new byte[]{0, 3, 0}, JPEG, new byte[200 - 22]);
        // The size bytes 0, 0, 1, 72 read synch-safe as 128 + 72 = 200. Read as plain big-endian
        // they would give 328, running past the frame into the title frame. Two zero flag bytes
        // follow.
        byte[] frames = cat(ascii("APIC"), new byte[]{0, 0, 1, (byte) (cover.length - 128), 0, 0}, cover,
                id3Frame("TIT2", cat(new byte[]{0}, ascii("Rain"))));
        File mp3 = write("a/v24.mp3", ascii("ID3"), new byte[]{4, 0, 0, 0, 0, (byte) (frames.length >> 7), (byte) (frames.length & 127)}, frames, new byte[300]);

        M4aMetadata tags = SongInfoReader.readSongInfo(mp3.getPath());
        assertEquals("Rain", tags.getTitle());
        // The saved cover is the frame body less its 14 header bytes (encoding, a 10-byte MIME
        // type, its terminator, the type and the description terminator). That leaves 186 bytes:
        // the JPEG bytes and the zero padding.
        assertEquals(cover.length - 14, new File(tags.getAlbumPicPath()).length());
    }

    /** ID3v1 has no charset field: the GBK text is recognised by the charset detection. */
    @Test
    public void mp3Id3v1GbkTextIsDetected() throws IOException {
        Charset gbk = Charset.forName("GBK");
        // An ID3v1 tag is the file's last 128 bytes: "TAG", then 30-byte title, artist and album
        // fields at 3, 33 and 63. In the v1.1 layout the track number sits in byte 126, after a
        // zero byte at 125.
        byte[] tag = new byte[128];
        System.arraycopy(ascii("TAG"), 0, tag, 0, 3);
        put(tag, 3, "七里香".getBytes(gbk));
        put(tag, 33, "周杰伦".getBytes(gbk));
        put(tag, 63, "七里香 专辑".getBytes(gbk));
        tag[126] = 5;
        File mp3 = write("b/old.mp3", new byte[400], tag);

        M4aMetadata tags = SongInfoReader.readSongInfo(mp3.getPath());
        assertEquals("七里香", tags.getTitle());
        assertEquals("周杰伦", tags.getArtist());
        assertEquals("七里香 专辑", tags.getAlbum());
        assertEquals(5, tags.getTrack());
    }

    @Test
    public void mp3Id3v1Big5TextIsDetectedAndDecoded() throws IOException {
        Charset big5 = Charset.forName("Big5");
        byte[] tag = new byte[128];
        System.arraycopy(ascii("TAG"), 0, tag, 0, 3);
        put(tag, 3, "月亮代表我的心".getBytes(big5));
        put(tag, 33, "鄧麗君".getBytes(big5));
        put(tag, 63, "島國之情歌".getBytes(big5));
        File mp3 = write("b5/moon.mp3", new byte[400], tag);

        M4aMetadata tags = SongInfoReader.readSongInfo(mp3.getPath());
        assertEquals("月亮代表我的心", tags.getTitle());
        assertEquals("鄧麗君", tags.getArtist());
    }

    /** The reader stops at the last metadata block, so audio bytes are never taken for tags. */
    @Test
    public void flacVorbisCommentAndPicture() throws IOException {
        // A Vorbis comment block holds a little-endian length-prefixed vendor string, the field
        // count 3, then each field as a length plus UTF-8 "KEY=value".
        byte[] comments = cat(le32(3), ascii("enc"), le32(3), vorbisField("TITLE=Lemon"), vorbisField("ARTIST=Kenshi"), vorbisField("ALBUM=Single"));
        // The PICTURE body is type 3, a 10-byte MIME string, a zero-length description, 16 bytes
        // for width, height, depth and colour count, then the data length and the JPEG bytes, all
        // integers big-endian.
        byte[] picture = cat(be32(3), be32(10), ascii("image/jpeg"), be32(0), new byte[16], be32(JPEG.length), JPEG);
        // These bytes are shaped as another comment block header (type 4, length 8) with an empty
        // body, so a reader that ran past the last-block flag would take them for tags.
        byte[] audio = {4, 0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0};
        // Each block header is one byte, whose top bit marks the last block and whose low seven
        // bits give the type (0 for STREAMINFO with its 34-byte body, 4 for comments, 6 for the
        // picture), then a 24-bit big-endian length. 0x80 | 6 ends the metadata.
        File flac = write("c/lemon.flac", ascii("fLaC"), flacBlock(0, new byte[34]), flacBlock(4, comments), flacBlock(0x80 | 6, picture), audio);

        M4aMetadata tags = SongInfoReader.readSongInfo(flac.getPath());
        assertEquals("Lemon", tags.getTitle());
        assertEquals("Kenshi", tags.getArtist());
        assertEquals("Single", tags.getAlbum());
        File cover = new File(tags.getAlbumPicPath());
        assertArrayEquals(JPEG, Files.readAllBytes(cover.toPath()));
        assertTrue(new File(cover.getParentFile(), ".nomedia").exists());
    }

    @Test
    public void oggVorbisComments() throws IOException {
        // The identification packet is type 1, "vorbis", version 0, 2 channels, 44100 Hz, 12 bytes
        // of bitrates, then a blocksize byte and the framing byte 1.
        byte[] id = cat(new byte[]{1}, ascii("vorbis"), le32(0), new byte[]{2}, le32(44100), new byte[12], new byte[]{(byte) 0xB8, 1});
        // The title key is lowercase, so "Rain" is found only if keys are matched regardless of
        // case. The packet ends in the framing byte 1.
        byte[] comment = cat(new byte[]{3}, ascii("vorbis"), le32(3), ascii("enc"), le32(3),
                vorbisField("title=Rain"), vorbisField("ARTIST=Mayday"), vorbisField("ALBUM=Poetry"), new byte[]{1});
        byte[] setup = cat(new byte[]{5}, ascii("vorbis"), new byte[20]);
        // The first page has header type 2, beginning of stream. The comment and setup packets
        // share the second page, and a third page holds audio bytes.
        File ogg = write("d/rain.ogg", oggPage(2, 0, id), oggPage(0, 1, comment, setup), oggPage(0, 2, new byte[40]));

        M4aMetadata tags = SongInfoReader.readSongInfo(ogg.getPath());
        assertEquals("Rain", tags.getTitle());
        assertEquals("Mayday", tags.getArtist());
        assertEquals("Poetry", tags.getAlbum());
    }

    @Test
    public void m4aIlstAtoms() throws IOException {
        // dataAtom gives every value, the track number and cover included, the same 4-byte type 1
        // and four zero locale bytes before the payload.
        byte[] ilst = atom("ilst", cat(
                atom("\u00a9nam", dataAtom("Hello".getBytes(StandardCharsets.UTF_8))),
                atom("\u00a9ART", dataAtom("Adele".getBytes(StandardCharsets.UTF_8))),
                atom("\u00a9alb", dataAtom("25".getBytes(StandardCharsets.UTF_8))),
                atom("trkn", dataAtom(new byte[]{0, 0, 0, 1, 0, 11, 0, 0})),
                atom("covr", dataAtom(JPEG))));
        // meta is a full atom, so 4 bytes of version and flags come before its children.
        byte[] moov = atom("moov", atom("udta", atom("meta", cat(new byte[4], ilst))));
        File m4a = write("e/hello.m4a", atom("ftyp", ascii("M4A \0\0\0\0")), moov, atom("mdat", new byte[32]));

        M4aMetadata tags = SongInfoReader.readSongInfo(m4a.getPath());
        assertEquals("Hello", tags.getTitle());
        assertEquals("Adele", tags.getArtist());
        assertEquals("25", tags.getAlbum());
        assertEquals(1, tags.getTrack());
        assertArrayEquals(JPEG, Files.readAllBytes(new File(tags.getAlbumPicPath()).toPath()));
    }

    @Test
    public void apeTagItems() throws IOException {
        byte[] items = cat(apeItem("Title", "Yesterday"), apeItem("Artist", "Beatles"), apeItem("Album", "Help"));
        // The footer is "APETAGEX", version 2000, a tag size counting the items plus this 32-byte
        // footer, item count 3, flags 0 and 8 reserved bytes. It ends the file, so the tag has to
        // be found from the end.
        byte[] footer = cat(ascii("APETAGEX"), le32(2000), le32(items.length + 32), le32(3), le32(0), new byte[8]);
        File ape = write("f/yesterday.ape", ascii("MAC "), new byte[200], items, footer);

        M4aMetadata tags = SongInfoReader.readSongInfo(ape.getPath());
        assertEquals("Yesterday", tags.getTitle());
        assertEquals("Beatles", tags.getArtist());
        assertEquals("Help", tags.getAlbum());
    }

    /** WAV carries no tags read here: title and artist come from a known download folder's file name. */
    @Test
    public void wavTakesArtistAndTitleFromFileName() throws IOException {
        // The "Artist-Title" file name, split at the hyphen, is read inside this download folder.
        // wavHeader with 0 data bytes writes a bare 44-byte header.
        File wav = write("kgmusic/download/Eason-Ten Years.wav", wavHeader(8000, 0));

        M4aMetadata tags = SongInfoReader.readSongInfo(wav.getPath());
        assertEquals("Ten Years", tags.getTitle());
        assertEquals("Eason", tags.getArtist());
        assertTrue(tags.isAlbumEmpty());
    }

    // --- builders ---

    File write(String name, byte[]... parts) throws IOException {
        // The name may hold subfolders, which are created first.
        File file = new File(tmp.getRoot(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(cat(parts));
        }
        return file;
    }

    static byte[] cat(byte[]... parts) {
        // The three-argument write of ByteArrayOutputStream declares no IOException, so cat can be
        // used in any builder without a throws clause.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    static void put(byte[] dest, int at, byte[] src) {
        System.arraycopy(src, 0, dest, at, src.length);
    }

    static byte[] le32(int v) {
        // Least significant byte first: le32(3) is 03 00 00 00, while be32(3) is 00 00 00 03.
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    static byte[] be32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    static byte[] id3Frame(String id, byte[] body) {
        // This is a v2.3 frame: a 4-byte ID, a plain big-endian body size, two zero flag bytes,
        // then the body. The v2.4 test also uses it for its title, whose size of 5 is below 128,
        // where plain and synch-safe sizes agree.
        return cat(ascii(id), be32(body.length), new byte[2], body);
    }

    static byte[] vorbisField(String field) {
        byte[] text = field.getBytes(StandardCharsets.UTF_8);
        return cat(le32(text.length), text);
    }

    static byte[] flacBlock(int header, byte[] body) {
        // The length keeps only the low three bytes of body.length, and the header byte carries
        // both the last-block flag and the type.
        return cat(new byte[]{(byte) header, (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length}, body);
    }

    /** One page holding whole packets, each under 255 bytes. */
    static byte[] oggPage(int headerType, int sequence, byte[]... packets) {
        // Each packet gets one lacing byte equal to its length, which is why a packet must stay
        // under 255 bytes.
        byte[] lacing = new byte[packets.length];
        for (int i = 0; i < packets.length; i++) {
            lacing[i] = (byte) packets[i].length;
        }
        // The page header is "OggS", version 0, the header type, an 8-byte granule position, the
        // serial number, the page sequence, 4 CRC bytes left zero, the segment count and the
        // lacing table.
        return cat(ascii("OggS"), new byte[]{0, (byte) headerType}, new byte[8], le32(0x1234), le32(sequence), new byte[4],
                new byte[]{(byte) packets.length}, lacing, cat(packets));
    }

    static byte[] atom(String type, byte[] body) {
        // An atom's size counts its own 8 bytes of size and type as well as the body.
        return cat(be32(body.length + 8), ascii(type), body);
    }

    static byte[] dataAtom(byte[] payload) {
        return atom("data", cat(be32(1), new byte[4], payload));
    }

    static byte[] apeItem(String key, String value) {
        byte[] v = value.getBytes(StandardCharsets.UTF_8);
        // An APE item is the value length and the flags as little-endian 32-bit numbers, a
        // zero-terminated key, then the UTF-8 value with no terminator.
        return cat(le32(v.length), le32(0), ascii(key), new byte[]{0}, v);
    }

    /** A 16-bit mono PCM WAV header followed by dataBytes of silence. */
    public static byte[] wavHeader(int sampleRate, int dataBytes) {
        // The RIFF size is 36 + dataBytes. The fmt chunk holds PCM format 1 and one channel as
        // little-endian shorts, then the rate, a byte rate of sampleRate*2, a block align of 2 and
        // 16 bits per sample.
        return cat(ascii("RIFF"), le32(36 + dataBytes), ascii("WAVEfmt "), le32(16), new byte[]{1, 0, 1, 0}, le32(sampleRate),
                le32(sampleRate * 2), new byte[]{2, 0, 16, 0}, ascii("data"), le32(dataBytes), new byte[dataBytes]);
    }
}
