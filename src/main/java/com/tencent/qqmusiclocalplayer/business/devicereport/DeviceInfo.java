/*
 * Gathers device, build, network, app-version and carrier facts into one multi-line text report.
 * The Build values are read once into static fields when the class loads, while the rest are
 * fetched on each call through the given context's application context, so any context can be
 * passed in.
 */
package com.tencent.qqmusiclocalplayer.business.devicereport;

import android.content.Context;
import android.os.Build;

import com.tencent.base.util.DeviceUtil;
import com.tencent.encoding.NetworkUtil;
import com.tencent.encoding.StringUtils;

public class DeviceInfo {

  public static final String manufacturer   = Build.MANUFACTURER;
  public static final String model          = Build.MODEL;
  public static final String releaseVersion = Build.VERSION.RELEASE;
  public static final String sdkVersion     = String.valueOf(Build.VERSION.SDK_INT);
  public static final String cpuAbi         = Build.CPU_ABI;
  public static final String cpuAbi2        = Build.CPU_ABI2;

  public static String buildDiagnosticInfo(Context context) {
    StringBuffer bf = new StringBuffer();
    // Every line has the same shape: a bracketed label, spacing, the value, then a newline.
    bf.append("【诊断版本】  ").append("1.1").append("\n");
    bf.append("【制造商】  ").append(manufacturer).append("\n");
    bf.append("【型号】  ").append(model).append("\n");
    bf.append("【系统版本】  ").append(releaseVersion).append("\n");
    bf.append("【SDK版本】  ").append(sdkVersion).append("\n");
    bf.append("【 CPU 】  ").append(cpuAbi).append("\n");
    bf.append("【 CPU2 】  ").append(cpuAbi2).append("\n");
    bf.append("【IMEI】 ").append(DeviceUtil.getImei(context.getApplicationContext())).append("\n");

    int networkType = NetworkUtil.getNetworkState();
    String netType;
    // Maps the numeric state to a name: for example 1030 becomes TYPE_WIFI and 1022 becomes
    // TYPE_OPERATORS_3G, while 1010 and any unlisted code both fall to TYPE_UNKNOWN.
    switch (networkType){
      case 1000 :  netType = "TYPE_NONE"; break;
      case 1010 :  netType = "TYPE_UNKNOWN"; break;
      case 1020 :  netType = "TYPE_OPERATORS_UNKNOWN"; break;
      case 1021 :  netType = "TYPE_OPERATORS_2G"; break;
      case 1022 :  netType = "TYPE_OPERATORS_3G"; break;
      case 1023 :  netType = "TYPE_OPERATORS_4G"; break;
      case 1030 :  netType = "TYPE_WIFI"; break;
      default   :  netType = "TYPE_UNKNOWN"; break;
    }
    bf.append("【网络环境】  ").append(netType).append("\n");

    String qqmusicversion = DeviceUtil.getAppVersion(context.getApplicationContext());
    bf.append("【QQMusic版本】  ").append(qqmusicversion).append("\n");
    bf.append("【 MIUI 】 ").append(StringUtils.getMiuiInfo()).append("\n");

    String operator;
    // Carrier checks run in order and the first match wins; when none matches, the line reads N/A.
    if (DeviceUtil.isChinaUnicom(context.getApplicationContext())) {
      operator = "中国联通";
    } else if (DeviceUtil.isChinaTelecom(context.getApplicationContext())) {
      operator = "中国电信";
    } else if (DeviceUtil.isChinaMobile(context.getApplicationContext())) {
      operator = "中国移动";
    } else {
      operator = "N/A";
    }
    bf.append("【运营商】  ").append(operator).append("\n");
    return bf.toString();
  }
}
