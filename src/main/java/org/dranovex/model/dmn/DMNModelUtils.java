package org.dranovex.model.dmn;

import org.dranovex.model.XMLElement;
import org.dranovex.model.dmn.elements.DMNElement;

public class DMNModelUtils {

	/**
	 * ";" and the element's dranovex:style, to be appended to a cell style, or "" when it has none.
	 */
	public static String getDranovexStyle(DMNElement element) {
		// For example, a style of "fillColor=#ff0000" on a decision gives the cell style
		// "decision;fillColor=#ff0000".
		XMLElement style = element.get("dranovex:style");
		return style == null ? "" : ";" + style.toValue();
	}

}
