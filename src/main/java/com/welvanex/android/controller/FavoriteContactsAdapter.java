/*
 * Shows the favorite contacts as rows that either expand to show call options or, in edit mode,
 * show a delete button. getView builds each row; outside edit mode a row click goes to
 * onDeviceRowClick, which fills the row's call-options panel once per bind and then toggles it
 * through expandRow and collapseRow. Only one panel is tracked as open, through mExpandedRow and
 * mExpandedUser, and every expansion or manual collapse is reported to the listener through
 * onRowExpanded. In edit mode getView collapses any open panel and removes row click and touch
 * handling, so only the delete button reacts.
 */
package com.welvanex.android.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welvanex.android.R;
import com.welvanex.android.animation.ExpandCollapseAnimation;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ContactDetail;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.DeviceContactsRepository;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.UIUtils;

import java.util.ArrayList;

/**
 *  FavoriteContactsAdapter - Adapter for the favorite contact list.
 */
public class  FavoriteContactsAdapter extends ArrayAdapter<Contact> {
	
	/**
	 * Receives delete and expansion events, and is also passed to UIHelper.loadCallOptions for the
	 * call-option actions.
	 */
	private onRowActionListener			mFavRowCallbacks;
	private Context						mContext;
	/**
	 * Call-options panel that is currently open, or null; it is collapsed before another panel
	 * expands, so at most one stays open.
	 */
	private View						mExpandedRow;
	/**
	 * Contact ID whose row opens expanded when it is bound; a manual collapse sets it to "", so no
	 * row matches until another row expands.
	 */
	private String						mExpandedUser;
	private boolean						mEditMode= false;
	/**
	 * List read by getItem and getCount in place of the list held by ArrayAdapter, so
	 * updateContacts changes what the rows show.
	 */
	private ArrayList<Contact>			contacts;
	private Fragment					fragment;
	private Activity					activity;
	/**
	 * Phone numbers are looked up here for contacts that are not device contacts, and in
	 * deviceContacts for device contacts.
	 */
	private BusinessContactsRepository	bizContacts  =new BusinessContactsRepository();
	private DeviceContactsRepository	deviceContacts=new DeviceContactsRepository();
	private static String				TAG="FavoriteContactsAdapter";
	/**
	 * Values of the loadstatus tag; Loaded means loadCallOptions has already filled that panel for
	 * its tagged contact.
	 */
	private static final String			Loaded ="loaded";
	private static final String			NotLoaded ="notloaded";
	
	/**
	 *  This is the constructor which inits the adapter.
	 *  
	 *  @param		context				Caller Context
	 *  @param		activity			Caller Activity
	 *  @param		fragment			Caller Fragment
	 *  @param		cbContactCallbacks	onRowActionListener object instance
	 *  @param		contacts			A list of contacts (favorites)
	 *  @param		expandedUser		The current user whose row is expanded
	 */
	public FavoriteContactsAdapter(Context context, 
								   Activity activity,
								   Fragment fragment,
									onRowActionListener cbContactCallbacks,
									ArrayList<Contact> contacts,
									String expandedUser){
	   
		// ArrayAdapter needs a row resource; getView inflates the same layout.
		super(context,getRowLayoutID(),contacts);
		mContext=context;
		this.fragment=fragment;
		this.activity=activity;
	    mFavRowCallbacks = cbContactCallbacks;
	    // No panel is open yet; getView sets one when it binds the row whose contact ID equals
	    // expandedUser.
	    mExpandedRow=null;
	    mExpandedUser=expandedUser;
	    this.contacts=contacts;
    }

	/**
	 *  getItem - returns contact at row.
	 *
	 *  @param 		position			The row
	 *  @return		Contact object
	 */
	@Override public Contact getItem(int position) {
		
    	// Reads the local list, so position must lie between 0 and getCount() - 1.
    	return this.contacts.get(position);
  	}
  	
	/**
	 *  getCount - returns number of elements in adapter.
	 *  
	 *  @return		int (count)
	 */
	@Override public int getCount() {
		
      // A null list gives zero rows instead of failing.
      return (contacts != null)?contacts.size():0;
    }
	
