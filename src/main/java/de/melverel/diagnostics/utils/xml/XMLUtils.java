package de.melverel.diagnostics.utils.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Abstract only to block direct instantiation; every member is static.
 */
public abstract class XMLUtils {

	/**
	 * Liefert den besagten Inhalt des Attributes 
	 * @param attributes Attribute
	 * @param attributeName Name des Attributes
	 * @param tag Name des aktuell beobachteten XML-Tags
	 * @return Attributinhalt zurück oder wirft {@link RuntimeException}, wenn das besagte Attribut nicht gefunden wurde.
	 */
	public static String getAttribute(Attributes attributes, String attributeName, String tag) {
		
		String attributeValue = attributes.getValue(attributeName);
		if (attributeValue == null) {
			// Only a missing attribute is rejected; an empty value is returned as is.
			throw new RuntimeException("attribute '" + attributeName + "' not found in " + tag);
		}
		return attributeValue;
		
	}

	/**
	 * Lies den Inhalt des Attribs im Ordinalwert, dabei muss der Inhalt des Attributes existieren und ein Element von allowedAttributeValues darstellen.
	 * @return Ordinaler Inhalt des Attributes zurück oder wirft {@link RuntimeException}, wenn das besagte Attribut nicht existiert, falschen Inhalt enthält oder in den {@code allowedAttributeValues} fehlt.
	 */
	public static int getAttributeEnum(Attributes attributes,
			String attributeName, String tag, String[] allowedAttributeValues) {
		
		String attributeValue = getAttribute(attributes, attributeName, tag);
		
		for (int i = 0; i < allowedAttributeValues.length; i++) {
			if (allowedAttributeValues[i].equals(attributeValue)) {
				// The result is the index into allowedAttributeValues, so the array order defines
				// the ordinal. For example, {"low", "high"} with value "high" gives 1. The match
				// is case-sensitive, the first duplicate wins, and an empty array always throws.
				return i;
			}
		}
		
		throw new RuntimeException("Value '" + attributeValue + "' in attribute '"
				+ attributeName + "' in  tag '" + tag
				+ "' is not in the range of allowed values: "
				+ Arrays.toString(allowedAttributeValues));
	}

	/**
	 * Lies den Inhalt des Attributes, wenn das besagte Attribut nicht gefunden wurde, so werden {@code 0} zurück gegeben.
	 * @param context Activity Context
	 * @param attributes Attribute
	 * @param attributeName Name des Attributes
	 * @param type Wird benutzt, um die R-Klasse zu bestimmen
	 * @return Resource-ID oder {@code 0}; wirft {@link RuntimeException}, wenn der Wert nicht mit {@code @type/} beginnt oder die Ressource nicht gefunden wurde.
	 */
	public static int getOptionalResIdOfAttribute(Context context,
			Attributes attributes, String attributeName, String type) {
		int resId = 0;

		// holt den Attributwert
		String attr = attributes.getValue(attributeName);
		
		// Only an absent attribute yields 0. A present but malformed or unknown value still throws
		// below.
		if (attr == null) {
			return resId;
		}

		// For type "drawable" and value "@drawable/icon", pre is "@drawable/" and resName becomes
		// "icon".
		String pre = "@" + type + "/";
		
		if (!attr.startsWith(pre)) {
			throw new RuntimeException("value '" + attr + "' of attribute '" + attributeName + "' doesn't start with " + pre + " !");
		}
		
		String resName = attr.substring(pre.length());
		// getIdentifier returns 0 when no such resource exists, which the next check turns into an
		// exception.
		resId = context.getResources().getIdentifier(resName, type, context.getPackageName());
		
		// Wenn Ressourceneintrag nicht gefunden wird, dann:
		if (resId == 0) {
			throw new RuntimeException("Resource " + resName + " wasn't found in " + type + "!");
		}
		
		return resId;
	}

	/**
	 * Lies den Inhalt des für die Ressourceobjekte benötigten Attributes
	 * @param context Activity Context
	 * @param attributes Attribute
	 * @param attributeName Name des Attributes
	 * @param tag Name des aktuell beobachteten XML-Tags
	 * @param type Wird benutzt, um die R-Klasse zu bestimmen
	 * @return Resource-ID oder wirft {@link RuntimeException}, wenn das besagte Attribut nicht gefunden wurde.
	 */
	public static int getResIdOfAttribute(Context context,
			Attributes attributes, String attributeName, String tag, String type) {
		int resId = 0;

		// holt den Attributwert
		String attr = attributes.getValue(attributeName);
		// Unlike getOptionalResIdOfAttribute, a missing attribute is an error here.
		if (attr == null) {
			throw new RuntimeException("attribute '" + attributeName + "' not found in " + tag);
		}

		String pre = "@" + type + "/";
		
		if (!attr.startsWith(pre)) {
			throw new RuntimeException("value '" + attr + "' of attribute '" + attributeName + "' doesn't start with " + pre + " !");
		}
		
		String resName = attr.substring(pre.length());
		resId = context.getResources().getIdentifier(resName, type, context.getPackageName());
		
		// Wenn Ressourceneintrag nicht gefunden wird, dann:
		if (resId == 0) {
			throw new RuntimeException("Resource " + resName + " wasn't found in " + type + "!");
		}
		
		return resId;
	}
	
	/**
	 * Events des Parsers werden an den übergebenen {@code handler} übergeben und bearbeitet.
	 */
	public static void parseXML(InputStream stream, DefaultHandler handler) throws IOException, ParserConfigurationException, SAXException {
		// A new factory and parser with default settings is created on every call. The stream is
		// not closed here; that stays with the caller.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace-aware, so every parser fills the localName the handlers read.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		parser.parse(stream, handler);
	}

}
