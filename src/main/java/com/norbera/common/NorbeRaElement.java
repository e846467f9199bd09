package com.norbera.common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * One element of an XML data file: its name, attributes and child elements.
 */
public class NorbeRaElement 
{
	private Element element;
	private ArrayList<NorbeRaElement> children = null;

	public NorbeRaElement(Element element)
	{
		this.element = element;
	}

	public String GetName()
	{
		return element.getTagName();
	}

	/**
	 * The attribute's value, "" when the element has none.
	 */
	public String GetAttribute(String name)
	{
		return element.getAttribute(name);
	}

	public String GetText()
	{
		return element.getTextContent();
	}

	public int GetNumChildren()
	{
		return GetChildren().size();
	}

	/**
	 * The child element at idx, null past the end.
	 */
	public NorbeRaElement GetChild(int idx)
	{
		return ((idx >= 0) && (idx < GetChildren().size())) ? GetChildren().get(idx) : null;
	}

	private ArrayList<NorbeRaElement> GetChildren()
	{
		if (children == null)
		{
			children = new ArrayList<NorbeRaElement>();
			NodeList nodes = element.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++)
			{
				Node node = nodes.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE)
					children.add(new NorbeRaElement((Element)node));
			}
		}
		return children;
	}
}
