/*
 * Root of the DMN model. It holds the top-level elements and the namespace prefixes used when
 * decoding and encoding. Typed views such as getDecisions filter only direct children by class, so
 * deeper elements are not found. Each call returns a new list in document order.
 */
package org.dranovex.model.dmn.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dranovex.model.XMLElement;

public class Definitions extends DMNElement {

	/**
	 * Both the default namespace when encoding and the namespace whose elements DMNModelCodec
	 * stores by local name.
	 */
	public static final String DMN_NAMESPACE = "http://www.omg.org/spec/DMN/20151101/dmn.xsd";

	/**
	 * Prefix to namespace URI; the prefix "" is the default namespace.
	 */
	protected Map<String, String> namespaces = new LinkedHashMap<String, String>();

	public Definitions() {
		super(null, "definitions");
		// The LinkedHashMap keeps insertion order, so the default DMN namespace is declared first
		// when encoding; decoding may add or overwrite prefixes.
		namespaces.put("", DMN_NAMESPACE);
		namespaces.put("dranovex", "http://dranovex.org/schema/dmn");
	}

	public Map<String, String> getNamespaces() {
		return namespaces;
	}

	public List<DRGElement> getDRGElementList() {
		return getElements(DRGElement.class);
	}

	public List<Decision> getDecisions() {
		return getElements(Decision.class);
	}

	public List<BusinessKnowledgeModel> getBusinessKnowledgeModels() {
		return getElements(BusinessKnowledgeModel.class);
	}

	public List<KnowledgeSource> getKnowledgeSources() {
		return getElements(KnowledgeSource.class);
	}

	public List<TextAnnotation> getTextAnnotations() {
		return getElements(TextAnnotation.class);
	}

	public List<Association> getAssociations() {
		return getElements(Association.class);
	}

	/**
	 * A detached element whose children are the text annotations and associations.
	 */
	public XMLElement getArtifacts() {
		// Its parent is this definitions, but it is never added to its children, so changes to the
		// returned list do not reach the model.
		XMLElement artifacts = new XMLElement(this, "artifacts");
		artifacts.getXMLElements().addAll(getTextAnnotations());
		artifacts.getXMLElements().addAll(getAssociations());
		return artifacts;
	}

	private <T> List<T> getElements(Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (XMLElement e : elements) {
			// Subclasses match too, so DRGElement.class picks up decisions, input data, knowledge
			// models and sources.
			if (type.isInstance(e))
				list.add(type.cast(e));
		}
		return list;
	}

}
