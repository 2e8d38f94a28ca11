/*
 * Adds in-place editing to extension elements, which plain XMLElement lacks. Attributes and child
 * elements can be added, replaced and removed. Lookups reuse XMLElement's name search and cast the
 * results, so children under an extension element are expected to be XMLExtensionElements.
 */
package org.dranovex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An extensionElements element, or an element inside one.
 */
public class XMLExtensionElement extends XMLElement {

	public XMLExtensionElement(XMLElement parent, String name) {
		super(parent, name);
	}

	public void addAttribute(XMLAttribute attribute) {
		attributes.add(attribute);
	}

	/**
	 * Replaces the value of the attribute of that name, or adds it when absent.
	 */
	public void setAttribute(String name, String value) {
		// With duplicate names, only the first matching attribute is changed.
		XMLAttribute attribute = getAttribute(name);
		if (attribute == null)
			addAttribute(new XMLAttribute(this, name, value));
		else
			attribute.setValue(value);
	}

	public void addChildElement(XMLExtensionElement element) {
		elements.add(element);
	}

	public XMLExtensionElement getChildElement(String name) {
		List<XMLExtensionElement> list = getChildElements(name);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<XMLExtensionElement> getChildElements(String name) {
		List<XMLExtensionElement> list = new ArrayList<XMLExtensionElement>();
		for (XMLElement e : getXMLElements(name)) {
			// A child of that name that is a plain XMLElement makes this cast throw
			// ClassCastException.
			list.add((XMLExtensionElement) e);
		}
		return list;
	}

	public void removeChildElement(XMLExtensionElement element) {
		// List.remove uses equals, which XMLElement leaves as identity, so only that exact
		// instance is removed.
		elements.remove(element);
	}

}
