/*
 * Serves device contacts from an in-memory SQLite database: install registers it under the
 * contacts authority, add writes a contact through the provider's own insert, and the app's
 * queries read back through views that carry the provider's column names. The contacts table also
 * serves as the raw-contacts table, so a raw contact's id is its contact id, and every data row
 * joins to it by raw_contact_id. Each insert into data, and each update, re-derives display names,
 * so a name row is visible to the next query.
 */
package com.welvanex.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

/**
 * The device's contacts provider (ContactsContract), which Robolectric does not have: it keeps the
 * device contacts it is given in SQLite and answers, with the provider's column names, the URIs the
 * app and a contacts editor use: contacts (query, update), raw_contacts (insert, delete), data and
 * its phones, emails and postals kinds (query, insert). A contact's display name comes from its
 * structured name, has_phone_number from its phone rows, and a phone's normalized number from its
 * number, as the provider does.
 */
public class DeviceContactsProvider extends ContentProvider {
    /**
     * Maps URIs under the contacts authority to the codes below; an unmatched URI gets NO_MATCH
     * and is then handled as data by every method.
     */
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int CONTACTS = 1, RAW = 2, DATA = 3, PHONES = 4, EMAILS = 5, POSTALS = 6;

    static {
        String a = ContactsContract.AUTHORITY;
        URIS.addURI(a, "contacts", CONTACTS);
        URIS.addURI(a, "raw_contacts", RAW);
        URIS.addURI(a, "data", DATA);
        URIS.addURI(a, "data/phones", PHONES);
        URIS.addURI(a, "data/emails", EMAILS);
        URIS.addURI(a, "data/postals", POSTALS);
    }

    /**
     * Created in onCreate; its tables last only as long as this provider instance.
     */
    private SQLiteDatabase db;

