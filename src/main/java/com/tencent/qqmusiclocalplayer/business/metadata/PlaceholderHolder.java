/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

class PlaceholderHolder {
    PlaceholderHolder() {
    }
}
