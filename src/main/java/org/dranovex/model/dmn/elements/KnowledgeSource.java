/*
 * A knowledgeSource whose authorityRequirement children are returned by name, in document order,
 * as a new list.
 */
package org.dranovex.model.dmn.elements;

import java.util.List;

import org.dranovex.model.XMLElement;

public class KnowledgeSource extends DRGElement {

	public KnowledgeSource(XMLElement parent) {
		super(parent, "knowledgeSource");
	}

	public List<XMLElement> getAuthorityRequirementList() {
		return getXMLElements("authorityRequirement");
	}

}
