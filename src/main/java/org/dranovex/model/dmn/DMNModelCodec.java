package org.dranovex.model.dmn;

import java.util.Map;

import javax.xml.XMLConstants;

import org.dranovex.model.XMLAttribute;
import org.dranovex.model.XMLElement;
import org.dranovex.model.XMLExtensionElement;
import org.dranovex.model.dmn.elements.Association;
import org.dranovex.model.dmn.elements.AuthorityRequirement;
import org.dranovex.model.dmn.elements.BusinessKnowledgeModel;
import org.dranovex.model.dmn.elements.DMNElementReference;
import org.dranovex.model.dmn.elements.Decision;
import org.dranovex.model.dmn.elements.Definitions;
import org.dranovex.model.dmn.elements.InformationRequirement;
import org.dranovex.model.dmn.elements.InputData;
import org.dranovex.model.dmn.elements.KnowledgeSource;
import org.dranovex.model.dmn.elements.TextAnnotation;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Reads a definitions DOM element into a Definitions tree and writes it back. Elements in the DMN
 * 1.1 namespace keep their local name, all others their prefixed name, e.g. "dranovex:bounds".
 */
public class DMNModelCodec {

	public void decode(Element element, Definitions definitions) {
		// Declarations from every level of the tree go into the single namespaces map of the
		// definitions.
		decode(element, definitions, definitions.getNamespaces());
	}

	/**
	 * Prefixed namespace declarations go into the definitions' namespaces; the default namespace is
	 * always DMN 1.1 when encoding. Attributes that the schema only supplies as defaults are skipped,
	 * and the text value is kept only for an element without child elements.
	 */
	protected void decode(Element element, XMLElement xmlElement, Map<String, String> namespaces) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attr = (Attr) attributes.item(i);
			// xmlns attributes are declarations, not data, so they are never kept as attributes.
			if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attr.getNamespaceURI())) {
				// A prefix declared again, even on a nested element, replaces the earlier URI in
				// the map.
				if (attr.getPrefix() != null)
					namespaces.put(attr.getLocalName(), attr.getValue());
			} else if (attr.getSpecified()) {
				// Unqualified attributes keep their local name; qualified ones keep prefix:local
				// as written, e.g. "dranovex:x".
				String name = attr.getNamespaceURI() == null ? attr.getLocalName() : attr.getName();
				xmlElement.getAttributes().add(new XMLAttribute(xmlElement, name, attr.getValue()));
			}
		}
		// All text nodes are joined, CDATA included, so whitespace between child elements also
		// lands here. Comments are not included.
		StringBuilder text = new StringBuilder();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element child = (Element) node;
				// getTagName keeps the prefix as written, so the same namespace under another
				// prefix gives a different name.
				String name = Definitions.DMN_NAMESPACE.equals(child.getNamespaceURI()) ? child.getLocalName() : child.getTagName();
				// The child is created before its own subtree, so its children see it as their
				// parent. That is how they become extension elements.
				XMLElement childElement = createElement(xmlElement, name);
				decode(child, childElement, namespaces);
				// Added after its subtree is decoded; siblings still end up in document order.
				xmlElement.getXMLElements().add(childElement);
			} else if (node instanceof Text) {
				text.append(((Text) node).getData());
			}
		}
		// An element without text keeps a null value, not "".
		if (xmlElement.getXMLElements().isEmpty() && text.length() > 0)
			xmlElement.setValue(text.toString());
	}

	protected XMLElement createElement(XMLElement parent, String name) {
		// Everything inside extensionElements stays generic, so DMN-named elements in it never
		// become Decision and the like.
		if (parent instanceof XMLExtensionElement || name.equals("extensionElements"))
			return new XMLExtensionElement(parent, name);
		// Only DMN-namespace names come through unprefixed, so "foo:decision" falls through to the
		// default case.
		switch (name) {
		case "decision":
			return new Decision(parent);
		case "inputData":
			return new InputData(parent);
		case "businessKnowledgeModel":
			return new BusinessKnowledgeModel(parent);
		case "knowledgeSource":
			return new KnowledgeSource(parent);
		case "textAnnotation":
			return new TextAnnotation(parent);
		case "association":
			return new Association(parent);
		case "informationRequirement":
			return new InformationRequirement(parent);
		case "authorityRequirement":
			return new AuthorityRequirement(parent);
		// The six reference kinds share one class; only the name tells them apart.
		case "requiredDecision":
		case "requiredInput":
		case "requiredAuthority":
		case "requiredKnowledge":
		case "sourceRef":
		case "targetRef":
			return new DMNElementReference(parent, name);
		default:
			return new XMLElement(parent, name);
		}
	}

	/**
	 * Appends the definitions element to doc, declaring every namespace of the definitions on it.
	 */
	public void encode(Document doc, Definitions definitions) {
		Map<String, String> namespaces = definitions.getNamespaces();
		// Created without a prefix, so it takes the namespace that the "" entry of the map
		// declares.
		Element element = doc.createElementNS(Definitions.DMN_NAMESPACE, definitions.getName());
		for (Map.Entry<String, String> namespace : namespaces.entrySet()) {
			// Prefix "" becomes xmlns and "dranovex" becomes xmlns:dranovex.
			String name = namespace.getKey().isEmpty() ? "xmlns" : "xmlns:" + namespace.getKey();
			element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, name, namespace.getValue());
		}
		// doc must not have a document element yet, or DOM throws HIERARCHY_REQUEST_ERR.
		doc.appendChild(element);
		encode(doc, element, definitions, namespaces);
	}

	/**
	 * A prefixed name is written in the namespace of its prefix, others in the DMN namespace
	 * (elements) or in none (attributes). An extensionElements without children is left out.
	 */
	protected void encode(Document doc, Element element, XMLElement xmlElement, Map<String, String> namespaces) {
		for (XMLAttribute attribute : xmlElement.getAttributes()) {
			String name = attribute.getName();
			// Every prefix used must be a key of namespaces. Otherwise a prefixed name gets a null
			// URI and DOM throws NAMESPACE_ERR.
			element.setAttributeNS(getNamespace(name, null, namespaces), name, attribute.toValue());
		}
		for (XMLElement child : xmlElement.getXMLElements()) {
			if (child.getName().equals("extensionElements") && child.getXMLElements().isEmpty())
				continue;
			String name = child.getName();
			Element childElement = doc.createElementNS(getNamespace(name, Definitions.DMN_NAMESPACE, namespaces), name);
			encode(doc, childElement, child, namespaces);
			// Each child is encoded before it is appended; sibling order follows the tree.
			element.appendChild(childElement);
		}
		// Text is written after the children, but a decoded element never has both.
		if (xmlElement.toValue() != null)
			element.appendChild(doc.createTextNode(xmlElement.toValue()));
	}

	private String getNamespace(String name, String unprefixed, Map<String, String> namespaces) {
		// The name splits at the first colon only, so "a:b:c" uses prefix "a".
		return name.contains(":") ? namespaces.get(name.substring(0, name.indexOf(':'))) : unprefixed;
	}

}
