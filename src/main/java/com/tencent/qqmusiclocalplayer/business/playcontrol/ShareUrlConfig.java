/*
 * Holds static default server addresses and a separator in private fields, and its one public
 * method, getDefaultUserId, returns the fixed id UnknownUserId.
 */
package com.tencent.qqmusiclocalplayer.business.playcontrol;

public class ShareUrlConfig {

	private static String vocBaseUrl = "http://voc.example:8082/";
	private static String musicUrl = "http://voc.example:8080/music";
	private static String musicLogUrl = "http://voc.example:8080/music-log";
	private static String sourceUrl = "http://source.example";
	private static String sourceUrlAlt = "http://source.example";
	private static String separator = " ";

	/**
	 * Returns the same constant on every call and reads none of the fields.
	 */
	public static String getDefaultUserId(){
		return "UnknownUserId";
	}
}
