package com.tencent.common.encoding;

/** A run of text: a Chinese character with its pinyin (type PINYIN), or other text as it is. */
public class PinyinToken {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;

    public int type;
    public String text;
    public String pinyin;

    PinyinToken(int type, String text, String pinyin) {
        this.type = type;
        this.text = text;
        this.pinyin = pinyin;
    }
}
