/*
 * Reads and writes business contacts and business contact groups through the app-wide
 * ContentResolver, using the DBUtils group and contact URIs. Normal reads drop rows whose
 * isDeleted flag is 1. The two delta queries keep such rows and instead select everything modified
 * at or after the stored business-contacts last-sync time, then wrap each row in a Sync request
 * object. The class holds no state of its own, and each call fetches the resolver from WelvaNex
 * again. Every database call sits in a try block that logs the exception and returns an empty
 * list, null, false or 0, so a caller cannot tell a failure from "nothing found".
 */
package com.welvanex.android.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ContactDetail;
import com.welvanex.android.common.Requests.SyncBusinessContact;
import com.welvanex.android.common.Requests.SyncBusinessContactGroup;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.businesscontact.BusinessContact;
import com.welvanex.android.model.businesscontact.BusinessContactGroup;
import com.welvanex.android.model.businesscontact.BusinessContactPhoneNumber;
import com.welvanex.android.model.businesscontact.SecureChannelStatus;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.PlumUtils;
import com.welvanex.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * Stateless repository, so any number of instances behave the same. Each call makes its own query
 * or update against the content provider.
 */
public class BusinessContactsRepository {
    private static final String TAG = "BusinessContactsRepository";

    /**
     * Returns the groups whose isDeleted flag is not 1, ordered by GroupName. The list is empty
     * when there are no rows, when the provider returns a null cursor, or when an exception is
     * caught and logged.
     */
    public ArrayList<BusinessContactGroup> getBusinessGroups() {
        ArrayList<BusinessContactGroup> businessContactGroups = new ArrayList<>();

        ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

        String sortOrder = "GroupName";
        // Written as "!= 1" rather than "= 0", so a row passes with any isDeleted value other than
        // 1. A NULL isDeleted fails this test under SQL three-valued logic, so such a row is not
        // returned.
        String selection = "isDeleted != 1";
        String[] projection = new String[] {
                "GroupId",
                "GroupName",
                "lastModifiedDate",
                "isDeleted"
        };

        // try-with-resources closes the cursor on every path. query may return null, so each use
        // below is guarded by a null check.
        try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_GROUP_URI, projection, selection, null, sortOrder)) {
            if(cursor != null) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessGroups cursor count = " + cursor.getCount());
            }

            // Walks the cursor with moveToFirst and then isAfterLast/moveToNext.
            // BusinessContactGroup.fromCursor reads whatever row is current, so it must be called
            // before moveToNext.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BusinessContactGroup group = BusinessContactGroup.fromCursor(cursor);
                    businessContactGroups.add(group);
                    Log.log(Log.INFO, TAG, "BusinessContactsRepository getBusinessGroups Group Id: " + group.getGroupID());
                    Log.log(Log.INFO, TAG, "BusinessContactsRepository getBusinessGroups Group name: " + group.getGroupName());
                    cursor.moveToNext();
                }
            }

        } catch(Exception e) {
            // Any exception, including one thrown by fromCursor partway through, is only logged.
            // The groups already added are still returned.
            Log.logError(TAG, "BusinessContactsRepository getBusinessGroups Error = " + e.getMessage(), e);
        }
        return businessContactGroups;
    }

    /**
     * Builds the group part of a sync request from every group changed since the stored last-sync
     * time. Unlike getDeltaContacts, this method does not seed an empty setting with the epoch. If
     * getDeltaContacts runs first, that seeded value is what this method reads.
     */
    public ArrayList<SyncBusinessContactGroup> getDeltaGroups() {
        ArrayList<SyncBusinessContactGroup> deltaGroups = new ArrayList<>();
        // The stored text is handed straight to the Datetime(?) comparison in
        // getDeltaBusinessGroups, so it has to be in a form SQLite's datetime function accepts.
        String lastSyncDate = SettingsManager.getInstance().getAppSettings().getBizContactsLastSync();
        ArrayList<BusinessContactGroup> businessContactGroups = getDeltaBusinessGroups(lastSyncDate);
        for (BusinessContactGroup group: businessContactGroups) {
            deltaGroups.add(new SyncBusinessContactGroup(group));
        }
        return deltaGroups;
    }

    /**
     * Unlike getBusinessGroups, this query applies no isDeleted filter. Groups flagged as deleted
     * are returned as well, carrying their isDeleted column value.
     */
    private ArrayList<BusinessContactGroup> getDeltaBusinessGroups(String deltaDate) {
        ArrayList<BusinessContactGroup> businessContactGroups = new ArrayList<>();

        ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

        String sortOrder = "GroupName";
        // Datetime(?) normalizes the argument to SQLite's date-time text, which is then compared
        // as text with the stored lastModifiedDate. The test is ">=", so a row stamped exactly at
        // the last-sync time is picked up again on the next delta.
        String selection = "lastModifiedDate >= Datetime(?) ";
        // deltaDate is already a String, so String.valueOf does not change a non-null value.
        String[] selectionArgs = new String[]{ String.valueOf(deltaDate) };

        String[] projection = new String[] {
                "GroupId",
                "GroupName",
                "lastModifiedDate",
                "isDeleted"
        };

        try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_GROUP_URI, projection, selection, selectionArgs, sortOrder)) {
            if(cursor != null) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getDeltaBusinessGroups cursor count = " + cursor.getCount());
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BusinessContactGroup group = BusinessContactGroup.fromCursor(cursor);
                    businessContactGroups.add(group);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch(Exception e) {
            Log.logError(TAG, "BusinessContactsRepository getDeltaBusinessGroups Error = " + e.getMessage(), e);
        }
        return businessContactGroups;
    }

    /**
     * Returns the names, ordered by GroupName, of the non-deleted groups whose GroupId is in
     * groupIds. Ids with no matching row are skipped, so the result can be shorter than the input,
     * and its order follows the names rather than the input list.
     */
    public ArrayList<String> getBusinessGroupNames(ArrayList<String> groupIds) {
        ArrayList<String> businessGroupNames = new ArrayList<>();

        ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

        String sortOrder = "GroupName";
        // groupIds must be non-null. This line runs outside the try block, so a null list throws
        // to the caller instead of being logged.
        int count = groupIds.size();

        // Builds one "?" per id, joined by commas. For example, three ids give "?,?,?" (five
        // characters, within the count * 2 = 6 initial capacity).
        StringBuilder sb = new StringBuilder(count * 2);
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }

        String strPlaceHolder = sb.toString();

        // The ids are bound as arguments rather than spliced into the SQL text. Only the
        // placeholder list is concatenated.
        String selection = "isDeleted != 1 AND GroupId IN (" + strPlaceHolder + ")";

        // Arguments bind to the placeholders in list order. Their count equals the number of "?"
        // built above, which is what the provider needs for the query to run.
        String[] selectionArgs = groupIds.toArray(new String[0]);

        String[] projection = new String[] {
                "GroupId",
                "GroupName",
                "lastModifiedDate",
                "isDeleted"
        };

        // The projection fetches all four group columns even though only the name is kept, because
        // BusinessContactGroup.fromCursor builds a full group from the row.
        try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_GROUP_URI, projection, selection, selectionArgs, sortOrder)) {
            if(cursor != null) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessGroupNames cursor count = " + cursor.getCount());
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BusinessContactGroup group = BusinessContactGroup.fromCursor(cursor);
                    businessGroupNames.add(group.getGroupName());
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch(Exception e) {
            Log.logError(TAG, "BusinessContactsRepository getBusinessGroupNames Error = " + e.getMessage(), e);
        }
        return businessGroupNames;
    }


    /**
     * Returns true only when the provider's insert returns a non-null URI. A null URI is logged at
     * INFO as a failure, and an exception is logged as an error. Both give false.
     */
    public boolean insertOrReplaceBusinessGroup(BusinessContactGroup group) {
        boolean blnSuccess = false;
        try {
            ContentResolver resolver = WelvaNex.getAppContext().getContentResolver();
            ContentValues values = BusinessContactGroup.getContentValues(group);
            // Whether an existing GroupId is replaced or rejected is decided by the provider
            // behind BUSINESS_GROUP_URI, not here.
            Uri uri = resolver.insert(DBUtils.BUSINESS_GROUP_URI, values);
            if (uri == null) {
                Log.log(Log.INFO, TAG, "BusinessContactsRepository insertOrReplaceBusinessGroup failed, GroupID = " + group.getGroupID());
            } else {
                Log.log(Log.INFO, TAG, "BusinessContactsRepository insertOrReplaceBusinessGroup success. GroupID = " + group.getGroupID() + ", uri = " + uri.toString());
                blnSuccess = true;
            }

        } catch (Exception e) {
            Log.logError(TAG, "BusinessContactsRepository insertOrReplaceBusinessGroup error: " + e.getMessage(), e);
        }
        return blnSuccess;
    }

    /**
     * Removes the row through the provider's delete, matched on GroupId. This is separate from
     * setting the isDeleted flag that the read queries filter on. The number of deleted rows is
     * discarded.
     */
    public void deleteGroup(String groupId) {
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();
            contentResolver.delete(DBUtils.BUSINESS_GROUP_URI, "GroupId= ?", new String[]{ groupId });
        } catch (Exception e) {
            Log.logError(TAG, "BusinessContactsRepository deleteGroup err = " + e.getMessage(), e);
        }
    }

    /**
     * Null selection and arguments pass no WHERE clause to the provider, so every group row goes,
     * including those flagged as deleted.
     */
    public void deleteAllGroups() {
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();
            contentResolver.delete(DBUtils.BUSINESS_GROUP_URI, null, null);
        } catch (Exception e) {
            Log.logError(TAG, "BusinessContactsRepository deleteAllGroups err = " + e.getMessage(), e);
        }
    }

    /**
     * Returns every contact whose isDeleted flag is not 1, built with BusinessContact.fromCursor
     * from the full seventeen-column projection. Errors yield the rows read so far.
     */
    public ArrayList<BusinessContact> getAllBusinessContacts() {
        ArrayList<BusinessContact> businessContacts = new ArrayList<>();

        ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

        // No COLLATE clause, so ordering uses SQLite's default binary comparison. Uppercase first
        // names sort before lowercase ones, unlike the NOCASE sort used by the search methods.
        String sortOrder = "FirstName";
        String selection = "isDeleted != 1";

        String[] projection = new String[] {
                "ContactId",
                "FirstName",
                "LastName",
                "Company",
                "Website",
                "Address",
                "Notes",
                "PhoneNumbers",
                "Emails",
                "Groups",
                "lastModifiedDate",
                "isDeleted",
                "isFavorite",
                "PhotoURI",
                "SecureChannelID",
                "SecureChannelStatus",
                "SecureChannelExtension"
        };

        try(Cursor cursor = contentResolver.query(DBUtils.BUSINESS_CONTACT_URI, projection, selection, null, sortOrder)) {
            if(cursor != null) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getAllBusinessContacts cursor count = " + cursor.getCount());
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    businessContacts.add(BusinessContact.fromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        } catch(Exception e) {
            Log.logError(TAG, "BusinessContactsRepository getAllBusinessContacts Error = " + e.getMessage(), e);
        }
        return businessContacts;
    }

    /**
     * Produces the flat Contact list used for display or search, built from business contacts that
     * match the search text and filter. With isProcessSearch false, each business contact yields
     * exactly one entry whose number is its secure-channel extension. With it true, each phone
     * number yields an entry, plus one extension entry when the channel is ACTIVE. The final list
     * is re-sorted with Contact's natural order.
     */
    public ArrayList<Contact> getBusinessContacts(String searchString, String contactFilter, boolean isProcessSearch) {
        ArrayList<Contact> contacts = new ArrayList<>();
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

            String selection = "";
            String[] selectionArgs = null;
            // An empty or null search string skips text matching entirely and returns all
            // non-deleted contacts (further narrowed by the favorites filter).
            if(!TextUtils.isEmpty(searchString)) {
                String numeric_search = searchString;
                // Phone-like input first has its country code stripped by PlumUtils, so it can
                // match numbers stored without that prefix. Then every search string, phone-like
                // or not, is normalized by StringUtils.cleanedSearchString.
                boolean isPhoneNumberSearch = StringUtils.isPhoneNumberSearch( searchString);
                if(isPhoneNumberSearch) {
                    numeric_search = PlumUtils.getPhoneNumberWithoutCountryCode( searchString );
                }
                searchString = StringUtils.cleanedSearchString( numeric_search);

                // PhoneNumbers is matched as stored column text, so the search tests the
                // serialized number list as a whole rather than each number on its own.
                selection = "isDeleted != 1 AND (FirstName like ? OR LastName like ? OR PhoneNumbers like ? )";
                // Wrapping the term in % makes each LIKE a contains-test. SQLite's LIKE ignores
                // case for ASCII letters. For example, "ann" matches FirstName "Joanne" and
                // LastName "Hannah".
                String pattern = "%" + searchString + "%";
                selectionArgs = new String[]{ pattern, pattern, pattern };
            } else {
                selection = "isDeleted != 1";
            }
            Log.log(Log.DEBUG, TAG, "getBusinessContacts searchString: " + searchString);

            // contactFilter must be non-null. A null value throws here inside the try, so the
            // method logs the error and returns an empty list. Only the exact value
            // "favoritecontacts" adds the isFavorite condition; any other value leaves the
            // selection unchanged.
            if(contactFilter.equals("favoritecontacts")) {
                selection = selection + " AND isFavorite = 1 ";
            }
            Log.log(Log.DEBUG, TAG, "getBusinessContacts selection: " + selection);

            // Sorts case-insensitively by first name at the database level. The result is sorted
            // again later, so this order only governs the sequence in which entries are built.
            String sortOrder = "FirstName COLLATE NOCASE ASC";
            String[] projection = new String[] {
                    "ContactId",
                    "FirstName",
                    "LastName",
                    "Company",
                    "Website",
                    "Address",
                    "Notes",
                    "PhoneNumbers",
                    "Emails",
                    "Groups",
                    "lastModifiedDate",
                    "isDeleted",
                    "isFavorite",
                    "PhotoURI",
                    "SecureChannelID",
                    "SecureChannelStatus",
                    "SecureChannelExtension"
            };

            try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_CONTACT_URI, projection, selection, selectionArgs, sortOrder)) {
            if(cursor != null && cursor.getCount() > 0) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessContacts cursor count = " + cursor.getCount());
                // A fresh cursor sits before the first row, so the first moveToNext lands on row
                // one. Looping on moveToNext visits every row without a separate moveToFirst.
                while (cursor.moveToNext()) {
                    BusinessContact businessContact = BusinessContact.fromCursor(cursor);
                    // In search mode, one business contact fans out into several Contact rows. For
                    // example, a contact with two phone numbers and an ACTIVE secure channel
                    // yields three entries: two Business-typed number entries and one Plum-typed
                    // extension entry.
                    if(isProcessSearch) {
                        ArrayList<BusinessContactPhoneNumber> phoneNumbers = businessContact.getPhoneNumbers();
                        // Every phone-number entry carries the same ContactID, lookup key, name,
                        // favorite flag and channel data. Only the number differs, formatted
                        // through ConvertUtils.formatNumber.
                        for (BusinessContactPhoneNumber pn: phoneNumbers) {
                            Contact contact = new Contact();
                            contact.setContactID( businessContact.getContactID() );
                            contact.setLookupKey( businessContact.getContactID() );
                            contact.setCname( businessContact.getDisplayName() );
                            contact.setIsFavorite(businessContact.getIsFavorite() ? 1 : 0);
                            // The stored number is passed through ConvertUtils.formatNumber, so
                            // this entry's number can differ in form from the raw value kept in
                            // the database.
                            contact.setCnum( ConvertUtils.formatNumber(pn.getPhoneNumber()) );
                            contact.setCtype(ContactType.ContactType_Business);
                            contact.setChannelStatus(businessContact.getSecureChannelStatus());
                            contact.setSecureChannelID(businessContact.getSecureChannelID());
                            contacts.add(contact);
                        }
                        // The extension entry is added only for an ACTIVE channel. So the inner
                        // ternary on the next lines always yields ContactType_Plum here.
                        if(businessContact.getSecureChannelStatus() == SecureChannelStatus.ACTIVE) {
                            Contact contact = new Contact();
                            contact.setContactID( businessContact.getContactID() );
                            contact.setLookupKey( businessContact.getContactID() );
                            contact.setCname( businessContact.getDisplayName() );
                            contact.setIsFavorite(businessContact.getIsFavorite() ? 1 : 0);
                            contact.setCnum( businessContact.getSecureChannelExtension() );
                            contact.setCtype(businessContact.getSecureChannelStatus() == SecureChannelStatus.ACTIVE ? ContactType.ContactType_Plum : ContactType.ContactType_Business);
                            contact.setChannelStatus(businessContact.getSecureChannelStatus());
                            contact.setSecureChannelID(businessContact.getSecureChannelID());
                            contacts.add(contact);
                        }
                    } else {
                        // Outside search mode, exactly one entry per business contact. The number
                        // is the secure-channel extension even when the channel is not ACTIVE, and
                        // in that case the type is ContactType_Business.
                        Contact contact = new Contact();
                        contact.setContactID( businessContact.getContactID() );
                        contact.setLookupKey( businessContact.getContactID() );
                        contact.setCname( businessContact.getDisplayName() );
                        contact.setIsFavorite(businessContact.getIsFavorite() ? 1 : 0);
                        // The raw extension is used as the number, without the formatNumber call
                        // applied to phone numbers.
                        contact.setCnum( businessContact.getSecureChannelExtension() );
                        contact.setCtype(businessContact.getSecureChannelStatus() == SecureChannelStatus.ACTIVE ? ContactType.ContactType_Plum : ContactType.ContactType_Business);
                        contact.setChannelStatus(businessContact.getSecureChannelStatus());
                        contact.setSecureChannelID(businessContact.getSecureChannelID());
                        contacts.add(contact);
                    }
                }
                cursor.close();

                // Re-orders by Contact's natural ordering (Contact must be Comparable), which
                // replaces the database's FirstName order. It runs only when rows were read; an
                // empty result needs no sort.
                Collections.sort(contacts);
            }
            }

        } catch(Exception e) {
            // An error partway through the loop is logged, and the entries built so far are
            // returned unsorted.
            Log.logError(TAG, "BusinessContactsRepository getBusinessContacts Error = " + e.getMessage(), e);
        }
        if(!contacts.isEmpty())
            Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessContacts contacts count = " + contacts.size());
        return contacts;
    }

    /**
     * Returns full BusinessContact objects whose stored phone-number text contains the cleaned
     * search term. Unlike the Contact-list overload, names are not searched. With an empty or null
     * term, every non-deleted contact is returned, ordered case-insensitively by first name.
     */
    public ArrayList<BusinessContact> getBusinessContacts(String searchString) {
        ArrayList<BusinessContact> businessContacts = new ArrayList<>();
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

            String selection = "";
            String[] selectionArgs = null;
            if(!TextUtils.isEmpty(searchString)) {
                String numeric_search = searchString;
                boolean isPhoneNumberSearch = StringUtils.isPhoneNumberSearch( searchString);
                if(isPhoneNumberSearch) {
                    numeric_search = PlumUtils.getPhoneNumberWithoutCountryCode( searchString );
                }
                searchString = StringUtils.cleanedSearchString( numeric_search);

                // The term gets the same country-code stripping and cleaning as the other overload
                // before it is wrapped in % for a contains match.
                selection = "isDeleted != 1 AND (PhoneNumbers like ? )";
                selectionArgs = new String[]{ "%" + searchString + "%" };
            } else {
                selection = "isDeleted != 1";
            }

            String sortOrder = "FirstName COLLATE NOCASE ASC";
            String[] projection = new String[] {
                    "ContactId",
                    "FirstName",
                    "LastName",
                    "Company",
                    "Website",
                    "Address",
                    "Notes",
                    "PhoneNumbers",
                    "Emails",
                    "Groups",
                    "lastModifiedDate",
                    "isDeleted",
                    "isFavorite",
                    "PhotoURI",
                    "SecureChannelID",
                    "SecureChannelStatus",
                    "SecureChannelExtension"
            };

            try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_CONTACT_URI, projection, selection, selectionArgs, sortOrder)) {
            if(cursor != null && cursor.getCount() > 0) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessContacts cursor count = " + cursor.getCount());
                while (cursor.moveToNext()) {
                    BusinessContact businessContact = BusinessContact.fromCursor(cursor);
                    businessContacts.add(businessContact);
                }
                cursor.close();
            }
            }

        } catch(Exception e) {
            Log.logError(TAG, "BusinessContactsRepository getBusinessContacts Error = " + e.getMessage(), e);
        }
        if(!businessContacts.isEmpty())
            Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessContacts contacts count = " + businessContacts.size());
        return businessContacts;
    }

    /**
     * Returns the ContactId of each non-deleted favorite, ordered case-insensitively. An empty
     * list means there are none or the query failed.
     */
    public ArrayList<String> getFavoriteBusinessContactIDs() {
        ArrayList<String> contactIDs = new ArrayList<>();
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

            // Filters on isFavorite = 1, the value markContactAsFavorite writes for true.
            String selection = "isDeleted != 1 AND isFavorite = 1 ";

            String sortOrder = "ContactId COLLATE NOCASE ASC";
            String[] projection = new String[] {
                    "ContactId",
            };

            try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_CONTACT_URI, projection, selection, null, sortOrder)) {
            if(cursor != null && cursor.getCount() > 0) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getFavoriteBusinessContactIDs cursor count = " + cursor.getCount());
                while (cursor.moveToNext()) {
                    // The column index is looked up again for every row. getColumnIndexOrThrow
                    // throws if ContactId is missing from the cursor, which ends the loop through
                    // the catch below.
                    int index = cursor.getColumnIndexOrThrow("ContactId");
                    String contactID = cursor.getString(index);
                    contactIDs.add(contactID);
                }
                cursor.close();
            }
            }

        } catch(Exception e) {
            Log.logError(TAG, "BusinessContactsRepository getFavoriteBusinessContactIDs Error = " + e.getMessage(), e);
        }
        if(!contactIDs.isEmpty())
            Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getFavoriteBusinessContactIDs contacts count = " + contactIDs.size());
        return contactIDs;
    }

    /**
     * Package-private. Maps ContactId to PhotoURI for non-deleted contacts that have a non-empty
     * photo URI. A HashMap keeps no order, so the ORDER BY has no effect on the result.
     */
    HashMap<String, String> getBusinessContactsWithPhoto() {
        HashMap<String, String> photoUris = new HashMap<>();
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

            // Both the NULL check and the empty-string check are needed. An empty PhotoURI is not
            // NULL, and a NULL PhotoURI fails "!= ''" under SQL's NULL rules.
            String selection = "isDeleted != 1 AND PhotoURI IS NOT NULL AND PhotoURI != ''";

            String sortOrder = "ContactId COLLATE NOCASE ASC";
            String[] projection = new String[] {
                    "ContactId",
                    "PhotoURI",
            };

            try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_CONTACT_URI, projection, selection, null, sortOrder)) {
            if(cursor != null && cursor.getCount() > 0) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessContactsWithPhoto cursor count = " + cursor.getCount());
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndexOrThrow("ContactId");
                    String contactID = cursor.getString(index);
                    index = cursor.getColumnIndexOrThrow("PhotoURI");
                    String photoUrl = cursor.getString(index);
                    // Keys are ContactIds. If two rows shared a ContactId, the later row's URI
                    // would overwrite the earlier one.
                    photoUris.put(contactID, photoUrl);
                }
                cursor.close();
            }
            }
        } catch(Exception e) {
            Log.logError(TAG, "BusinessContactsRepository getBusinessContactsWithPhoto Error = " + e.getMessage(), e);
        }
        if(!photoUris.isEmpty())
            Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessContactsWithPhoto contacts count = " + photoUris.size());
        return photoUris;
    }

    /**
     * Looks up the non-deleted contact whose SecureChannelExtension equals the argument. When
     * several match, the first by case-insensitive first name wins. Returns null when none match
     * or the query fails.
     */
    public BusinessContact getBusinessContactBySecureChannelExtension(String secureChannelExtension) {
        BusinessContact businessContact = null;
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

            String selection = "isDeleted != 1 AND SecureChannelExtension = ? ";
            String[] selectionArgs = new String[]{ String.valueOf(secureChannelExtension) };

            String sortOrder = "FirstName COLLATE NOCASE ASC";
            String[] projection = new String[] {
                    "ContactId",
                    "FirstName",
                    "LastName",
                    "Company",
                    "Website",
                    "Address",
                    "Notes",
                    "PhoneNumbers",
                    "Emails",
                    "Groups",
                    "lastModifiedDate",
                    "isDeleted",
                    "isFavorite",
                    "PhotoURI",
                    "SecureChannelID",
                    "SecureChannelStatus",
                    "SecureChannelExtension"
            };

            try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_CONTACT_URI, projection, selection, selectionArgs, sortOrder)) {
            if(cursor != null && cursor.getCount() > 0) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessContactBySecureChannelExtension cursor count = " + cursor.getCount());
                // Only the first row is read. Any further matches are ignored.
                cursor.moveToFirst();
                businessContact = BusinessContact.fromCursor(cursor);
                cursor.close();
            }
            }

        } catch(Exception e) {
            Log.logError(TAG, "BusinessContactsRepository getBusinessContactBySecureChannelExtension Error = " + e.getMessage(), e);
        }
        return businessContact;
    }

    /**
     * Same lookup as the extension variant, keyed on SecureChannelID. It returns the first match
     * by case-insensitive first name, or null.
     */
    public BusinessContact getBusinessContactBySecureChannelId(String secureChannelId) {
        BusinessContact businessContact = null;
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

            String selection = "isDeleted != 1 AND SecureChannelID = ? ";
            String[] selectionArgs = new String[]{ String.valueOf(secureChannelId) };

            String sortOrder = "FirstName COLLATE NOCASE ASC";
            String[] projection = new String[] {
                    "ContactId",
                    "FirstName",
                    "LastName",
                    "Company",
                    "Website",
                    "Address",
                    "Notes",
                    "PhoneNumbers",
                    "Emails",
                    "Groups",
                    "lastModifiedDate",
                    "isDeleted",
                    "isFavorite",
                    "PhotoURI",
                    "SecureChannelID",
                    "SecureChannelStatus",
                    "SecureChannelExtension"
            };

            try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_CONTACT_URI, projection, selection, selectionArgs, sortOrder)) {
            if(cursor != null && cursor.getCount() > 0) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessContactBySecureChannelId cursor count = " + cursor.getCount());
                cursor.moveToFirst();
                businessContact = BusinessContact.fromCursor(cursor);
                cursor.close();
            }
            }

        } catch(Exception e) {
            Log.logError(TAG, "BusinessContactsRepository getBusinessContactBySecureChannelId Error = " + e.getMessage(), e);
        }
        return businessContact;
    }

    /**
     * Collects every contact changed since the last business-contacts sync, including soft-deleted
     * ones, and wraps each in a SyncBusinessContact. This method only reads and seeds the
     * last-sync setting; it never advances it past the seed.
     */
    public ArrayList<SyncBusinessContact> getDeltaContacts() {
        ArrayList<SyncBusinessContact> deltaContacts = new ArrayList<>();
        String lastSyncDate = SettingsManager.getInstance().getAppSettings().getBizContactsLastSync();
        Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getDeltaContacts lastSyncDate before = " + lastSyncDate);
        // An empty or null setting counts as never synced. The epoch value is also written back,
        // so later calls (including getDeltaGroups) read the same start time.
        if(TextUtils.isEmpty(lastSyncDate)) {
            // Never synced: start from the epoch so every contact is included
            lastSyncDate = DeviceUtils.GetDateTimeInGMT(new Date(0));
            SettingsManager.getInstance().getAppSettings().setBizContactsLastSync(lastSyncDate);
        }
        Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getDeltaContacts lastSyncDate after = " + lastSyncDate);
        ArrayList<BusinessContact> businessContacts = getDeltaBusinessContacts(lastSyncDate);
        for (BusinessContact contact: businessContacts) {
            deltaContacts.add(new SyncBusinessContact(contact));
        }
        return deltaContacts;
    }

    /**
     * Returns all contacts with lastModifiedDate at or after deltaDate, whatever their isDeleted
     * flag. Deletions therefore show up in the delta, with their isDeleted column as stored.
     */
    private ArrayList<BusinessContact> getDeltaBusinessContacts(String deltaDate) {
        ArrayList<BusinessContact> businessContacts = new ArrayList<>();

        ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

        String sortOrder = "FirstName";
        // Datetime(?) normalizes the GMT text produced by DeviceUtils into SQLite's date-time
        // form, which is then compared as text with the stored lastModifiedDate. The ">=" repeats
        // rows stamped exactly at the boundary.
        String selection = "lastModifiedDate >= Datetime(?) ";
        String[] selectionArgs = new String[]{ String.valueOf(deltaDate) };

        String[] projection = new String[] {
                "ContactId",
                "FirstName",
                "LastName",
                "Company",
                "Website",
                "Address",
                "Notes",
                "PhoneNumbers",
                "Emails",
                "Groups",
                "lastModifiedDate",
                "isDeleted",
                "isFavorite",
                "PhotoURI",
                "SecureChannelID",
                "SecureChannelStatus",
                "SecureChannelExtension"
        };
        try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_CONTACT_URI, projection, selection, selectionArgs, sortOrder)) {
            if(cursor != null) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getDeltaBusinessContacts cursor count = " + cursor.getCount());
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BusinessContact contact = BusinessContact.fromCursor(cursor);
                    businessContacts.add(contact);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch(Exception e) {
            Log.logError(TAG, "BusinessContactsRepository getDeltaBusinessContacts Error = " + e.getMessage(), e);
        }
        return businessContacts;
    }

    /**
     * Runs one query per group id and concatenates the results in input order. Each id's block is
     * ordered by FirstName. A contact whose Groups text matches two of the ids appears once for
     * each. A failure on one id is logged and the loop goes on to the next.
     */
    public ArrayList<BusinessContact> getBusinessContactsInGroups(ArrayList<String> groupIds) {
        ArrayList<BusinessContact> businessContacts = new ArrayList<>();
        for (String id: groupIds) {
            String selection = "isDeleted != 1 AND Groups like ? ";
            // A contains-match on the stored Groups text: any contact whose Groups column holds
            // the id's characters anywhere is selected.
            String[] selectionArgs = new String[]{ "%" + id + "%" };
            Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessContactsInGroups selection clause: " + selection);

            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

            String[] projection = new String[]{
                    "ContactId",
                    "FirstName",
                    "LastName",
                    "Company",
                    "Website",
                    "Address",
                    "Notes",
                    "PhoneNumbers",
                    "Emails",
                    "Groups",
                    "lastModifiedDate",
                    "isDeleted",
                    "isFavorite",
                    "PhotoURI",
                    "SecureChannelID",
                    "SecureChannelStatus",
                    "SecureChannelExtension"
            };

            String sortOrder = "FirstName";

            try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_CONTACT_URI, projection, selection, selectionArgs, sortOrder)) {
                if (cursor != null) {
                    Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessContactsInGroups cursor count = " + cursor.getCount());
                }

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        BusinessContact contact = BusinessContact.fromCursor(cursor);
                        businessContacts.add(contact);
                        cursor.moveToNext();
                    }
                }

            } catch (Exception e) {
                Log.logError(TAG, "BusinessContactsRepository getBusinessContactsInGroups Error = " + e.getMessage(), e);
            }
        }
        return businessContacts;
    }

    /**
     * Single-group form of getBusinessContactsInGroups. It returns the non-deleted contacts whose
     * Groups text contains groupId, ordered by FirstName with binary collation.
     */
    public ArrayList<BusinessContact> getBusinessContactsInGroup(String groupId) {
        ArrayList<BusinessContact> businessContacts = new ArrayList<>();
        String selection = "isDeleted != 1 AND Groups like ? ";
        // The selection runs as a substring test on Groups. A null groupId would become the text
        // "%null%" through string concatenation.
        String[] selectionArgs = new String[]{ "%" + groupId + "%" };
        Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessContactsInGroups selection clause: " + selection);

        ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

        String[] projection = new String[]{
                "ContactId",
                "FirstName",
                "LastName",
                "Company",
                "Website",
                "Address",
                "Notes",
                "PhoneNumbers",
                "Emails",
                "Groups",
                "lastModifiedDate",
                "isDeleted",
                "isFavorite",
                "PhotoURI",
                "SecureChannelID",
                "SecureChannelStatus",
                "SecureChannelExtension"
        };

        String sortOrder = "FirstName";

        try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_CONTACT_URI, projection, selection, selectionArgs, sortOrder)) {
            if (cursor != null) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getBusinessContactsInGroup cursor count = " + cursor.getCount());
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BusinessContact contact = BusinessContact.fromCursor(cursor);
                    businessContacts.add(contact);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            Log.logError(TAG, "BusinessContactsRepository getBusinessContactsInGroup Error = " + e.getMessage(), e);
        }
        return businessContacts;
    }

    /**
     * Returns true only when the provider hands back a non-null URI for the insert. Whether an
     * existing ContactId is replaced depends on the provider behind BUSINESS_CONTACT_URI. The
     * ContentValues come from BusinessContact.getContentValues.
     */
    public boolean insertOrReplaceBusinessContact(BusinessContact contact) {
        boolean blnSuccess = false;
        try {
            ContentResolver resolver = WelvaNex.getAppContext().getContentResolver();
            ContentValues values = BusinessContact.getContentValues(contact);
            // A null URI is treated as failure and only logged at INFO level. An exception is
            // logged as an error; both return false.
            Uri uri = resolver.insert(DBUtils.BUSINESS_CONTACT_URI, values);
            if (uri == null) {
                Log.log(Log.INFO, TAG, "BusinessContactsRepository insertOrReplaceBusinessContact failed, ContactID = " + contact.getContactID());
            } else {
                Log.log(Log.INFO, TAG, "BusinessContactsRepository insertOrReplaceBusinessContact success. ContactID = " + contact.getContactID() + ", uri = " + uri.toString());
                blnSuccess = true;
            }

        } catch (Exception e) {
            Log.logError(TAG, "BusinessContactsRepository insertOrReplaceBusinessContact error: " + e.getMessage(), e);
        }
        return blnSuccess;
    }

    /**
     * Fetches one contact by ContactId with no isDeleted filter, so a soft-deleted contact is
     * still returned. The result is null when no row matches or the query throws.
     */
    public BusinessContact getBusinessContact(String contactId) {
        BusinessContact businessContact = null;
        ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();
        String[] projection = new String[]{
                "ContactId",
                "FirstName",
                "LastName",
                "Company",
                "Website",
                "Address",
                "Notes",
                "PhoneNumbers",
                "Emails",
                "Groups",
                "lastModifiedDate",
                "isDeleted",
                "isFavorite",
                "PhotoURI",
                "SecureChannelID",
                "SecureChannelStatus",
                "SecureChannelExtension"
        };

        // A null sort order leaves row order to the provider. Only the first row is read when
        // several share the ContactId.
        try(Cursor cursor  = contentResolver.query(DBUtils.BUSINESS_CONTACT_URI, projection, "ContactId= ?", new String[]{contactId}, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                businessContact = BusinessContact.fromCursor(cursor);
            }
        } catch (Exception e) {
            Log.logError(TAG, "BusinessContactsRepository getBusinessContact Error = " + e.getMessage(), e);
        }
        return businessContact;
    }

    /**
     * Sets isFavorite to 1 or 0 and returns the number of rows the provider reports updated. The
     * result is 0 when the id matches nothing or the update throws.
     */
    public int markContactAsFavorite(String contactId, boolean isFavorite) {
        int count = 0;
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("isFavorite", isFavorite ? 1 : 0);
            // Stamping the current GMT time puts the change inside the next delta window, because
            // getDeltaBusinessContacts selects lastModifiedDate at or after the last sync.
            values.put("lastModifiedDate", DeviceUtils.GetCurrentDateTimeInGMT());
            count = contentResolver.update(DBUtils.BUSINESS_CONTACT_URI,
                    values,
                    "ContactId= ?",
                    new String[]{ contactId });
        } catch (Exception e) {
            Log.logError(TAG, "BusinessContactsRepository markContactAsFavorite err = " + e.getMessage(), e);
        }
        return count;
    }

    /**
     * Overwrites lastModifiedDate with the given text and returns the updated row count, or 0 on
     * error. The delta queries compare this column as text against Datetime(?) output, so the
     * value should sort the same way SQLite's date-time text does.
     */
    public int updateContactModifiedDate(String contactId, String modifiedDate) {
        int count = 0;
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("lastModifiedDate", modifiedDate);
            count = contentResolver.update(DBUtils.BUSINESS_CONTACT_URI,
                    values,
                    "ContactId= ?",
                    new String[]{ contactId });
        } catch (Exception e) {
            Log.logError(TAG, "BusinessContactsRepository updateContactModifiedDate err = " + e.getMessage(), e);
        }
        return count;
    }

    /**
     * Maps each detail to a phone number, using its label type as the label and its detail text as
     * the number, in the same order. There is no try block, so a null list or null element throws
     * to the caller.
     */
    public ArrayList<BusinessContactPhoneNumber> getBusinessContactPhoneNumbersFromContactDetails(ArrayList<ContactDetail> contactDetails) {
        ArrayList<BusinessContactPhoneNumber> businessContactPhoneNumbers = new ArrayList<>();
        for (int i = 0; i < contactDetails.size(); i++) {
            BusinessContactPhoneNumber businessContactPhoneNumber = new BusinessContactPhoneNumber(contactDetails.get(i).getLabeltype(), contactDetails.get(i).getDetail());
            businessContactPhoneNumbers.add(businessContactPhoneNumber);
        }
        return businessContactPhoneNumbers;
    }

    /**
     * Keeps only each detail's text, so label types are dropped. Input order is preserved, and an
     * empty input gives an empty list.
     */
    public ArrayList<String> getBusinessContactEmailsFromContactDetails(ArrayList<ContactDetail> contactDetails) {
        ArrayList<String> businessContactEmails = new ArrayList<>();
        for (int i = 0; i < contactDetails.size(); i++) {
            businessContactEmails.add(contactDetails.get(i).getDetail());
        }
        return businessContactEmails;
    }

    /**
     * Removes the contact row through the provider, matched on ContactId, instead of setting
     * isDeleted. The deleted-row count is discarded.
     */
    public void deleteBusinessContact(String contactId) {
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();
            contentResolver.delete(DBUtils.BUSINESS_CONTACT_URI, "ContactId= ?", new String[]{ contactId });
        } catch (Exception e) {
            Log.logError(TAG, "BusinessContactsRepository deleteBusinessContact err = " + e.getMessage(), e);
        }
    }

    /**
     * Passes no WHERE clause, so every contact row is removed, including soft-deleted ones. Errors
     * are logged only.
     */
    public void deleteAllBusinessContacts() {
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();
            contentResolver.delete(DBUtils.BUSINESS_CONTACT_URI, null, null);
        } catch (Exception e) {
            Log.logError(TAG, "BusinessContactsRepository deleteAllBusinessContacts err = " + e.getMessage(), e);
        }
    }

    /**
     * Lists the non-empty SecureChannelID of every non-deleted contact, sorted by id. If several
     * contacts share an id, it appears once per contact.
     */
    public ArrayList<String> getAllSecureChannelIds() {
        ArrayList<String> secureChannelIds = new ArrayList<>();
        ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

        String sortOrder = "SecureChannelID";
        // Excludes both NULL and empty ids. deleteSecureChannel clears a channel by writing "", so
        // cleared contacts do not appear here.
        String selection = "isDeleted != 1 AND SecureChannelID IS NOT NULL AND SecureChannelID != ''";
        String[] projection = new String[] {
                "SecureChannelID",
        };

        try (Cursor cursor = contentResolver.query(DBUtils.BUSINESS_CONTACT_URI, projection, selection, null, sortOrder)) {
            if(cursor != null) {
                Log.log(Log.DEBUG, TAG, "BusinessContactsRepository getAllSecureChannelIds cursor count = " + cursor.getCount());
            }

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = cursor.getColumnIndexOrThrow("SecureChannelID");
                    String secureChannelId = cursor.getString(index);
                    secureChannelIds.add(secureChannelId);
                    cursor.moveToNext();
                }
            }
        } catch(Exception e) {
            Log.logError(TAG, "BusinessContactsRepository getAllSecureChannelIds Error = " + e.getMessage(), e);
        }
        return secureChannelIds;
    }

    /**
     * Detaches a secure channel from every contact that holds it, without deleting the contacts.
     * It blanks the id and extension and sets the status to NONE. Returns the number of rows
     * changed, or 0 on error.
     */
    public int deleteSecureChannel(String secureChannelId) {
        int count = 0;
        try {
            ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();
            ContentValues values = new ContentValues();
            // Empty strings rather than NULL are written, which is the form the "!= ''" checks in
            // getAllSecureChannelIds exclude.
            values.put("SecureChannelID", "");
            values.put("SecureChannelExtension", "");
            // Stores the numeric value from SecureChannelStatus.NONE.getValue(). The updated rows
            // no longer hold the ACTIVE status that getBusinessContacts checks when adding
            // extension entries.
            values.put("SecureChannelStatus", SecureChannelStatus.NONE.getValue());

            // Matches on the old SecureChannelID. lastModifiedDate is not touched, so this change
            // alone does not put the contact into the next delta.
            count = contentResolver.update(DBUtils.BUSINESS_CONTACT_URI,
                    values,
                    "SecureChannelID= ?",
                    new String[]{ secureChannelId });
        } catch (Exception e) {
            Log.logError(TAG, "BusinessContactsRepository deleteSecureChannel err = " + e.getMessage(), e);
        }
        return count;
    }
}