    /** Registers the provider under the contacts authority. */
    public static DeviceContactsProvider install() {
        return Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Adds a device contact as a contacts editor does (a raw contact, then its data rows); returns its id. */
    public long add(String given, String family, String... numbers) {
        ContentValues raw = new ContentValues();
        raw.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
        // The new id is read back from the last segment of the URI that insert returns, e.g.
        // raw_contacts/3 gives 3.
        long id = Long.parseLong(insert(ContactsContract.RawContacts.CONTENT_URI, raw).getLastPathSegment());
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        name.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.GIVEN_NAME, given);
        name.put(StructuredName.FAMILY_NAME, family);
        insert(ContactsContract.Data.CONTENT_URI, name);
        // Each extra argument becomes one data row: a value containing @ is stored as an email,
        // anything else as a mobile phone; both land in data1, where Phone.NUMBER and
        // Email.ADDRESS both live.
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put(ContactsContract.Data.RAW_CONTACT_ID, id);
            phone.put(ContactsContract.Data.MIMETYPE, number.contains("@") ? Email.CONTENT_ITEM_TYPE : Phone.CONTENT_ITEM_TYPE);
            phone.put(Phone.NUMBER, number);
            phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
            insert(ContactsContract.Data.CONTENT_URI, phone);
        }
        return id;
    }

    /** The starred flag the provider holds for the contact. */
    public boolean starred(long id) {
        // Reads the contacts table directly; an unknown id gives false.
        try (Cursor c = db.rawQuery("SELECT starred FROM contacts WHERE _id = ?", new String[]{String.valueOf(id)})) {
            return c.moveToFirst() && c.getInt(0) == 1;
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, display_name TEXT,"
                + " starred INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT, account_type TEXT, account_name TEXT)");
        // data1 to data14 are text and data15 a blob, fifteen generic data columns.
        StringBuilder cols = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            cols.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
        }
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                + " mimetype TEXT NOT NULL" + cols + ")");
        // Counts a contact's phone rows and yields 1 when there is any, else 0.
        String hasPhone = "(SELECT COUNT(*) > 0 FROM data p WHERE p.raw_contact_id = c._id AND p.mimetype = '"
                + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number";
        db.execSQL("CREATE VIEW view_contacts AS SELECT c.*, " + hasPhone + " FROM contacts c");
        // Gives each contacts row a contact_id equal to its own _id, so a raw-contact selection on
        // either column finds the same row, as delete uses it.
        db.execSQL("CREATE VIEW view_raw AS SELECT _id, _id AS contact_id, account_type, account_name, custom_ringtone FROM contacts");
        // Joins each data row to its contact and exposes the contact's columns, so a phone query
        // can select or sort by display name, starred or lookup in one pass.
        db.execSQL("CREATE VIEW view_data AS SELECT d.*, d.raw_contact_id AS contact_id, c.display_name, c.lookup,"
                + " c.starred, c.custom_ringtone, " + hasPhone + " FROM data d JOIN contacts c ON c._id = d.raw_contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Only the contacts URI reads view_contacts; every other URI, raw_contacts included, reads
        // view_data.
        String table = URIS.match(uri) == CONTACTS ? "view_contacts" : "view_data";
        String kind = kind(uri);
        if (kind != null) {
            // The caller's selection is wrapped in parentheses so an OR in it cannot escape the
            // mimetype filter; e.g. the phones URI with contact_id = ? becomes mimetype = '<phone
            // type>' AND (contact_id = ?).
            selection = "mimetype = '" + kind + "'" + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (URIS.match(uri) == RAW) {
            // lookup is the null-column hack, letting an insert with no values still add a row.
            long id = db.insertOrThrow("contacts", "lookup", row);
            // Each contact gets a distinct lookup key built from its id, e.g. id 7 gets lookup7.
            db.execSQL("UPDATE contacts SET lookup = ? WHERE _id = ?", new Object[]{"lookup" + id, id});
            return Uri.withAppendedPath(ContactsContract.RawContacts.CONTENT_URI, String.valueOf(id));
        }
        String kind = kind(uri);
        if (kind != null) {
            // A kind URI forces its MIME type, overriding any type given in the values.
            row.put(ContactsContract.Data.MIMETYPE, kind);
        }
        if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) {
            // The normalized number is derived on insert only; update does not recompute it.
            row.put(Phone.NORMALIZED_NUMBER, PhoneNumberUtils.normalizeNumber(row.getAsString(Phone.NUMBER)));
        }
        long id = db.insertOrThrow("data", null, row);
        // Runs after every data insert, so the name row that add writes fills display_name at
        // once.
        nameContacts();
        return Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Only the contacts URI updates the contacts table (starred, for one); every other URI
        // updates data.
        int n = db.update(URIS.match(uri) == CONTACTS ? "contacts" : "data", values, selection, args);
        nameContacts();
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (URIS.match(uri) == RAW) {
            // The caller's selection on view_raw picks the raw contacts; their data rows go first,
            // then the contacts rows, and the same args bind both statements.
            String ids = "SELECT _id FROM view_raw" + (selection == null ? "" : " WHERE " + selection);
            db.execSQL("DELETE FROM data WHERE raw_contact_id IN (" + ids + ")", args == null ? new Object[0] : args);
            return db.delete("contacts", "_id IN (" + ids + ")", args);
        }
        return db.delete("data", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The display name is the structured name's given and family names, as the provider derives it. */
    private void nameContacts() {
        // Contacts with no structured-name row keep their display name; given name Ann with a null
        // family name gives Ann, as IFNULL and TRIM drop the trailing space.
        db.execSQL("UPDATE contacts SET display_name = (SELECT TRIM(IFNULL(data2, '') || ' ' || IFNULL(data3, '')) FROM data"
                + " WHERE raw_contact_id = contacts._id AND mimetype = ?) WHERE EXISTS (SELECT 1 FROM data WHERE"
                + " raw_contact_id = contacts._id AND mimetype = ?)", new Object[]{StructuredName.CONTENT_ITEM_TYPE, StructuredName.CONTENT_ITEM_TYPE});
    }

    private static String kind(Uri uri) {
        // Only the data/phones, data/emails and data/postals URIs map to a MIME type; any other
        // gives null, meaning no mimetype filter.
        switch (URIS.match(uri)) {
            case PHONES:
                return Phone.CONTENT_ITEM_TYPE;
            case EMAILS:
                return Email.CONTENT_ITEM_TYPE;
            case POSTALS:
                return StructuredPostal.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }
}
