/*
 * Holds one contact group and moves it between a database row, through fromCursor and
 * getContentValues, and an Android Parcel, through writeToParcel, the private Parcel constructor
 * and CREATOR. The deleted flag is stored as 1 or 0 in both.
 */
package com.welvanex.android.model.businesscontact;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.util.ConvertUtils;

public class BusinessContactGroup implements Parcelable {
	
	/**
	 * createFromParcel hands the parcel to the private constructor, which reads fields in the
	 * order writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<BusinessContactGroup> CREATOR = new Creator<BusinessContactGroup>() {
		@Override
		public BusinessContactGroup createFromParcel(Parcel source) {
			return new BusinessContactGroup(source);
		}

		@Override
		public BusinessContactGroup[] newArray(int size) {
			return new BusinessContactGroup[size];
		}
	};
	
	private String groupID;
	private String groupName;
	private String lastModifiedDate;
	private boolean isDeleted;
	
	/**
	 * A new group gets a fresh ID from CryptoUtils.getNewGuid and starts not deleted; fromCursor
	 * replaces the ID.
	 */
	public BusinessContactGroup() {
		this.groupID = CryptoUtils.getNewGuid();
		this.isDeleted = false;
	}
	
	public String getGroupID() {
		return groupID;
	}
	
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public boolean isDeleted() {
		return isDeleted;
	}
	
	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupID);
		dest.writeString(groupName);
		dest.writeString(lastModifiedDate);
		dest.writeInt(isDeleted ? 1 : 0);
	}
	
	/**
	 * Does not call the default constructor, so no new ID is generated; any int other than 1 reads
	 * as not deleted.
	 */
	private BusinessContactGroup(Parcel parcel) {
		groupID = parcel.readString();
		groupName = parcel.readString();
		lastModifiedDate = parcel.readString();
		isDeleted = parcel.readInt() == 1;
	}
	
	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException for a missing column; names must match
	 * the keys in getContentValues.
	 */
	public static BusinessContactGroup fromCursor(Cursor cursor) {
		BusinessContactGroup group = new BusinessContactGroup();
		group.setGroupID(cursor.getString(cursor.getColumnIndexOrThrow("GroupId")));
		group.setGroupName(cursor.getString(cursor.getColumnIndexOrThrow("GroupName")));
		group.setLastModifiedDate(cursor.getString(cursor.getColumnIndexOrThrow("lastModifiedDate")));
		group.setDeleted(ConvertUtils.cBool(cursor.getInt(cursor.getColumnIndexOrThrow("isDeleted"))));
		return group;
	}
	
	public static ContentValues getContentValues(BusinessContactGroup group) {
		ContentValues values = new ContentValues();
		values.put("GroupId", group.getGroupID());
		values.put("GroupName", group.getGroupName());
		values.put("lastModifiedDate", group.getLastModifiedDate());
		values.put("isDeleted", group.isDeleted() ? 1 : 0);
		return values;
	}
}
