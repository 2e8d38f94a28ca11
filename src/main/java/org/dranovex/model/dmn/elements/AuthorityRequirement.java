package org.dranovex.model.dmn.elements;

import org.dranovex.model.XMLElement;

/**
 * Like an information requirement, it holds one reference child, here requiredDecision,
 * requiredInput or requiredAuthority.
 */
public class AuthorityRequirement extends InformationRequirement {

	/**
	 * getRequirement returns whichever reference child comes first.
	 */
	public AuthorityRequirement(XMLElement parent) {
		super(parent, "authorityRequirement");
	}

}
