/*
 * Empty class with no members and no behaviour.
 */
package com.tencent.qqmusicsdk.player.online;

class Placeholder {
}
