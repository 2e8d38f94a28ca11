/*
 * An inputData DRG element, set apart from other DRG elements only by its name.
 */
package org.dranovex.model.dmn.elements;

import org.dranovex.model.XMLElement;

public class InputData extends DRGElement {

	public InputData(XMLElement parent) {
		super(parent, "inputData");
	}

}
