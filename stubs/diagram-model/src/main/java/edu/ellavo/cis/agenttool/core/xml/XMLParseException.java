// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.xml;

/** A diagram file that is well-formed XML but not a valid diagram of the asked type. */
public class XMLParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public XMLParseException(String message) {
		super(message);
	}
}
