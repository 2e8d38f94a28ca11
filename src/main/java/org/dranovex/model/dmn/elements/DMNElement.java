package org.dranovex.model.dmn.elements;

import org.dranovex.model.XMLElement;
import org.dranovex.model.XMLExtensionElement;

public class DMNElement extends XMLElement {

	public DMNElement(XMLElement parent, String name) {
		super(parent, name);
	}

	public String getId() {
		// Null when there is neither an id attribute nor an id child.
		XMLElement id = get("id");
		return id == null ? null : id.toValue();
	}

	/**
	 * Never null: when absent it is created where the schema puts it, first or after a
	 * description.
	 */
	public XMLExtensionElement getExtensionElements() {
		XMLElement extensionElements = get("extensionElements");
		if (extensionElements == null) {
			extensionElements = new XMLExtensionElement(this, "extensionElements");
			// Only the first child is checked for a description. Each call on an element without
			// one adds an empty extensionElements, which encode leaves out, so lookups don't
			// change the output.
			boolean description = !elements.isEmpty() && elements.get(0).getName().equals("description");
			elements.add(description ? 1 : 0, extensionElements);
		}
		return (XMLExtensionElement) extensionElements;
	}

}
