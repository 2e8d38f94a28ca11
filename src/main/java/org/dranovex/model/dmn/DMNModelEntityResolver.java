package org.dranovex.model.dmn;

import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Serves "DMN.xsd" as the official DMN 1.1 schema from the classpath.
 */
public class DMNModelEntityResolver implements EntityResolver {

	public InputSource resolveEntity(String publicId, String systemId) {
		// Any other systemId, or a schema missing from the classpath, returns null, and the parser
		// then resolves it itself.
		URL url = getClass().getResource("/org/omg/spec/DMN/20151101/dmn.xsd");
		if ("DMN.xsd".equals(systemId) && url != null)
			return new InputSource(url.toString());
		return null;
	}

}
