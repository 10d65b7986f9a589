/*
 * Reads title, album and artist from an APE file's tag into an M4aMetadata, falling back to
 * Id3Parser's ID3v1 reader when the file ends with an ID3v1 tag or does not start with "MAC ".
 * parseFile checks the ID3v1 footer first, then reads the 32-byte APE footer at the end of the
 * file for the tag size and item count, and passes both to parseApeItems. parseApeItems opens the
 * file again and walks the items. Each method opens its own FileInputStream and closes it on every
 * return path.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.song.M4aMetadata;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ApeTagParser {
    /**
     * Returns a fresh, empty M4aMetadata, not null, when an exception stops parsing before any tag
     * is read.
     */
    public static M4aMetadata parseFile(String path) {
        M4aMetadata m4aMetadata = new M4aMetadata();
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            // The ID3v1 check comes first, so a file that starts with "MAC " but ends with "TAG"
            // is still parsed as ID3v1.
            if (hasId3v1Tag(path)) {
                m4aMetadata = Id3Parser.parseId3v1(path);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                byte[] buffer = new byte[4];
                inputStream.read(buffer, 0, buffer.length);
                // These are the first four bytes of the file; after reading them, available()
                // counts only the bytes that follow, which the skip below relies on.
                if (new String(buffer, "UTF-8").equals("MAC ")) {
                    // the APE tag footer occupies the last 32 bytes of the file
                    inputStream.skip((long) (inputStream.available() - 32));
                    buffer = new byte[8];
                    inputStream.read(buffer, 0, buffer.length);
                    String preamble = new String(buffer, "UTF-8");
                    byte[] intBuffer = new byte[4];
                    inputStream.read(intBuffer, 0, intBuffer.length);
                    // For example, the bytes D0 07 00 00 give 2000, the largest accepted version.
                    int version = toIntLE(intBuffer);
                    // If the preamble or version is rejected, only a warning is logged and the
                    // empty metadata is returned.
                    if (preamble.equals("APETAGEX") && version <= 2000) {
                        intBuffer = new byte[4];
                        inputStream.read(intBuffer, 0, intBuffer.length);
                        int tagSize = toIntLE(intBuffer);
                        intBuffer = new byte[4];
                        inputStream.read(intBuffer, 0, intBuffer.length);
                        // The tag size and item count come from the next two little-endian fields
                        // of the footer.
                        m4aMetadata = parseApeItems(path, tagSize, toIntLE(intBuffer));
                    } else {
                        LogUtil.warn("ID3ParserUtilForApe", "APE Tag Error: [preamble: " + preamble + ", versionNumber: " + version + "]");
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    LogUtil.warn("ID3ParserUtilForApe", "Not Ape!! Try To Parse As Mp3");
                    inputStream.close();
                    // Any file without the "MAC " signature is handed to the ID3v1 parser.
                    m4aMetadata = Id3Parser.parseId3v1(path);
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return m4aMetadata;
        } catch (Exception e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return m4aMetadata;
        } catch (Throwable throwable) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    /**
     * Reads itemCount items starting tagSize bytes before the end of the file. Each item is a
     * 4-byte little-endian value size, 4 flag bytes, a key ending at a zero byte, and then the
     * value. Only the title, album and artist keys are stored, compared case-insensitively, so a
     * later duplicate key overwrites an earlier one.
     */
    public static M4aMetadata parseApeItems(String path, int tagSize, int itemCount) {
        M4aMetadata m4aMetadata = new M4aMetadata();
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            // available() on the fresh stream is the whole file length, so this lands tagSize
            // bytes from the end.
            inputStream.skip((long) (inputStream.available() - tagSize));
            byte[] buffer;
            for (int index = 0; index < itemCount; index++) {
                buffer = new byte[4];
                inputStream.read(buffer, 0, buffer.length);
                int valueSize = toIntLE(buffer);
                // A size that decodes negative ends the walk and keeps the fields read so far.
                if (valueSize < 0) {
                    break;
                }
                // values are read up to 255 bytes, the rest is skipped
                int readSize = valueSize <= 255 ? valueSize : 255;
                // skip the item flags
                inputStream.skip(4);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = inputStream.read();
                    // The key ends at its zero terminator or at end of stream, and neither byte is
                    // written into the key.
                    if (read == -1 || read == 0) {
                        break;
                    }
                    byteArrayOutputStream.write(read);
                }
                // The key bytes are decoded with the platform default charset, while values use
                // UTF-8.
                String key = byteArrayOutputStream.toString();
                if (key != null && !"".equals(key) && (key.toLowerCase(Locale.ROOT).equals("title") || key.toLowerCase(Locale.ROOT).equals("album") || key.toLowerCase(Locale.ROOT).equals("artist"))) {
                    buffer = new byte[readSize];
                    inputStream.read(buffer, 0, buffer.length);
                    String value = new String(buffer, "UTF-8");
                    if (key.toLowerCase(Locale.ROOT).equals("title")) {
                        m4aMetadata.setTitle(value);
                    } else if (key.toLowerCase(Locale.ROOT).equals("album")) {
                        m4aMetadata.setAlbum(value);
                    } else if (key.toLowerCase(Locale.ROOT).equals("artist")) {
                        m4aMetadata.setArtist(value);
                    }
                    // For example, a 300-byte title reads 255 bytes and then skips the remaining
                    // 45 to reach the next item.
                    inputStream.skip((long) (valueSize - readSize));
                } else {
                    // Unwanted keys have their whole value skipped.
                    inputStream.skip((long) valueSize);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return m4aMetadata;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            LogUtil.warn("ID3ParserUtilForApe", "ID3ParserUtilForApe oom: " + path);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return m4aMetadata;
        } catch (Exception e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return m4aMetadata;
        } catch (Throwable throwable) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    /**
     * Returns true only when the three bytes 128 from the end spell "TAG". For example, a
     * 5000-byte file is checked at bytes 4872 to 4874. Any exception yields false.
     */
    private static boolean hasId3v1Tag(String path) {
        boolean hasTag = false;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            // an ID3v1 tag takes the last 128 bytes and starts with "TAG"
            inputStream.skip((long) (inputStream.available() - 128));
            byte[] buffer = new byte[3];
            inputStream.read(buffer, 0, buffer.length);
            hasTag = new String(buffer, "UTF-8").equals("TAG");
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return hasTag;
        } catch (Exception e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return hasTag;
        } catch (Throwable throwable) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    /**
     * Assembles a signed int from four bytes, least significant first; for example, 20 00 00 00
     * gives 32, and FF FF FF FF gives -1.
     */
    private static int toIntLE(byte[] bytes) {
        return ((-16777216 & (bytes[3] << 24)) | (((0 | (bytes[0] & 255)) | ((bytes[1] << 8) & 65280)) | ((bytes[2] << 16) & 16711680)));
    }
}