  	/**
  	 * Builds the row for a favorite contact, with delete button in edit mode or call options otherwise.
  	 */
	@SuppressLint("ClickableViewAccessibility" )
	@Override public View getView(int position, View convertView, ViewGroup parent) {
		
		try {
			
			// A recycled view may still carry another contact's listeners, tags and visibility, so
			// all of them are set again below on every bind.
			if (convertView == null){

				LayoutInflater mInflater = LayoutInflater.from(mContext);
				convertView = mInflater.inflate(getRowLayoutID(), parent,false);
			}
	
			final Contact item = getItem(position);
			((TableRow)convertView.findViewById(R.id.trGroup)).setPadding(UIUtils.dpToPx(8,mContext),
																		   UIUtils.dpToPx(8,mContext),
																		   0,
																		   UIUtils.dpToPx(8,mContext));
			((TableRow)convertView.findViewById(R.id.tableRowAlphabet)).setVisibility(View.GONE);
			// The name is clipped, set to normal weight and coloured by UIHelper for the
			// "favoritecontacts" context.
			TextView txtName= convertView.findViewById(R.id.txtName);
			txtName.setText(UIHelper.getClippedText(item.getCname()));
			txtName.setTypeface(null, Typeface.NORMAL);
			txtName.setTextColor(UIHelper.getContactDisplayColor(item,"favoritecontacts"));

			final ImageView imgDelete = convertView.findViewById(R.id.imgDelete);
	    	// Collapsing with manual=true also clears mExpandedUser and tells the listener, so no
	    	// row reopens after edit mode ends.
	    	if (mEditMode) {
	              
	    		if (mExpandedRow != null) collapseRow(mExpandedRow, true);
	    		UIUtils.fadeInView(imgDelete, 200);
	    		imgDelete.setVisibility(View.VISIBLE);
	    		// The position is kept on the button so the click handler reports the row index of
	    		// this bind.
	    		imgDelete.setTag(R.string.rowid, position);
	    		convertView.setOnClickListener(null);
	    		convertView.setOnTouchListener(null);
	    		imgDelete.setOnClickListener(v -> {

					try {
						
						Log.log(Log.DEBUG, TAG, "onclick imgDelete");
						// cInt turns the tag back into an int; onDeleteRow gets the contact ID,
						// that row index and the contact type.
						int rowID=ConvertUtils.cInt(v.getTag(R.string.rowid));
						mFavRowCallbacks.onDeleteRow(item.getContactID(),rowID, item.getCtype());
					} catch (Exception err) {
						
							Log.logError(TAG, "Delete row Err = " + err.getMessage(), err);
					}
				});

			  	
	    	} else {
	    		
	    		imgDelete.setVisibility(View.GONE);
	    		UIUtils.fadeOutView(imgDelete, 200);
	    	}

	    	/*
	    	 * If not in edit mode then set the onclick listener and show the call options if row was expanded in the past.
	    	 */
			final View rowActions =convertView.findViewById(R.id.rowactions);
			// The panel is tagged with this contact and reset to NotLoaded, since a recycled panel
			// may still hold another contact's options.
			rowActions.setTag(R.string.contact,item);
			rowActions.setTag(R.string.loadstatus, NotLoaded);
	    	
	    	if (!mEditMode) {
	              
	              final View row=convertView;

		  		  // For the remembered contact the panel is filled at once, marked Loaded and
		  		  // expanded over 300 ms; any other row collapses with 0 ms so recycled rows show
		  		  // closed without animating.
		  		  if (item.getContactID().equals(mExpandedUser)) {

					  // Device contacts are looked up by ID in the device repository, all other
					  // types through their business contact.
					  ArrayList<ContactDetail> contactPhonenumbers=(item.getCtype() == ContactType.ContactType_Device)?
							  										deviceContacts.getContactPhoneNumbers(item.getContactID()):
							  										bizContacts.getBusinessContact(item.getContactID()).getContactPhoneNumbers();
	              
					  UIHelper.loadCallOptions(activity,
							  				   fragment,
							  				   contactPhonenumbers,
							  				   rowActions,
							  				   mContext,
							  				   mFavRowCallbacks,
							  				   item,
							  				   false,
							  				   false,
											   true);
					  rowActions.setTag(R.string.loadstatus, Loaded);
					  UIUtils.animateView(rowActions,ExpandCollapseAnimation.EXPAND,300,false);
	            	  // Remembered so that a later expansion or a switch to edit mode collapses
	            	  // this panel.
	            	  mExpandedRow=rowActions;

	            } else UIUtils.animateView(rowActions,ExpandCollapseAnimation.COLLAPSE,0,false);

	              /*
	               *  Rowclick
	               */
	              	convertView.setTag(R.string.contact,item);
	              	convertView.setTag(R.string.loadstatus, NotLoaded);
          	  		// The click handler gets both the panel and the whole row.
          	  		convertView.setOnClickListener(v -> FavoriteContactsAdapter.this.onDeviceRowClick(rowActions, row));

          	  		// Returning false leaves the touch event unconsumed, so the click listener
          	  		// still fires after the highlight.
          	  		convertView.setOnTouchListener((v, motionEvent) -> {
					  
							UIHelper.hightlightView(v, motionEvent, item, "favoritecontacts", true);
						return false;
					});
			}

	    return convertView;
		
			
		} catch (Exception err) {
		
				// The error is logged and the view is returned as far as it was bound.
				Log.logError(TAG, "getView = "+err.getMessage(), err);
				return convertView;
		}
    }
    
