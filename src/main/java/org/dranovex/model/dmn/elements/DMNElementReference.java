package org.dranovex.model.dmn.elements;

import org.dranovex.model.XMLElement;

/**
 * A reference by href, such as requiredInput, requiredKnowledge or sourceRef.
 */
public class DMNElementReference extends XMLElement {

	public DMNElementReference(XMLElement parent, String name) {
		super(parent, name);
	}

	public String getHref() {
		// Throws NullPointerException when there is no href.
		return get("href").toValue();
	}

}
