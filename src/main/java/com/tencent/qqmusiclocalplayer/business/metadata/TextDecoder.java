/*
 * Turns raw tag bytes into trimmed strings by trying candidate charsets in a fixed order and
 * taking the first that passes. decode follows a charset hint, and decodeWithPreference tries GBK
 * and UTF-8 in the requested order, then UTF-16; both return an empty string when every attempt
 * fails. Each attempt goes through a validator or a byte order mark check, then through
 * decodeWith, which also rejects empty output or output edged with "??". decodeTextFrame instead
 * reads a leading encoding byte, skips it and any byte order mark, and re-reads UTF-16 or
 * ISO-8859-1 text as GBK when its bytes fit GBK.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

import com.tencent.encoding.EncodingValidator;
import com.tencent.encoding.LogUtil;

import java.io.UnsupportedEncodingException;

public class TextDecoder {
    public TextDecoder() {
    }

    public static String decode(byte[] buff, String charset) {
        String decoded = null;
        // Hint "unicode" tries UTF-16 then GBK, and GB-family hints try GBK then UTF-16. "BIG5"
        // tries only Big5, and "UTF-8", matched case-sensitively, tries only UTF-8. Any other hint
        // tries UTF-16 then GBK.
        if ("unicode".equals(charset)) {
            decoded = decodeUtf16(buff);
            if (decoded == null) {
                decoded = decodeGbk(buff);
            }
        } else if (!"GBK".equalsIgnoreCase(charset) && !"GB18030".equalsIgnoreCase(charset) && !"GB2312".equalsIgnoreCase(charset)) {
            if ("BIG5".equalsIgnoreCase(charset)) {
                decoded = decodeBig5(buff);
            } else if ("UTF-8".equals(charset)) {
                decoded = decodeUtf8(buff);
            } else {
                decoded = decodeUtf16(buff);
                if (decoded == null) {
                    decoded = decodeGbk(buff);
                }
            }
        } else {
            decoded = decodeGbk(buff);
            if (decoded == null) {
                decoded = decodeUtf16(buff);
            }
        }

        return decoded == null ? "" : decoded;
    }

    public static String decodeWithPreference(byte[] buff, boolean gbkFirst) {
        String decoded = null;
        // Null or empty input returns an empty string without any attempt.
        if (buff != null && buff.length > 0) {
            if (decoded == null) {
                if (gbkFirst) {
                    decoded = decodeGbk(buff);
                } else {
                    decoded = decodeUtf8(buff);
                }
            }

            if (decoded == null) {
                if (gbkFirst) {
                    decoded = decodeUtf8(buff);
                } else {
                    decoded = decodeGbk(buff);
                }
            }

            if (decoded == null) {
                decoded = decodeUtf16(buff);
            }
        }

        return decoded == null ? "" : decoded;
    }

    /**
     * Each of these three decodes only after EncodingValidator accepts the bytes, and returns null
     * otherwise.
     */
    private static String decodeGbk(byte[] buff) {
        return !EncodingValidator.isValidGbk(buff) ? null : decodeWith(buff, "GBK");
    }

    private static String decodeBig5(byte[] buff) {
        return !EncodingValidator.isValidBig5(buff) ? null : decodeWith(buff, "BIG5");
    }

    private static String decodeUtf8(byte[] buff) {
        return !EncodingValidator.isValidUtf8(buff) ? null : decodeWith(buff, "UTF-8");
    }

    private static String decodeUtf16(byte[] buff) {
        // UTF-16 is tried only when a byte order mark is found in the first bytes.
        buff = stripUtf16Bom(buff);
        return buff != null && buff.length > 0 ? decodeWith(buff, "unicode") : null;
    }

    private static String decodeWith(byte[] buff, String charset) {
        String resultString = null;

        try {
            if (charset == null) {
                if (buff == null) {
                    resultString = null;
                } else {
                    resultString = new String(buff);
                }
            } else {
                resultString = new String(buff, charset);
            }
        } catch (Exception e) {
            resultString = null;
        }

        if (resultString != null) {
            resultString = resultString.trim();
            // Output that starts or ends with two question marks counts as a failed decode, so the
            // callers move on to their next charset.
            if (resultString.length() <= 0 || resultString.startsWith("??") || resultString.endsWith("??")) {
                resultString = null;
            }
        }

        return resultString;
    }

    // Drops any bytes before a UTF-16 byte order mark; returns null when no mark is found.
    private static byte[] stripUtf16Bom(byte[] buff) {
        if (buff != null && buff.length > 0) {
            // The pair at index 0 is checked, plus the pair at index 1 for three or more bytes; a
            // one-byte array checks none and returns null.
            int offset = Math.min(buff.length - 1, 2);
            byte isBom = 0;

            int pos;
            int leader;
            int trailer;
            for(pos = 0; pos < offset; ++pos) {
                leader = buff[pos];
                trailer = buff[pos + 1];
                if (leader < 0) {
                    leader += 256;
                }

                if (trailer < 0) {
                    trailer += 256;
                }

                if (leader == 255 && trailer == 254) {
                    isBom = 1;
                    break;
                }

                if (leader == 254 && trailer == 255) {
                    isBom = 2;
                    break;
                }
            }

            if (isBom > 0) {
                if (pos > 0) {
                    // Example: bytes 00 FF FE 41 00 find the mark at index 1 and return the four
                    // bytes from there; a mark at index 0 returns the array itself.
                    trailer = buff.length - pos;
                    byte[] strippedBuff = new byte[trailer];
                    System.arraycopy(buff, pos, strippedBuff, 0, strippedBuff.length);
                    return strippedBuff;
                }
                return buff;
            }
        }

        return null;
    }

    // Maps the leading text encoding byte to a charset and the offset where the text starts.
    private static EncodingResult guessEncoding(byte[] buff) {
        // bomLength is the number of leading bytes skipped before the text: 1 for the encoding
        // byte, 3 when a byte order mark follows it, and 0 when the first byte is already text.
        int bomLength = 1;
        EncodingResult result = null;
        String charsetName = "UTF-8";
        if (buff != null && buff.length != 0) {
            switch(buff[0]) {
                case 0:
                    charsetName = "ISO-8859-1";
                    break;
                case 1:
                    if (buff.length >= 3) {
                        // Encoding byte 1 defaults to little-endian when no mark follows; a mark
                        // of FE FF switches to big-endian.
                        charsetName = "UTF-16LE";
                        byte bom1 = buff[1];
                        byte bom2 = buff[2];
                        if (bom1 == -1 && bom2 == -2) {
                            bomLength = 3;
                        } else if (bom1 == -2 && bom2 == -1) {
                            charsetName = "UTF-16BE";
                            bomLength = 3;
                        } else {
                            LogUtil.warn("EncodingGuess", "find a utf16 song without bom:");
                        }
                    } else {
                        // Under 3 bytes nothing is skipped, so the encoding byte is decoded as
                        // part of the text.
                        LogUtil.warn("EncodingGuess", "find a utf16 song, but frame size less 3:");
                        bomLength = 0;
                    }
                    break;
                case 2:
                    charsetName = "UTF-16BE";
                    break;
                // Encoding byte 3 keeps the UTF-8 default.
                case 3:
                    break;
                default:
                    // An unknown first byte is taken as UTF-8 text and kept.
                    LogUtil.warn("EncodingGuess", "find a song without charset info:");
                    bomLength = 0;
            }

            result = new EncodingResult();
            result.charsetName = charsetName;
            result.bomLength = bomLength;
        }

        return result;
    }

    public static String decodeTextFrame(byte[] buff) {
        if (buff != null && buff.length != 0) {
            EncodingResult result = guessEncoding(buff);
            if (result != null) {
                int bomLength = result.bomLength;
                String charsetName = result.charsetName;
                int strLength = buff.length - bomLength;
                // Returns null when no bytes follow the skipped ones, as it does for empty input.
                if (strLength > 0) {
                    byte[] strBuff = new byte[strLength];
                    System.arraycopy(buff, bomLength, strBuff, 0, strBuff.length);
                    String res = "";
                    try {
                        byte[] strippedBuff = null;
                        boolean big = false;
                        boolean little = false;
                        boolean iso88591 = false;
                        if (charsetName.equals("UTF-16BE")) {
                            big = true;
                        } else if (charsetName.equals("UTF-16LE")) {
                            little = true;
                        } else if (charsetName.equals("ISO-8859-1")) {
                            iso88591 = true;
                        }

                        if (big || little) {
                            strippedBuff = strBuff;
                            // UTF-16 text whose high bytes are all zero may really be single-byte
                            // GBK. Example: little-endian C4 00 E3 00 has zeros at the odd
                            // indexes, so C4 E3 is kept; it passes the GBK check and is decoded as
                            // GBK.
                            if (hasAlternatingZeros(strBuff, big)) {
                                byte[] extracted = extractUtf16Half(strBuff, !big);
                                if (looksLikeGbk(extracted)) {
                                    charsetName = "GBK";
                                    strippedBuff = extracted;
                                }
                            }
                        } else {
                            strippedBuff = strBuff;
                            // ISO-8859-1 text is re-read as GBK when its bytes fit GBK; plain
                            // ASCII fits too and decodes the same.
                            if (iso88591 && looksLikeGbk(strBuff)) {
                                charsetName = "GBK";
                            }
                        }

                        res = new String(strippedBuff, charsetName);
                        res = res.trim();
                    } catch (UnsupportedEncodingException e) {
                    }

                    // An unsupported charset leaves res empty rather than null.
                    return res;
                }
            }
        }

        return null;
    }

    /**
     * Accepts when each lead byte from 0x81 to 0xFE is followed by a trail byte from 0x40 to 0xFE
     * other than 0x7F. Other bytes outside a pair pass, and a lead byte in last place is not
     * checked.
     */
    private static boolean looksLikeGbk(byte[] buff) {
        if (buff != null && buff.length > 0) {
            boolean expectingTrailByte = false;

            for (byte val : buff) {
                int value = val & 0xff;
                if (expectingTrailByte) {
                    if (value < 64 || value > 254 || value == 127) {
                        return false;
                    }

                    expectingTrailByte = false;
                } else if (value >= 129 && value <= 254) {
                    expectingTrailByte = true;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks only every other byte, from index 0 when zeroFirst is true and from index 1
     * otherwise. The bytes in between may hold anything, and empty input gives false.
     */
    private static boolean hasAlternatingZeros(byte[] buff, boolean zeroFirst) {
        if (buff != null && buff.length > 0) {
            for (byte b : buff) {
                if (zeroFirst) {
                    if (b != 0) {
                        return false;
                    }

                    zeroFirst = false;
                } else {
                    zeroFirst = true;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps the bytes at even indexes when evenBytes is true and at odd indexes otherwise;
     * example: five bytes give indexes 0, 2 and 4, or 1 and 3.
     */
    private static byte[] extractUtf16Half(byte[] buff, boolean evenBytes) {
        if (buff != null && buff.length > 0) {
            int length = buff.length >> 1;
            if (buff.length - (length << 1) > 0 && evenBytes) {
                ++length;
            }

            byte[] extracted = null;
            if (length > 0) {
                extracted = new byte[length];
                int index = 0;

                for (byte b : buff) {
                    if (evenBytes) {
                        extracted[index++] = b;
                        evenBytes = false;
                    } else {
                        evenBytes = true;
                    }
                }
            }

            return extracted;
        } else {
            return null;
        }
    }
}
