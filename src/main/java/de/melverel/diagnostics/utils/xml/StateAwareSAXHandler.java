/*
 * Tracks XML element nesting during SAX parsing and forwards only element events to subclass
 * hooks. Start tags go to the start hook and are then pushed; end tags must match the top of the
 * stack, are popped, and then reach the end hook. Document and text events are final no-ops.
 */
package de.melverel.diagnostics.utils.xml;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Basisklasse für alle Selbstimplementierten XML Parser.
 */
public abstract class StateAwareSAXHandler extends DefaultHandler {

	protected final Stack<String> openedTags = new Stack<String>();

	@Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {

		// Letzten offenen Tag schließen
		if (openedTags.peek().equals(localName)) {
			openedTags.pop();
		} else {
			throw new SAXException();
		}

		this.onXMLElementEnded(localName);
		
	}

	protected abstract void onXMLElementEnded(String localName) throws SAXException;

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		
		// The hook runs before the push, so openedTags still holds only the parent elements at
		// this point.
		this.onXMLElementStarted(localName, attributes);
		
		openedTags.push(localName);
		
	}

	protected abstract void onXMLElementStarted(String localName, Attributes attributes) throws SAXException;

	@Override
	public final void startDocument() {
		
	}

	@Override
	public final void endDocument() {
		
	}

	@Override
	public final void characters(char ch[], int start, int length) {
		
	}

}
