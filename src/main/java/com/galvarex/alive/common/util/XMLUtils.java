package com.galvarex.alive.common.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLUtils {
	private XMLUtils() {
	}

	/**
	 * Parses an XML stream into a DOM document.
	 * @param inStream the XML
	 * @param systemId where the XML comes from (file path), against which relative references resolve
	 */
	public static Document buildDOM(InputStream inStream, String systemId) throws ParserConfigurationException, SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream, systemId);
	}
}
