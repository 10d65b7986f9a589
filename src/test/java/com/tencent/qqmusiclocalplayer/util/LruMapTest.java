/*
 * Checks that an LruMap capped at two entries keeps only the newest two: after putting a, b and c,
 * a is gone and c is kept.
 */
package com.tencent.qqmusiclocalplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LruMapTest {
    @Test
    public void evictsTheOldestEntryPastItsCapacity() {
        LruMap<String, Integer> map = new LruMap<>();
        map.setMaxSize(2);
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        assertEquals(2, map.size());
        assertFalse(map.containsKey("a"));
        assertTrue(map.containsKey("c"));
    }
}
