/*
 * Reads and updates the device address book through the Android contacts provider and turns
 * provider rows into the app's Contact and ContactDetail objects. getAllDeviceContacts is the main
 * entry point. It checks whether the search text looks like a phone number, then takes rows either
 * from getPhoneContacts, which returns an in-memory copy of matching phone rows, or from
 * getDeviceContacts, which returns a live cursor over contacts filtered by name and starred state.
 * It then builds one Contact per row or one per phone number. The per-contact methods each run
 * their own query keyed by contact ID, and each checks READ_CONTACTS and returns an empty result
 * instead of throwing when the permission is missing or a query fails.
 */
package com.welvanex.android.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ContactCursorWrapper;
import com.welvanex.android.common.ContactDetail;
import com.welvanex.android.common.DeviceContactDetail;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.businesscontact.SecureChannelStatus;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps no state. Every method fetches the application context and content resolver on each call,
 * so one instance can serve any number of callers.
 */
public class DeviceContactsRepository {
    /**
     * Tag passed to every log call in this class.
     */
    private static final String TAG = "DeviceContactsRepository";

    /**
     * Returns the contacts that match searchValue, sorted by Contact's natural order. With
     * includeContactMultipleNumbers, each phone number becomes its own Contact; without it, each
     * source row becomes one Contact with an empty number. contactFilter is used only for name
     * searches and welvaNexOnly only for number searches. Returns an empty list when READ_CONTACTS
     * is not granted.
     */
    public ArrayList<Contact> getAllDeviceContacts(String searchValue, String contactFilter, boolean includeContactMultipleNumbers, boolean welvaNexOnly) {
        ArrayList<Contact> deviceContacts = new ArrayList<>();
        Cursor cursor = null;
        boolean isPhoneNumber = false;
        if (PermissionUtils.checkPermission(WelvaNex.getAppContext(), android.Manifest.permission.READ_CONTACTS)) {
            try {
                // The source decides the row shape: a number search gives one row per phone data
                // row with the number included, and a name search gives one row per contact with
                // no number.
                isPhoneNumber = StringUtils.isPhoneNumberSearch(searchValue);
                if (isPhoneNumber) {
                    cursor = getPhoneContacts(searchValue, ContactsContract.Contacts.LOOKUP_KEY, welvaNexOnly);
                } else {
                    cursor = getDeviceContacts(searchValue, contactFilter, ContactsContract.Contacts.LOOKUP_KEY);
                }

                Log.log(Log.DEBUG, TAG, "DeviceContactsRepository getAllDeviceContacts isPhoneNumberSearch = " + isPhoneNumber);

                // The wrapper reads the current row of the same cursor, so advancing cursor in the
                // loop also moves what the wrapper returns.
                ContactCursorWrapper cursorWrapper = new ContactCursorWrapper(cursor);
                // When the source returned null or no rows, nothing is added or sorted, and the
                // method returns an empty list.
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        if (includeContactMultipleNumbers) {
                            // A row from a number search already carries its number, so no second
                            // query is needed here.
                            if (isPhoneNumber) {
                                String phoneValue = cursorWrapper.getString(cursorWrapper.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // The stored number is the formatted form, so any caller that
                                // compares it with raw provider values must format those the same
                                // way.
                                phoneValue = ConvertUtils.formatNumber(phoneValue);

                                Contact contact = new Contact();
                                contact.setContactID(ConvertUtils.cStr(cursorWrapper.getLong(cursorWrapper.getColumnIndex(ContactsContract.Contacts._ID))));
                                contact.setLookupKey(cursorWrapper.getString(cursorWrapper.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)));
                                contact.setCname(cursorWrapper.getString(cursorWrapper.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));
                                contact.setIsFavorite(cursorWrapper.getInt(cursorWrapper.getColumnIndex(ContactsContract.Contacts.STARRED)));
                                contact.setCnum(phoneValue);
                                contact.setCtype(ContactType.ContactType_Device);
                                contact.setChannelStatus(SecureChannelStatus.NONE);
                                contact.setSecureChannelID("");
                                deviceContacts.add(contact);
                            } else {
                                // HAS_PHONE_NUMBER is read as text and parsed. In this mode a
                                // contact with 0 is skipped entirely and never appears in the
                                // result.
                                if (Integer.parseInt(cursorWrapper.getString(cursorWrapper.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                    // iterate over phone numbers for this contact
                                    long id = cursorWrapper.getLong(cursorWrapper.getColumnIndex(ContactsContract.Contacts._ID));
                                    // Runs one extra query per contact, with the contact's long ID
                                    // placed in the selection. Example: a contact with two numbers
                                    // yields two Contact objects that share ID, lookup key and
                                    // name but hold different numbers.
                                    Cursor phoneCursor = WelvaNex.getAppContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                                    if (phoneCursor != null && phoneCursor.getCount() > 0) {
                                        while (phoneCursor.moveToNext()) {
                                            String phoneValue = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                            phoneValue = ConvertUtils.formatNumber(phoneValue);

                                            Contact contact = new Contact();
                                            contact.setContactID(ConvertUtils.cStr(cursorWrapper.getLong(cursorWrapper.getColumnIndex(ContactsContract.Contacts._ID))));
                                            contact.setLookupKey(cursorWrapper.getString(cursorWrapper.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)));
                                            contact.setCname(cursorWrapper.getString(cursorWrapper.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));
                                            contact.setIsFavorite(cursorWrapper.getInt(cursorWrapper.getColumnIndex(ContactsContract.Contacts.STARRED)));
                                            contact.setCnum(phoneValue);
                                            contact.setCtype(ContactType.ContactType_Device);
                                            contact.setChannelStatus(SecureChannelStatus.NONE);
                                            contact.setSecureChannelID("");
                                            deviceContacts.add(contact);
                                        }
                                    }
                                    // Closing per contact keeps the number of open cursors from
                                    // growing with the size of the address book.
                                    if (phoneCursor != null) {
                                        phoneCursor.close();
                                    }
                                }
                            }
                        } else {
                            // Without multiple numbers, every row of either source becomes one
                            // Contact and its number stays empty, even when the row came from a
                            // number search.
                            Contact contact = new Contact();
                            contact.setContactID(ConvertUtils.cStr(cursorWrapper.getLong(cursorWrapper.getColumnIndex(ContactsContract.Contacts._ID))));
                            contact.setLookupKey(cursorWrapper.getString(cursorWrapper.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)));
                            contact.setCname(cursorWrapper.getString(cursorWrapper.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));
                            contact.setIsFavorite(cursorWrapper.getInt(cursorWrapper.getColumnIndex(ContactsContract.Contacts.STARRED)));
                            contact.setCnum("");
                            contact.setCtype(ContactType.ContactType_Device);
                            contact.setChannelStatus(SecureChannelStatus.NONE);
                            contact.setSecureChannelID("");
                            deviceContacts.add(contact);
                        }
                    }

                    cursor.close();
                    cursorWrapper.close();
                    // Sorting uses Contact's own Comparable order and replaces the provider's
                    // lookup-key order.
                    Collections.sort(deviceContacts);
                }
            } catch (Exception e) {
                // Errors are logged, not rethrown. The list built up to the failure is returned,
                // unsorted.
                Log.logError(TAG, "getContacts", e);
            } finally {
                // Covers the paths that skip the close above, namely an empty cursor and an
                // exception inside the loop.
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (!deviceContacts.isEmpty()) {
                Log.log(Log.DEBUG, TAG, "DeviceContactsRepository getAllDeviceContacts contacts count = " + deviceContacts.size());
            }
        }
        return deviceContacts;
    }

    /**
     * Queries the Contacts table for rows with a display name that does not contain the
     * R.string.welvaNexCall text. contactFilter must not be null. Only the exact value
     * "favoritecontacts" restricts the result to starred contacts. Returns null without permission
     * or on error; the caller owns and closes the returned cursor.
     */
    private Cursor getDeviceContacts(String searchValue, String contactFilter, String sortOrderToUse) {
        Cursor cursor = null;
        if (PermissionUtils.checkPermission(WelvaNex.getAppContext(), android.Manifest.permission.READ_CONTACTS)) {
            try {
                // Run Query
                String order = sortOrderToUse + " COLLATE LOCALIZED ASC";
                // HAS_PHONE_NUMBER is in the projection because the caller reads it to decide
                // whether to query phone rows.
                String[] projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.Contacts.STARRED, ContactsContract.Contacts.HAS_PHONE_NUMBER};
                // Rows without a display name are dropped, and names containing the text of the
                // string resource are always excluded, whatever the search.
                String selection = ContactsContract.PhoneLookup.DISPLAY_NAME + " is not null  AND " + ContactsContract.PhoneLookup.DISPLAY_NAME + " not like '%"
                        + UIHelper.getResourceText(R.string.welvaNexCall) + "%' ";

                if (contactFilter.equals("favoritecontacts")) {
                    selection = selection + " AND " + ContactsContract.Contacts.STARRED + " = " + "1" + " ";
                }

                // For a search text S, the clause becomes a substring match of the display name
                // against the cleaned S between % wildcards. A null or empty S adds nothing, so
                // every named contact that passes the filters is returned.
                if (!TextUtils.isEmpty(searchValue)) {
                    selection = selection + " AND " + ContactsContract.PhoneLookup.DISPLAY_NAME + " like '%" + StringUtils.cleanedSearchString(searchValue) + "%' ";
                }

                ContentResolver cr = WelvaNex.getAppContext().getContentResolver();
                // Sorted by the column the caller passes, using the device locale's collation.
                // getAllDeviceContacts passes the lookup key.
                cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, // URI
                        projection, // Projection array
                        selection, // Selection clause
                        null, // Selection arguments
                        order); // Sort order

            } catch (Exception e) {
                // After an error the method returns null, which the caller treats as no results.
                Log.logError(TAG, "getAllDeviceContacts Error = " + e.getMessage(), e);
            }
        }
        return cursor;
    }

    /**
     * Finds phone data rows whose number matches searchValue and copies them into a MatrixCursor,
     * so the provider cursor can be closed before returning and the caller owns only the in-memory
     * copy. Returns null when the permission is missing or the query throws SecurityException, and
     * an empty cursor when nothing matches.
     */
    private Cursor getPhoneContacts(String searchValue, String sortOrderToUse, boolean welvaNexOnly) {
        MatrixCursor matrixCursor = null;
        if (PermissionUtils.checkPermission(WelvaNex.getAppContext(), android.Manifest.permission.READ_CONTACTS)) {
            try {
                // This column order is also the index order used to read each row and to add it to
                // the matrix, so the three must stay in step.
                String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.STARRED, ContactsContract.Contacts.HAS_PHONE_NUMBER};
                matrixCursor = new MatrixCursor(projection);

                // Run Query
                String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " is not null  AND " + ContactsContract.PhoneLookup.DISPLAY_NAME + " not like '%"
                        + UIHelper.getResourceText(R.string.welvaNexCall) + "%' ";

                // normalizeNumber keeps only dialable characters; for example, "(555) 123-4567"
                // becomes "5551234567". The result is matched as a substring of both the stored
                // and the normalized number, so the stored formatting does not prevent a match.
                if (!TextUtils.isEmpty(searchValue)) {
                    String cleanedNumber = StringUtils.cleanedSearchString(PhoneNumberUtils.normalizeNumber(searchValue));
                    selection = selection + " AND ( " + ContactsContract.CommonDataKinds.Phone.NUMBER + " like '%" + cleanedNumber + "%'  OR " + ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER + " like '%" + cleanedNumber + "%' ) ";
                }

                // Ordering by lookup key places all numbers of one contact on adjacent rows, which
                // the de-duplication below relies on.
                String order = sortOrderToUse + " COLLATE LOCALIZED ASC";
                ContentResolver cr = WelvaNex.getAppContext().getContentResolver();
                Cursor cursor;
                try {
                    cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, // URI
                            projection, // Projection array
                            selection, // Selection clause
                            null, // Selection arguments
                            order); // Sort order
                } catch (SecurityException se) {
                    // If the permission is revoked between the check and the query, the method
                    // ends here with null rather than an empty cursor.
                    Log.log(Log.WARN, TAG, "Permission Denial during query: " + se.getMessage());
                    return null;
                }

                if (cursor != null && cursor.getCount() > 0) {
                    Log.log(Log.DEBUG, TAG, "getPhoneContacts count = " + cursor.getCount());

                    // Starts empty, so the first row is kept unless its own lookup key is empty.
                    String lastLookupKey = "";
                    while (cursor.moveToNext()) {
                        // Every column, including STARRED and HAS_PHONE_NUMBER, is copied as text.
                        // MatrixCursor parses the text back when the caller asks for an int.
                        String id = cursor.getString(cursor.getColumnIndex(projection[0]));
                        String phoneNumber = cursor.getString(cursor.getColumnIndex(projection[1]));
                        String name = cursor.getString(cursor.getColumnIndex(projection[2]));
                        String lookupKey = cursor.getString(cursor.getColumnIndex(projection[3]));
                        String starred = cursor.getString(cursor.getColumnIndex(projection[4]));
                        String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(projection[5]));

                        // With welvaNexOnly, a row is kept only when its lookup key is not
                        // contained in the last kept key. Example: keys A, A, B keep the first A
                        // and then B, so each contact contributes only its first number in sort
                        // order.
                        if (welvaNexOnly) {
                            if (!lastLookupKey.contains(lookupKey)) {
                                matrixCursor.addRow(new String[]{id, phoneNumber, name, lookupKey, starred, hasPhoneNumber});
                                lastLookupKey = lookupKey;
                            }
                        } else {
                            matrixCursor.addRow(new String[]{id, phoneNumber, name, lookupKey, starred, hasPhoneNumber});
                        }
                    }

                }
                // On success the provider cursor is closed here, and only the copied rows leave
                // this method.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // Any other failure returns the matrix as it stands, which may already hold some
                // rows.
                Log.logError(TAG, "getPhoneContacts Error = " + e.getMessage(), e);
            }
        }
        return matrixCursor;
    }

    /**
     * Builds a single string from every postal address row of the contact, joining street, city,
     * region, country and postcode with ", " and skipping empty parts. Returns an empty string
     * when the permission is missing, when the contact has no address, or on error.
     */
    public String getContactAddress(String contactID){
        StringBuilder address = new StringBuilder();
        try {
            if (PermissionUtils.checkPermission(WelvaNex.getAppContext(), android.Manifest.permission.READ_CONTACTS)) {
                Cursor cursor = WelvaNex.getAppContext().getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                        new String[]{
                                ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                                ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                                ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                                ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                                ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE
                        }, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + "=? AND " + ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE + "=?", new String[]{String.valueOf(contactID),
                                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE}, null);

                if(cursor != null){
                    // Several address rows are appended one after another with no separator
                    // between them.
                    while (cursor.moveToNext()) {
                        // Indexes 0 to 4 follow the projection order: street, city, region,
                        // country, postcode.
                        if (!TextUtils.isEmpty(cursor.getString(0))) {
                            address.append(cursor.getString(0));
                        }
                        // Every part after the street gets a leading separator, so an address with
                        // no street starts with ", ". Example: street "S", empty city and region,
                        // country "C", postcode "P" gives "S, C, P".
                        if (!TextUtils.isEmpty(cursor.getString(1))) {
                            address.append(", ").append(cursor.getString(1));
                        }
                        if (!TextUtils.isEmpty(cursor.getString(2))) {
                            address.append(", ").append(cursor.getString(2));
                        }
                        if (!TextUtils.isEmpty(cursor.getString(3))) {
                            address.append(", ").append(cursor.getString(3));
                        }
                        if (!TextUtils.isEmpty(cursor.getString(4))) {
                            address.append(", ").append(cursor.getString(4));
                        }
                    }
                    cursor.close();
                }
            }
        }
        catch (Exception exp) {
            Log.logError(TAG, "DeviceContactsRepository getContactAddress Err = "+ exp.getMessage(), exp);
        }

        return address.toString();
    }

    /**
     * Fills first and last name, company, notes and website from the contact's generic data rows
     * in one query. Fields with no matching row are left unset. Returns an empty detail object
     * when the permission is missing or on error.
     */
    public DeviceContactDetail getContactDetails(String contactID){
        DeviceContactDetail deviceContactDetail = new DeviceContactDetail();
        try {
            if (PermissionUtils.checkPermission(WelvaNex.getAppContext(), android.Manifest.permission.READ_CONTACTS)) {

                ContentResolver cr = WelvaNex.getAppContext().getContentResolver();
                // The projection names only the generic DATA1 to DATA3 columns and MIMETYPE. The
                // type-specific names read below (given and family name, note, company, URL) are
                // aliases of those generic columns, which is why their indexes resolve.
                Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI,
                        new String[]{
                                ContactsContract.CommonDataKinds.Event.DATA1,
                                ContactsContract.CommonDataKinds.Event.DATA2,
                                ContactsContract.CommonDataKinds.Event.DATA3,
                                ContactsContract.CommonDataKinds.Event.MIMETYPE
                        },
                        "(" + ContactsContract.Data.CONTACT_ID + "=? " +
                                "AND (" + ContactsContract.Data.MIMETYPE + "=? OR " + ContactsContract.Data.MIMETYPE + "=? " +
                                "OR " + ContactsContract.Data.MIMETYPE + "=? OR " + ContactsContract.Data.MIMETYPE + "=?)" +
                                ")", new String[]{String.valueOf(contactID),
                                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                                ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE,
                                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
                        }, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.MIMETYPE));
                        // A later row of the same kind overwrites an earlier one, so with two
                        // organization rows the last one read wins.
                        switch (mimeType) {
                            case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                                deviceContactDetail.setFirstname(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)));
                                deviceContactDetail.setLastname(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)));
                                break;

                            case ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE:
                                deviceContactDetail.setNotes(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE)));
                                break;

                            case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                                deviceContactDetail.setCompany(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY)));
                                break;

                            case ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE:
                                deviceContactDetail.setUrl(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL)));
                                break;
                        }
                    }
                    // Dumps the whole result set to the debug log after the loop has finished with
                    // it.
                    Log.log(Log.DEBUG, TAG, DatabaseUtils.dumpCursorToString(cursor));
                    cursor.close();
                }
            }
        }
        catch (Exception exp) {
            Log.logError(TAG, "DeviceContactsRepository getContactDetails Err = "+ exp.getMessage(), exp);
        }

        // The detail is serialized with Gson only for the debug log; the returned object is not
        // changed.
        Log.log(Log.DEBUG, TAG, "DeviceContactsRepository getContactDetails contact: "+ new Gson().toJson(deviceContactDetail));
        return deviceContactDetail;
    }

    /**
     * Returns the contact's distinct email addresses sorted by address, each with a display label
     * and a coarse category from getEmailLabelType. Returns an empty list when the permission is
     * missing or on error.
     */
    public ArrayList<ContactDetail> getContactEmails(String contactID){
        ArrayList<ContactDetail> emails = new ArrayList<>();
        try {
            if (PermissionUtils.checkPermission(WelvaNex.getAppContext(), android.Manifest.permission.READ_CONTACTS)) {

                Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
                String[] projection = new String[]{ContactsContract.CommonDataKinds.Email._ID, ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.LABEL};
                String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";
                ContentResolver cr = WelvaNex.getAppContext().getContentResolver();
                Cursor cursor = cr.query(uri, projection, selection, new String[]{String.valueOf(contactID)}, ContactsContract.CommonDataKinds.Email.ADDRESS + " COLLATE LOCALIZED ASC");

                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String emailAddress = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                        int emailAddressType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                        String emailLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
                        // getTypeLabel gives the localized name of a built-in type, with the empty
                        // string passed as its fallback text for custom types.
                        String emailType = ContactsContract.CommonDataKinds.Email.getTypeLabel(WelvaNex.getAppContext().getResources(), emailAddressType, "").toString();
                        String label;
                        // A custom type carries its text in the LABEL column, which may be null.
                        if (emailAddressType == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) {
                            label = emailLabel;
                        } else {
                            label = emailType;
                        }

                        if (!TextUtils.isEmpty(emailAddress)) {
                            // Duplicates are detected through ContactDetail's equality, so the
                            // same address stored twice with the same label appears once.
                            if (!emails.contains(new ContactDetail(emailAddress, label, getEmailLabelType(emailAddressType), ""))) {
                                emails.add(new ContactDetail(emailAddress, label, getEmailLabelType(emailAddressType), ""));
                            }
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        catch (Exception exp) {
            Log.logError(TAG, "DeviceContactsRepository getContactEmails Err = "+ exp.getMessage(), exp);
        }

        return emails;
    }

    /**
     * Returns the contact's distinct, formatted phone numbers in the provider's default order,
     * each with a display label and a category from getLabelType. Returns an empty list when the
     * permission is missing or on error.
     */
    public ArrayList<ContactDetail> getContactPhoneNumbers(String contactID){
        ArrayList<ContactDetail> phoneNumbers = new ArrayList<>();
        Context application = WelvaNex.getAppContext();
        try {
            if (PermissionUtils.checkPermission(application, android.Manifest.permission.READ_CONTACTS)) {

                String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
                ContentResolver cr = application.getContentResolver();
                Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL}, selection, new String[]{String.valueOf(contactID)}, null);
                if (phoneCursor != null && phoneCursor.getCount() > 0) {
                    while (phoneCursor.moveToNext()) {
                        // Formatting happens before the emptiness and duplicate checks, so two
                        // stored spellings are compared in their formatted form.
                        String phoneNumber = ConvertUtils.formatNumber(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                        int phoneNumberType = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        String phoneLabel = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                        String phoneType = ContactsContract.CommonDataKinds.Phone.getTypeLabel(application.getResources(), phoneNumberType, "").toString();
                        String label;
                        // As with emails, a custom type takes its text from LABEL and any other
                        // type uses the localized type name.
                        if (phoneNumberType == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
                            label = phoneLabel;
                        } else {
                            label = phoneType;
                        }

                        if (!TextUtils.isEmpty(phoneNumber)) {
                            if (!phoneNumbers.contains(new ContactDetail(phoneNumber, label, getLabelType(phoneNumberType), ""))) {
                                phoneNumbers.add(new ContactDetail(phoneNumber, label, getLabelType(phoneNumberType), ""));
                            }
                        }
                    }
                }
                if (phoneCursor != null) {
                    phoneCursor.close();
                }
            }
        }
        catch (Exception exp) {
            Log.logError(TAG, "DeviceContactsRepository getContactPhoneNumbers Err = "+ exp.getMessage(), exp);
        }

        return phoneNumbers;
    }

    /***
     * Adds or removes star status according to the addAsFavorite parameter
     */
    public int markContactAsFavorite(String contactID, boolean addAsFavorite){
        // Holds the count of updated rows: 1 when the ID matches a contact, and 0 when it matches
        // none, when either permission is missing, or on error.
        int result = 0;
        try {
            Log.log(Log.DEBUG, TAG, "contact_id = "+contactID);

            if (PermissionUtils.checkPermission(WelvaNex.getAppContext(), android.Manifest.permission.READ_CONTACTS)){

                // Writing also needs WRITE_CONTACTS. Without it the method returns before touching
                // the provider.
                if (!PermissionUtils.checkPermission(WelvaNex.getAppContext(), android.Manifest.permission.WRITE_CONTACTS))
                {
                    return result;
                }

                ContentResolver cr = WelvaNex.getAppContext().getContentResolver();
                ContentValues values = new ContentValues();
                // STARRED is set from the boolean, so false clears the star and true sets it.
                values.put(ContactsContract.Contacts.STARRED, addAsFavorite);
                result = cr.update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + " = ?", new String[]{String.valueOf(contactID)});
            }
        }
        catch (Exception exp) {
            Log.logError(TAG, "DeviceContactsRepository markContactAsFavorite Err = "+ exp.getMessage(), exp);
        }
        return result;
    }

    /**
     * Maps a phone type code to Home, Mobile, Business, Fax or Other. Work mobile counts as
     * Mobile, and company main and main count as Business. Pager, custom and any unlisted code
     * give Other.
     */
    private String getLabelType(int type) {
        String label = "Other";
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                label = "Home";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                label = "Mobile";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                label = "Business";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                label = "Fax";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                label = "Business";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                label = "Mobile";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                label = "Other";
                break;
        }

        return label;
    }

    /**
     * Maps an email type code to Home, Mobile, Business or Other.
     */
    private String getEmailLabelType(int type) {
        // Custom, other and any unknown code keep this default.
        String label = "Other";
        switch (type) {
            case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                label = "Home";
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
                label = "Mobile";
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                label = "Business";
                break;
        }

        return label;
    }
}
