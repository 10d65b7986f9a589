/*
 * IOException subtype with a no-argument and a message constructor, so any handler catching
 * IOException also catches it.
 */
package com.tencent.qqmusicsdk.network.dns;

import java.io.IOException;

@SuppressWarnings("serial")
public class DnsException extends IOException
{
	public DnsException()
	{
		super();
	}
	
	public DnsException(String message)
	{
		super(message);
	}
}
