/*
 * Holds one business contact and maps it to and from a database row. getContentValues writes each
 * field under a fixed column name, storing the phone, email and group lists as Gson JSON text and
 * the two flags as 1 or 0, and fromCursor reads the same columns back. A second constructor builds
 * a contact from device contact details, and getContactPhoneNumbers and getContactEmails turn the
 * stored lists back into ContactDetail objects.
 */
package com.welvanex.android.model.businesscontact;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvanex.android.common.ContactDetail;
import com.welvanex.android.common.DeviceContactDetail;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BusinessContact {
	private static final String TAG = BusinessContact.class.getSimpleName();
	
	private String contactID;
	private String firstName;
	private String lastName;
	private String company;
	private String url;
	private String address;
	private String notes;
	private String photoURI;
	/**
	 * The three lists start empty rather than null, so the loops in getContactPhoneNumbers and
	 * getContactEmails and the JSON writes in getContentValues have a list to work on until a
	 * setter replaces it.
	 */
	private ArrayList<BusinessContactPhoneNumber> phoneNumbers = new ArrayList<BusinessContactPhoneNumber>();
	private ArrayList<String> emails = new ArrayList<String>();
	private ArrayList<String> groups = new ArrayList<String>();
	private String lastModifiedDate;
	private boolean isDeleted = false;
	private boolean isFavorite = false;
	/**
	 * A new contact has no secure channel: status NONE, no channel ID and an empty extension
	 * string.
	 */
	private SecureChannelStatus secureChannelStatus = SecureChannelStatus.NONE;
	private String secureChannelID;
	private String secureChannelExtension = "";
	
	/**
	 * Every construction path starts here with a fresh ID; fromCursor replaces it with the stored
	 * one, while the device-contact constructor keeps it, so an imported contact gets a new ID.
	 */
	public BusinessContact() {
		contactID = CryptoUtils.getNewGuid();
		this.photoURI = "";
	}
	
	/**
	 * Names, company, URL and notes come from deviceContact, the phone and email lists are
	 * converted by BusinessContactsRepository, the address is used as passed, and the modified
	 * date is stamped with the current GMT time from DeviceUtils.
	 */
	public BusinessContact(DeviceContactDetail deviceContact, ArrayList<ContactDetail> phoneNumbers, ArrayList<ContactDetail> emails, String address) {
		this();
		BusinessContactsRepository businessContactRepo = new BusinessContactsRepository();
		
		this.firstName = deviceContact.getFirstname();
		this.lastName = deviceContact.getLastname();
		this.company = deviceContact.getCompany();
		this.phoneNumbers = businessContactRepo.getBusinessContactPhoneNumbersFromContactDetails(phoneNumbers);
		this.emails = businessContactRepo.getBusinessContactEmailsFromContactDetails(emails);
		this.groups = new ArrayList<String>(); //BusinessContacts are initialized with no groups
		this.url = deviceContact.getUrl();
		this.address = address;
		this.notes = deviceContact.getNotes();
		this.lastModifiedDate = DeviceUtils.GetCurrentDateTimeInGMT();
	}
	
	public String getContactID() {
		return contactID;
	}

	public void setContactID(String contactID) {
		this.contactID = contactID;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	/**
	 * Joins the two names with one space only when both are non-empty, treating null like empty;
	 * for example first "Ana" and last null gives "Ana", first "" and last "Ruiz" gives "Ruiz",
	 * and both empty gives "".
	 */
	public String getDisplayName() {
		if (TextUtils.isEmpty(firstName)) {
			return TextUtils.isEmpty(lastName) ? "" : lastName;
		}
		return firstName + (TextUtils.isEmpty(lastName) ? "" : " " + lastName);
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * Returns the list held by this contact, not a copy, so a caller's changes to it change what
	 * getContentValues writes.
	 */
	public ArrayList<BusinessContactPhoneNumber> getPhoneNumbers() {
		return phoneNumbers;
	}

	public void setPhoneNumbers(ArrayList<BusinessContactPhoneNumber> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}
	
	/**
	 * Builds a new list on each call: each number goes through ConvertUtils.formatNumber, its
	 * label is passed both through UIHelper.getResourceText and as the raw label, and the last
	 * value is an empty string.
	 */
	public ArrayList<ContactDetail> getContactPhoneNumbers() {
		ArrayList<ContactDetail> phoneNums = new ArrayList<ContactDetail>();
		for(BusinessContactPhoneNumber phone : this.phoneNumbers) {
			phoneNums.add(new ContactDetail(ConvertUtils.formatNumber(phone.getPhoneNumber()), 
					UIHelper.getResourceText(phone.getLabel()), 
					phone.getLabel(), 
					""));
		}
		return phoneNums;
	}

	public ArrayList<String> getEmails() {
		return emails;
	}
	
	/**
	 * The local list shadows the emails field; the loop reads this.emails and wraps each address
	 * in a ContactDetail whose other three values are empty strings.
	 */
	public ArrayList<ContactDetail> getContactEmails() {
		ArrayList<ContactDetail> emails = new ArrayList<ContactDetail>();
		for (String email : this.emails) {
			emails.add(new ContactDetail(email, "", "", ""));
		}
		return emails;
	}

	public void setEmails(ArrayList<String> emails) {
		this.emails = emails;
	}
	
	public ArrayList<String> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<String> groups) {
		this.groups = groups;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	/**
	 * The flag getters box the primitive fields into Boolean and the setters unbox their argument,
	 * so passing null to setContactIsDeleted or setIsFavorite throws NullPointerException.
	 */
	public Boolean getContactIsDeleted() {
		return isDeleted;
	}

	public void setContactIsDeleted(Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	
	public Boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(Boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	public String getPhotoURI() {
		return photoURI;
	}
	
	public void setPhotoURI(String photoURI) {
		this.photoURI = photoURI;
	}
	
	public String getSecureChannelID() {
		return secureChannelID;
	}
	
	public void setSecureChannelID(String secureChannelID) {
		this.secureChannelID = secureChannelID;
	}
	
	public String getSecureChannelExtension() {
		return secureChannelExtension;
	}
	
	public void setSecureChannelExtension(String secureChannelExtension) {
		this.secureChannelExtension = secureChannelExtension;
	}
	
	public SecureChannelStatus getSecureChannelStatus() {
		return secureChannelStatus;
	}
	
	public void setSecureChannelStatus(SecureChannelStatus secureChannelStatus) {
		this.secureChannelStatus = secureChannelStatus;
	}

	/**
	 * Reads the row at the cursor's current position, so the caller must have moved onto a row;
	 * the column names must match the keys in getContentValues exactly, including the lower-case
	 * lastModifiedDate, isDeleted and isFavorite.
	 */
	public static BusinessContact fromCursor(Cursor cursor){
		BusinessContact contact = new BusinessContact();
		contact.setContactID(cursor.getString(cursor.getColumnIndex("ContactId")));
		contact.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));
		contact.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
		contact.setCompany(cursor.getString(cursor.getColumnIndex("Company")));
		contact.setUrl(cursor.getString(cursor.getColumnIndex("Website")));
		contact.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
		contact.setNotes(cursor.getString(cursor.getColumnIndex("Notes")));

		// One Gson instance decodes the three JSON list columns, and each TypeToken keeps the
		// element type so the result is a list of BusinessContactPhoneNumber or String.
		Gson gson = new Gson();
		Type phoneNumberListType = new TypeToken<ArrayList<BusinessContactPhoneNumber>>(){}.getType();
		ArrayList<BusinessContactPhoneNumber> phoneNumbers = gson.fromJson(cursor.getString(cursor.getColumnIndex("PhoneNumbers")), phoneNumberListType);
		// Gson returns null for a null column value, so a missing list becomes an empty one.
		contact.setPhoneNumbers(phoneNumbers == null ? new ArrayList<BusinessContactPhoneNumber>() : phoneNumbers);

		Type emailListType = new TypeToken<ArrayList<String>>(){}.getType();
		ArrayList<String> emails = gson.fromJson(cursor.getString(cursor.getColumnIndex("Emails")), emailListType);
		contact.setEmails(emails == null ? new ArrayList<String>() : emails); //if no emails are assigned, they'll be null from the cursor

		Type groupListType = new TypeToken<ArrayList<String>>(){}.getType();
		ArrayList<String> groups = gson.fromJson(cursor.getString(cursor.getColumnIndex("Groups")), groupListType);
		contact.setGroups(groups == null ? new ArrayList<String>() : groups); //if no groups are assigned, they'll be null from the cursor
		
		contact.setLastModifiedDate(cursor.getString(cursor.getColumnIndex("lastModifiedDate")));
		contact.setContactIsDeleted(ConvertUtils.cBool(cursor.getInt(cursor.getColumnIndex("isDeleted"))));
		contact.setIsFavorite(ConvertUtils.cBool(cursor.getInt(cursor.getColumnIndex("isFavorite"))));
		contact.setPhotoURI(cursor.getString(cursor.getColumnIndex("PhotoURI")));
		// The stored integer is mapped back through SecureChannelStatus.getEnum, which gives null
		// for any value other than 0 to 3.
		contact.setSecureChannelStatus(SecureChannelStatus.getEnum(cursor.getInt(cursor.getColumnIndex("SecureChannelStatus"))));
		contact.setSecureChannelID(cursor.getString(cursor.getColumnIndex("SecureChannelID")));
		contact.setSecureChannelExtension(cursor.getString(cursor.getColumnIndex("SecureChannelExtension")));
		
		return contact;
	}

	/**
	 * Reverse of fromCursor, producing the row for an insert or update; the status is written as
	 * its integer from getValue.
	 */
	public static ContentValues getContentValues(BusinessContact contact){
		ContentValues values = new ContentValues();
		Gson gson = new Gson();

		values.put("ContactId", contact.getContactID());
		values.put("FirstName", contact.getFirstName());
		values.put("LastName", contact.getLastName());
		values.put("Company", contact.getCompany());
		values.put("Website", contact.getUrl());
		values.put("Address", contact.getAddress());
		values.put("Notes", contact.getNotes());
		values.put("PhoneNumbers", gson.toJson(contact.getPhoneNumbers()));
		values.put("Emails", gson.toJson(contact.getEmails()));
		values.put("Groups", gson.toJson(contact.getGroups()));
		values.put("lastModifiedDate", contact.getLastModifiedDate());
		values.put("isDeleted", contact.getContactIsDeleted() ? 1 : 0);
		values.put("isFavorite", contact.getIsFavorite() ? 1 : 0);
		values.put("PhotoURI", contact.getPhotoURI());
		values.put("SecureChannelStatus", contact.getSecureChannelStatus().getValue());
		values.put("SecureChannelID", contact.getSecureChannelID());
		values.put("SecureChannelExtension", contact.getSecureChannelExtension());
		
		return values;
	}

}
