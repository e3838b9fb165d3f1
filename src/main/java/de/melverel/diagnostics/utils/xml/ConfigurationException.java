/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package de.melverel.diagnostics.utils.xml;

public class ConfigurationException extends RuntimeException {
	
	private static final long serialVersionUID = -630211651007095761L;

	/**
	 * @param msg Fehlermeldung
	 */
	public ConfigurationException(String msg) {
		super(msg);
	}
	
}
