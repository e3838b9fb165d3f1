package de.melverel.myhandycheck.transfer.contacts;

import com.github.mangstadt.vinnie.io.VObjectPropertyValues;

import ezvcard.VCardDataType;
import ezvcard.VCardVersion;
import ezvcard.io.ParseContext;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.io.text.WriteContext;
import ezvcard.parameter.VCardParameters;
import ezvcard.property.VCardProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the X-ANDROID-CUSTOM property that Android's own vCard export uses for contact
 * data rows with no vCard property of their own: the MIME type of the row, then its DATA1..DATA14
 * values, e.g. "vnd.android.cursor.item/nickname;Bob;1;;...".
 */
public class AndroidCustomFieldScribe extends VCardPropertyScribe<AndroidCustomFieldScribe.AndroidCustomField> {

    public AndroidCustomFieldScribe() {
        super(AndroidCustomField.class, "X-ANDROID-CUSTOM");
    }

    @Override
    protected VCardDataType _defaultDataType(VCardVersion version) {
        return VCardDataType.TEXT;
    }

    @Override
    protected String _writeText(AndroidCustomField property, WriteContext context) {
        List<String> values = new ArrayList<>();
        values.add(property.getType());
        values.addAll(property.getValues());
        return VObjectPropertyValues.writeSemiStructured(values, false, true);
    }

    @Override
    protected AndroidCustomField _parseText(String value, VCardDataType dataType, VCardParameters parameters, ParseContext context) {
        List<String> values = VObjectPropertyValues.parseSemiStructured(value);
        if (values.isEmpty()) {
            return new AndroidCustomField("", new ArrayList<>());
        }
        return new AndroidCustomField(values.get(0), new ArrayList<>(values.subList(1, values.size())));
    }

    /** One contact data row: its MIME type and its DATA1..DATA14 values in order. */
    public static class AndroidCustomField extends VCardProperty {
        private final String type;
        private final List<String> values;

        public AndroidCustomField(String type, List<String> values) {
            this.type = type;
            this.values = values;
        }

        public String getType() {
            return type;
        }

        public List<String> getValues() {
            return values;
        }
    }
}
