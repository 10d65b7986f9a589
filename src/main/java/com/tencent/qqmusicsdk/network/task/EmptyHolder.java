/*
 * Declares a package-private class with no fields or methods.
 */
package com.tencent.qqmusicsdk.network.task;

class EmptyHolder {
}
