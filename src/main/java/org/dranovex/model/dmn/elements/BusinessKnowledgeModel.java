/*
 * A businessKnowledgeModel DRG element that adds nothing to DRGElement but its element name.
 */
package org.dranovex.model.dmn.elements;

import org.dranovex.model.XMLElement;

public class BusinessKnowledgeModel extends DRGElement {

	public BusinessKnowledgeModel(XMLElement parent) {
		super(parent, "businessKnowledgeModel");
	}

}
