/*
 * Wraps a StringBuilder whose end works like a stack. Characters are pushed with appendChar and
 * read or popped with peekLastChar and removeLastChar.
 */
package com.tencent.encoding;

// 封装 StringBuilder

public class TextBuffer {

    final StringBuilder buffer;

    public TextBuffer() {
        buffer = new StringBuilder();
    }

    public void appendChar(char ch) {
        buffer.append(ch);
    }

    public char removeLastChar() {
        // On an empty buffer last is -1, and charAt throws StringIndexOutOfBoundsException.
        int last = buffer.length() - 1;
        char rv = buffer.charAt(last);
        buffer.setLength(last);
        return rv;
    }

    public int length() {
        return buffer.length();
    }

    public char peekLastChar() {
        // The same empty-buffer rule applies as in removeLastChar, but the length is left
        // unchanged.
        int last = buffer.length() - 1;
        return buffer.charAt(last);
    }

    public String substring(int beginIndex, int endIndex) {
        // endIndex is exclusive.
        return buffer.substring(beginIndex, endIndex);
    }

    public void appendString(String s) {
        buffer.append(s);
    }

    public String toString() {
        return buffer.toString();
    }

}
