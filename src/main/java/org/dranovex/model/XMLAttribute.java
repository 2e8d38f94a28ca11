/*
 * An attribute kept as an XMLElement: its name, the owning element as parent, and a text value.
 */
package org.dranovex.model;

public class XMLAttribute extends XMLElement {

	public XMLAttribute(XMLElement parent, String name, String value) {
		super(parent, name);
		this.value = value;
	}

}
