/*
 * Base of the DRG elements. It resolves requirement children into the elements they point at. Both
 * lookups use getRequired. That method climbs to the enclosing Definitions and compares each
 * reference's href with "#" plus an element id. An element must therefore be attached under a
 * Definitions.
 */
package org.dranovex.model.dmn.elements;

import java.util.ArrayList;
import java.util.List;

import org.dranovex.model.XMLElement;

public class DRGElement extends DMNElement {

	public DRGElement(XMLElement parent, String name) {
		super(parent, name);
	}

	public List<BusinessKnowledgeModel> getRequiredKnowledges() {
		return getRequired("knowledgeRequirement", "requiredKnowledge", BusinessKnowledgeModel.class);
	}

	public List<KnowledgeSource> getRequiredKnowledgeSources() {
		return getRequired("authorityRequirement", "requiredAuthority", KnowledgeSource.class);
	}

	/**
	 * The elements of the given type in the same definitions that the reference children of the
	 * requirement children name, e.g. knowledgeRequirement/requiredKnowledge href="#bkm1".
	 */
	private <T extends DRGElement> List<T> getRequired(String requirement, String reference, Class<T> type) {
		XMLElement definitions = this;
		// An element not under a Definitions reaches a null parent here and fails with a
		// NullPointerException.
		while (!(definitions instanceof Definitions))
			definitions = definitions.getParent();
		List<T> required = new ArrayList<T>();
		// Requirements are visited in document order, and the result keeps that order.
		for (XMLElement r : getXMLElements(requirement)) {
			XMLElement ref = r.get(reference);
			for (DRGElement e : ((Definitions) definitions).getDRGElementList()) {
				// Example: href "#b1" matches the BusinessKnowledgeModel with id b1. A requirement
				// without that reference child adds nothing. Elements sharing an id are each
				// added.
				if (ref != null && type.isInstance(e) && ((DMNElementReference) ref).getHref().equals("#" + e.getId()))
					required.add(type.cast(e));
			}
		}
		return required;
	}

}
