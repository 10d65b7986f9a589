/*
 * Empty type with only a public no-argument constructor; NetworkStat holds one in its extra field.
 */
package com.tencent.qqmusicsdk.network.stats;

public class NetworkExtra
{
    public NetworkExtra(){}
}
