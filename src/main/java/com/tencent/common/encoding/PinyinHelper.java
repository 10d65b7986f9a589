package com.tencent.common.encoding;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;

/**
 * Splits text into tokens for pinyin search: each Chinese character becomes a PINYIN token with
 * its first reading, lower case and toneless ("中" gives "zhong"); each run of other characters
 * becomes one LATIN token.
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public ArrayList<PinyinToken> toPinyinTokens(String src) {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
        if (src == null) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            String pinyin = toPinyin(c);
            if (pinyin == null) {
                other.append(c);
                continue;
            }
            if (other.length() > 0) {
                tokens.add(new PinyinToken(PinyinToken.LATIN, other.toString(), null));
                other.setLength(0);
            }
            tokens.add(new PinyinToken(PinyinToken.PINYIN, String.valueOf(c), pinyin));
        }
        if (other.length() > 0) {
            tokens.add(new PinyinToken(PinyinToken.LATIN, other.toString(), null));
        }
        return tokens;
    }

    private synchronized String toPinyin(char c) {
        try {
            String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (Exception e) {
            return null;
        }
    }
}
