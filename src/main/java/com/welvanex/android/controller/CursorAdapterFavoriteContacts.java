package com.welvanex.android.controller;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ContactDetail;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.UIUtils;

import java.util.ArrayList;

/**
 * The Adapter for the favorite contacts list. Clicking a row expands or collapses
 * the call options of its contact; the options are loaded through "UIHelper" the
 * first time they are needed.
 *
 * In edit mode each row shows a delete image instead.
 *
 * @see "UIhelper".
 */
public class CursorAdapterFavoriteContacts extends SimpleCursorAdapter {

    /**
     * The expanded row and user are static, so they are shared by every instance of this adapter;
     * each new instance resets the row and takes the user from pUser.
     */
    private static String TAG = CursorAdapterFavoriteContacts.class.getSimpleName();

    Context mContext = null;
	Activity mAct = null;
    Fragment fragment = null;
	
	Cursor curALL = null;
	private  DBUtils dbUtil;
	
	private static View mExpandedRow = null;
	private static String mExpandedUser = "";
	

	private onRowActionListener mFavRowCallbacks;
	private onRowActionListener mRowExpandedCallbacks;
	private boolean mEditMode = false; 
	
	/**
	 * These are the values of the R.string.loadstatus tag. A row container is filled with call
	 * options only while its tag equals NotLoaded, compared ignoring case.
	 */
	private static final String Loaded = "loaded";
	private static final String NotLoaded = "notloaded";
	
	/**
	 * The Adapter constructor
     */
	public CursorAdapterFavoriteContacts(Context context, Activity act, Fragment frag,
                                         onRowActionListener callBack, Cursor c, String column, String[] from, int[] to, String pUser) {
		
		// The layout id given to the base class must match the one newView inflates, so both read
		// it from getRowLayoutID.
		super(context, getRowLayoutID(), c, from, to, 0);

        mContext = context;
        if (mContext == null)
        {
            mContext =WelvaNex.getAppContext();
        }
        fragment = frag;

		mAct =act;

		curALL = c;

		mFavRowCallbacks = callBack;
        dbUtil = WelvaNex.getDBUtil();
        mRowExpandedCallbacks  =callBack;
        mExpandedRow = null;
        mExpandedUser = pUser;
	}


 	/**
 	 * Errors thrown while swapping the cursor are logged and not passed on to the caller.
 	 */
 	@Override
 	public void changeCursor(Cursor cursor) {
        try {
            super.changeCursor(cursor);
        } catch (Exception err) {
            Log.logError(TAG, "changeCursor. Err = "  +err.getMessage(), err);
        }
	}

	/**
	 * Returns null if inflation throws.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View v = null;

		try {

			LayoutInflater inflater = LayoutInflater.from(mContext);
			// The parent supplies layout params only; the list attaches the row itself.
			v = inflater.inflate(getRowLayoutID(),  parent, false);

		}
		catch (NullPointerException npr) {
			Log.logError(TAG, "newView NullPointerException err = "  +npr.getMessage(), npr);
		} catch (Exception err){

			Log.logError(TAG, "newView Err = "  +err.getMessage(), err);
			
		}

		return v;
	}

    /**
     * Specify, if the list should be on edit mode (delete images enabled) or if it should
     * be on show mode (call options enabled).
     * @param editmode Specify edit mode.
     */
	public void editMode(boolean editmode) {
		mEditMode = editmode;

		this.notifyDataSetChanged();
	}
	
