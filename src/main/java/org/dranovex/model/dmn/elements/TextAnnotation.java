/*
 * A text annotation whose text and format are read from an attribute or a child of that name. A
 * missing format defaults to text/plain, and a missing text gives null.
 */
package org.dranovex.model.dmn.elements;

import org.dranovex.model.XMLElement;

public class TextAnnotation extends DMNElement {

	public TextAnnotation(XMLElement parent) {
		super(parent, "textAnnotation");
	}

	public String getText() {
		XMLElement text = get("text");
		return text == null ? null : text.toValue();
	}

	public String getTextFormat() {
		XMLElement textFormat = get("textFormat");
		return textFormat == null ? "text/plain" : textFormat.toValue();
	}

}
