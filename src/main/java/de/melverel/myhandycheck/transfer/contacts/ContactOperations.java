/*
 * Rebuilds a contact from one vCard through a single ContactsContract batch. The first operation
 * inserts a raw contact with no account. Every following operation comes from data, which inserts
 * a data row linked to that raw contact by a back reference to operation 0. The card's properties
 * are mapped back to columns, following the mapping ContactsBackup uses when writing them. Nothing
 * is written until applyBatch runs at the end, and a failure there is thrown to the caller.
 */
package de.melverel.myhandycheck.transfer.contacts;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.FormattedName;
import ezvcard.property.Note;
import ezvcard.property.Organization;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;
import ezvcard.property.Title;
import ezvcard.property.Url;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts a vCard as a new contact: one raw contact and a data row for each name, phone, e-mail,
 * organization, address, note, web site and X-ANDROID-CUSTOM row of the card, in one batch.
 */
public class ContactOperations {

    /**
     * Same order as in ContactsBackup: value i of a custom field goes to DATA(i+1).
     */
    private static final String[] DATA_COLUMNS = {
            ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3,
            ContactsContract.Data.DATA4, ContactsContract.Data.DATA5, ContactsContract.Data.DATA6,
            ContactsContract.Data.DATA7, ContactsContract.Data.DATA8, ContactsContract.Data.DATA9,
            ContactsContract.Data.DATA10, ContactsContract.Data.DATA11, ContactsContract.Data.DATA12,
            ContactsContract.Data.DATA13, ContactsContract.Data.DATA14};

    private final Context context;

    public ContactOperations(Context context) {
        this.context = context;
    }

    /**
     * Collects every operation first and submits them together; exceptions from applyBatch
     * propagate to the caller.
     */
    public void insertContact(VCard vcard) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // This must stay the first operation, because each data row takes its RAW_CONTACT_ID from
        // result 0.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        FormattedName fn = vcard.getFormattedName();
        StructuredName n = vcard.getStructuredName();
        // One name row is made if either the formatted or the structured name exists; whichever is
        // absent leaves its columns unset.
        if (fn != null || n != null) {
            ContentProviderOperation.Builder row = data(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            if (fn != null) row.withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, fn.getValue());
            if (n != null) {
                // List parts are joined with spaces; ["Dr", "Prof"] becomes "Dr Prof", and an
                // empty list stores null.
                row.withValue(CommonDataKinds.StructuredName.GIVEN_NAME, n.getGiven())
                        .withValue(CommonDataKinds.StructuredName.FAMILY_NAME, n.getFamily())
                        .withValue(CommonDataKinds.StructuredName.PREFIX, join(n.getPrefixes()))
                        .withValue(CommonDataKinds.StructuredName.MIDDLE_NAME, join(n.getAdditionalNames()))
                        .withValue(CommonDataKinds.StructuredName.SUFFIX, join(n.getSuffixes()));
            }
            ops.add(row.build());
        }

        for (Telephone tel : vcard.getTelephoneNumbers()) {
            // A number given as a tel: URI instead of text is taken from the URI; with neither,
            // the row gets a null number.
            String number = tel.getText() != null ? tel.getText() : (tel.getUri() != null ? tel.getUri().getNumber() : null);
            // CELL is tested first, so a number typed both CELL and WORK becomes mobile; VOICE,
            // which backup writes for unmapped kinds, becomes TYPE_OTHER.
            int type = tel.getTypes().contains(TelephoneType.CELL) ? CommonDataKinds.Phone.TYPE_MOBILE
                    : tel.getTypes().contains(TelephoneType.HOME) ? CommonDataKinds.Phone.TYPE_HOME
                    : tel.getTypes().contains(TelephoneType.WORK) ? CommonDataKinds.Phone.TYPE_WORK
                    : CommonDataKinds.Phone.TYPE_OTHER;
            ops.add(data(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Phone.NUMBER, number)
                    .withValue(CommonDataKinds.Phone.TYPE, type).build());
        }

