/*
 * Binds a cursor of recent-call rows to list rows. For each row, bindView reads the row's columns
 * and shows a date header only when the row's day differs from the previous row's. It then sets
 * the icon, duration, time, name and number, and wires the click and touch handlers. At most one
 * row's action panel is open at a time, tracked by mExpandedRecentContactRowId and mExpandedRow,
 * and expandRow and collapseRow report the open row's id through the listener's onRowExpanded.
 * Edit mode, set through editMode, replaces expanding with a delete icon that reports the row id
 * and cursor position through onDeleteRow. Call options are built into a panel lazily, on first
 * bind or click, and a load-status tag on the panel records whether that has happened.
 */
package com.welvanex.android.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;

import com.welvanex.android.R;
import com.welvanex.android.animation.ExpandCollapseAnimation;
import com.welvanex.android.common.CallLogItem;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ContactDetail;
import com.welvanex.android.constant.ConstantStrings;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.util.SipUtils;
import com.welvanex.android.util.UIUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CursorAdapterRecentCalls extends SimpleCursorAdapter
{
    private final Context mContext;
    private final Activity activity;
    private final Fragment fragment;
    /**
     * A value of zero or less makes GetRowLayoutID fall back to R.layout.rowrecentcall.
     */
    private final int mRowLayoutID;
    private final onRowActionListener mRowExpandedCallbacks;
    private final static String TAG = "CursorAdapterRecentCalls";
    /**
     * Row id of the open panel, compared with each row's "_id" during binding so the panel reopens
     * after views are rebound; collapseRow sets it to "" when the user closes it.
     */
    private String mExpandedRecentContactRowId;
    private boolean mEditMode = false;
    /**
     * Panel view last opened, used to collapse it before another row expands.
     */
    private View mExpandedRow;
    /**
     * Values kept under the R.string.loadstatus tag of a row's action panel, telling the click
     * handler whether call options were already built.
     */
    private final static String Loaded = "loaded";
    private final static String NotLoaded = "notloaded";

    /**
     * Passes flags 0 to SimpleCursorAdapter, so no content observer is registered and the caller
     * must supply new cursors; expandedRecentContactRowId lets the caller restore which row was
     * open.
     */
    public CursorAdapterRecentCalls(Context context,Activity activity, Fragment fragment,onRowActionListener RowExpandedCallbacks,int layoutID, Cursor c, String[] from, int[] to,String expandedRecentContactRowId)
    {
        super(context, layoutID, c, from, to, 0);
        mContext = context;
        this.activity = activity;
        this.fragment = fragment;
        mRowLayoutID = layoutID;
        mRowExpandedCallbacks = RowExpandedCallbacks;
        mExpandedRow = null;
        mExpandedRecentContactRowId = expandedRecentContactRowId;
        Log.log(Log.DEBUG,TAG,"expanded contact " + mExpandedRecentContactRowId);
    }

    private int GetRowLayoutID()
    {
        if(mRowLayoutID > 0){
            return mRowLayoutID;
        }else{
            return R.layout.rowrecentcall;
        }
    }

    /**
     * Any exception from swapping the cursor is logged here instead of reaching the caller.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        try {
            super.changeCursor(cursor);
        } catch (Exception e) {
            Log.logError(TAG," changeCursor. Err = " + e.getMessage(),e);
        }
    }

    /**
     * Inflates without attaching to the parent, since the list attaches the row itself; returns
     * null when inflation throws.
     */
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        View rowView = null;
        try {
                rowView = LayoutInflater.from(mContext).inflate(GetRowLayoutID(), parent, false);
                return rowView;
        } catch(NullPointerException e){
            Log.logError(TAG," newView NullPointerException err = " + e.getMessage(),e);
        }  catch(Exception e){
            Log.logError(TAG," newView Err = " + e.getMessage(),e);
        }
        return null;
    }

    /**
     * Entering or leaving edit mode forces a rebind.
     */
    public void editMode(boolean editMode){
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Every bound value and handler is reset on each call, because row views are recycled between
     * cursor positions; any exception is logged and leaves the row partly bound.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindView(View view, Context context, Cursor cursor)
    {
        try {

            // Cursors without an "_id" column leave the row view unbound.
            int col_RowID = cursor.getColumnIndex("_id");

            if (col_RowID >= 0)
            {
                String rowId = cursor.getString(cursor.getColumnIndex("_id"));
                String rawInfo = cursor.getString(cursor.getColumnIndex("remotecontact"));
                int durationSecond = ConvertUtils.cInt(cursor.getString(cursor.getColumnIndex("duration")));
                String phone_num = cursor.getString(cursor.getColumnIndex("number"));
                String callTypeStr = cursor.getString(cursor.getColumnIndex("type"));
                String callDateString = ConvertUtils.cStr(cursor.getString(cursor.getColumnIndex("date")));

                // Binding a row clears the notification keyed by the last nine digits of its
                // number.
                NotificationUtils.clearNotification(NotificationUtils.getLast9Digits(phone_num));

                LinearLayout linearDate = (LinearLayout) view.findViewById(R.id.linearDate);
                TextView txtDate = (TextView) view.findViewById(R.id.txtDate);

                // Both dates become MM-dd-yyyy strings and are parsed back with the same pattern,
                // so the comparison below works per day, not per millisecond.
                String dateCurrStr = DeviceUtils.GetLocalDate_MM_DD_YYYY(ConvertUtils.cLong(callDateString));
                String datePrevStr = GetPreviousDate(cursor);

                Date datePrev = null;
                Date dateCur = null;
                SimpleDateFormat sdfFormatted = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());

                if(!TextUtils.isEmpty(datePrevStr)) {
                    datePrev = sdfFormatted.parse(datePrevStr);
                }

                Log.log(Log.DEBUG,TAG,"datePrev: " + datePrev);

                if(!TextUtils.isEmpty(dateCurrStr)) {
                    dateCur = sdfFormatted.parse(dateCurrStr);
                }

                Log.log(Log.DEBUG,TAG,"dateCur: " + dateCur);

                String todayDateStr = DeviceUtils.GetLocalDate_MM_DD_YYYY(0);
                String yesterdayDateStr = DeviceUtils.GetLocalDate_Yesterday_MM_DD_YYYY();

                // The first row (previous string empty) always shows the header; if a previous
                // string exists but gave no date, the header is hidden; otherwise it shows only
                // when the days differ. Example: calls at 10:00 and 09:00 on the same day give
                // equal dates, so the second row hides its header.
                boolean bShowDate = true;

                if (datePrevStr.equals(""))
                {
                    bShowDate = true;
                }
                else
                {
                    if (datePrev == null)
                    {
                        bShowDate = false;
                    }
                    else
                    {
                        if (datePrev.compareTo(dateCur) == 0)
                        {
                            bShowDate = false;
                        }
                        else
                        {
                            bShowDate = true;
                        }
                    }
                }
                if(!bShowDate)
                {
                    linearDate.setVisibility(View.GONE);
                    txtDate.setText("");
                }
                else
                {
                    linearDate.setVisibility(View.VISIBLE);
                    // Header text is "today" or "yesterday" from resources when the string matches
                    // those days, else the raw MM-dd-yyyy string.
                    if(dateCurrStr.equalsIgnoreCase(todayDateStr))
                    {
                        txtDate.setText(UIHelper.getResourceText(R.string.today));
                    }
                    else if(dateCurrStr.equalsIgnoreCase(yesterdayDateStr))
                    {
                        txtDate.setText(UIHelper.getResourceText(R.string.yesterday));
                    }
                    else
                    {

                        txtDate.setText(dateCurrStr);
                    }

                }

                LinearLayout linearCallInfo = (LinearLayout) view.findViewById(R.id.linearCallInfo);
                // getCallTypeIcon returns -1 only when it throws, and then the view keeps whatever
                // icon it had.
                int iconCall = getCallTypeIcon(callTypeStr);

                ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);

                if(iconCall > -1) {
                    imgIcon.setImageResource(iconCall);
                }

                imgIcon.setTag(R.string.rowid,rowId);
                imgIcon.setTag(R.string.category,rowId);

                TextView txtCallDuration = (TextView)view.findViewById(R.id.txtCallDuration);
                txtCallDuration.setText(ConvertUtils.secondstoHHMMSS(durationSecond));

                TextView txtCallTime  = (TextView) view.findViewById(R.id.txtCallTime);
                // The date column holds epoch milliseconds, shown as a short locale time.
                txtCallTime.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(ConvertUtils.cLong(callDateString))));

                // The raw remotecontact text is parsed into a CallLogItem whose call id is
                // replaced with the cursor row id; expandRow later reports that id.
                CallLogItem cLog = SipUtils.getCallLogItem(rawInfo);
                cLog.setCallIdString(rowId);
                String callType = cLog.getCallType();

                View rowActions = view.findViewById(R.id.rowactions);
                // The panel carries the item and a NotLoaded status so onRecentContactRowClick can
                // build the options on first tap.
                rowActions.setTag(R.string.call_log_item,cLog);
                rowActions.setTag(R.string.loadstatus,NotLoaded);
                TextView txtCallName = (TextView)view.findViewById(R.id.txtCallName);

                TextView txtCallNumber = (TextView)view.findViewById(R.id.txtCallNumber);

                final CallLogItem cItem =cLog;
                String contact_name = cItem.getDisplayName();
                String number = cItem.getDisplayNumber();
                // The remembered row is reopened with options built immediately. Every other row
                // is collapsed with a duration of 0, so a recycled view shows no closing
                // animation.
                if(rowId.equals(mExpandedRecentContactRowId)){
                    final Contact expanded_contact = cItem.getContact();
                    ArrayList<ContactDetail> contactDetialList = new ArrayList<ContactDetail>();
                    contactDetialList.add(new ContactDetail(cItem.getDisplayNumber(), "", "", ""));
                    UIHelper.loadCallOptions(activity, fragment, contactDetialList, rowActions, mContext, mRowExpandedCallbacks, expanded_contact, cItem.isAdd(), false, false);
                    rowActions.setTag(R.string.loadstatus,Loaded);
                    UIUtils.animateView(rowActions,View.VISIBLE, 300, false);
                    mExpandedRow = rowActions;
                }else{
                    UIUtils.animateView(rowActions,ExpandCollapseAnimation.COLLAPSE, 0, false);
                }

                try {
                    // Names over 18 characters are cut to 18 plus "..", e.g. a 20-character name
                    // shows its first 18 characters then "..". If this step throws, as for a null
                    // name, the error is logged and the name is shown as is.
                    if (contact_name.length() > 18) {
                        contact_name = contact_name.substring(0, 18) + "..";
                    }
                }catch (Exception e){
                    Log.logError(TAG, " length_check. Err = " + e.getMessage(), e);
                }
                txtCallName.setText(contact_name);

                // Formats with an empty default country code; if formatting gives an empty result,
                // the raw display number is shown.
                txtCallNumber.setText((TextUtils.isEmpty(PhoneNumberUtils.formatNumber(number, ""))) ? number : PhoneNumberUtils.formatNumber(number, ""));
                // The number stored on the row for later use falls back to the item's plain number
                // when the display number is empty.
                number = TextUtils.isEmpty(number)? cItem.getNumber():number;
                // Name colour priority: missed calls red first, then the inPlumCall call type,
                // then a contact of ContactType_Plum, else the default text colour. The touch
                // handler below restores the same chain on release.
                if (callTypeStr.equalsIgnoreCase(ConvertUtils.cStr(android.provider.CallLog.Calls.MISSED_TYPE))) {
                    txtCallName.setTextColor(txtCallName.getResources().getColor(R.color.red));
                }else if(callType.equals(ConstantStrings.inPlumCall)){
                    txtCallName.setTextColor(txtCallName.getResources().getColor(R.color.plum_color_light));
                }else if(cItem.getContact().getCtype() == ContactType.ContactType_Plum){
                    txtCallName.setTextColor(txtCallName.getResources().getColor(R.color.plum_color_light));
                }else{
                    txtCallName.setTextColor(txtCallName.getResources().getColor(R.color.textcolor));
                }
                // Text width is the screen width less 170dp, and less another 40dp in edit mode
                // for the delete icon. Example: a 1080px screen at density 3 gives 1080 − 510 =
                // 570px, or 450px in edit mode.
                int approx_w = UIUtils.dpToPx(170,mContext);
                int w = DeviceUtils.GetCurrentScreenWidth(mContext);
                int contact_info_width = w - approx_w;

                ImageView imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
                if (mEditMode) {
                    contact_info_width -= UIUtils.dpToPx(40,mContext);
                    UIUtils.fadeInView(imgDelete,200);
                    // The row id and the cursor position at bind time are stored on the icon and
                    // read back when it is clicked.
                    imgDelete.setTag(R.string.call_id, rowId);
                    imgDelete.setTag(R.string.rowid, cursor.getPosition());
                    imgDelete.setOnClickListener(v -> {
                        try {
                            String deleteRowId = ConvertUtils.cStr(v.getTag(R.string.call_id));
                            int position = ConvertUtils.cInt(v.getTag(R.string.rowid));
                            mRowExpandedCallbacks.onDeleteRow(deleteRowId,position,ContactType.ContactType_Device);
                        } catch (Exception e) {
                            Log.logError(TAG, " Delete row Err = " + e.getMessage(), e);
                        }
                    });
                    // In edit mode the row gets a click listener that does nothing and a touch
                    // listener that returns false, replacing the expand and highlight handlers a
                    // recycled view may still hold.
                    linearCallInfo.setOnClickListener(v -> {

                    });

                    linearCallInfo.setOnTouchListener((v, event) -> false);

                } else {
                    UIUtils.fadeOutView(imgDelete,200);
                    // These tags keep the row's call type, the possibly shortened name and the
                    // resolved number on the clickable area.
                    linearCallInfo.setTag(R.string.category, callType);
                    linearCallInfo.setTag(R.string.contact_name, contact_name);
                    linearCallInfo.setTag(R.string.contact_number, number);
                    linearCallInfo.setOnClickListener(v -> onRecentContactRowClick(rowActions,linearCallInfo));
                    // Highlights the row on press and restores the normal colours on release or
                    // cancel. It returns false so the click listener still fires.
                    linearCallInfo.setOnTouchListener((view1, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            //user is touching the row
                            view1.setBackgroundColor(view1.getResources().getColor(R.color.row_active));
                            txtCallDuration.setTextColor(txtCallDuration.getResources().getColor(R.color.whitetextcolor));
                            txtCallTime.setTextColor(txtCallTime.getResources().getColor(R.color.whitetextcolor));
                            txtCallName.setTextColor(txtCallName.getResources().getColor(R.color.whitetextcolor));
                            txtCallNumber.setTextColor(txtCallNumber.getResources().getColor(R.color.whitetextcolor));
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            view1.setBackgroundColor(view1.getResources().getColor(R.color.row_inactive));
                            txtCallDuration.setTextColor(txtCallDuration.getResources().getColor(R.color.graytextcolor));
                            txtCallTime.setTextColor(txtCallTime.getResources().getColor(R.color.graytextcolor));
                            if (callTypeStr.equalsIgnoreCase(ConvertUtils.cStr(android.provider.CallLog.Calls.MISSED_TYPE))) {
                                txtCallName.setTextColor(txtCallName.getResources().getColor(R.color.red));
                            } else if(callType.equals(ConstantStrings.inPlumCall)){
                                txtCallName.setTextColor(txtCallName.getResources().getColor(R.color.plum_color_light));
                            }else if(cItem.getContact().getCtype() == ContactType.ContactType_Plum){
                                txtCallName.setTextColor(txtCallName.getResources().getColor(R.color.plum_color_light));
                            }else{
                                txtCallName.setTextColor(txtCallName.getResources().getColor(R.color.textcolor));
                            }

                            txtCallNumber.setTextColor(txtCallNumber.getResources().getColor(R.color.graytextcolor));
                        }
                        return false;
                    });
                }

                // One LayoutParams object is shared by both text views, so name and number get the
                // same fixed width.
                LinearLayout.LayoutParams paraminfo = new LinearLayout.LayoutParams(
                        contact_info_width,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                txtCallName.setLayoutParams(paraminfo);
                txtCallNumber.setLayoutParams(paraminfo);
            }
        } catch (Exception e) {
            Log.logError(TAG, " bindView = " + e.getMessage(), e);
        }
    }

    /**
     * Builds call options into the panel the first time it is tapped, then toggles it. An open
     * panel is collapsed and the listener gets an empty id. Otherwise the panel that was open is
     * collapsed without notice and this one expands, reporting its id. Any exception is logged.
     */
    private void onRecentContactRowClick(View rowActions ,View view){
        try {
            Log.log(Log.DEBUG,TAG,"onRecentContactClicked");

            AppUtils.hideKeyBoardOnView(view,mContext);
            CallLogItem cItem = (CallLogItem) rowActions.getTag(R.string.call_log_item);

            final String loadStatus = ConvertUtils.cStr(rowActions.getTag(R.string.loadstatus));
            if(loadStatus.equalsIgnoreCase(NotLoaded)) {
                final Contact expanded_contact = cItem.getContact();
                ArrayList<ContactDetail> contactDetialList = new ArrayList<ContactDetail>();
                contactDetialList.add(new ContactDetail(cItem.getDisplayNumber(), "", "", ""));
                UIHelper.loadCallOptions(activity, fragment, contactDetialList, rowActions, mContext, mRowExpandedCallbacks, expanded_contact, cItem.isAdd(), false, false);
                rowActions.setTag(R.string.loadstatus, Loaded);
            }

            if(rowActions.getVisibility() == View.VISIBLE){
                collapseRow(rowActions,true);
            }else{
                if (mExpandedRow != null) {
                    collapseRow(mExpandedRow,false);
                }

                expandRow(rowActions,cItem.getCallIdString());
            }
        } catch (Exception e) {
            Log.logError(TAG, "onRecentContactRowClick = " + e.getMessage(), e);
        }
    }

    /**
     * With informTabs false the tracked state is left alone, because expandRow overwrites it
     * straight after.
     */
    private void collapseRow(View rowActions,boolean informTabs){
        UIUtils.animateView(rowActions,ExpandCollapseAnimation.COLLAPSE, 300, false);
        if(informTabs) {
            mExpandedRow = null;
            mExpandedRecentContactRowId = "";
            mRowExpandedCallbacks.onRowExpanded("");
        }
    }

    /**
     * The id passed here is the cursor row id set on the CallLogItem during binding, so a later
     * bind with the same id reopens this row.
     */
    private void expandRow(View rowActions,String cId){
        UIUtils.animateView(rowActions,View.VISIBLE, 300, false);
        mExpandedRow = rowActions;
        mExpandedRecentContactRowId = cId;
        mRowExpandedCallbacks.onRowExpanded(cId);
    }

    /**
     * Moves the cursor back one row to read its date, then forward again, so the rest of bindView
     * still reads the current row. It returns "" at position 0 or when the outer block throws.
     */
    private String GetPreviousDate(Cursor cursor)
    {
        String DatePrevStr = "";
        try
        {
            if (cursor.getPosition() > 0)
            {
                cursor.moveToPrevious();
                try
                {
                    String date = ConvertUtils.cStr(cursor.getString(cursor.getColumnIndex("date")));
                    DatePrevStr = DeviceUtils.GetLocalDate_MM_DD_YYYY(ConvertUtils.cLong(date));
                }
                catch (Exception ex)
                {
                    Log.logError(TAG, " GetPreviousDate = " + ex.getMessage(), ex);
                }

                // Still runs when reading the previous row threw, so the cursor returns to the row
                // being bound.
                cursor.moveToNext();
            }
        }
        catch (Exception ex)
        {
            Log.logError(TAG, " GetPreviousDate = " + ex.getMessage(), ex);
        }

        return DatePrevStr;
    }

    /**
     * Matches the call-log type, stored as text, against the platform's incoming, outgoing and
     * missed constants. Any other value gets handset_reject, and -1 is returned only when
     * comparing throws, as for a null type.
     */
    private int getCallTypeIcon(String call)
    {
        try
        {
            if((call.equalsIgnoreCase(ConvertUtils.cStr(android.provider.CallLog.Calls.INCOMING_TYPE))))
            {
                return R.drawable.incoming_call;
            }
            else if(call.equalsIgnoreCase(ConvertUtils.cStr(android.provider.CallLog.Calls.OUTGOING_TYPE)))
            {
                return R.drawable.outgoing_call;
            }
            else if(call.equalsIgnoreCase(ConvertUtils.cStr(android.provider.CallLog.Calls.MISSED_TYPE)))
            {
                return R.drawable.missed_call;
            }
            else
            {
                return R.drawable.handset_reject;
            }

        }
        catch (Exception ex)
        {
            Log.logError(TAG, " GetIconResourceID_Call = " + ex.getMessage(), ex);
        }

        return -1;
    }
}
