/*
 * Reads the config XML with one DOM DocumentBuilder, built in the constructor and reused by every
 * parse call. parse takes the root element and collects the text of each server element under the
 * first servers element. It then builds a ServerConfig from the first servercheck, testfile2g,
 * testfilewifi and item elements found anywhere below the root. When userId is non-empty it also
 * reads limitnum, pneed and premain as integers, only to log them. Any failure, including a
 * missing element, is logged and gives a null result rather than an exception.
 */
package com.tencent.qqmusicplayerprocess.netspeed.config.parser;

import android.text.TextUtils;

import com.tencent.encoding.LogUtil;
import com.tencent.encoding.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfigParser implements ConfigParser
{
  private ServerConfig config;
  private DocumentBuilder documentBuilder;
  private String userId = "";

  public XmlConfigParser(String paramString)
  {
    // userId is only tested for emptiness in parse; a non-empty value turns on the extra limitnum,
    // pneed and premain read.
    this.userId = paramString;
    DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
    try
    {
      // Reject DOCTYPE declarations so external entities cannot be resolved
      localDocumentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    }
    catch (ParserConfigurationException localParserConfigurationException)
    {
      // Feature not supported by this parser; keep the default settings
    }
    // If this fails, documentBuilder stays null, and every parse call then throws a
    // NullPointerException that its catch-all turns into a null result.
    try
    {
      this.documentBuilder = localDocumentBuilderFactory.newDocumentBuilder();
    }
    catch (ParserConfigurationException localParserConfigurationException)
    {
      localParserConfigurationException.printStackTrace();
    }
  }

  /**
   * Returns the text of the first descendant with the tag; when there is none, item(0) is null and
   * getTextContent throws a NullPointerException, which parse catches.
   */
  private String getElementText(Element paramElement, String paramString)
  {
    return ((Element)paramElement.getElementsByTagName(paramString).item(0)).getTextContent();
  }

  /**
   * Only writes the three values to the log, with pneed as 1 or 0; the catch keeps a logging
   * failure from aborting parse.
   */
  private void logUserInfo(int paramInt1, boolean paramBoolean, int paramInt2)
  {
    try
    {
      LogUtil.info("vkey_zhangsan", "updataUserInfo:" + paramInt1 + "||" + (paramBoolean ? 1 : 0) + "||" + paramInt2);
      LogUtil.error("DOM", "updataUserInfo:" + paramInt1 + "||" + (paramBoolean ? 1 : 0) + "||" + paramInt2);
      if (StringUtils.isInMainProcess())
        LogUtil.info("DOM", "isInMainProcess");
      else
        LogUtil.info("DOM", "Not InMainProcess");
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Returns the parsed value, or the default for null, empty or non-numeric text: "12" gives 12,
   * while "" and "abc" give the default.
   */
  public static int parseIntOrDefault(String paramString, int paramInt)
  {
    if ((paramString != null) && (paramString.length() > 0))
    {
      try
      {
        paramInt = Integer.parseInt(paramString);
      }
      catch (Exception localException)
      {
      }
    }
    return paramInt;
  }

  @Override
  public ServerConfig parse(InputStream paramInputStream)
  {
    try
    {
      Document localDocument = this.documentBuilder.parse(paramInputStream);
      Element localElement1 = localDocument.getDocumentElement();
      NodeList localNodeList = ((Element)localElement1.getElementsByTagName("servers").item(0)).getElementsByTagName("server");
      ArrayList<String> localArrayList = new ArrayList<String>();
      for (int i = 0; i < localNodeList.getLength(); i++)
        localArrayList.add(((Element)localNodeList.item(i)).getFirstChild().getNodeValue());
      if (!TextUtils.isEmpty(this.userId))
        logUserInfo(parseIntOrDefault(getElementText(localElement1, "limitnum"), 0), 1 == parseIntOrDefault(getElementText(localElement1, "pneed"), 0), parseIntOrDefault(getElementText(localElement1, "premain"), 0));
      this.config = new ServerConfig(getElementText(localElement1, "servercheck"), getElementText(localElement1, "testfile2g"), getElementText(localElement1, "testfilewifi"), getElementText(localElement1, "item"), localArrayList);
      return this.config;
    }
    catch (SAXException localSAXException)
    {
      LogUtil.error("DOM", localSAXException);
      return null;
    }
    catch (IOException localIOException)
    {
      LogUtil.error("DOM", localIOException);
      return null;
    }
    catch (Exception localException)
    {
      LogUtil.error("DOM", localException);
    }

    return null;
  }
}
