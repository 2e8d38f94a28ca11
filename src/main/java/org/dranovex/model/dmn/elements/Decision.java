/*
 * A decision whose informationRequirement children are returned by name, in document order, as a
 * new list.
 */
package org.dranovex.model.dmn.elements;

import java.util.List;

import org.dranovex.model.XMLElement;

public class Decision extends DRGElement {

	public Decision(XMLElement parent) {
		super(parent, "decision");
	}

	public List<XMLElement> getInformationRequirementList() {
		return getXMLElements("informationRequirement");
	}

}
