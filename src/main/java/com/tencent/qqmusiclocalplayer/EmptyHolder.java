/*
 * Declares a final class with no members and no behavior at all.
 */
package com.tencent.qqmusiclocalplayer;

public final class EmptyHolder {

}