        for (Email email : vcard.getEmails()) {
            // HOME wins over WORK when both are present; any other set maps to TYPE_OTHER.
            int type = email.getTypes().contains(EmailType.HOME) ? CommonDataKinds.Email.TYPE_HOME
                    : email.getTypes().contains(EmailType.WORK) ? CommonDataKinds.Email.TYPE_WORK
                    : CommonDataKinds.Email.TYPE_OTHER;
            ops.add(data(CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Email.ADDRESS, email.getValue())
                    .withValue(CommonDataKinds.Email.TYPE, type).build());
        }

        Organization org = vcard.getOrganization();
        List<Title> titles = vcard.getTitles();
        // Organization and titles share one row; only the first title is kept.
        if (org != null || !titles.isEmpty()) {
            ContentProviderOperation.Builder row = data(CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            // Value 0 is the company and value 1 the department, the order ContactsBackup writes
            // them in.
            if (org != null && !org.getValues().isEmpty()) {
                row.withValue(CommonDataKinds.Organization.COMPANY, org.getValues().get(0));
                if (org.getValues().size() > 1) row.withValue(CommonDataKinds.Organization.DEPARTMENT, org.getValues().get(1));
            }
            if (!titles.isEmpty()) row.withValue(CommonDataKinds.Organization.TITLE, titles.get(0).getValue());
            ops.add(row.build());
        }

        for (Address adr : vcard.getAddresses()) {
            // Home is tested before work; all address parts are copied even when null.
            int type = adr.getTypes().contains(AddressType.HOME) ? CommonDataKinds.StructuredPostal.TYPE_HOME
                    : adr.getTypes().contains(AddressType.WORK) ? CommonDataKinds.StructuredPostal.TYPE_WORK
                    : CommonDataKinds.StructuredPostal.TYPE_OTHER;
            ops.add(data(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredPostal.STREET, adr.getStreetAddress())
                    .withValue(CommonDataKinds.StructuredPostal.POBOX, adr.getPoBox())
                    .withValue(CommonDataKinds.StructuredPostal.CITY, adr.getLocality())
                    .withValue(CommonDataKinds.StructuredPostal.REGION, adr.getRegion())
                    .withValue(CommonDataKinds.StructuredPostal.POSTCODE, adr.getPostalCode())
                    .withValue(CommonDataKinds.StructuredPostal.COUNTRY, adr.getCountry())
                    .withValue(CommonDataKinds.StructuredPostal.TYPE, type).build());
        }

        for (Note note : vcard.getNotes()) {
            ops.add(data(CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Note.NOTE, note.getValue()).build());
        }

        for (Url url : vcard.getUrls()) {
            ops.add(data(CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Website.URL, url.getValue()).build());
        }

        // The scribe's parser yields an empty type for an empty property value; such fields have
        // no MIME type to insert and are skipped.
        for (AndroidCustomFieldScribe.AndroidCustomField custom : vcard.getProperties(AndroidCustomFieldScribe.AndroidCustomField.class)) {
            if (TextUtils.isEmpty(custom.getType())) continue;
            ContentProviderOperation.Builder row = data(custom.getType());
            List<String> values = custom.getValues();
            // At most fourteen values are used, and empty ones leave their column unset; ["Bob",
            // "1", ""] sets only DATA1 and DATA2.
            for (int i = 0; i < values.size() && i < DATA_COLUMNS.length; i++) {
                if (!TextUtils.isEmpty(values.get(i))) row.withValue(DATA_COLUMNS[i], values.get(i));
            }
            ops.add(row.build());
        }

        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    /** A data row of the given MIME type for the raw contact inserted first in the batch. */
    private static ContentProviderOperation.Builder data(String mimeType) {
        // The back reference fills RAW_CONTACT_ID with the id produced by operation 0 of the
        // batch.
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }

    /**
     * Gives null for an empty list so the column stays empty instead of holding "".
     */
    private static String join(List<String> parts) {
        return parts.isEmpty() ? null : TextUtils.join(" ", parts);
    }
}
