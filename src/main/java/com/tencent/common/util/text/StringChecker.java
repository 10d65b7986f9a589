package com.tencent.common.util.text;

public class StringChecker {
    /** True for text that is not blank after trimming. */
    public static boolean isValid(String s) {
        return s != null && s.trim().length() > 0;
    }
}
