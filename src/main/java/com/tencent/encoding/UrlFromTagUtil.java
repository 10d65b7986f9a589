/*
 * Adds a fromtag query parameter to a URL or replaces its existing value. The one-argument form
 * picks 57 on Wi-Fi and 58 otherwise through NetworkUtil, and the separator becomes "&amp;" for
 * XML or for URLs that already contain "&amp;".
 */
package com.tencent.encoding;

public class UrlFromTagUtil {

    /** 自动根据现在的网络类型选择appendFromTag(String url, int fromTag)的fromTag参数，只区分wifi or mobile */
    public static String appendFromTag(String url) {
        if (NetworkUtil.isWifi()) {
            return appendFromTag(url, 57);
        } else {
            return appendFromTag(url, 58);
        }
    }

    /** 注入fromtag统计标注 */
    public static String appendFromTag(String url, int fromTag) {
        return appendFromTag(url, fromTag, false);
    }

    /** 注入fromtag统计标注 */
    public static String appendFromTag(String url, int fromTag, boolean isXml) {
        String rtn = "";

        // A null URL yields an empty string, not null.
        if (url == null) {
            return rtn;
        }

        StringBuilder sb = new StringBuilder();
        //看是否需要 & 还是 洋&&
        String sign = "&";
        //若是xml解析，则url都用洋&&
        if (isXml) {
            sign = "&amp;";
        } else {
            // A URL that already contains "&amp;" is treated as escaped, so the new separator
            // matches it.
            if (url.contains("&amp;")) {
                sign = "&amp;";
            }
        }

        //没有fromtag，则拼接方式不同，有fromtag，则替换掉其中的value，不改变其他属性
        int position = url.indexOf("fromtag=");
        // Example with sign "&": "a?x=1&fromtag=3&y=2" splits into top "a?x=1&" and end
        // "fromtag=3&y=2", keeps end_only "&y=2", and gives "a?x=1&fromtag=57&y=2". When fromtag
        // is last, end_only is empty.
        if (position >= 0) {
            //原来的字符串以fromtag=为隔断，一分为二。
            String top = url.substring(0, position);
            String end = url.substring(position);
            //先找到fromtag=后面的第一个分割符
            int end_position = end.indexOf(sign);

            String end_only = ""; //只会有结尾分隔符之后的内容
            if (end_position >= 0) {
                end_only = end.substring(end_position); //这个是end剩下的东西，而这些字符串是不用做修改的了
            }
            sb.append(top).append("fromtag=").append(fromTag).append(end_only);
        } else {
            sb.append(url);
            //判断后面有没有如果有需要加&，无，需要加？
            if (!url.contains("?")) {
                sb.append("?");
            } else {
                sb.append(sign);
            }
            sb.append("fromtag=").append(fromTag);
        }
        rtn = sb.toString();
        return rtn;
    }
}
