/*
 * Empty package-private class with no members or behaviour.
 */
package com.tencent.qqmusicsdk.network.monitor;

class NetworkStateHolder
{
}