	/**
	 * Switches edit mode, which makes the adapter show/hide the delete buttons.
	 *  
	 *  @param		edit				True if edit mode enabled; else disabled
	 */
    public void editMode (boolean edit) { 
        
        // Every visible row then passes through getView again with the new mode.
        mEditMode=edit;
        // Turning edit mode on or off triggers a redraw.
        notifyDataSetChanged();
    }

    /**
     * 	Replaces the list of contacts.
     *
     *  @param		displayList			New list of contacts
     */
    public void updateContacts(ArrayList<Contact> displayList) {
		
		// Only the reference read by getItem and getCount changes; the list given to ArrayAdapter
		// stays as it was.
		this.contacts=displayList;
		
	}

	/*
	 *  Click listener for a contact row.
	 */
	private void onDeviceRowClick(View view, View row) {
		
		try {

			Log.log(Log.DEBUG, TAG, "onDeviceRowClick");
			// The keyboard is hidden before the panel is toggled.
			AppUtils.hideKeyBoardOnView(row,mContext);
			
            if (view!=null) {
  	              
	              // The load status and the contact come from the tags getView set on this panel.
	              String loadStatus=ConvertUtils.cStr(view.getTag(R.string.loadstatus));
	              Contact contact=(Contact)view.getTag(R.string.contact);

	              // The numbers are looked up on every click, even when the panel is already
	              // loaded.
	              ArrayList<ContactDetail> contactPhonenumbers=(contact.getCtype() == ContactType.ContactType_Device)?
					  										    deviceContacts.getContactPhoneNumbers(contact.getContactID()):
					  										    bizContacts.getBusinessContact(contact.getContactID()).getContactPhoneNumbers();
	              
	              Log.log(Log.DEBUG, TAG, "phonelist "+new Gson().toJson(contactPhonenumbers));
	              
	              // Call options are built only once per bind; later clicks only toggle the panel.
	              if (loadStatus.equalsIgnoreCase(NotLoaded)) {
					  
	            	UIHelper.loadCallOptions(activity,
							  				 fragment,
							  				 contactPhonenumbers,
							  				 view,
							  				 mContext,
							  				 mFavRowCallbacks,
							  				 contact,
							  				 false,
							  				 false,
											 true);
	            	view.setTag(R.string.loadstatus, Loaded);
	              }

	              // An open panel is collapsed manually, which clears the expanded state;
	              // otherwise any other open panel is collapsed without clearing, since expandRow
	              // then overwrites the state.
	              if (view.getVisibility()==View.VISIBLE) collapseRow(view, true);
	              else {
	                  
	              		if (mExpandedRow != null) collapseRow(mExpandedRow, false);
	              		expandRow(view,contact.getContactID());
	              }
            }

		} catch (Exception err) {
			
				Log.logError(TAG, "onDeviceRowClick Err = " + err.getMessage(), err);
		}
	}
	
	/*
	 * Used to collapse row. If boolean then its a manual collapse. Cause its done via a click listener.
	 */
	private void collapseRow(View convertView, boolean manual) {
		
		// The panel is always animated closed over 300 ms, whether or not the collapse is manual.
		UIUtils.animateView(convertView, ExpandCollapseAnimation.COLLAPSE, 300, false);
		
		// Only a manual collapse clears the state and reports "" to the listener.
		if (manual) {
			
			mExpandedRow=null;
			mExpandedUser="";
			mFavRowCallbacks.onRowExpanded(mExpandedUser);
		}
	}
	
	/*
	 *  Used to expand a row
	 */
	private void expandRow(View convertView, String userID) {
		
		// The panel opens over 300 ms, and the view and ID are stored so the next expansion can
		// collapse it.
		UIUtils.animateView(convertView, ExpandCollapseAnimation.EXPAND, 300, false);
		mExpandedRow=convertView;
		mExpandedUser=userID;
		mFavRowCallbacks.onRowExpanded(userID);
	}
	
	/**
	 * Static so the constructor can pass it to super before the instance exists.
	 */
	private static int getRowLayoutID() { return R.layout.rowcontact; }
  
}
