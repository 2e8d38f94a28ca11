package org.dranovex.model.util;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.SchemaFactory;

import org.dranovex.model.XMLParsingErrors;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXParseException;

public class XMLModelUtils {

	/**
	 * Parses a File, a file path or an InputStream. When validating, each schema is got from the
	 * resolver by its name, and schema errors are added to errors while the Document is still
	 * returned. Null is returned, with the reason in errors, when the source can't be read or is
	 * not well-formed.
	 */
	public static Document parseXML(Object source, boolean validate, EntityResolver resolver, String[] schemas, List<XMLParsingErrors.ErrorMessage> errors) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Without this, namespace URIs and local names stay unset, and the codec could not
			// tell DMN elements apart.
			factory.setNamespaceAware(true);
			if (validate) {
				Source[] sources = new Source[schemas.length];
				for (int i = 0; i < schemas.length; i++) {
					// Each schema is looked up by systemId alone, e.g. "DMN.xsd"; publicId is
					// always null.
					sources[i] = new SAXSource(resolver.resolveEntity(null, schemas[i]));
				}
				// All schemas are combined into one, and the builder validates against it while
				// parsing.
				factory.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(sources));
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The handler only collects problems, so a document that breaks the schema still
			// parses to a Document.
			builder.setErrorHandler(new XMLParsingErrors(errors));
			if (source instanceof InputStream)
				return builder.parse((InputStream) source);
			if (source instanceof File)
				return builder.parse((File) source);
			// Any other object is taken as a path through its toString.
			return builder.parse(new File(source.toString()));
		} catch (Exception e) {
			// a SAXParseException has already reached the error handler
			if (!(e instanceof SAXParseException))
				errors.add(new XMLParsingErrors.ErrorMessage(e.toString(), 0));
			return null;
		}
	}

}
