/*
 * Builds one vCard per contact on the AsyncTask's background thread. It walks every contact data
 * row sorted by contact id and merges each row into the card of that contact. addRow maps a row to
 * a vCard property by its MIME type. The small readers string and integer turn a missing column
 * into null or 0. The cards are written in one pass as vCard 3.0 with AndroidCustomFieldScribe
 * registered. Success reports the number of contacts as both done and total. An exception reports
 * failure with an empty path and zero counts, and cancellation skips both the file and the report.
 */
package de.melverel.myhandycheck.transfer.backup;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.Log;

import de.melverel.myhandycheck.transfer.contacts.AndroidCustomFieldScribe;
import de.melverel.myhandycheck.transfer.utils.OSUtils;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.Organization;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wtg.common.EngineExport;

/**
 * Writes every contact to the vCard file contacts.vcf in the backup folder (read back by
 * RestoreContacts) and reports it to the engine as file type 1. Data rows without a vCard property
 * of their own go out as X-ANDROID-CUSTOM; photos and group memberships stay behind.
 */
public class ContactsBackup extends AsyncTask<Void, Integer, Void> {

    /**
     * DATA1 to DATA14 in order; position i of an AndroidCustomField's values holds DATA(i+1), and
     * ContactOperations uses the same order to put them back.
     */
    private static final String[] DATA_COLUMNS = {
            ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3,
            ContactsContract.Data.DATA4, ContactsContract.Data.DATA5, ContactsContract.Data.DATA6,
            ContactsContract.Data.DATA7, ContactsContract.Data.DATA8, ContactsContract.Data.DATA9,
            ContactsContract.Data.DATA10, ContactsContract.Data.DATA11, ContactsContract.Data.DATA12,
            ContactsContract.Data.DATA13, ContactsContract.Data.DATA14};

    /**
     * Weak so the task does not keep the Context alive; get may return null later.
     */
    private final WeakReference<Context> ctx;

