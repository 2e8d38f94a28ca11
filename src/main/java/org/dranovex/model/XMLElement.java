package org.dranovex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a document kept as read: its name, its parent, its attributes and child elements in
 * document order, and its text value. Names are local for DMN elements and prefixed for others,
 * e.g. "decision" and "dranovex:bounds".
 */
public class XMLElement {

	protected XMLElement parent;
	protected String name;
	protected String value;
	/**
	 * Both lists are returned live by the getters, and callers add to them directly.
	 */
	protected List<XMLAttribute> attributes = new ArrayList<XMLAttribute>();
	protected List<XMLElement> elements = new ArrayList<XMLElement>();

	public XMLElement(XMLElement parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public XMLElement getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	/**
	 * Null unless set. The codec sets it only for elements without child elements.
	 */
	public String toValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<XMLAttribute> getAttributes() {
		return attributes;
	}

	public List<XMLElement> getXMLElements() {
		return elements;
	}

	/**
	 * The child elements of that name, in document order, as a new list.
	 */
	public List<XMLElement> getXMLElements(String name) {
		List<XMLElement> list = new ArrayList<XMLElement>();
		for (XMLElement e : elements) {
			// Exact string match, so "dranovex:bounds" and "bounds" never match each other.
			if (e.getName().equals(name))
				list.add(e);
		}
		return list;
	}

	/**
	 * The attribute of that name, else the first child element of that name, else null.
	 */
	public XMLElement get(String name) {
		XMLElement attribute = getAttribute(name);
		List<XMLElement> list = getXMLElements(name);
		return attribute != null || list.isEmpty() ? attribute : list.get(0);
	}

	/**
	 * Linear scan that returns the first attribute with exactly that name.
	 */
	public XMLAttribute getAttribute(String name) {
		for (XMLAttribute a : attributes) {
			if (a.getName().equals(name))
				return a;
		}
		return null;
	}

}
