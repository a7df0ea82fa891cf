/*
 * Represents one participant of a conversation whose identity is its number: equals, hashCode and
 * compareTo look only at the number, so peers with the same number match in sets, maps and sorted
 * lists whatever their name or state. Instances come from the constructors, from a database row
 * via fromCursor, or from an Android Parcel, where writeToParcel and the Parcel constructor must
 * handle fields in the same order.
 */
package com.welvanex.android.model.message;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welvanex.android.constant.ContactType;
import com.welvanex.android.util.ConvertUtils;

import java.io.Serializable;

public class ConversationPeer implements Serializable, Comparable<ConversationPeer>, Parcelable

{
    public static enum  ConversationPeerState {
        ADDED(0),
        ACTIVE(1),
        LEFT(2);

        private int value;
        ConversationPeerState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String toString() {
            return String.valueOf(getValue());
        }

        /**
         * Reverses toString by exact string match, so "2" gives LEFT and any other text, such as
         * "01", gives null. The argument must be non-null, as equals is called on it.
         */
        public static ConversationPeerState getEnum(String state) {
            if (state.equals("0"))
                return ADDED;
            if (state.equals("1"))
                return ACTIVE;
            if (state.equals("2"))
                return LEFT;
            return null;
        }

    }


    private static final long serialVersionUID = -6969857278121187287L;
    private long id;
    private String conversationHashId;
    private ContactType peerType = ContactType.ContactType_Device;
    private String name;
    /**
     * Starts as an empty string rather than null, which keeps hashCode, equals and compareTo
     * usable for peers made with the no-argument constructor.
     */
    private String num = "";
    private String joinDate;
    private String leftDate;
    private ConversationPeerState state;
    private  boolean imFromList = false;
    private String peerUserName;



    public ConversationPeer() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. Any non-zero final byte means true.
     */
    protected ConversationPeer(Parcel in) {
        id = in.readLong();
        conversationHashId = in.readString();
        name = in.readString();
        num = in.readString();
        peerUserName = in.readString();
        joinDate = in.readString();
        state = (ConversationPeerState) in.readValue(ConversationPeerState.class.getClassLoader());
        leftDate = in.readString();
        imFromList = in.readByte() != 0;
    }

    public ConversationPeer(String num){
        this.num = num;
    }

    public ConversationPeer(String conversationHashId, ContactType peerType, String name,String peerUserName , String num, String joinDate,  ConversationPeerState state, String leftDate) {
        super();
        this.conversationHashId = conversationHashId;
        this.peerType = peerType;
        this.name = name;
        setPeerUserName(peerUserName);
        this.num = num;
        this.joinDate = joinDate;
        this.state = state;
        this.leftDate = leftDate;
    }

    public ConversationPeer(String name, String number, ContactType peerType) {
        super();
        this.name = name;
        this.num = number;
        this.peerType = peerType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getConversationHashId() {
        return conversationHashId;
    }

    public void setConversationHashId(String conversationHashId) {
        this.conversationHashId = conversationHashId;
    }

    public ContactType getPeerType() {
        return peerType;
    }

    public void setPeerType(ContactType peerType) {
        this.peerType = peerType;
    }

    public String getPeerName() {
        return name;
    }

    public void setPeerName(String peerName) {
        this.name = peerName;
    }

    public String getPeerNumber() {
        return num;
    }

    public void setPeerNumber(String peerNumber) {
        this.num = peerNumber;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public  ConversationPeerState getState() {
        return state;
    }

    public void setState(ConversationPeerState state) {
        this.state = state;
    }

    public String getLeftDate() {
        return leftDate;
    }

    public void setLeftDate(String leftDate) {
        this.leftDate = leftDate;
    }

    public boolean isImFromList() {
        return imFromList;
    }

    public void setImFromList(boolean imFromList) {
        this.imFromList = imFromList;
    }

    @Override
    public String toString() {
        // Name "Ann" with number "555" gives "Ann (555)", an empty name gives just "555", and an
        // empty number gives just "Ann".
        return name + (TextUtils.isEmpty(num)?"": (TextUtils.isEmpty(name)?"":" (") + num + (TextUtils.isEmpty(name)?"":")"));
    }

    @Override
    public int hashCode()
    {
        // Depends only on the number, matching equals: an empty number yields 3, otherwise 8427
        // plus the string hash.
        int hash = 3;
        if (getPeerNumber().length() > 0)
            hash = 8427
                    + (getPeerNumber() == null ? 0 : getPeerNumber().hashCode());
        return Math.abs(hash);
    }

    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        // Exact class comparison, so a subclass instance never equals a plain peer even with the
        // same number.
        if (getClass() != object.getClass())
        {
            return false;
        }
        final ConversationPeer toCompare = (ConversationPeer) object;
        // This peer's number must be non-null; a null number on the other peer simply compares
        // unequal.
        return getPeerNumber().equals(toCompare.getPeerNumber());
    }

    public  int compareTo(ConversationPeer o)
    {
        // Plain lexicographic order of the numbers, so "10" sorts before "9"; zero here agrees
        // with equals.
        return this.getPeerNumber().compareTo(o.getPeerNumber());
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if a named column is absent. The type
     * column is read as text and converted to an integer before lookup, and an unknown state code
     * leaves the state null.
     */
    public static ConversationPeer fromCursor(Cursor cursor) {
        ConversationPeer peer = new ConversationPeer();
        peer.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        peer.setConversationHashId(cursor.getString(cursor.getColumnIndexOrThrow("ConversationHashId")));
        peer.setPeerType(ContactType.getEnum(ConvertUtils.cInt(cursor.getString(cursor.getColumnIndexOrThrow("PeerType")))));
        peer.setPeerName(cursor.getString(cursor.getColumnIndexOrThrow("PeerName")));
        peer.setPeerUserName(cursor.getString(cursor.getColumnIndexOrThrow("PeerUserName")));
        peer.setPeerNumber(cursor.getString(cursor.getColumnIndexOrThrow("PeerPhoneNumber")));
        peer.setJoinDate(cursor.getString(cursor.getColumnIndexOrThrow("JoinDate")));
        peer.setState(ConversationPeerState.getEnum(cursor.getString(cursor.getColumnIndexOrThrow("State"))));
        return peer;
    }

    public boolean isValid() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(conversationHashId);
        dest.writeString(name);
        dest.writeString(num);
        dest.writeString(peerUserName);
        dest.writeString(joinDate);
        dest.writeValue(state);
        dest.writeString(leftDate);
        dest.writeByte((byte) (imFromList ? 1 : 0));
    }

    /**
     * Required by the Parcelable contract; it hands each incoming Parcel to the protected
     * constructor.
     */
    public static final Creator<ConversationPeer> CREATOR = new Creator<ConversationPeer>() {
        @Override
        public ConversationPeer createFromParcel(Parcel in) {
            return new ConversationPeer(in);
        }

        @Override
        public ConversationPeer[] newArray(int size) {
            return new ConversationPeer[size];
        }
    };

    public boolean getExternal() {
        // A null type counts as not external instead of failing.
        return peerType != null && peerType.isExternal();
    }

    public String getPeerUserName() {
        return peerUserName;
    }

    public void setPeerUserName(String peerUserName) {
        this.peerUserName = peerUserName;
    }
}
