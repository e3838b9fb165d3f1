package de.melverel.diagnostics.utils.xml;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public abstract class SerializableObject implements Serializable {
	
	private static final long serialVersionUID = 6515415083894686311L;

	/**
	 * Basisklasse für alle de-/serialisierbaren Objekte
	 */
	protected SerializableObject() {
		initializeTransientFields();
	}
	
	/**
	 * Diese Methode muss alle transienten Objektfelder initialisieren. <br>
	 * Wird nach dem Deserialisieren und Konstruieren automatisch aufgerufen.
	 */
	protected abstract void initializeTransientFields();

	/**
	 * Deserialization does not run this class's constructor. The transient fields are therefore
	 * set up here, before the default field reading restores the rest.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		initializeTransientFields();
		ois.defaultReadObject();
	}
	
	

}
