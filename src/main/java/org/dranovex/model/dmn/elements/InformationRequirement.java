/*
 * A requirement holding one reference child. getRequirement returns the first child that
 * DMNModelCodec decoded as a DMNElementReference, or null when there is none.
 */
package org.dranovex.model.dmn.elements;

import org.dranovex.model.XMLElement;

public class InformationRequirement extends XMLElement {

	public InformationRequirement(XMLElement parent) {
		super(parent, "informationRequirement");
	}

	protected InformationRequirement(XMLElement parent, String name) {
		super(parent, name);
	}

	/**
	 * The required element's reference child, requiredDecision or requiredInput.
	 */
	public DMNElementReference getRequirement() {
		for (XMLElement e : elements) {
			if (e instanceof DMNElementReference)
				return (DMNElementReference) e;
		}
		return null;
	}

}
