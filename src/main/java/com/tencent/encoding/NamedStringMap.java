/*
 * Plain holder that pairs a name with integer-keyed strings kept in insertion order.
 */
package com.tencent.encoding;

import java.util.LinkedHashMap;

public class NamedStringMap {

    public String name;
    public LinkedHashMap<Integer, String> entries;

}
