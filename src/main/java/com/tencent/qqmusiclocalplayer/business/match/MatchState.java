/*
 * Integer constants for match states and on/off flags; IDLE, FLAG_OFF and SUCC_FLAG all share the
 * value 0.
 */
package com.tencent.qqmusiclocalplayer.business.match;

public class MatchState {
	public static int IDLE = 0;
	public static int MATCHING = 1;
	public static int DONE = 2;
	public static int ERROR = -1;
	public static int FLAG_OFF = 0;
	public static int FLAG_ON = 1;
	public static int SUCC_FLAG = 0;

}
