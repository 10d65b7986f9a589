/*
 * Checks how PinyinHelper splits mixed text into tokens, with Chinese characters becoming pinyin
 * and Latin runs staying whole.
 */
package com.tencent.common.encoding;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;

public class PinyinHelperTest {

    @Test
    public void chineseCharactersBecomePinyinTokensAndOtherTextStaysWhole() {
        // Two characters around "ab" give three tokens: one for each character, and one merged
        // token for the two letters.
        ArrayList<PinyinToken> tokens = PinyinHelper.getInstance().toPinyinTokens("中ab国");
        assertEquals(3, tokens.size());
        assertEquals(PinyinToken.PINYIN, tokens.get(0).type);
        assertEquals("zhong", tokens.get(0).pinyin);
        assertEquals(PinyinToken.LATIN, tokens.get(1).type);
        assertEquals("ab", tokens.get(1).text);
        assertEquals("guo", tokens.get(2).pinyin);
    }
}