	/**
	 * Bind the contact of the current cursor row to the row view.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		try {

			//---get the contact to be bound to this row---
			if (cursor.getColumnIndex("_id")  < 0) {
				return;
			}
            if (mContext ==  null)
            {
                mContext = WelvaNex.getAppContext();
            }
			
			//-- create contact from cursor. Editing is easier done with this object.
			final Contact contact = Contact.fromCursor(cursor);
            Log.log(Log.DEBUG, TAG, "contact_id = " +contact.getContactID());
			
			
			//--- Set row padding
			TableRow trHeader = ((TableRow)view.findViewById(R.id.trGroup));
			trHeader.setPadding(UIUtils.dpToPx(8, mContext), UIUtils.dpToPx(8, mContext), 0, UIUtils.dpToPx(8, mContext));
			
			//-- Hide header
			((TableRow)view.findViewById(R.id.tableRowAlph)).setVisibility(View.GONE);
			
			//-- Set Text view with contacts name and style
			TextView contactnameview = ((TextView)view.findViewById(R.id.txtName));
			String cname = UIHelper.getClippedText(contact.getCname());
			contactnameview.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getFontSize_normal(mContext));
			contactnameview.setText(cname);
			contactnameview.setTypeface(null,Typeface.NORMAL);

			if (contact.getCtype() == ContactType.ContactType_Plum) {
				contactnameview.setTextColor(UIHelper.getPlumTextColor(contactnameview));
			} else {
				contactnameview.setTextColor(UIHelper.getNormalTextColor(contactnameview));
			}

			
			
			//------- Delete image
			ImageView imgdelete = (ImageView)view.findViewById(R.id.imgDelete);
			if (mEditMode) {
				
				//-- If a row is expanded, then hide it, so we later can show the delete image.
				if ( mExpandedRow != null) {
					// Passing true also clears the remembered user and reports "" to the listener,
					// so no row counts as expanded while deleting.
					collapseRow(mExpandedRow, true);
				}
				
				UIUtils.fadeInView(imgdelete, 200L);
				imgdelete.setVisibility(View.VISIBLE);
				// The cursor position is stored on the view and read back on click. A recycled
				// view is rebound, so the tag always holds the position of its latest bind.
				imgdelete.setTag(R.string.rowid, cursor.getPosition());
				imgdelete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try
						{
							Log.log(Log.DEBUG, TAG, "onclick imgDelete");

							int rowpos = ConvertUtils.cInt(v.getTag(R.string.rowid));
							// The contact comes from the closure of this bind, while the position
							// comes from the tag.
							mFavRowCallbacks.onDeleteRow(contact.getContactID(), rowpos);
						}
                        catch (Exception err) {
							Log.logError(TAG, "Delete row Err = " +err.getMessage(), err);
						}
						
					}
				});				
				
			}
			else {
				imgdelete.setVisibility(View.GONE);
				UIUtils.fadeOutView(imgdelete, 200L);
			}
			
			
			//===============================
			//---- row actions
			//===============================
			
			final View rowactions = view.findViewById(R.id.rowactions);
			rowactions.setTag(R.string.contact, contact);
			// Reset on every bind, because a recycled view may still carry the Loaded tag and
			// options of another contact.
			rowactions.setTag(R.string.loadstatus, NotLoaded);

			// A recycled view may still carry the listeners of an earlier show mode bind.
			view.setOnClickListener(null);
			view.setOnTouchListener(null);

			//=== No edit mode, (show mode:= show options / call options)
			if (mEditMode == false) {

				// Only the row of the remembered user is filled and expanded during binding. Every
				// other row's options are hidden until it is clicked.
				if (contact.getContactID().equals(mExpandedUser) == true) {

					//--- Show (expanded) selected row / expand action
					ArrayList<ContactDetail> phoneList = dbUtil.getContactPhoneNumbers(contact.getContactID());
					ArrayList<ContactDetail> emailList = dbUtil.getContactsEmails(contact.getContactID());
					
					UIHelper.loadCallOptions(mAct, fragment, phoneList,emailList, rowactions,mContext, mRowExpandedCallbacks, contact,false);
					
					// Marked as loaded so the next click toggles visibility without loading again.
					rowactions.setTag(R.string.loadstatus, Loaded);
					// Remembered so a later expand, or entering edit mode, can collapse this row.
					mExpandedRow  = rowactions;

				}
				else {

					//--- Hide options, if current rows options aren't being viewed
	                UIUtils.animateView( rowactions, 1,0, false);
				}
				
				// The click handler reads its tags from rowactions, not from these.
				view.setTag(R.string.contact,contact);
				view.setTag(R.string.loadstatus, NotLoaded);
					
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						//--- onclick event. 
						onDeviceRowClick(rowactions, view);
					}
				});

				
				//=== register the ontouch listener
				view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						UIHelper.hightlightView(v, event, contact.getCtype(), true);

						return false; // Pass the event on to other listeners of this view
					}
				});					
			}
			
		} catch (Exception err) {

			Log.logError(TAG, "bindView = " +err.getMessage(), err);
		}
	}
	
	
	
	/**
	 * On click event on a row.
	 * 
	 * Loads the call options of the row's contact if they haven't been loaded yet,
	 * then collapses the row if it is visible, otherwise collapses the currently
	 * expanded row and expands this one.
	 * 
     * @param pRowContainer Container of the row's call options.
     * @param clVal The View on which the click event was performed.
     */
	private void onDeviceRowClick(View pRowContainer, View clVal) {

		try {


            Log.log(Log.DEBUG, TAG, "onDeviceRowClick");
            AppUtils.hideKeyBoardOnView(clVal, mContext);
			if (pRowContainer == null) {
				return;
			}

			//=========================
			//--- Row container action
			//=========================
			
			String loadStatus = ConvertUtils.cStr(pRowContainer.getTag(R.string.loadstatus));
			final Contact contact = (Contact)pRowContainer.getTag(R.string.contact);


			// Both lists are queried on every click, even when the options are already loaded.
			ArrayList<ContactDetail> phoneList = dbUtil.getContactPhoneNumbers(contact.getContactID());
			ArrayList<ContactDetail> emailList = dbUtil.getContactsEmails(contact.getContactID());
			
			if (loadStatus.equalsIgnoreCase(NotLoaded) == true) {
					

				//--- Load the call options for this row
				
				UIHelper.loadCallOptions(mAct, fragment, phoneList,emailList, pRowContainer, mContext, mRowExpandedCallbacks,
                        contact,false);
				pRowContainer.setTag(R.string.loadstatus, Loaded);
			}

			//==============================
			//---- Action to do (expand or collapse) depends on current visibilites.		
			//==============================
			if (pRowContainer.getVisibility() == View.VISIBLE) {

				// ==== Collapse
				collapseRow(pRowContainer, true);
			}
			else {

				//=== Expand (only one row may be expanded)
				if (mExpandedRow != null) {
					// False keeps the remembered state, because expandRow overwrites it and
					// reports the new user right after. This avoids an intermediate "" report to
					// the listener.
					collapseRow(mExpandedRow, false);
				}
				expandRow(pRowContainer, contact.getContactID());
			}
			
		} catch (Exception err) {
			Log.logError(TAG, "onDeviceRowClick Err = " +err.getMessage(), err);
		}
		
	} 
	
	
	/**
	 * Collapse a specific, given row
	 * @param pDoClearLast  If set, then the remembered expanded row and user are cleared.
     */
    private void collapseRow(View pRowContainer, boolean pDoClearLast) {

    	UIUtils.animateView(pRowContainer, 1, 300,false );  
		// When true, the listener receives "" to signal that no row is expanded.
		if (pDoClearLast == true) {
			mExpandedRow = null;
            mExpandedUser = "";
            mRowExpandedCallbacks.onRowExpanded("");
		}
    }
    
    
    /**
     * expand a specific, given row.
     * @param pRow  The row to expand.
     * @param userId The user to expand.
     */
    private void expandRow (View pRow, String userId) {
    	
    	UIUtils.animateView(pRow, View.VISIBLE, 300, false); 
    	// Only one row is expanded at a time; callers collapse the previous one first.
    	mExpandedRow = pRow;
        mExpandedUser = userId;
        mRowExpandedCallbacks.onRowExpanded(userId);
    } 
    
    
    /**
     * Initialize the row layout id.
     */
    private  static int getRowLayoutID() {
    	return R.layout.rowcontact;
    }   
	
}
