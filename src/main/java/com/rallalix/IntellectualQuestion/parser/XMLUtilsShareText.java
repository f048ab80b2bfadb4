/*
 * Fills a bean from XML text by reflection. Each field declared in the bean's class gets the text
 * of the same-named child of the root's message element, passed to a setter that takes a String.
 */
package com.rallalix.IntellectualQuestion.parser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Xml工具类
 *
 *
 */
public class XMLUtilsShareText<T> {

    public T readXML(String XMLPathAndName, T bean) {
        try {
        	
        	Field[] fields = bean.getClass().getDeclaredFields();
            
            SAXReader reader = new SAXReader();
            // 不解析外部实体
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Any external entity resolves to empty input, so DTD or entity references
                    // load nothing from outside.
                    return new InputSource(new StringReader(""));
                }
            });
            // XMLPathAndName is read as XML text, not as a file path.
            Document doc = reader.read(new StringReader(XMLPathAndName));
            Element message = doc.getRootElement().element("message");

            // A new instance made through the no-arg constructor replaces the argument. If
            // anything throws before this line, the caller's own bean comes back unchanged.
            bean = (T) bean.getClass().newInstance();
            
            for(int j = 0; j<fields.length; j++){
            	
            	String name = fields[j].getName();
            	// Example: the field banner_hide becomes Banner_hide, so setBanner_hide(String) is
            	// looked up. A missing element passes null, while a missing setter throws and
            	// leaves the later fields unset.
            	name = name.substring(0, 1).toUpperCase() + name.substring(1);
            	
            	Method set = bean.getClass().getMethod("set" + name, String.class);
            	set.invoke(bean, message.elementText(fields[j].getName()));
            	System.out.println("990 -- >" + message.elementText(fields[j].getName()));
            	
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return bean;
    }


}
