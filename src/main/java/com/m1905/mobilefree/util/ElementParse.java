/*
 * Reads the text and attributes of DOM elements as strings, longs, ints or booleans, returning the
 * caller's default instead of throwing when lookup or parsing fails. Value readers trim the first
 * child's value when children exist, otherwise the node's own value. Methods share no state.
 */
package com.m1905.mobilefree.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * xml元素分析
 */
public class ElementParse {
	
	/**
	 * A null element, or a first child with no node value such as a nested element, throws, and
	 * default_value is returned.
	 */
	public static String stringValue(Element element, String default_value) {
		try {
			if (element.getNodeType() == (Node.ELEMENT_NODE) &&
					element.hasChildNodes()){
				 return element.getFirstChild().getNodeValue().trim();	
				}else{
					return element.getNodeValue().trim();
				}
		} catch (Exception e) {
			return default_value;
		}
	}
	
	/**
	 * " 42 " parses to 42; non-numeric or out-of-range text returns default_value.
	 */
	public static long longValue(Element element, long default_value) {
		try {
			if (element.getNodeType() == (Node.ELEMENT_NODE) &&
					element.hasChildNodes()){
				 return Long.parseLong(element.getFirstChild().getNodeValue().trim());	
				}else{
					return Long.parseLong(element.getNodeValue().trim());
				}
		} catch (NumberFormatException e) {
			return default_value;
		} catch (Exception e) {
			return default_value;
		}
	}
	
	/**
	 * "3000000000" overflows an int, so parseInt throws and default_value is returned.
	 */
	public static int intValue(Element element, int default_value) {
		try {
			if (element.getNodeType() == (Node.ELEMENT_NODE) &&
					element.hasChildNodes()){
				 return Integer.parseInt(element.getFirstChild().getNodeValue().trim());	
				}else{
					return Integer.parseInt(element.getNodeValue().trim());
				}
		} catch (NumberFormatException e) {
			return default_value;
		} catch (Exception e) {
			return default_value;
		}
	}
	
	
	/**
	 * parseBoolean yields true only for "true" in any case, and false for other text.
	 */
	public static boolean boolValue(Element element, boolean default_value) {
		try {
			return Boolean.parseBoolean(element.getNodeValue().trim());
		} catch (NumberFormatException e) {
			return default_value;
		} catch (Exception e) {
			return default_value;
		}
	}
	
	
	
	public static String stringAttribute(Element element,String attributeName, String default_value) {
		try {
			return element.getAttribute(attributeName).trim();
		} catch (Exception e) {
			return default_value;
		}
	}
	
	/**
	 * Non-numeric or out-of-range attribute text returns default_value.
	 */
	public static long longAttribute(Element element,String attributeName, long default_value) {
		try {
			return Long.parseLong(element.getAttribute(attributeName).trim());
		} catch (NumberFormatException e) {
			return default_value;
		} catch (Exception e) {
			return default_value;
		}
	}
	
	public static int intAttribute(Element element,String attributeName, int default_value) {
		try {
			return Integer.parseInt(element.getAttribute(attributeName).trim());
		} catch (NumberFormatException e) {
			return default_value;
		} catch (Exception e) {
			return default_value;
		}
	}
	
	
	/**
	 * Text other than "true" gives false, not default_value; the default covers only a thrown
	 * exception.
	 */
	public static boolean boolAttribute(Element element,String attributeName, boolean default_value) {
		try {
			return Boolean.parseBoolean(element.getAttribute(attributeName).trim());
		} catch (NumberFormatException e) {
			return default_value;
		} catch (Exception e) {
			return default_value;
		}
	}
}
