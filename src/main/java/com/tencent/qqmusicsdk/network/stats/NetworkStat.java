/*
 * Mutable record of one network request's outcome, with a toString that prints the type, return
 * code, size, elapsed time and errors on one line.
 */
package com.tencent.qqmusicsdk.network.stats;

public class NetworkStat
{    
    /**
     * A static switch shared by every instance; it starts false and is read by no code here.
     */
    public static boolean enabled = false;
    
    public String platform = "Android";
    public String version = "0.0.1";

    /** 网络运营商 */
	public String carrier = "unknown";
	public int networkType = 0;
	public int retCode = 0;
	/** 服务ip */
	public String host = "";
	public long fileSize = 0;
	/** 耗时 */
	public long elapse = 0;
	/**
	 * A StringBuilder lets callers append several error texts to one record; toString prints
	 * whatever it holds at that moment.
	 */
	public StringBuilder errMsg = new StringBuilder();
	
	public NetworkExtra extra = null;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("networkType = ");
		// Codes 1, 2 and 3 print WIFI, 3G and 2G; any other value, including the default 0, prints
		// the unknown label.
		switch (networkType) {
		case 1:
			sb.append("WIFI");
			break;
		case 2:
			sb.append("3G");
			break;
		case 3:
			sb.append("2G");
			break;
		default:
			sb.append("未知");
			break;
		}
		sb.append(" retCode = ");
		sb.append(retCode);
		sb.append(" fileSize = ");
		sb.append(fileSize);
		sb.append(" elapse = ");
		sb.append(elapse);
		sb.append(" errMsg = ");
		sb.append(errMsg.toString());
		
		return sb.toString();
	}
}
