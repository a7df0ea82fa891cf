/*
 * Binds contact rows from a cursor into a list and supplies alphabetical fast-scroll sections. On
 * each new cursor, populateFastScroll scans it once to map each first letter to the position where
 * its run starts, and getSections, getPositionForSection, getSectionForPosition and bindView's
 * letter header all read that map. The constructor flags choose one of two click modes: invite,
 * select, read-only or favorite handling, or device rows that expand to show call options. The
 * expanded row is kept in static fields shared by every instance, and results reach the caller
 * through onRowActionListener.
 */
package com.welvanex.android.controller;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ContactDetail;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.FragmentDeviceContacts;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class CursorAdapterContacts extends SimpleCursorAdapter implements
		SectionIndexer {
	private static final String Loaded = "loaded";
	private static final String NotLoaded = "notloaded";

	// Constants
	private static String TAG = "CursorAdapterContacts";
	/**
	 * Static, so there is at most one expanded row across all adapters; the constructor resets it
	 * and seeds the expanded contact ID from its last argument.
	 */
	private static View mExpandedRow;
	private static String mExpandedContact = "";

	// Sections
	HashMap<String, Integer> mapIndex;
	/**
	 * Maps a section letter to the first cursor position of that letter; rebuilt for every new
	 * cursor.
	 */
	Context mContext = null;
	Activity activity = null;
	Fragment fragment = null;
	String[] sections = new String[1];
	private boolean readonly = false;
	private boolean addFavorite;
	private boolean selectable;
	private boolean addInvite;

	private DBUtils dbUtil;

	private onRowActionListener mRowExpandedCallbacks;

	public CursorAdapterContacts(Context context, Activity pactivity,
			Fragment pfragment, onRowActionListener expandedCallbacks,
			Cursor c, String string, String[] from, int[] to,
			boolean padddFavorite, boolean pselectable, boolean paddInvite,
			boolean preadonly, String preExpandedContact) {
		// The layout passed to the base class is the same rowcontact layout that newView inflates.
		super(context, getRowLayoutID(), c, from, to, 0);
		mContext = context;
		if (mContext == null) {
			mContext = WelvaNex.getAppContext();
		}
		activity = pactivity;
		fragment = pfragment;
		addFavorite = padddFavorite;
		addInvite = paddInvite;
		selectable = pselectable;
		readonly = preadonly;
		dbUtil = WelvaNex.getDBUtil();
		mRowExpandedCallbacks = expandedCallbacks;
		mExpandedRow = null;
		mExpandedContact = preExpandedContact;
		Log.log(Log.DEBUG, TAG, "CursorAdapterContacts expanded contact "
				+ mExpandedContact);
		// Sections are computed here and again whenever the cursor is changed.
		populateFastScroll(c);
	}

	/**
	 * Builds mapIndex and then sections in the same insertion order, so section i always starts at
	 * mapIndex.get(sections[i]). Example: Anna, Alan, Bob gives {A:0, B:2} and sections [A, B].
	 */
	private void populateFastScroll(Cursor c) {
		mapIndex = new LinkedHashMap<String, Integer>();
		getIndexes(c);
		Set<String> sectionLetters = mapIndex.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);

	}

	@Override
	public void changeCursor(Cursor cursor) {
		try {
			// Sections are rebuilt before the base class swaps the cursor, so the indexer matches
			// the new data by the time the list refreshes.
			populateFastScroll(cursor);
			super.changeCursor(cursor);
		} catch (Exception e) {
			Log.logError(TAG, "changeCursor. Err = " + e.getMessage(), e);
		}
	}

	@Override
	public boolean isEnabled(int position) {

		// With areAllItemsEnabled returning false, the list asks here for each row, and rows whose
		// view type equals TYPE_HEADER cannot be clicked.
		int pos = getItemViewType(position);
		if (pos == TYPE_HEADER)
			return false;
		else
			return true;
	}
	
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		try {	
			return  LayoutInflater.from(mContext)
					.inflate(R.layout.rowcontact, parent, false);
		}
		catch (NullPointerException e) {
			Log.logError(TAG, "newView NullPointerException err = " + e.getMessage(), e);
		} catch (Exception e) {
			Log.logError(TAG, "newView Err = " + e.getMessage(), e);
		}
		return null;
	}

	@Override
	public void bindView(final View view, Context context, final Cursor cursor) {
		try {
			if (cursor.getColumnIndex("_id") < 0) {
				// make sure it has the _id column which is the contact id
				return;
			}
			if (mContext == null) {
				mContext = WelvaNex.getAppContext();
			}

			// Each bind builds a fresh Contact from the current cursor row, and the click
			// listeners below capture it.
			final Contact contact = Contact.fromCursor(cursor);
			TableRow row = (TableRow) view.findViewById(R.id.trGroup);
			row.setPadding(UIUtils.dpToPx(8, mContext), UIUtils.dpToPx(8, mContext), 0, UIUtils.dpToPx(8, mContext));
			// header view showing the first letter of the section
			TableRow headrow = (TableRow) view.findViewById(R.id.tableRowAlph);
			TextView headCur = (TextView) view.findViewById(R.id.txtCharacter);

			String character = "";
			// An empty name maps to "#", the same rule getIndexes uses, so the lookup below uses
			// the key that getIndexes stored.
			if (contact.getCname().length() < 1) {
				character = "#";
			} else {
				character = contact.getCname().substring(0, 1).toUpperCase();
			}
			Integer status = mapIndex.get(character);
			Log.log(Log.DEBUG, TAG, "headerCur " + character);
			// could be null
			if (status.intValue() == cursor.getPosition()) {
				headrow.setVisibility(View.VISIBLE);
				headCur.setText(character);
			} else {
				headrow.setVisibility(View.GONE);
				headCur.setText("");
			}
			TextView txtName = (TextView) view.findViewById(R.id.txtName);
			txtName.setText(UIHelper.getClippedText(contact.getCname()));
			txtName.setTypeface(null, Typeface.NORMAL);
			if (contact.getCtype() == ContactType.ContactType_Plum) {
				txtName.setTextColor(UIHelper.getPlumTextColor(txtName));
			} else {
				txtName.setTextColor(UIHelper.getNormalTextColor(txtName));
			}

			// Favorite
			final ImageView imgFavorite = (ImageView) view
					.findViewById(R.id.imgFavorite);
			LinearLayout layoutActions = (LinearLayout) view
					.findViewById(R.id.layoutActions);
			// The star is shown only when favorites are enabled and the contact's favorite flag is
			// 1; it is hidden in every other case.
			if (!addFavorite && !readonly && !selectable) {
				imgFavorite.setVisibility(View.GONE);
			} else if (addFavorite && contact.getIsFavorite().intValue() == 1) {
				imgFavorite.setVisibility(View.VISIBLE);
			} else {
				imgFavorite.setVisibility(View.GONE);
			}

			layoutActions.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (addFavorite) {
							AddRemoveFavorite(contact.getContactID(), imgFavorite);
						}
					} catch (Exception ex) {
						Log.logError(TAG, "layoutDetails.setOnClickListener. Err = "
								+ ex.getMessage(), ex);
					}
				}
			});
			// get expanded view
			final View rowactions = view.findViewById(R.id.rowactions);
			// Both the expander and the row carry the contact and a NotLoaded status, and
			// onDeviceRowClick reads these tags to decide whether call options still need to be
			// built.
			rowactions.setTag(R.string.contact, contact);
			rowactions.setTag(R.string.loadstatus, NotLoaded);

			view.setTag(R.string.contact, contact);
			view.setTag(R.string.loadstatus, NotLoaded);

			// Any of the four flags gives the action-click mode; with none of them set, the row
			// acts as an expandable device row instead.
			if (addFavorite || readonly || selectable || addInvite) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (addInvite) {
								ArrayList<ContactDetail> phoneList = dbUtil
										.getContactPhoneNumbers(contact.getContactID());
								ArrayList<ContactDetail> emailList = dbUtil
										.getContactsEmails(contact.getContactID());
								ArrayList<ContactDetail> options = new ArrayList<ContactDetail>(
										phoneList);
								options.addAll(emailList);

								// With exactly one phone or email the invite goes straight to the
								// fragment; with several, a chooser dialog opens with request code
								// 57; with none, nothing happens. The fragment is cast to
								// FragmentDeviceContacts here.
								if (options.size() == 1) {
									String contactname = contact.getCname();
									String contacttxt = options.get(0).getDetail();

									((FragmentDeviceContacts) fragment)
											.setFragmentInviteContact(contactname,
													contacttxt);
								} else if (options.size() > 1) {
									DialogUtils.showSelectContactDialogFragment(
											fragment, 57, 
											R.string.Select, TAG, options,
											contact, -1);
								}
							}
							// The selectable branch comes first, so a readonly click opens contact
							// details only when selectable is false; favorite toggling below runs
							// in either case.
							if (selectable) {
								// A contact with a non-empty cnum is added directly as a Plum
								// recipient, and only contacts without one fall through to the
								// device phone lookup.
								if (!TextUtils.isEmpty(contact.getCnum())) {
									// plum contact
									ConversationPeer recipient = new ConversationPeer();
									recipient.setPeerName(contact.getCname());
									recipient.setPeerNumber(contact.getCnum());
									recipient.setPeerType(ContactType.ContactType_Plum);

									mRowExpandedCallbacks.onAddRecipient(recipient);
								} else if (!TextUtils.isEmpty(contact
										.getContactID())) {
									// Device contact with Phone number
									ArrayList<ContactDetail> phoneList = dbUtil
											.getContactPhoneNumbers(contact
													.getContactID());

									// One phone adds the recipient at once, several open a chooser
									// with request code 51, and zero reports that the contact
									// could not be added.
									if (phoneList.size() == 1) {
										ConversationPeer recipient = new ConversationPeer();
										recipient.setPeerName(contact.getCname());
										recipient.setPeerNumber(phoneList.get(0)
												.getDetail());
										recipient.setPeerType(ContactType.ContactType_Device);
										mRowExpandedCallbacks.onAddRecipient(recipient);
									} else if (phoneList.size() > 1) {
										DialogUtils
												.showSelectContactDialogFragment(
														fragment,
														51,
														R.string.SelectPhone,
														TAG, phoneList, contact, -1);
									} else {
										MsgHelper.showFailedToAddContact(activity);
									}
								}
							} else if (readonly) {
								Log.log(Log.DEBUG, TAG, "read only click");
								mRowExpandedCallbacks.onContactDetails(contact);
							}
							if (addFavorite) {
								AddRemoveFavorite(contact.getContactID(),
										imgFavorite);
							}
							AppUtils.hideKeyBoardOnView(v, mContext);
						} catch (Exception ex) {
							Log.logError(TAG, " List_RowClick. Err = "
									+ ex.getMessage(), ex);
						}
						
					}
				});
			} else {
				// Views are recycled while scrolling, so the remembered expanded contact gets its
				// options rebuilt and its row registered again here; every other row is reset
				// through animateView with 0 as its third argument.
				if (contact.getContactID().equals(mExpandedContact)) {
					ArrayList<ContactDetail> phoneList = dbUtil
							.getContactPhoneNumbers(contact.getContactID());
					ArrayList<ContactDetail> emailList = dbUtil
							.getContactsEmails(contact.getContactID());
					UIHelper.loadCallOptions(activity, fragment, phoneList,
							emailList, rowactions, mContext,
							mRowExpandedCallbacks, contact, false);
					rowactions.setTag(R.string.loadstatus, Loaded);
					mExpandedRow = rowactions;
				} else {
					UIUtils.animateView(rowactions, 1, 0, false);
				}
				view.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						onDeviceRowClick(rowactions,v);
					}
				});
			}

			// Returning false leaves the event unconsumed, so the highlight runs and click
			// listeners still fire.
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					UIHelper.hightlightView(v, event, contact.getCtype(), true);
					return false;
				}

			});
		} catch (Exception e) {
			Log.logError(TAG, " bindView = " + e.getMessage(), e);
		}
	}

	/**
	 * The star's visibility is the toggle state: if it is visible, the contact is removed;
	 * otherwise it is added and the star is shown.
	 */
	protected void AddRemoveSelectable(ConversationPeer contact,
			ImageView imgFavorite) {
		if (imgFavorite.getVisibility() == View.VISIBLE) {
			imgFavorite.setVisibility(View.GONE);
			mRowExpandedCallbacks.onRemoveRecipient(contact);
		} else {
			imgFavorite.setVisibility(View.VISIBLE);
			mRowExpandedCallbacks.onAddRecipient(contact);
		}
	}

	/**
	 * The icon's current visibility decides the direction, so the UI and the callback change
	 * together in a single step.
	 */
	private void AddRemoveFavorite(String contactid, ImageView imgFavorite) {
		if (imgFavorite.getVisibility() == View.VISIBLE) {
			imgFavorite.setVisibility(View.GONE);
			mRowExpandedCallbacks.onRemoveFavorite(contactid);
		} else {
			imgFavorite.setVisibility(View.VISIBLE);
			mRowExpandedCallbacks.onAddFavorite(contactid);
		}
	}

	/**
	 * Builds call options at most once per bind by checking the loadstatus tag, then toggles the
	 * row: a visible row collapses, otherwise the previously expanded row closes and this one
	 * opens.
	 */
	private void onDeviceRowClick(View rowactions, View v1) {
		try {
			Log.log(Log.DEBUG, TAG, "onDeviceRowClick");
			AppUtils.hideKeyBoardOnView(v1, mContext);
			if (rowactions != null) {
				String status = ConvertUtils.cStr(rowactions
						.getTag(R.string.loadstatus));
				Contact contact = (Contact) rowactions
						.getTag(R.string.contact);

				ArrayList<ContactDetail> phone_List = dbUtil
						.getContactPhoneNumbers(contact.getContactID());
				ArrayList<ContactDetail> emails = dbUtil
						.getContactsEmails(contact.getContactID());
				// The tag is reset to NotLoaded on every bindView, so a recycled view rebuilds its
				// options for whichever contact it now holds.
				if (status.equalsIgnoreCase(NotLoaded)) {
					UIHelper.loadCallOptions(activity, fragment, phone_List,
							emails, rowactions, mContext, mRowExpandedCallbacks,
							contact, false);
					rowactions.setTag(R.string.loadstatus, Loaded);
				}
				if (rowactions.getVisibility() == View.VISIBLE) {
					collapseRow(rowactions, true);
				} else {
					if (mExpandedRow != null) {
						// The old row closes without raising an event because expandRow reports
						// the new contact right away.
						collapseRow(mExpandedRow, false);
					}
					expandRow(rowactions, contact.getContactID());
				}
			}
		} catch (Exception e) {
			Log.logError(TAG, "onDeviceRowClick Err = " + e.getMessage(), e);
		}
	}

	private void collapseRow(View row, boolean raiseEvent) {
		UIUtils.animateView(row, 1, 300, false);
		// Only a user collapse clears the shared state and tells the listener, with an empty ID,
		// that no row is expanded.
		if (raiseEvent) {
			mExpandedRow = null;
			mExpandedContact = "";
			mRowExpandedCallbacks.onRowExpanded("");
		}
	}

	/**
	 * Records the row and contact in the static fields so a later bindView can restore the
	 * expansion after recycling.
	 */
	private void expandRow(View row, String contactID) {
		UIUtils.animateView(row, View.VISIBLE, 300, false);
		mExpandedRow = row;
		mExpandedContact = contactID;
		mRowExpandedCallbacks.onRowExpanded(contactID);
	}

	private void getIndexes(Cursor data) {
		if (data != null) {
			try {
				// The cursor is shared with the adapter, so its position is saved, rewound to -1
				// so moveToNext starts at the first row, and restored afterward.
				int Current = data.getPosition();
				// init moveToPosition
				if (Current != -1) {
					data.moveToPosition(-1);
				}
				String previousname = "";
				while (data.moveToNext()) {
					try {
						String name_cont = ConvertUtils.cStr(data.getString(data
								.getColumnIndex("display_name")));
						String name_cap = "";
						if (name_cont.length() > 0) {
							name_cap = name_cont.substring(0, 1).toUpperCase();
						} else {
							name_cap = "#";
						}
						// Only a change of letter is recorded, so each run stores its first
						// position; if a letter comes back after another letter, put overwrites it
						// with the later run's start.
						if (previousname.equals(name_cap)) {
							// do nothing
						} else {
							previousname = name_cap;
							mapIndex.put(name_cap, data.getPosition());
						}
					} catch (Exception ex) {
						Log.logError(TAG, " getIndexes = " + ex.getMessage(), ex);
					}
				}
				data.moveToPosition(Current);// restore just to be safe
			} catch (Exception ex) {
				Log.logError(TAG, " getIndexes = " + ex.getMessage(), ex);
			}
		}

	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// An index past the end returns position 0 instead of reading beyond the array.
		if (sectionIndex > sections.length - 1) {
			return 0;
		}
		return mapIndex.get(sections[sectionIndex]);
	}

	@Override
	public int getSectionForPosition(int position) {
		int current = 0;
		int prev_diff = Integer.MAX_VALUE;
		int minIndex = 0;

		// An exact start match returns its section; otherwise the loop keeps the section with the
		// smallest positive gap, which is the nearest start before the position. Example: starts
		// A:0, B:2, C:5 with position 4 gives gaps 4 and 2, so section 1 (B). A position before
		// every start falls back to 0.
		for (int i = 0; i < sections.length; i++) {
			int index = mapIndex.get(sections[i]);
			if (index == position) {
				return i;
			} else if (index < position) {
				int diff = position - index;
				if (diff < prev_diff) {
					prev_diff = diff;
					minIndex = i;
				}
			}
		}
		// we didn't find equal value. get which one we closer.
		current = minIndex;

		return current;
	}

	private static int getRowLayoutID() {
		return R.layout.rowcontact;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	// Limit the views in the list
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_HEADER = 1;
	/**
	 * Reporting two view types makes the list keep a separate recycling pool for each type.
	 */
	private static final int TYPE_COUNT = 2;

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
}
