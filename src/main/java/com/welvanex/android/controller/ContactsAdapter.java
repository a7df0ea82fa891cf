/*
 * Feeds a ListView of contacts with alphabet headers, fast-scroll sections and several click
 * modes. The constructor sorts the given list in place by trimmed name, records in mapIndex the
 * first position of each initial letter, and copies those letters in order into sections for
 * SectionIndexer. getView shows a letter header only on the first row of its letter, then wires
 * clicks by mode: with addFavorite, readonly and selectable all false a tap expands a row of call
 * options and collapses the previously opened one, tracked in mExpandedRow and mExpandedContact;
 * otherwise taps add a message recipient, open details or toggle a favorite. Results go to the
 * onRowActionListener.
 */
package com.welvanex.android.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welvanex.android.R;
import com.welvanex.android.animation.ExpandCollapseAnimation;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ContactDetail;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.DeviceContactsRepository;
import com.welvanex.android.model.businesscontact.BusinessContact;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class ContactsAdapter extends ArrayAdapter<Contact> implements SectionIndexer {
    /**
     * Values of the loadstatus tag on the actions view: NotLoaded until call options have been
     * built for the bound contact, then Loaded so they are not built twice.
     */
    private static final String NotLoaded = "notloaded";
    private static final String Loaded = "loaded";
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_COUNT = 2;
    private static String TAG = "ContactsAdapter";
    /**
     * Initial letter, or "#" for a blank name, mapped to the first list position with that
     * initial; a LinkedHashMap so keys keep the sorted order in which getIndexes adds them.
     */
    private HashMap<String, Integer> mapIndex;
    private String[] sections = new String[1];
    /**
     * Contact ID whose call options are open, or "" when none; getView reopens that row when it is
     * bound again.
     */
    private String mExpandedContact = "";
    private ArrayList<Contact> contacts;
    private Context mContext;
    private Activity activity;
    /**
     * Actions view opened last, collapsed by onDeviceRowClick before another row opens.
     */
    private View mExpandedRow;
    private boolean addFavorite;
    private boolean selectable;
    private boolean readonly;
    private onRowActionListener mRowExpandedCallbacks;

    private String contactCategory;
    private BusinessContactsRepository bizContacts = new BusinessContactsRepository();
    private DeviceContactsRepository deviceContacts = new DeviceContactsRepository();
    private Fragment fragment;

    public ContactsAdapter(Context context, Activity activity, Fragment fragment, onRowActionListener rowExpandedCallbacks, ArrayList<Contact> contactListData, String contactCategory,
                           boolean addFavorite, boolean selectable, boolean readonly, String expandedContact) {
        super(context, getRowLayoutID(), contactListData);
        this.mContext = context;
        this.activity = activity;
        this.fragment = fragment;
        this.addFavorite = addFavorite;
        this.selectable = selectable;
        this.readonly = readonly;
        this.contacts = contactListData;
        this.contactCategory = contactCategory;
        this.mRowExpandedCallbacks = rowExpandedCallbacks;
        this.mExpandedRow = null;
        this.mExpandedContact = expandedContact;
        Log.log(Log.DEBUG, TAG, "expanded contact " + mExpandedContact);
        // Must run after the list is stored: it sorts that same list in place, so getItem and the
        // ArrayAdapter see the sorted order that mapIndex positions refer to.
        populateFastScroll(contactListData);
    }

    /**
     * Example: names "anna", "", "Bob", "bea" sort to "", "anna", "bea", "Bob", giving mapIndex #
     * to 0, A to 1, B to 2 and sections ["#", "A", "B"].
     */
    private void populateFastScroll(ArrayList<Contact> contactListData) {
        mapIndex = new LinkedHashMap<String, Integer>();
        getIndexes(contactListData);

        Set<String> sectionLetters = mapIndex.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Rows whose view type is TYPE_HEADER are reported as not clickable.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    private static int getRowLayoutID() {
        return R.layout.rowcontact;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(getRowLayoutID(), parent, false);
            }
            final View rowView = convertView;

            final Contact mContact = getItem(position);
            TableRow group = rowView.findViewById(R.id.trGroup);
            // 8dp padding left, top and bottom with none on the right, reapplied on every bind.
            group.setPadding(UIUtils.dpToPx(8.0F, mContext), UIUtils.dpToPx(8.0F, mContext), 0, UIUtils.dpToPx(8.0F, mContext));

            TableRow tableRowAlphabet = rowView.findViewById(R.id.tableRowAlphabet);
            TextView txtCharacter = rowView.findViewById(R.id.txtCharacter);

            String name;
            // Same initial rule as getIndexes, so the lookup below finds the key it stored.
            if (mContact.getCname().trim().length() < 1) {
                name = "#";
            } else {
                name = mContact.getCname().trim().substring(0, 1).toUpperCase();
            }

            Integer section = mapIndex.get(name);
            // The header appears only on the row that starts its letter: with the example at
            // populateFastScroll, position 2 ("bea") shows B and position 3 ("Bob") hides it.
            if (section != null && section == position) {
                tableRowAlphabet.setVisibility(View.VISIBLE);
                txtCharacter.setText(name);
            } else {
                tableRowAlphabet.setVisibility(View.GONE);
                // Cleared because a recycled row may still carry another letter.
                txtCharacter.setText("");
            }

            TextView txtName = rowView.findViewById(R.id.txtName);
            txtName.setText(UIHelper.getClippedText(mContact.getCname()));
            txtName.setTypeface(null, Typeface.NORMAL);
            int contactColor = UIHelper.getContactDisplayColor(mContact, contactCategory);
            txtName.setTextColor(contactColor);

            final ImageView imgFavorite = rowView.findViewById(R.id.imgFavorite);

            // Net effect: the star is visible only when addFavorite is on and the contact's
            // favorite flag is 1.
            if (!this.addFavorite && !this.readonly && !this.selectable) {
                imgFavorite.setVisibility(View.GONE);
            } else {
                if (addFavorite && mContact.getIsFavorite() == 1) {
                    imgFavorite.setVisibility(View.VISIBLE);
                } else {
                    imgFavorite.setVisibility(View.GONE);
                }
            }

            LinearLayout layoutDetails = rowView.findViewById(R.id.layoutActions);

            // Taps on the actions area only toggle the favorite, and only in addFavorite mode;
            // failures are logged, not thrown.
            layoutDetails.setOnClickListener(v -> {
                try {
                    if (this.addFavorite) {
                        AddRemoveFavorite(mContact, mContact.getCtype(), imgFavorite);
                    }
                } catch (Exception ex) {

                    Log.logError(TAG, "layoutDetails.setOnClickListener. Err = " + ex.getMessage(), ex);
                }
            });

            final View rowActions = rowView.findViewById(R.id.rowactions);

            // Tags are reset on every bind because a recycled view may still hold another
            // contact's Loaded status; onDeviceRowClick reads them to know which contact to load.
            rowActions.setTag(R.string.contact, mContact);
            rowActions.setTag(R.string.loadstatus, NotLoaded);

            rowView.setTag(R.string.contact, mContact);
            rowView.setTag(R.string.loadstatus, NotLoaded);

            // Expandable mode, used when none of addFavorite, readonly and selectable is set.
            if (!this.addFavorite && !this.readonly && !this.selectable) {
                // Reopens the remembered row right away with its options built; every other row is
                // collapsed with a zero duration so a recycled view does not show stale options.
                if (mContact.getContactID().equals(mExpandedContact)) {
                    ArrayList<ContactDetail> phoneList;
                    // Device contacts are read from the device repository, all other types from
                    // the business repository.
                    if (mContact.getCtype() == ContactType.ContactType_Device) {
                        phoneList = deviceContacts.getContactPhoneNumbers(mContact.getContactID());
                    } else {
                        BusinessContact bizContact = bizContacts.getBusinessContact(mContact.getContactID());
                        phoneList = bizContact.getContactPhoneNumbers();
                    }

                    UIHelper.loadCallOptions(activity, fragment, phoneList, rowActions, mContext,
                            mRowExpandedCallbacks, mContact, false, false, true);
                    rowActions.setTag(R.string.loadstatus, Loaded);
                    UIUtils.animateView(rowActions, ExpandCollapseAnimation.EXPAND, 300, false);
                    mExpandedRow = rowActions;
                } else {
                    UIUtils.animateView(rowActions, ExpandCollapseAnimation.COLLAPSE, 0, false);
                }
                rowView.setOnClickListener(v -> onDeviceRowClick(rowActions, rowView));
            } else {
                rowView.setOnClickListener(v -> {
                    try {
                        // selectable takes precedence over readonly; a favorite toggle can still
                        // follow below.
                        if (selectable) {
                            // A contact that already carries a number becomes a ContactType_Plum
                            // recipient without any lookup.
                            if (!TextUtils.isEmpty(mContact.getCnum())) {
                                ConversationPeer peer = new ConversationPeer();
                                peer.setPeerName(mContact.getCname());
                                peer.setPeerNumber(mContact.getCnum());
                                peer.setPeerType(ContactType.ContactType_Plum);
                                mRowExpandedCallbacks.onAddRecipient(peer);
                            } else if (!TextUtils.isEmpty(mContact.getContactID())) {
                                ArrayList<ContactDetail> phoneList;
                                if (mContact.getCtype() == ContactType.ContactType_Business) {
                                    BusinessContact bizContact = bizContacts.getBusinessContact(mContact.getContactID());
                                    phoneList = bizContact.getContactPhoneNumbers();
                                } else {
                                    phoneList = deviceContacts.getContactPhoneNumbers(mContact.getContactID());
                                }

                                // One number is added directly as a ContactType_Device recipient,
                                // several open a picker under REQUEST_ADD_CONTACT, and none shows
                                // the failure message.
                                if (phoneList.size() == 1) {
                                    ConversationPeer peer = new ConversationPeer();
                                    peer.setPeerName(mContact.getCname());
                                    peer.setPeerNumber(phoneList.get(0).getDetail());
                                    peer.setPeerType(ContactType.ContactType_Device);
                                    mRowExpandedCallbacks.onAddRecipient(peer);
                                } else if (phoneList.size() > 1) {
                                    DialogUtils.showSelectContactDialogFragment(fragment, RequestCodes.REQUEST_ADD_CONTACT, R.string.SelectPhone, TAG, phoneList, mContact, true);
                                } else {
                                    MsgHelper.showFailedToAddContact(activity);
                                }
                            }
                        } else if (readonly) {
                            Log.log(Log.DEBUG, TAG, "read only click");
                            mRowExpandedCallbacks.onContactDetails(mContact);
                        }

                        if (this.addFavorite) {
                            AddRemoveFavorite(mContact, mContact.getCtype(), imgFavorite);
                        }

                        AppUtils.hideKeyBoardOnView(v, mContext);
                    } catch (Exception ex) {

                        Log.logError(TAG, " List_RowClick. Err = " + ex.getMessage(), ex);
                    }
                });
            }

            // Returning false leaves the event unconsumed, so the click listeners above still fire
            // after the highlight.
            rowView.setOnTouchListener((v, event) -> {
                UIHelper.hightlightView(v, event, mContact, contactCategory, true);
                return false;
            });
        } catch (Exception ex) {

            Log.logError(TAG, "getView = " + ex.getMessage(), ex);
        }
        // Returned even after an exception, in which case the row may be only partly bound.
        return convertView;
    }

    /**
     * Uses the star's visibility, not the contact's flag, as the current state, then flips both
     * and reports the new state with the contact's ID and type.
     */
    private void AddRemoveFavorite(Contact contact, ContactType ctype, ImageView imgFavorite) {
        if (imgFavorite.getVisibility() == View.VISIBLE) {
            imgFavorite.setVisibility(View.GONE);
            contact.setIsFavorite(0);
            mRowExpandedCallbacks.onRemoveFavorite(contact.getContactID(), ctype);
        } else {
            imgFavorite.setVisibility(View.VISIBLE);
            contact.setIsFavorite(1);
            mRowExpandedCallbacks.onAddFavorite(contact.getContactID(), ctype);
        }
    }

    /**
     * Builds the call options the first time a row is tapped, then toggles: an open row closes and
     * clears the remembered contact, a closed row closes the last opened one and opens itself.
     */
    private void onDeviceRowClick(View actionsView, View rowView) {
        try {
            Log.log(Log.DEBUG, TAG, "onDeviceRowClick");

            AppUtils.hideKeyBoardOnView(rowView, mContext);

            if (null != actionsView) {
                String loadStatus = ConvertUtils.cStr(actionsView.getTag(R.string.loadstatus));
                Contact contact = (Contact) actionsView.getTag(R.string.contact);
                Log.log(Log.DEBUG, TAG, "onDeviceRowClick contact: " + new Gson().toJson(contact));
                if (loadStatus.equalsIgnoreCase(NotLoaded)) {
                    ArrayList<ContactDetail> phoneList;
                    if (contact.getCtype() == ContactType.ContactType_Device) {
                        phoneList = deviceContacts.getContactPhoneNumbers(contact.getContactID());
                    } else {
                        BusinessContact bizContact = bizContacts.getBusinessContact(contact.getContactID());
                        phoneList = bizContact.getContactPhoneNumbers();
                    }

                    Log.log(Log.DEBUG, TAG, "phonelist " + new Gson().toJson(phoneList));

                    UIHelper.loadCallOptions(activity, fragment, phoneList, actionsView,
                            mContext, mRowExpandedCallbacks, contact, false, false, true);
                    actionsView.setTag(R.string.loadstatus, Loaded);

                }

                if (actionsView.getVisibility() == View.VISIBLE) {
                    collapseRow(actionsView, true);
                } else {
                    // Passed false because expandRow overwrites the remembered row and ID right
                    // after, so reporting "" in between is skipped.
                    if (null != mExpandedRow) {
                        collapseRow(mExpandedRow, false);
                    }

                    expandRow(actionsView, contact.getContactID());
                }
            }
        } catch (Exception ex) {

            Log.logError(TAG, "onDeviceRowClick Err = " + ex.getMessage(), ex);
        }
    }

    /**
     * resetContactID is true only when the user closes the open row; the listener then gets "",
     * meaning nothing is expanded.
     */
    private void collapseRow(View actionsView, boolean resetContactID) {
        UIUtils.animateView(actionsView, ExpandCollapseAnimation.COLLAPSE, 300, false);
        if (resetContactID) {
            mExpandedRow = null;
            mExpandedContact = "";
            mRowExpandedCallbacks.onRowExpanded(mExpandedContact);
        }
    }

    /**
     * Records the view and ID and reports the ID through onRowExpanded; the constructor's
     * expandedContact parameter is what getView compares rows against.
     */
    private void expandRow(View actionsView, String contactID) {
        UIUtils.animateView(actionsView, ExpandCollapseAnimation.EXPAND, 300, false);
        mExpandedRow = actionsView;
        mExpandedContact = contactID;
        mRowExpandedCallbacks.onRowExpanded(mExpandedContact);
    }

    /**
     * Sorts the caller's list in place and adds a mapIndex entry whenever the initial differs from
     * the previous row's, so each entry holds the first position of its run. A null or empty list
     * leaves mapIndex empty; an exception is logged and keeps whatever was recorded so far.
     */
    private void getIndexes(ArrayList<Contact> mContactList) {
        String curName = "";
        try {
            if (null != mContactList) {
                if (mContactList.size() > 0) {

                    String prevChar = "", name;
                    // Case-insensitive on trimmed names, with ties broken case-sensitively so
                    // "Bob" and "bob" always land in the same order.
                    Collections.sort(mContactList, (o1, o2) -> {
                        String value1 = o1.getCname().trim();
                        String value2 = o2.getCname().trim();
                        int compared = String.CASE_INSENSITIVE_ORDER.compare(value1, value2);
                        return compared == 0 ? value1.compareTo(value2) : compared;
                    });

                    for (int ndx = 0; ndx < mContactList.size(); ++ndx) {
                        curName = mContactList.get(ndx).getCname();
                        curName = curName.trim();
                        if (curName.length() > 0) {
                            name = curName.substring(0, 1).toUpperCase();
                        } else {
                            name = "#";
                        }

                        if (!prevChar.equals(name)) {
                            mapIndex.put(name, ndx);
                        }

                        prevChar = name;
                    }
                }
            }
        } catch (Exception ex) {

            Log.logError(TAG, " getIndexes = " + ex.getMessage(), ex);
        }
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * An index past the last section returns position 0; otherwise the stored first position of
     * that letter.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex > sections.length - 1) {
            return 0;
        } else {
            String strSection = sections[sectionIndex];
            return mapIndex.get(strSection);
        }
    }

    /**
     * Returns the section whose start equals the position, else the nearest section starting
     * before it: with starts 0, 1, 2, position 3 gives section 2. With no sections the result is
     * 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        int posOldDiff = Integer.MAX_VALUE;
        int posOld = 0, posNew;
        for (int ndx = 0; ndx < sections.length; ++ndx) {
            posNew = mapIndex.get(sections[ndx]);

            if (posNew == position) {
                return ndx;
            } else {
                if (posNew < position) {
                    if ((position - posNew) < posOldDiff) {
                        posOldDiff = position - posNew;
                        posOld = ndx;
                    }
                }
            }
        }

        return posOld;
    }
}
