/*
 * A DMN association whose source and target are the href strings of its sourceRef and targetRef
 * children, e.g. "#t1".
 */
package org.dranovex.model.dmn.elements;

import org.dranovex.model.XMLElement;

public class Association extends DMNElement {

	public Association(XMLElement parent) {
		super(parent, "association");
	}

	public String getSourceRef() {
		// Throws NullPointerException when the sourceRef child is missing.
		return ((DMNElementReference) get("sourceRef")).getHref();
	}

	public String getTargetRef() {
		return ((DMNElementReference) get("targetRef")).getHref();
	}

}
