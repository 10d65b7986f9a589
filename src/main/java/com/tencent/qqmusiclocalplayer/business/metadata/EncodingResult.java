/*
 * Carries a charset name and how many leading bytes precede the text.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

class EncodingResult {
    public String charsetName;
    public int bomLength;

    EncodingResult() {
    }
}
