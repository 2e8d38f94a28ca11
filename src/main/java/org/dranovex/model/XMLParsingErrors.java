/*
 * A SAX ErrorHandler that records warnings, errors and fatal errors the same way, as ErrorMessage
 * entries in a list the caller owns. It adds to the list instead of throwing.
 */
package org.dranovex.model;

import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Collects the warnings, errors and fatal errors of a parse into the given list.
 */
public class XMLParsingErrors implements ErrorHandler {

	public static class ErrorMessage {

		protected String message;
		/**
		 * Line as reported by the parser; XMLModelUtils stores 0 for failures that are not parse
		 * errors.
		 */
		protected int line;

		public ErrorMessage(String message, int line) {
			this.message = message;
			this.line = line;
		}

		@Override
		public String toString() {
			return "line " + line + ": " + message;
		}
	}

	/**
	 * Shared with the caller, who reads the collected messages after parsing.
	 */
	protected List<ErrorMessage> errors;

	public XMLParsingErrors(List<ErrorMessage> errors) {
		this.errors = errors;
	}

	public void warning(SAXParseException e) {
		errors.add(new ErrorMessage(e.getMessage(), e.getLineNumber()));
	}

	public void error(SAXParseException e) {
		errors.add(new ErrorMessage(e.getMessage(), e.getLineNumber()));
	}

	public void fatalError(SAXParseException e) {
		errors.add(new ErrorMessage(e.getMessage(), e.getLineNumber()));
	}

}
