/*
 * Holds the adapter configurations a collector is given and can write an XML document to a file.
 * That document is built by XMLNodeCreator and has a root element named CollectorConfig. The class
 * is Serializable, so it can travel inside tasks such as TaskConfig.
 */
package com.galvarex.alive.common.communication.config;

import com.galvarex.alive.common.adapter3.config.AdapterConfig;
import com.galvarex.alive.common.util.XMLNodeCreator;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class CollectorConfig implements Serializable
{
	private static final long serialVersionUID = 5785701216898327991L;
	private static final String thisElementName = "CollectorConfig";
	/**
	 * Live, mutable collection that getAdapterConfigs hands out directly.
	 */
	private final Collection<AdapterConfig> adapterConfigs = new ArrayList<AdapterConfig>();

	public CollectorConfig()
	{
	}
	
	public void addAdapterConfig(AdapterConfig adConf)
	{
		this.adapterConfigs.add(adConf);
	}
	
	public Collection<AdapterConfig> getAdapterConfigs()
	{
		return this.adapterConfigs;
	}
	
	public void load(String path)
	{
		
	}
	
	/**
	 * Calls addRoot before createStructure, then returns the document that XMLNodeCreator built.
	 */
	public Document makeXMLDocument()
	{
		XMLNodeCreator x = new XMLNodeCreator();
		x.addRoot(CollectorConfig.thisElementName);
		x.createStructure();
		return x.getDocument();
	}
	
	/**
	 * The stream is closed by try-with-resources. A factory Transformer with no stylesheet copies
	 * the DOM unchanged. Any failure, from opening the file to transforming, has only its message
	 * printed to standard output; nothing is thrown back to the caller.
	 */
	public void saveXMLToFile(String path)
	{
		//save XML as file
		try (OutputStream outStream = new FileOutputStream(path))
		{
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(makeXMLDocument());
			StreamResult result = new StreamResult(outStream);
			transformer.transform(source, result);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
	}
}
