/*
 * Maps beans to and from XML with XStream, building a fresh instance on each call. Parsing first
 * restricts which classes XStream may create, then applies the target's annotations and, if given,
 * a root alias. Unknown elements are ignored. Serializing uses a DOM driver with UTF-8 and a
 * custom name coder. Byte overloads decode with the platform default charset and delegate to the
 * string ones. Empty input and a null class or bean raise InvalidParameterException.
 */
package com.tencent.qqmusiclocalplayer.util;

import android.text.TextUtils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.security.InvalidParameterException;
import java.util.Collection;
import java.util.Map;

public class XmlUtil {

    /**
     * Builds an allow-list on top of NoTypePermission.NONE. It admits null, primitives, any
     * Collection or Map type, String, the target class, and every class in the target's package
     * and its subpackages. For com.a.b.Foo the wildcard is "com.a.b.**". A class with no package
     * has no dot, so it gets no wildcard.
     */
    private static void allowTypesOf(XStream xstream, Class<?> clazz) {
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.allowTypeHierarchy(Collection.class);
        xstream.allowTypeHierarchy(Map.class);
        xstream.allowTypes(new Class[]{clazz, String.class});
        String name = clazz.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            xstream.allowTypesByWildcard(new String[]{name.substring(0, dot) + ".**"});
        }
    }

    static public <T> T fromXml(Class<T> type, byte[] bytes) {
        if( bytes == null ||  bytes.length == 0) {
            throw new InvalidParameterException();
        }
        
        return fromXml(type, new String(bytes));
    }
    
    static public <T> T fromXml(Class<T> type, byte[] bytes, String alias) {
        if( bytes == null ||  bytes.length == 0) {
            throw new InvalidParameterException();
        }
        
        return fromXml(type, new String(bytes), alias);
    }

    static public <T> T fromXml(Class<T> clazz, String xml) {
        if(TextUtils.isEmpty(xml) || clazz == null) {
            throw new InvalidParameterException();
        }
        
        T result = null;
        XStream xstream = new XStream();
        // XML elements with no matching field are skipped instead of failing the whole parse.
        xstream.ignoreUnknownElements();
        allowTypesOf(xstream, clazz);
        // Annotations are read only from clazz itself, not from the other classes the allow-list
        // admits.
        xstream.processAnnotations(clazz);
        System.currentTimeMillis();
        try {
            // The cast is unchecked. If the root element maps to another allowed type, the
            // mismatch only shows up where the caller uses the result.
            result = (T) xstream.fromXML(xml);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        
        System.currentTimeMillis();
        
        return result;
    }
    
    static public <T> T fromXml(Class<T> clazz, String xml, String alias) {
        if(TextUtils.isEmpty(xml) || clazz == null) {
            throw new InvalidParameterException();
        }
        
        T result = null;
        XStream xstream = new XStream();
        xstream.ignoreUnknownElements();
        allowTypesOf(xstream, clazz);

        xstream.processAnnotations(clazz);
        // Registered after the annotations, so the alias makes elements named alias map to clazz.
        xstream.alias(alias, clazz);
        System.currentTimeMillis();
        try {
            result = (T) xstream.fromXML(xml);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        System.currentTimeMillis();
        
       
        return result;
    }
    
    static public <T> String toXml(T bean, String alias) {
        if( bean == null ) {
            throw new InvalidParameterException();
        }
        
        String xmlText = null;
        try {
            // XStream's name coder takes the replacement for "$" first and the replacement for the
            // escape character second. Here "$" in names becomes "__", and the second argument "_"
            // writes underscores without doubling them.
            XmlFriendlyNameCoder coder = new XmlFriendlyNameCoder("__", "_");
            XStream xstream = new XStream(new DomDriver("UTF-8", coder));
            xstream.processAnnotations(bean.getClass());
            // Makes the root element carry alias instead of the class's full name.
            xstream.alias(alias, bean.getClass());
            xmlText = xstream.toXML(bean);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return xmlText;
    }
 
}
