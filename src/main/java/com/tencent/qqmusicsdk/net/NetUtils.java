/*
 * Small device and string helpers. There is a random shuffle of an index range, a bounded random
 * number, a blank-string test, CPU ABI detection built on android.os.Build, a substring replacer
 * that escapeXml uses for XML entities, and URL host extraction.
 */
package com.tencent.qqmusicsdk.net;

import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class NetUtils {

	public static synchronized int[] shuffledRange(int count) {
		int idx[] = new int[count];
		for (int i = 0; i < count; i++) {
			idx[i] = i;
		}
		shuffle(idx);
		return idx;
	}

	public static int[] shuffle(int[] idx) {
		Random r = new Random();
		// i and j advance together, so j equals i on every pass and the wrap back to 0 only
		// happens after the last element. The loop is therefore a Fisher–Yates shuffle that swaps
		// each slot with a random slot at or after it, and it works on the array in place.
		for (int j = 0, i = 0; i < idx.length; i++) {
			int randIx = r.nextInt(idx.length - j) + j;
			int mIx = idx[randIx];
			idx[randIx] = idx[j];
			idx[j] = mIx;
			if (++j >= idx.length) {
				j = 0;
			}
		}
		return idx;
	}

	public static synchronized int randomBetween(int min, int max) {
		// Accepts the bounds in either order and includes both ends. For example, randomBetween(5,
		// 2) gives 2 plus nextInt(4), which is a value from 2 to 5.
		return Math.min(min, max) + new Random().nextInt(Math.abs(max - min) + 1);
	}

	public static boolean isBlank(String data) {
		if (data == null || data.trim().length() <= 0) {
			return true;
		}
		return false;
	}

	public static boolean checkArmV7Abi() {
		boolean flag = false;
		String abiStr;
		try {
			abiStr = getCpuAbi();
			// The ABI string may hold two ABIs joined together. Any mention of x86 or mips rules
			// out ARMv7 even when armeabi-v7a also appears.
			if (abiStr != null && !abiStr.contains("x86") && !abiStr.contains("mips"))
				flag = abiStr.contains("armeabi-v7a");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static String getCpuAbi() {
		String abi;
		abi = getCpuAbiRaw();
		if (abi != null)
			abi = abi.toLowerCase();
		return abi;
	}

	private static String getCpuAbiRaw() {
		String supportedAbis[];
		String secondaryAbi = null;
		String primaryAbi = Build.CPU_ABI;
		try {
			secondaryAbi = Build.CPU_ABI2;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (primaryAbi == null)
			try {
				supportedAbis = (String[]) ((String[]) Build.class
						.getDeclaredField("SUPPORTED_ABIS").get(null));
				if (supportedAbis != null && supportedAbis.length > 0) {
					primaryAbi = supportedAbis[0];
					if (supportedAbis.length > 1)
						secondaryAbi = supportedAbis[1];
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		// The two ABIs are joined with no separator, so "armeabi-v7a" plus "armeabi" gives
		// "armeabi-v7aarmeabi". Callers can only test it with contains.
		return secondaryAbi != null ? primaryAbi + secondaryAbi : primaryAbi;
	}

	public static boolean isArmV7() {
		return checkArmV7Abi();
	}

	public static String getModel() {
        return Build.MODEL;
	}

	public static String getOsVersion() {
        return Build.VERSION.RELEASE;
	}

	 /**
	  * <h1>replaceAll</h1>
	  * @param sourceString 源字符串
	  * @param subStr 要替换的子字符串(旧)
	  * @param replacement 替换子串(新)
	  * @return 替换后的字符串
	  */
	 public static String replaceAll(String sourceString,String subStr,String replacement)
	 {
	  String result = null;
	  if(sourceString==null)
	  {
	   return result;
	  }
	  // Each match copies the text before it plus the replacement, then keeps searching in the
	  // rest. For example, "a-b-c" with "-" and "+" gives "a+b+c", and a string with no match is
	  // returned unchanged.
	  int i=0;
	  if((i=sourceString.indexOf(subStr))>=0)
	  {
	   result = "";
	   while(i>=0)
	   {
	    result +=(sourceString.substring(0,i)+replacement);
	    sourceString = sourceString.substring(i+subStr.length());
	    i=sourceString.indexOf(subStr);
	   }
	   result+=sourceString;
	  }
	  else
	  {
	   result =  sourceString;
	  }
	  return result;
	 }

	
		public static String escapeXml(String str) {
			if (str == null)
				return "";
			// "&" goes first so that entities added by later steps are not re-escaped. For
			// example, "<" becomes "&lt;", not "&amp;lt;".
			str = replaceAll(str, "&", "&amp;");
			str = replaceAll(str, "<", "&lt;");
			str = replaceAll(str, ">", "&gt;");
			str = replaceAll(str, "\"", "&quot;");
			str = replaceAll(str, "'", "&apos;");
			return str;
		}
	
	public static String getHost2(String url) {
		// A malformed URL leaves this empty string as the result.
		String host = "";
		try {
			URL urlReq = new URL(url);
			host = urlReq.getHost();
		} catch (MalformedURLException e) {

		}
		return host;
	}

}
