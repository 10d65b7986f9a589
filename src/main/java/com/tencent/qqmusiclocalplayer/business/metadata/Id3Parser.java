/*
 * Reads MP3 tag metadata into an M4aMetadata object. parseTags hands off to parseId3v1, which
 * drives the passes: with preferId3v1 false it first calls parseId3v2 and then reads the 128-byte
 * ID3v1 trailer only if title, artist or album is still empty. parseId3v2 walks the frames of the
 * ID3v2 tag in order, decodes text frames through TextDecoder and writes an embedded cover picture
 * to a cache file. The static textEncoding is shared state that each ID3v1 pass overwrites. Errors
 * are logged and whatever has been gathered so far is returned.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

import com.tencent.storage.PathUtils;
import com.tencent.storage.SafeFile;
import com.tencent.storage.StoragePathManager;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.song.M4aMetadata;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Id3Parser {
    private static String tagMarker = "TAG";
    private static String id3Header = "ID3";
    private static String frameTitle = "TIT2";
    private static String frameArtist = "TPE1";
    private static String frameAlbumArtist = "TPE2";
    private static String frameAlbum = "TALB";
    private static String frameTrack = "TRCK";
    private static String frameDiscNumber = "TPOS";
    private static String frameCover = "APIC";//ID3v2.3
    private static String frameTitleV2 = "TT2";
    private static String frameArtistV2 = "TP1";
    private static String frameAlbumArtistV2 = "TP2";
    private static String frameAlbumV2 = "TAL";
    private static String frameTrackV2 = "TRK";
    private static String framePictureV2 = "PIC";//ID3v2.2
    /**
     * Size of the fixed ID3v2 tag header ("ID3", version, revision, flags, four size bytes); it is
     * added to the tag size before comparing with the file size.
     */
    private static int headerSize = 10;
    /**
     * Added to the offset after every frame, for ID3v2.2 frames as well as later versions.
     */
    private static int frameHeaderSize = 10;
    private static int minFrameSize = 1;
    private static int maxReadBytes = 200000;
    private static String textEncoding = "unicode";
    /**
     * With the default false, the ID3v2 pass runs first and ID3v1 only fills in what is left.
     */
    private static boolean preferId3v1 = false;//为true时优先读取ID3v1


    /**
     * All the work, including the ID3v2 pass, happens inside parseId3v1.
     */
    public static M4aMetadata parseTags(String file) {
        return parseId3v1(file);
    }

    public static M4aMetadata parseId3v2(String file) {
        M4aMetadata metadata = new M4aMetadata();
        // A null or blank path gives an empty, non-null metadata object.
        if (file == null || file.trim().length() <= 0) {
            LogUtil.debug("ID3ParserUtilForMp3", "[parseID3v2] wrong file:" + file);
            return metadata;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // For a freshly opened FileInputStream, available() serves here as the file length for
            // the size check below.
            long size = inputStream.available();
            byte[] headerbytes = new byte[3];
            inputStream.read(headerbytes, 0, headerbytes.length);
            String header = new String(headerbytes);
            if (header.equals(id3Header)) {
                byte[] tmpVersion = new byte[1];
                inputStream.read(tmpVersion);
                // Major version picks the frame header layout: 2 means 3-byte IDs with 3-byte
                // sizes, 3 and above mean 4-byte IDs with 4-byte sizes plus two flag bytes.
                int version = tmpVersion[0];//版本
                inputStream.skip(1);//修订版本忽略
                int flags = inputStream.read();//标志
                // Bit 0x40 of the flags byte marks an extended header that must be skipped before
                // the first frame.
                boolean hasExtendedHeader = ((flags & 0x40) != 0);
                byte[] headerLengthbytes = new byte[4];
                inputStream.read(headerLengthbytes, 0, headerLengthbytes.length);
                //标签有效长度
                int headerLength = ((headerLengthbytes[0] & 0x7F) << 21) + ((headerLengthbytes[1] & 0x7F) << 14) + ((headerLengthbytes[2] & 0x7F) << 7) + (headerLengthbytes[3] & 0x7F);
                // The tag size is synchsafe, seven bits per byte, so bytes 00 00 02 01 give
                // (2<<7)+1 = 257; frames are parsed only if 257 + 10 fits within the file.
                if ((long) headerLength + headerSize <= size) {
                    if (hasExtendedHeader) {
                        //跳过扩展部分
                        byte[] extLengthbytes = new byte[4];
                        inputStream.read(extLengthbytes, 0, extLengthbytes.length);
                        int extLength_1 = extLengthbytes[0];
                        extLength_1 <<= 24;
                        int extLength_2 = extLengthbytes[1];
                        extLength_2 <<= 16;
                        int extLength_3 = extLengthbytes[2];
                        extLength_3 <<= 8;
                        //字节跳过有效长度字节数
                        int extLength = extLength_1 + extLength_2 + extLength_3 + extLengthbytes[3];
                        // The four bytes are combined without masking, so a negative result is not
                        // skipped and frame reading starts right after the size bytes.
                        if (extLength >= 0) {
                            inputStream.skip(extLength);
                        }
                    }

                    int offset = 0;
                    int frameLength = 0;
                    String frame = null;
                    while (offset < headerLength) {
                        boolean hasTrack = false;
                        boolean hasDiscNumber = false;
                        boolean hasCover = false;
                        //获得数据头识别标签
                        if (version > 2) {
                            byte[] frameheader = new byte[4];
                            inputStream.read(frameheader, 0, frameheader.length);
                            frame = new String(frameheader);
                            //4字节表示数据长度
                            byte[] frameLengthbytes = new byte[4];
                            inputStream.read(frameLengthbytes, 0, frameLengthbytes.length);
                            // ID3v2.4 frame sizes are synchsafe like the tag size, while ID3v2.3
                            // uses a plain 32-bit big-endian number.
                            frameLength = version >= 4 ? ((frameLengthbytes[0] & 0x7F) << 21) + ((frameLengthbytes[1] & 0x7F) << 14) + ((frameLengthbytes[2] & 0x7F) << 7) + (frameLengthbytes[3] & 0x7F) : readBigEndianInt(frameLengthbytes);
                            inputStream.skip(2);//跳过标志
                        } else if (version == 2) {
                            byte[] frameheader = new byte[3];
                            inputStream.read(frameheader, 0, frameheader.length);
                            frame = new String(frameheader);
                            //3字节表示数据长度
                            byte[] frameLengthbytes = new byte[3];
                            inputStream.read(frameLengthbytes, 0, frameLengthbytes.length);
                            // ID3v2.2 size is three big-endian bytes, so 00 01 00 gives 256.
                            frameLength = readBigEndianInt(frameLengthbytes);
                        }
                        //判断数据帧是否符合规则
                        if (frameLength < minFrameSize) {
                            break;
                        }

                        // Stops when the next frame would run past the declared tag size.
                        if (frameLength + offset + frameHeaderSize > headerLength) {
                            break;
                        }
                        //读取数据正文到帧缓存
                        byte[] frameBody = new byte[frameLength];
                        String frameText;
                        if (frame.equals(frameTitle) || frame.equals(frameTitleV2)) {
                            //歌名
                            inputStream.read(frameBody, 0, frameBody.length);
                            frameText = TextDecoder.decodeTextFrame(frameBody);
                            if (frameText != null) {
                                //解析歌名
                                metadata.setTitle(frameText.trim());
                            }
                        } else if (frame.equals(frameArtist) || frame.equals(frameArtistV2)) {
                            //歌手
                            inputStream.read(frameBody, 0, frameBody.length);
                            frameText = TextDecoder.decodeTextFrame(frameBody);
                            // TPE1 is kept only if no artist is set yet, while the album-artist
                            // branch below overwrites the artist. So a TPE2 frame wins over TPE1
                            // whichever comes first.
                            if (frameText != null && metadata.isArtistEmpty()) {
                                //解析歌手
                                metadata.setArtist(frameText.trim());
                            }
                        } else if (frame.equals(frameAlbum) || frame.equals(frameAlbumV2)) {
                            //专辑
                            inputStream.read(frameBody, 0, frameBody.length);
                            frameText = TextDecoder.decodeTextFrame(frameBody);
                            if (frameText != null) {
                                //解析专辑
                                metadata.setAlbum(frameText.trim());
                            }
                        } else if (frame.equals(frameAlbumArtist) || frame.equals(frameAlbumArtistV2)) {
                            //专辑艺术家
                            inputStream.read(frameBody, 0, frameBody.length);
                            frameText = TextDecoder.decodeTextFrame(frameBody);
                            if (frameText != null) {
                                //以专辑艺术家作为歌手
                                metadata.setArtist(frameText.trim());
                            }
                        } else if (frame.equals(frameTrack) || frame.equals(frameTrackV2)) {
                            //解析音轨
                            inputStream.read(frameBody, 0, frameBody.length);
                            frameText = TextDecoder.decodeTextFrame(frameBody);
                            if (frameText != null) {
                                // "1/5" becomes 1. A value that is not a number throws
                                // NumberFormatException, which the outer catch logs, ending the
                                // frame loop with the fields gathered so far.
                                if (frameText.contains("/")) {//处理部分音轨信息为“1/5”
                                    metadata.setTrack(Integer.parseInt(frameText.substring(0, frameText.indexOf("/"))));
                                } else {
                                    metadata.setTrack(Integer.parseInt(frameText.trim()));
                                }
                            }
                            hasTrack = true;
                        } else if (frame.equals(frameDiscNumber)) {
                            //碟片序号
                            hasDiscNumber = true;
                            inputStream.read(frameBody, 0, frameBody.length);
                            frameText = TextDecoder.decodeTextFrame(frameBody);
                            if (frameText != null) {
                                //解析碟片序号
                                metadata.setDiscNumber(Integer.parseInt(frameText.contains("/") ? frameText.substring(0, frameText.indexOf("/")).trim() : frameText.trim()));
                            }
                        } else if (frame.equals(frameCover) || frame.equals(framePictureV2)) {
                            //封面图
                            inputStream.read(frameBody, 0, frameBody.length);

                            if (frameBody != null) {
                                int j = 0;
                                String mime = null;
                                if (frame.equals(frameCover)) {
                                    byte[] d = new byte[4];
                                    // APIC starts with an encoding byte followed by "image/", so
                                    // bytes 7 to 10 hold the subtype. For "png" the fourth byte is
                                    // the terminator and trim removes it.
                                    System.arraycopy(frameBody, 7, d, 0, 4);
                                    //获得图片的MIME子类型
                                    mime = new String(d).trim();
                                    // Skips the subtype, its terminator and the picture type byte.
                                    // For "jpeg", j = 7 + 4 + 1 + 1 = 13, the first byte of the
                                    // description.
                                    j = 7 + mime.length() + 1 + 1;
                                } else if (frame.equals(framePictureV2)) {
                                    byte[] d = new byte[3];
                                    System.arraycopy(frameBody, 1, d, 0, 3);
                                    mime = new String(d).trim();
                                    // PIC has a fixed 3-byte format after the encoding byte. For
                                    // "JPG", j = 1 + 3 + 1 = 5, past the picture type byte.
                                    j = 1 + mime.length() + 1;
                                }
                                // Moves through the description to its terminating zero. When the
                                // next byte is zero too, the scan advances one byte so a run of
                                // zeros is passed, and the image starts after the last zero of the
                                // run.
                                while (j < frameBody.length) {
                                    if (frameBody[j] != 0) {
                                        j++;
                                        continue;
                                    }
                                    if (frameBody[j + 1] == 0) {
                                        j++;
                                        continue;
                                    }
                                    // The image is saved under cache path type 2. The name uses
                                    // the current time plus the subtype or format as extension,
                                    // e.g. album-<millis>.jpeg.
                                    String cacheDir = StoragePathManager.getPathByType(2);
                                    String file_path = cacheDir + "album-" + System.currentTimeMillis() + "." + mime;
                                    File coverFile = new File(file_path);
                                    // A file already present at that path is removed so
                                    // createNewFile starts from an empty file.
                                    if (PathUtils.exists(file_path)) {
                                        coverFile.delete();
                                    }
                                    coverFile.getParentFile().mkdirs();
                                    new SafeFile(cacheDir + ".nomedia").delete(); // SafeFile.delete() leaves an empty file
                                    coverFile.createNewFile();

                                    FileOutputStream coverFileOutputStream = new FileOutputStream(coverFile);
                                    try {
                                        // Writes everything after the terminator, i.e. the raw
                                        // image data, to the cache file.
                                        coverFileOutputStream.write(frameBody, j + 1, frameBody.length - j - 1);
                                    } catch (Exception e) {
                                        LogUtil.error("ID3ParserUtilForMp3", e);
                                    } finally {
                                        coverFileOutputStream.close();
                                    }
                                    //解析专辑封面
                                    metadata.setAlbumArtPath(file_path);
                                    // Only the first image found in the frame is saved.
                                    break;
                                }
                            }
                            hasCover = true;
                        } else {
                            // Unrecognised frames are skipped without buffering their bodies.
                            inputStream.skip(frameLength);
                        }

                        if (!metadata.isTitleEmpty() && !metadata.isArtistEmpty() && !metadata.isAlbumEmpty() && hasTrack && hasDiscNumber && hasCover) {
                            //歌名、歌手、专辑都已读到且本帧的音轨、碟序号、封面标志都已设置时停止
                            break;
                        }

                        // Moves past this frame's body and a 10-byte header to stay in step with
                        // the tag size check.
                        offset += frameLength + frameHeaderSize;
                    }
                }
            } else {
                LogUtil.debug("ID3ParserUtilForMp3", "[parseID3v2] no ID3 tag");
            }
        } catch (OutOfMemoryError e) {
            LogUtil.debug("ID3ParserUtilForMp3", "[parseID3v2] OOM: " + file);
        } catch (Exception e) {
            LogUtil.debug("ID3ParserUtilForMp3", "[parseID3v2] " + e.toString() + " file=" + file);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                LogUtil.debug("ID3ParserUtilForMp3", "[parseID3v2.finally] " + e.toString() + " file=" + file);
            }
        }
        // Always a non-null object, possibly with every field empty.
        return metadata;
    }

    /**
     * Coordinates both tag versions on one metadata object and stops once title, artist and album
     * are all filled.
     */
    public static M4aMetadata parseId3v1(String filePath) {
        SafeFile file = new SafeFile(filePath);
        M4aMetadata metadata = new M4aMetadata();
        if (file.canRead()) {
            FileInputStream fileInputStream = null;
            BufferedInputStream bufferedInputStream = null;
            try {
                fileInputStream = new FileInputStream(file.getFile());
                bufferedInputStream = new BufferedInputStream(fileInputStream, 4096);

                // Index 0 is title, 1 artist, 2 album. True means the field is still missing and
                // ID3v1 should supply it.
                boolean[] shouldStop = new boolean[3];//各项元数据是否仍未读到。true为未读到
                shouldStop[0] = true;
                shouldStop[1] = true;
                shouldStop[2] = true;

                byte[] id3v1TitleBytes = null;//歌曲名
                byte[] id3v1ArtistBytes = null;//歌手
                byte[] id3v1AlbumBytes = null;//专辑
                boolean tryID3V1 = true;  //是否尝试读取id3v1
                boolean tryID3V2 = true;  //是否尝试读取id3v2
                while (tryID3V1 || tryID3V2) {
                    // With preferId3v1 false, the first iteration has tryID3V2 true, so the else
                    // branch runs parseId3v2. The second iteration has tryID3V2 false and takes
                    // this branch, and after it both flags are false and the loop ends.
                    if (preferId3v1 && tryID3V1 || !preferId3v1 && !tryID3V2) {
                        //读取id3v1
                        byte[] bytes = new byte[128];
                        // This stream is new and still at position 0, since parseId3v2 opens its
                        // own stream, so skipping length minus 128 lands on the ID3v1 trailer.
                        bufferedInputStream.skip(file.length() - bytes.length);//跳到固定读取位置
                        bufferedInputStream.read(bytes, 0, bytes.length);
                        int offset = 0;
                        //首三字节为TAG标识
                        byte[] id3v1Grn = new byte[3];
                        System.arraycopy(bytes, offset, id3v1Grn, 0, id3v1Grn.length);
                        offset += id3v1Grn.length;
                        String id3v1GrnString = new String(id3v1Grn);

                        //读歌曲名、歌手、专辑信息和音轨信息
                        if (id3v1GrnString != null && id3v1GrnString.equals(tagMarker)) {
                            //字段定长30字节(title:3-32;artist:33-62;album:63-92)
                            if (shouldStop[0]) {
                                //读歌曲名
                                id3v1TitleBytes = new byte[30];
                                System.arraycopy(bytes, offset, id3v1TitleBytes, 0, id3v1TitleBytes.length);
                            }
                            // Offsets are kept moving even when a field is not copied, so later
                            // fields stay at fixed positions.
                            offset += 30;

                            if (shouldStop[1]) {
                                //读歌手
                                id3v1ArtistBytes = new byte[30];
                                System.arraycopy(bytes, offset, id3v1ArtistBytes, 0, id3v1ArtistBytes.length);
                            }
                            offset += 30;

                            if (shouldStop[2]) {
                                //读专辑名
                                id3v1AlbumBytes = new byte[30];
                                System.arraycopy(bytes, offset, id3v1AlbumBytes, 0, id3v1AlbumBytes.length);
                            }
                            offset += 30;
                            //跳过年份(4字节)
                            offset += 4;
                            //跳过注释,到标志位(offset:125;一个字节为0)
                            offset += 28;
                            byte[] isNoTrackInfo = new byte[1];
                            // Byte 125 (3+30+30+30+4+28) is zero in the ID3v1.1 layout, where byte
                            // 126 then holds the track number.
                            System.arraycopy(bytes, offset, isNoTrackInfo, 0, isNoTrackInfo.length);
                            //如果为0，表示存在音轨信息
                            offset += 1;
                            if (isNoTrackInfo[0] == 0) {
                                byte[] trackBytes = new byte[1];
                                System.arraycopy(bytes, offset, trackBytes, 0, trackBytes.length);
                                metadata.setTrack((int) trackBytes[0]);
                            }

                            // ID3v1 text has no encoding marker, so the encoding is chosen from
                            // the raw trailer bytes, the fields and the file path. Fields not
                            // copied are passed as null.
                            textEncoding = EncodingDetector.detectEncodingFromCandidates(bytes, id3v1TitleBytes, id3v1AlbumBytes, id3v1ArtistBytes, filePath);

                            //解析歌名
                            if (id3v1TitleBytes != null) {
                                // Only fields still missing after the ID3v2 pass are set, because
                                // only those byte arrays were filled above.
                                metadata.setTitle(TextDecoder.decode(id3v1TitleBytes, textEncoding).trim());
                            }

                            //解析歌手
                            if (id3v1ArtistBytes != null) {
                                metadata.setArtist(TextDecoder.decode(id3v1ArtistBytes, textEncoding).trim());
                            }

                            //解析专辑
                            if (id3v1AlbumBytes != null) {
                                metadata.setAlbum(TextDecoder.decode(id3v1AlbumBytes, textEncoding).trim());
                            }
                        }
                        tryID3V1 = false;
                    } else {
                        //读取id3v2
                        metadata = parseId3v2(filePath);
                        tryID3V2 = false;
                    }
                    // Recomputed after each pass from the metadata itself, so the next ID3v1 pass
                    // copies only fields that are still empty.
                    shouldStop[0] = metadata.isTitleEmpty();
                    shouldStop[1] = metadata.isArtistEmpty();
                    shouldStop[2] = metadata.isAlbumEmpty();
                    boolean should = false;
                    for (int i = 0; i < shouldStop.length; i++) {
                        if (shouldStop[i]) {
                            should = true;
                            break;
                        }
                    }
                    // All three present means neither remaining pass is needed.
                    if (!should) {
                        //三项都读满则跳出循环
                        break;
                    }
                }
            } catch (FileNotFoundException fnfe) {
                LogUtil.error("id3 parse", fnfe);
            } catch (IOException ioe) {
                LogUtil.error("id3 parse", ioe);
            } catch (Exception E) {
                LogUtil.error("id3 parse", E);
            } finally {
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                        // Closing the BufferedInputStream also closes the wrapped FileInputStream.
                        // Clearing the reference keeps the next block from closing it a second
                        // time.
                        fileInputStream = null;
                    } catch (IOException e) {
                        LogUtil.error("id3 file close error", e);
                    }
                }
                // Reached with a non-null stream only when the buffered wrapper was never created
                // or failed to close.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        LogUtil.error("id3 file close error", e);
                    }
                }
            }
        }
        return metadata;
    }

    //将长度为n的byte数组，每个元素占一个字节，共n个字节，组成一个int结果
    private static int readBigEndianInt(byte[] bytearray) {
        int result = 0;
        int i;
        // Big-endian, with byte i shifted left by 8 × (length − 1 − i). {0x01, 0x02} gives (1<<8)
        // + 2 = 258, and masking with 0xFF keeps high bytes from sign-extending.
        for (i = 0; i < bytearray.length; i++) {
            //结果累加
            result += (bytearray[i] & 0xFF) << ((bytearray.length - 1) * 8 - i * 8);
        }
        return result;
    }
}
