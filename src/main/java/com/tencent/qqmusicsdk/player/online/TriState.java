/*
 * A yes/no answer that can also be UNDEFINED, which is where UrlPlayer's blacklistState starts.
 */
package com.tencent.qqmusicsdk.player.online;

enum TriState {
    UNDEFINED,
    YES,
    NO;
}
