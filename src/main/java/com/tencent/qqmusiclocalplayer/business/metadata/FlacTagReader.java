/*
 * Reads title, album, artist and embedded cover art from a FLAC file's metadata blocks into an
 * M4aMetadata. readTags checks the "fLaC" marker and otherwise falls back to Id3Parser's ID3v1
 * reader. It walks the block headers, sends Vorbis comment blocks (type 4) to parseVorbisComments,
 * and sends picture blocks (type 6) to saveAlbumArt. saveAlbumArt finds the image data with
 * indexOf and writes it to a new file under a storage directory, and the resulting path is stored
 * on the metadata.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

import com.tencent.storage.PathUtils;
import com.tencent.storage.SafeFile;
import com.tencent.storage.StoragePathManager;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.song.M4aMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FlacTagReader {
    private static byte[] BMP_MAGIC = new byte[]{(byte) 66, (byte) 77};
    private static byte[] GIF87A_MAGIC = new byte[]{(byte) 71, (byte) 73, (byte) 70, (byte) 56, (byte) 55, (byte) 97};
    private static byte[] GIF89A_MAGIC = new byte[]{(byte) 71, (byte) 73, (byte) 70, (byte) 56, (byte) 57, (byte) 97};
    private static byte[] JPEG_MAGIC = new byte[]{(byte) -1, (byte) -40};
    private static byte[] PNG_MAGIC = new byte[]{(byte) -119, (byte) 80, (byte) 78, (byte) 71, (byte) 13, (byte) 10, (byte) 26, (byte) 10};

    /**
     * Returns the first start position at or after offset where pattern matches data byte for
     * byte, or -1. Start positions are tried while start is below data.length - offset -
     * pattern.length. For example, with a 10-byte array, offset 0 and a 2-byte pattern, starts 0
     * through 7 are checked.
     */
    public static int indexOf(byte[] data, int offset, byte[] pattern) {
        for (int start = offset; start < (data.length - offset) - pattern.length; start++) {
            boolean matches = true;
            for (int j = 0; j < pattern.length; j++) {
                if (data[start + j] != pattern[j]) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                return start;
            }
        }
        return -1;
    }

    /**
     * Tries the PNG signature first, then JPEG, then BMP, and writes the block from the first
     * match to its end as a new file. Returns the file's path, or null when no signature is found
     * or any file step fails.
     */
    private static String saveAlbumArt(byte[] pictureBlock) {
        String path = null;
        int imageOffset = indexOf(pictureBlock, 0, PNG_MAGIC);
        // Only a match after position 0 counts; a match at 0 is treated the same as no match.
        String extension = imageOffset > 0 ? "png" : null;
        if (imageOffset <= 0) {
            imageOffset = indexOf(pictureBlock, 0, JPEG_MAGIC);
            if (imageOffset > 0) {
                extension = "jpeg";
            }
        }
        if (imageOffset <= 0) {
            imageOffset = indexOf(pictureBlock, 0, BMP_MAGIC);
            if (imageOffset > 0) {
                extension = "bmp";
            }
        }
        if (imageOffset > 0) {
            try {
                String albumDir = StoragePathManager.getPathByType(2);
                // The current time in milliseconds makes each saved file name distinct, for
                // example album-<millis>.png.
                path = albumDir + "album-" + System.currentTimeMillis() + "." + extension;
                File file = new File(path);
                if (PathUtils.exists(path)) {
                    file.delete();
                }
                file.getParentFile().mkdirs();
                // Any .nomedia marker in the album directory is removed before the image is
                // written.
                new SafeFile(albumDir + ".nomedia").delete();
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // Only the bytes from the signature onward are written, so the block fields
                    // before the image are dropped.
                    fileOutputStream.write(pictureBlock, imageOffset, pictureBlock.length - imageOffset);
                } catch (Exception e) {
                    LogUtil.error("ID3ParserUtilForFlac", e);
                    path = null;
                } finally {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                LogUtil.error("ID3ParserUtilForFlac", e);
                path = null;
            }
        }
        return path;
    }

    /**
     * Returns an M4aMetadata in every case except a rethrown Error. It is empty when the file is
     * missing, and partly filled when an IOException cuts the block walk short.
     */
    public static M4aMetadata readTags(String path) {
        M4aMetadata m4aMetadata = new M4aMetadata();
        byte[] header = new byte[4];
        InputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            try {
                fileInputStream.read(header, 0, 4);
                // Non-FLAC input is closed and handed to the ID3v1 parser.
                if (!new String(header, "UTF-8").equals("fLaC")) {
                    LogUtil.warn("ID3ParserUtilForFlac", "not flac !!!! try to parse id3 ");
                    fileInputStream.close();
                    m4aMetadata = Id3Parser.parseId3v1(path);
                } else {
                    // bytesRead starts at 4 to count the marker and grows by 4 for each header and
                    // by the length of each skipped block; it feeds the 1 MB limit on the walk.
                    long bytesRead = 4;
                    BitReader bitReader;
                    int blockType;
                    int blockLength;
                    String albumArtPath = null;
                    // walk the metadata blocks up to the one flagged last, or until more than 1 MB has been read
                    do {
                        fileInputStream.read(header, 0, 4);
                        bytesRead += 4;
                        // header[0] is a signed byte. For example, 0x84 is -124, and -124 & 128
                        // gives 128 (last block) while -124 & 127 gives type 4.
                        int blockHeader = header[0];
                        byte[] blockData;
                        // Inside the last-block branch, other block types are not skipped because
                        // the loop ends after this header anyway.
                        if ((blockHeader & 128) == 128) {
                            blockType = blockHeader & 127;
                            if (blockType == 4) {
                                // The length is the big-endian 24-bit value in header bytes 1 to
                                // 3; for example, 00 01 00 gives 256.
                                blockLength = (header[3] & 255) | ((header[2] & 255) << 8) | ((header[1] & 255) << 16);
                                if (blockLength > 0) {
                                    blockData = new byte[blockLength];
                                    fileInputStream.read(blockData, 0, blockLength);
                                    bitReader = new BitReader();
                                    if (blockData != null) {
                                        bitReader.resetWithLength(blockData, blockData.length);
                                        // This replaces m4aMetadata with a new object, which drops
                                        // any album art path already set.
                                        m4aMetadata = parseVorbisComments(bitReader, path, blockData.length);
                                    }
                                }
                            } else if (blockType == 6) {
                                blockLength = (header[3] & 255) | ((header[2] & 255) << 8) | ((header[1] & 255) << 16);
                                if (blockLength > 0) {
                                    blockData = new byte[blockLength];
                                    fileInputStream.read(blockData, 0, blockLength);
                                    albumArtPath = saveAlbumArt(blockData);
                                    m4aMetadata.setAlbumArtPath(albumArtPath);
                                }
                            }
                        } else {
                            blockType = blockHeader & 127;
                            if (blockType == 4) {
                                blockLength = (header[3] & 255) | ((header[2] & 255) << 8) | ((header[1] & 255) << 16);
                                if (blockLength > 0) {
                                    blockData = new byte[blockLength];
                                    fileInputStream.read(blockData, 0, blockLength);
                                    bitReader = new BitReader();
                                    if (blockData != null) {
                                        bitReader.resetWithLength(blockData, blockData.length);
                                        m4aMetadata = parseVorbisComments(bitReader, path, blockData.length);
                                    }
                                }
                            } else if (blockType == 6) {
                                blockLength = (header[3] & 255) | ((header[2] & 255) << 8) | ((header[1] & 255) << 16);
                                if (blockLength > 0) {
                                    blockData = new byte[blockLength];
                                    fileInputStream.read(blockData, 0, blockLength);
                                    albumArtPath = saveAlbumArt(blockData);
                                    m4aMetadata.setAlbumArtPath(albumArtPath);
                                }
                            } else {
                                // Blocks of other types are skipped without being read.
                                blockLength = (header[3] & 255) | ((header[2] & 255) << 8) | ((header[1] & 255) << 16);
                                if (blockLength > 0) {
                                    fileInputStream.skip((long) blockLength);
                                    bytesRead += (long) blockLength;
                                }
                            }
                        }
                    } while (bytesRead <= 1048576 && (header[0] & 128) == 0);
                    // Sets the art path again, because a Vorbis comment block after the picture
                    // block would have replaced the object holding it.
                    if (albumArtPath != null) {
                        m4aMetadata.setAlbumArtPath(albumArtPath);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return m4aMetadata;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return m4aMetadata;
        } catch (Throwable throwable) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    private static M4aMetadata parseVorbisComments(BitReader bitReader, String path) {
        // a FLAC metadata block length is a 24-bit field
        return parseVorbisComments(bitReader, path, 16777215);
    }

    /**
     * Reads a vendor string, a comment count and the length-prefixed comments from bitReader. It
     * keeps ARTIST, TITLE and ALBUM values, matched case-insensitively, with later entries
     * overwriting earlier ones. A count or length that fails its bound ends parsing early,
     * returning the fields set so far. dataLength is used as the bound.
     */
    private static M4aMetadata parseVorbisComments(BitReader bitReader, String path, int dataLength) {
        M4aMetadata m4aMetadata = new M4aMetadata();
        int vendorLength = bitReader.readBits(32);
        // A vendor length outside 0 to 1023999 skips all comments and returns empty metadata.
        if (vendorLength < 1024000 && vendorLength >= 0) {
            LogUtil.debug("ID3ParserUtilForFlac", "vendorLen..." + vendorLength);
            // The vendor string is read only to move past it, and its value is discarded.
            bitReader.readBytes(new byte[(vendorLength + 1)], vendorLength);
            int commentCount = bitReader.readBits(32);
            // every comment starts with a 4-byte length field
            if (commentCount >= 0 && commentCount <= dataLength / 4) {
                // For example, a 256-byte block allows at most 64 comments.
                int[] commentLengths = new int[(commentCount + 1)];
                byte[][] comments = new byte[(commentCount + 1)][];
                for (int index = 0; index < commentCount; index++) {
                    commentLengths[index] = bitReader.readBits(32);
                    // A length beyond the whole block ends parsing but keeps the fields already
                    // set.
                    if (commentLengths[index] < 0 || commentLengths[index] > dataLength) {
                        return m4aMetadata;
                    }
                    comments[index] = new byte[(commentLengths[index] + 1)];
                    bitReader.readBytes(comments[index], commentLengths[index]);
                    String comment = TextDecoder.decodeTextFrame(comments[index]);
                    // Upper-casing only the copy used for matching keeps the original case of the
                    // stored value.
                    String upperCase = comment.toUpperCase(Locale.ROOT);
                    if (upperCase.startsWith("ARTIST=")) {
                        // The value is everything after the first '=' (character 61), so
                        // "ARTIST=A=B" stores "A=B".
                        m4aMetadata.setArtist(comment.substring(comment.indexOf(61) + 1));
                    } else if (upperCase.startsWith("TITLE=")) {
                        m4aMetadata.setTitle(comment.substring(comment.indexOf(61) + 1));
                    } else if (upperCase.startsWith("ALBUM=")) {
                        m4aMetadata.setAlbum(comment.substring(comment.indexOf(61) + 1));
                    }
                }
                // framing bit
                if (bitReader.readBits(1) != 1) {
                }
            }
        }
        return m4aMetadata;
    }
}
