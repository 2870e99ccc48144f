package com.galvarex.alive.common.util;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * Builds a DOM document: name its root with addRoot, build it with createStructure, then take it
 * with getDocument.
 */
public class XMLNodeCreator {
	private String rootName;
	private Document document;

	public void addRoot(String rootName) {
		this.rootName = rootName;
	}

	/** Creates a new document holding the root element (an empty document when no root was named). */
	public void createStructure() {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		if (rootName != null) {
			document.appendChild(document.createElement(rootName));
		}
	}

	/** @return the document built by createStructure, or null before it */
	public Document getDocument() {
		return document;
	}
}
