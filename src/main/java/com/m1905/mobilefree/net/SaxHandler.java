/*
 * Base SAX handler that gathers element text into one shared buffer and holds the ResponseMessage
 * that subclasses fill in.
 */
package com.m1905.mobilefree.net;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 各接口Sax解析的基类：子类在startElement中清空text，在endElement中读取text
 */
public class SaxHandler extends DefaultHandler {
	protected ResponseMessage responseMessage;
	protected StringBuilder text = new StringBuilder();

	public SaxHandler(ResponseMessage responseMessage) {
		this.responseMessage = responseMessage;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// A run of text can arrive over several characters calls, so each piece is appended
		// instead of replacing the buffer.
		text.append(ch, start, length);
	}

}
