package de.melverel.diagnostics.engine;

/**
 * Enum for message types
 * <p/>
 * usage: in tests and graphical user interface
 */

public enum DiagMessageType {
    /**
     * Each ID is set explicitly (0 to 10, in declaration order), so reordering the constants does
     * not change any ID.
     */
    INFO(""
            , (byte) 0),
    YESORNO(""
            , (byte) 1),
    ERROR(""
            , (byte) 2),
    PROGRESS(""
            , (byte) 3),
    SHOW_INSTRUCTIONS(""
            , (byte) 4),
    ASK_FEEDBACK(""
            , (byte) 5),
    PROGRESSBAR(""
            , (byte) 6),
    PROGRESSBARUPDATE(""
            , (byte) 7),
    INFOWITHTIMEOUT(""
            , (byte) 8),
    REQUESTFEATURE(""
            , (byte) 9),

    FINGERPRINT(""
            , (byte) 10);


    /**
     * private constructor with additional Data
     *
     * @param name     The name
     * @param ID  The ID
     */
    DiagMessageType(String name, byte ID) {
        this.name = name;
        this.ID = ID;
    }

    public byte getID() {
        return ID;
    }

    @Override
    public String toString() {
        // Returns the name passed to the constructor, not the constant's identifier, so name() and
        // toString() differ.
        return this.name;
    }

    /**
     * member variables
     */
    private final String name;
    private final byte ID;
}