    public ContactsBackup(Context ctx) {
        this.ctx = new WeakReference<>(ctx);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Context context = ctx.get();
        try {
            // A LinkedHashMap keeps the cards in the order their contacts first appear, which
            // follows the CONTACT_ID sort.
            Map<Long, VCard> cards = new LinkedHashMap<>();
            // With a null projection all columns come back, which the default branch needs for the
            // generic DATA columns.
            Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null,
                    ContactsContract.Data.CONTACT_ID);
            if (cursor != null) {
                while (cursor.moveToNext() && !isCancelled()) {
                    long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                    VCard card = cards.get(contactId);
                    if (card == null) {
                        card = new VCard();
                        cards.put(contactId, card);
                    }
                    // Rows of one contact may come in any order; each adds to or replaces parts of
                    // the same card.
                    addRow(card, cursor);
                }
                cursor.close();
            }
            if (isCancelled()) {
                return null;
            }
            // Counts contacts, not data rows; a contact with five rows counts once.
            short count = (short) cards.size();
            File file = new File(OSUtils.createBackupFile("contacts.vcf", context));
            List<VCard> list = new ArrayList<>(cards.values());
            // Registering the scribe makes the AndroidCustomField properties from the default
            // branch serialise as X-ANDROID-CUSTOM.
            Ezvcard.write(list).version(VCardVersion.V3_0).register(new AndroidCustomFieldScribe()).go(file);
            EngineExport.WTG_xfer_on_export_data_status(1L, true, count, count);
            EngineExport.WTG_xfer_on_export_data(1L, file.getAbsolutePath(), count, count);
        } catch (Exception e) {
            Log.e("ContactsBackup", "ContactsBackup - Exception " + e);
            EngineExport.WTG_xfer_on_export_data_status(1L, false, (short) 0, (short) 0);
            EngineExport.WTG_xfer_on_export_data(1L, "", (short) 0, (short) 0);
        }
        return null;
    }

    private static void addRow(VCard card, Cursor cursor) {
        String mimeType = string(cursor, ContactsContract.Data.MIMETYPE);
        // A row without a MIME type cannot be mapped and adds nothing to the card.
        if (mimeType == null) {
            return;
        }
        switch (mimeType) {
            case CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE: {
                // setFormattedName and setStructuredName replace any earlier value, so if a
                // contact has two name rows the later one wins.
                card.setFormattedName(string(cursor, CommonDataKinds.StructuredName.DISPLAY_NAME));
                StructuredName n = new StructuredName();
                n.setGiven(string(cursor, CommonDataKinds.StructuredName.GIVEN_NAME));
                n.setFamily(string(cursor, CommonDataKinds.StructuredName.FAMILY_NAME));
                // Prefix, middle name and suffix are lists in vCard; addIfSet leaves them empty
                // rather than holding null or "".
                addIfSet(n.getPrefixes(), string(cursor, CommonDataKinds.StructuredName.PREFIX));
                addIfSet(n.getAdditionalNames(), string(cursor, CommonDataKinds.StructuredName.MIDDLE_NAME));
                addIfSet(n.getSuffixes(), string(cursor, CommonDataKinds.StructuredName.SUFFIX));
                card.setStructuredName(n);
                break;
            }
            case CommonDataKinds.Phone.CONTENT_ITEM_TYPE: {
                // integer returns 0 for a missing or null type, which matches none of the checks
                // below and falls to VOICE.
                int type = integer(cursor, CommonDataKinds.Phone.TYPE);
                card.addTelephoneNumber(string(cursor, CommonDataKinds.Phone.NUMBER),
                        type == CommonDataKinds.Phone.TYPE_MOBILE ? TelephoneType.CELL
                                : type == CommonDataKinds.Phone.TYPE_HOME ? TelephoneType.HOME
                                : type == CommonDataKinds.Phone.TYPE_WORK ? TelephoneType.WORK : TelephoneType.VOICE);
                break;
            }
            case CommonDataKinds.Email.CONTENT_ITEM_TYPE: {
                int type = integer(cursor, CommonDataKinds.Email.TYPE);
                // Types other than home and work leave the e-mail with no TYPE parameter.
                Email email = card.addEmail(string(cursor, CommonDataKinds.Email.ADDRESS));
                if (type == CommonDataKinds.Email.TYPE_HOME) email.getTypes().add(EmailType.HOME);
                if (type == CommonDataKinds.Email.TYPE_WORK) email.getTypes().add(EmailType.WORK);
                break;
            }
            case CommonDataKinds.Organization.CONTENT_ITEM_TYPE: {
                Organization org = new Organization();
                // Company then department; a null or empty part is left out, so the list may hold
                // one value or none.
                addIfSet(org.getValues(), string(cursor, CommonDataKinds.Organization.COMPANY));
                addIfSet(org.getValues(), string(cursor, CommonDataKinds.Organization.DEPARTMENT));
                // One organization per card, so a later organization row replaces this one, while
                // titles accumulate.
                card.setOrganization(org);
                String title = string(cursor, CommonDataKinds.Organization.TITLE);
                if (title != null) card.addTitle(title);
                break;
            }
            case CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE: {
                Address adr = new Address();
                adr.setStreetAddress(string(cursor, CommonDataKinds.StructuredPostal.STREET));
                adr.setPoBox(string(cursor, CommonDataKinds.StructuredPostal.POBOX));
                adr.setLocality(string(cursor, CommonDataKinds.StructuredPostal.CITY));
                adr.setRegion(string(cursor, CommonDataKinds.StructuredPostal.REGION));
                adr.setPostalCode(string(cursor, CommonDataKinds.StructuredPostal.POSTCODE));
                adr.setCountry(string(cursor, CommonDataKinds.StructuredPostal.COUNTRY));
                // Only home and work addresses carry a type; other kinds are written untyped.
                int type = integer(cursor, CommonDataKinds.StructuredPostal.TYPE);
                if (type == CommonDataKinds.StructuredPostal.TYPE_HOME) adr.getTypes().add(AddressType.HOME);
                if (type == CommonDataKinds.StructuredPostal.TYPE_WORK) adr.getTypes().add(AddressType.WORK);
                card.addAddress(adr);
                break;
            }
            case CommonDataKinds.Note.CONTENT_ITEM_TYPE:
                card.addNote(string(cursor, CommonDataKinds.Note.NOTE));
                break;
            case CommonDataKinds.Website.CONTENT_ITEM_TYPE:
                card.addUrl(string(cursor, CommonDataKinds.Website.URL));
                break;
            // Photos and group memberships are deliberately dropped rather than falling into the
            // custom default.
            case CommonDataKinds.Photo.CONTENT_ITEM_TYPE:
            case CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE:
                break;
            // Any other MIME type keeps all fourteen DATA values; null becomes "" so each value
            // stays at its column's position.
            default: {
                List<String> values = new ArrayList<>();
                for (String column : DATA_COLUMNS) {
                    String value = string(cursor, column);
                    values.add(value == null ? "" : value);
                }
                card.addProperty(new AndroidCustomFieldScribe.AndroidCustomField(mimeType, values));
            }
        }
    }

    /**
     * Skips null and empty strings so the vCard lists hold only real parts.
     */
    private static void addIfSet(List<String> list, String value) {
        if (value != null && !value.isEmpty()) list.add(value);
    }

    /**
     * getColumnIndex is negative for a column the cursor lacks; that case yields null instead of a
     * cursor error.
     */
    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /**
     * Returns 0 for a missing column or SQL NULL; callers treat 0 as "no known type".
     */
    private static int integer(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }
}
