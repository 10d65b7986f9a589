/*
 * Names two transfer modes; requests and clients start in FastMode.
 */
package com.tencent.qqmusicsdk.network.task;

public enum TransferMode {
	FastMode,
	StreamMode
}
