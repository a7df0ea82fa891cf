/*
 * Static helpers for the contact-list and call screens: loadCallOptions decides which action
 * buttons of a row are visible and enabled. It also stores the contact's number, name and type as
 * view tags, and only then attaches click handlers to the buttons that ended up enabled. Those
 * handlers read the tags back and route to the row listener, a number chooser dialog, a confirm
 * dialog or a block task. Other helpers remove tagged fragments with tag-specific animations and
 * colour or highlight view trees on touch. The rest clip text to fixed limits, look up strings by
 * id or by name, start the call screens and enable or disable whole view trees. Colours and
 * strings come from the application context returned by WelvaNex.getAppContext, so that context
 * must exist before these helpers run.
 */
package com.welvanex.android.presentation.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ContactDetail;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ConstantAppSettings;
import com.welvanex.android.constant.ConstantStrings;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.controller.onRowActionListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.businesscontact.SecureChannelStatus;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.ActivityInCall;
import com.welvanex.android.presentation.ActivityIncomingCall;
import com.welvanex.android.presentation.dialog.FragmentBusinessContact;
import com.welvanex.android.presentation.dialog.FragmentDialog;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.util.PlumUtils;
import com.welvanex.android.worker.BlockNumberAsyncTask;

import java.util.ArrayList;

/**
 * Holds no state beyond the log tag, and every method is static.
 */
public class UIHelper {

    /**
     * Used both as the log tag and as the tag passed to showSelectContactDialogFragment, so
     * chooser dialogs opened from here share this name.
     */
    private static final String TAG = "UIHelper";

    /**
     * Load the call options for the contact passed
     *
     * @param activity              The activity of the context(needed because we use a fragment dialog)
     * @param fragment              The fragment of the context (needed because we use a fragment dialog)
     * @param contactDetailsList    The list of phone numbers for the contact
     * @param view                  The view to display for the call options
     * @param context               The context.
     * @param contact               The contact selected for which the options is to be displayed
     * @param rowActionListener     The Listener to handle actions on the various options
     * @param showAddOptions        Boolean indicating if the add and block options are shown instead of the more option
     * @param inCall                Boolean indicating if a disabled plum call option is hidden
     * @param isSecureChannelFeature    Boolean flag to determine if secure channel feature is implemented
     */

    public static void loadCallOptions(Activity activity, Fragment fragment,
                                       ArrayList<ContactDetail> contactDetailsList, View view,
                                       Context context, onRowActionListener rowActionListener, Contact contact,
                                       boolean showAddOptions, boolean inCall, boolean isSecureChannelFeature) {


        // This number is stored on the Plum buttons as the comp_phonenumber tag, and the click
        // handlers read it back from there.
        String phonenumber = contact.getCnum();
        Log.log(Log.DEBUG, TAG, "phonenumber = " + phonenumber);

        // Forced visible on every call, so a row that was collapsed before shows its actions
        // again.
        LinearLayout layoutActionsInner = view.findViewById(R.id.layoutActionsInner);
        layoutActionsInner.setVisibility(View.VISIBLE);

        // txtPlum and txtMsgPlum are used below without null checks, so the inflated layout must
        // contain both. The invite, more, add and block views are optional and each step that uses
        // them checks for null first.
        TextView txtPlum = view.findViewById(R.id.txtPlum);
        TextView txtMsgPlum = view.findViewById(R.id.txtMsgPlum);
        TextView txtInviteAccept = view.findViewById(R.id.txtInviteAccept);

        TextView txtMore = view.findViewById(R.id.txtMore);
        TextView txtAdd = view.findViewById(R.id.txtAdd);
        TextView txtBlock = view.findViewById(R.id.txtBlock);

        // Consume clicks on the row itself
        view.setOnClickListener(view1 -> {

        });

        // Add and block replace more only when the caller asks for them and the layout has txtAdd.
        // If showAddOptions is true but txtAdd is missing, the else branch shows more and hides
        // block.
        if (showAddOptions && txtAdd != null) {
            txtAdd.setEnabled(true);
            txtAdd.setVisibility(View.VISIBLE);


            if (txtBlock != null) {
                txtBlock.setEnabled(true);
                txtBlock.setVisibility(View.VISIBLE);
            }
            if (txtMore != null) {
                txtMore.setEnabled(false);
                txtMore.setVisibility(View.GONE);
            }

        } else {
            if (txtMore != null) {
                txtMore.setVisibility(View.VISIBLE);
                txtMore.setEnabled(true);
            }
            if (txtAdd != null) {
                txtAdd.setEnabled(false);
                txtAdd.setVisibility(View.GONE);
            }
            if (txtBlock != null) {
                txtBlock.setEnabled(false);
                txtBlock.setVisibility(View.GONE);
            }

        }


        if (txtInviteAccept != null) {

            Log.log(Log.DEBUG, TAG, "loadCallOptions " + "contact: " + new Gson().toJson(contact));
            // The accept-invite button appears only when all three hold: the feature flag is on,
            // the contact is a business contact, and its secure channel is still PENDING.
            // Otherwise it is hidden and disabled, so no listener is attached to it below.
            if (isSecureChannelFeature && contact.getCtype() ==  ContactType.ContactType_Business &&
                    contact.getChannelStatus() ==  SecureChannelStatus.PENDING) {
                txtInviteAccept.setVisibility(View.VISIBLE);
                txtInviteAccept.setEnabled(true);

            } else {
                txtInviteAccept.setVisibility(View.GONE);
                txtInviteAccept.setEnabled(false);
            }
        }

        // Plum contacts: the call button is enabled only when outgoing Plum calls are allowed in
        // settings and the contact has at least one detail. When disabled, inCall picks INVISIBLE,
        // which keeps the layout space, over a visible greyed button. When enabled, the visibility
        // is not touched here.
        if (contact.getCtype() ==  ContactType.ContactType_Plum) {
            if (SettingsManager.getInstance().getPlumSettings().isOutPlumEnabled()) {
                if (!contactDetailsList.isEmpty()) {
                    txtPlum.setEnabled(true);
                    txtPlum.setTag(R.string.category, ConstantStrings.outPlumCall);
                    txtPlum.setTag(R.string.comp_phonenumber, phonenumber);
                } else {
                    txtPlum.setEnabled(false);
                    if(inCall){
                        txtPlum.setVisibility(View.INVISIBLE);
                    }
                    else {
                        txtPlum.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                txtPlum.setEnabled(false);
                if(inCall){
                    txtPlum.setVisibility(View.INVISIBLE);
                }
                else {
                    txtPlum.setVisibility(View.VISIBLE);
                }
            }

            // A pending secure channel disables messaging. Either way the name, type and number
            // tags are set, so the handler has them if the button is enabled.
            if (contact.getChannelStatus() ==  SecureChannelStatus.PENDING) {
                txtMsgPlum.setEnabled(false);
            } else {
                txtMsgPlum.setEnabled(true);
                txtMsgPlum.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(WelvaNex.getAppContext().getResources(),R.drawable.button_msg_secure_plum_bg,null),null,null);
            }
            txtMsgPlum.setTag(R.string.comp_username, contact.getCname());
            txtMsgPlum.setTag(R.string.comp_type, contact.getCtype().getValue());
            txtMsgPlum.setTag(R.string.comp_phonenumber, phonenumber);


        } else {
            // Non-Plum contacts always get the plain message drawable instead of the secure one
            // set in the Plum branch.
            txtMsgPlum.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(WelvaNex.getAppContext().getResources(), R.drawable.button_msg_plum_bg, null),null,null);
            // Only device and business contacts can call or message over Plum. Any other type
            // hides both buttons without changing their enabled state.
            if (contact.getCtype() !=  ContactType.ContactType_Device && contact.getCtype() !=  ContactType.ContactType_Business) {
                txtPlum.setVisibility(View.GONE);
                txtMsgPlum.setVisibility(View.GONE);
            } else {
                // With at least one detail and outgoing Plum enabled, both buttons are enabled and
                // tagged with the outPlumCall category. With no details or the setting off, both
                // are disabled.
                if (contactDetailsList.size() > 0) {
                    if (SettingsManager.getInstance().getPlumSettings().isOutPlumEnabled()) {
                        txtPlum.setEnabled(true);
                        txtPlum.setTag(R.string.category, ConstantStrings.outPlumCall);
                        txtPlum.setTag(R.string.comp_phonenumber, phonenumber);

                        txtMsgPlum.setEnabled(true);
                        txtMsgPlum.setTag(R.string.category, ConstantStrings.outPlumCall);
                        txtMsgPlum.setTag(R.string.comp_username, contact.getCname());
                        txtMsgPlum.setTag(R.string.comp_type, contact.getCtype().getValue());
                        txtMsgPlum.setTag(R.string.comp_phonenumber, phonenumber);
                    } else {
                        txtPlum.setEnabled(false);
                        txtMsgPlum.setEnabled(false);
                    }
                } else {
                    txtPlum.setEnabled(false);
                    txtMsgPlum.setEnabled(false);
                }
            }
        }
        // Listeners are attached only to buttons enabled by the steps above, so all enable
        // decisions must come first. A disabled button gets no new listener here.
        if (txtPlum.isEnabled()) {
            txtPlum.setOnClickListener(v -> {
                try {
                    TextView tv = (TextView) v;

                    // Values come from the view's tags rather than from captured locals, so the
                    // handler acts on whatever was tagged on the button when it was clicked.
                    String category = ConvertUtils.cStr(tv.getTag(R.string.category));
                    String phonenumber1 = ConvertUtils.cStr(tv.getTag(R.string.comp_phonenumber));

                    // The inPlumCall category places a call straight to the tagged number. The
                    // outPlumCall category goes through the row listener or a chooser. Both first
                    // check that data service is available.
                    if (category.equals(ConstantStrings.inPlumCall)) {

                        if (!DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                            MsgHelper.showDataNotAvailableAlert(activity);
                        } else {
                            PlumUtils.Place_Plum_Call(phonenumber1, context, ((FragmentActivity) activity));
                        }
                    } else if (category.equals(ConstantStrings.outPlumCall)) {

                        if (!DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                            MsgHelper.showDataNotAvailableAlert(activity);
                        } else {
                            // With exactly one detail, that number is formatted and handed to the
                            // listener. With more than one, a chooser opens with REQUEST_CALL and
                            // the selection returns to the fragment.
                            if (contactDetailsList.size() == 1) {
                                rowActionListener.onOutPlumCallOptionClicked(ConvertUtils.formatNumber(contactDetailsList.get(0).getDetail()));
                            } else {
                                DialogUtils.showSelectContactDialogFragment(fragment, RequestCodes.REQUEST_CALL,  R.string.SelectPhone, TAG, contactDetailsList, contact, true);
                            }
                        }

                    }
                } catch (Exception err) {
                    // Any failure in the handler, including a failed cast of the activity, is
                    // logged and swallowed so the click never crashes the row.
                    Log.logError(UIHelper.class.getSimpleName(), " txtOutPlum click Err = " + err.getMessage(), err);
                }
            });
        }


        if (txtMsgPlum.isEnabled()) {
            txtMsgPlum.setOnClickListener(v -> {
                try {
                    TextView tv = (TextView) v;

                    // The type was stored as its int value, and getEnum turns it back into a
                    // ContactType.
                    ContactType contactType = ContactType.getEnum(ConvertUtils.cInt(tv.getTag(R.string.comp_type)));
                    String contactNumber = ConvertUtils.cStr(tv.getTag(R.string.comp_phonenumber));
                    String contactName = ConvertUtils.cStr(tv.getTag(R.string.comp_username));
                    ConversationPeer peer;
                    // With no tagged number, the contact's details decide: one detail builds the
                    // peer from its formatted value, and several open a chooser with
                    // REQUEST_MESSAGE. For example, a business contact with an empty cnum and a
                    // single detail is messaged on that detail. A non-empty tagged number is used
                    // as is, without formatting.
                    if (TextUtils.isEmpty(contactNumber)) {
                        if (contactDetailsList.size() == 1) {
                            peer = new ConversationPeer();
                            peer.setPeerName(contactName);
                            peer.setPeerNumber(ConvertUtils.formatNumber(contactDetailsList.get(0).getDetail()));
                            peer.setPeerType(contactType);
                            rowActionListener.onNewMessageClicked(peer);
                        } else {
                            DialogUtils.showSelectContactDialogFragment(fragment, RequestCodes.REQUEST_MESSAGE, R.string.SelectPhone, TAG, contactDetailsList, contact, true);
                        }
                    } else {
                        peer = new ConversationPeer();
                        peer.setPeerName(contactName);
                        peer.setPeerNumber(contactNumber);
                        peer.setPeerType(contactType);
                        rowActionListener.onNewMessageClicked(peer);


                    }

                } catch (Exception err) {
                    Log.logError(UIHelper.class.getSimpleName(), "txtMsgPlum click Err = " + err.getMessage(), err);
                }
            });
        }

        if (txtInviteAccept != null) {
            if (txtInviteAccept.isEnabled()) {
                txtInviteAccept.setOnClickListener(v -> {
                    Log.log(Log.DEBUG, TAG, "contact_id = " + contact.getContactID());
                    Log.log(Log.DEBUG, TAG, "plumContact = " + contact.getCtype().getValue());
                    // The confirm dialog targets the fragment with SECURE_CHANNEL_ACCEPT_CONFIRM,
                    // so the user's answer returns to that fragment. It is shown under the same
                    // tag it was created with, and the activity must be a FragmentActivity for the
                    // cast.
                    DialogFragment acceptDialog = FragmentDialog.newInstance(
                            DialogType.Dialog_SecureChannel_Invite_Accept,
                            getResourceText(R.string.SecureChannelInvite),
                            getResourceText(R.string.SecureChannelAcceptConfirm),
                            contact.getSecureChannelID(),
                            DialogTAG.securechannelinviteaccept);
                    acceptDialog.setTargetFragment(fragment, RequestCodes.SECURE_CHANNEL_ACCEPT_CONFIRM);
                    acceptDialog.show(((FragmentActivity) activity).getSupportFragmentManager(),
                            DialogTAG.securechannelinviteaccept);
                });
            }
        }
        if (txtMore != null) {
            if (txtMore.isEnabled()) {
                txtMore.setOnClickListener(v -> {
                    Log.log(Log.DEBUG, TAG, "contact_id = " + contact.getContactID());
                    Log.log(Log.DEBUG, TAG, "plumContact = " + contact.getCtype().getValue());

                    // More only logs and hands the whole contact to the listener, which decides
                    // what details to show.
                    rowActionListener.onContactDetails(contact);
                });
            }
        }
        if (txtAdd != null) {
            if (txtAdd.isEnabled()) {
                txtAdd.setOnClickListener(v -> {
                    // Add does nothing for Plum contacts; for any other type it opens the
                    // phone-book choice sheet.
                    if(contact.getCtype() !=  ContactType.ContactType_Plum)
                    {
                        showPhoneBookOptions(contact, context, activity, fragment);

                    }
                });
            }
        }
        if(txtBlock!=null){
            if(txtBlock.isEnabled()){
                txtBlock.setOnClickListener(v->{
                    // With no details nothing happens, and with several a chooser opens with
                    // REQUEST_BLOCK. With exactly one, the number is cleaned, then formatted, and
                    // blocked in the background. The fragment must implement
                    // BlockNumberAPIListener, or the cast throws inside the click.
                    if(contactDetailsList.size()>0) {
                        if (contactDetailsList.size() > 1) {
                            DialogUtils.showSelectContactDialogFragment(fragment, RequestCodes.REQUEST_BLOCK, R.string.BlockNumber, TAG, contactDetailsList, contact, true);
                        } else {
                            String phone = contactDetailsList.get(0).getDetail();
                            phone = ConvertUtils.formatNumber(ConvertUtils.cleanNumber(phone));
                            new BlockNumberAsyncTask(phone, (BlockNumberAsyncTask.BlockNumberAPIListener) fragment).execute("");

                        }
                    }
                });
            }
        }
    }

    /**
     * Shows a bottom sheet that offers to save the contact either as a business contact or as a
     * device contact. Each button dismisses the sheet, and those buttons are the only way to close
     * it.
     */
    private static void showPhoneBookOptions(Contact contact, Context context, Activity activity, Fragment fragment) {
        View view = View.inflate(context,R.layout.select_phonebook_options,null);
        Dialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        // Both outside taps and back are disabled, so the user must pick one of the three buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(v->{
            dialog.dismiss();
        });
        Button btnAddBizContact = view.findViewById(R.id.btnAddBizContact);
        btnAddBizContact.setOnClickListener(v -> {
            FragmentBusinessContact fragmentBusinessContact = FragmentBusinessContact.newInstance(contact);
            // The business-contact form targets the fragment with RESULT_ADD_CONTACT_RECENT, so
            // the saved result returns to the same screen that opened the sheet.
            fragmentBusinessContact.setTargetFragment(fragment, RequestCodes.RESULT_ADD_CONTACT_RECENT);
            fragmentBusinessContact.show(((FragmentActivity) activity).getSupportFragmentManager(),
                    "FragmentBusinessContact");
            dialog.dismiss();
        });
        Button btnAddDeviceContact = view.findViewById(R.id.btnAddDeviceContact);
        btnAddDeviceContact.setOnClickListener(v -> {
            // The device contact is added only when the permission check returns true. The sheet
            // is dismissed either way, so a denied check closes it without adding anything.
            if (PermissionUtils.checkAndAskMultiplePermission(fragment,
                    new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}
                    , RequestCodes.MY_PERMISSIONS_CONTACTS_DEFAULT, false)) {
                ContactUtils.addNewDeviceContact(contact.getCnum(),contact.getCname(),activity, RequestCodes.RESULT_ADD_CONTACT_RECENT);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /*
    allow measuring width of the widest item view of the adapter
     */
    public static int measureContentWidth(ListAdapter listAdapter, ViewGroup viewGroup){

        // An empty adapter skips the loop and returns 0.
        int maxWidth = 0;
        View itemView = null;

        // UNSPECIFIED specs let each item report its natural width, with no limit from the parent.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The previous item view is passed back as the convertView, so an adapter that
            // recycles measures every position with one view.
            itemView = listAdapter.getView(i, itemView, viewGroup);


            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth > maxWidth)
                maxWidth = itemWidth;
        }

        return maxWidth;
    }

    /**
     * Remove the fragment dialog from fragment manager
     *
     * @param activity Activity
     * @param tag      tag
     */
    public static void removeFragment(FragmentActivity activity, String tag) {

        // A missing tag means nothing is found and the method does nothing.
        Fragment frag = activity.getSupportFragmentManager().findFragmentByTag(tag);

        if (frag != null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // The tag picks the exit animation: FragmentMenu slides left, FragmentSettings slides
            // toward the corner, and every other tag fades.
            switch (tag){
                case "FragmentMenu":
                    ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
                case "FragmentSettings":
                    ft.setCustomAnimations(R.anim.slide_in_right_corner, R.anim.slide_out_right_corner, R.anim.slide_in_right_corner, R.anim.slide_out_right_corner);
                    break;
                default:
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    break;
            }
            ft.remove(frag);
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, at the cost of the removal being lost if that state is restored.
            ft.commitAllowingStateLoss();


        }
    }
    /**
     * Behaves the same as removeFragment: same lookup, same animation choice by tag, and the same
     * commitAllowingStateLoss.
     */
    public static void removeFragmentwithStateLoss(FragmentActivity activity, String tag) {

        Fragment frag = activity.getSupportFragmentManager().findFragmentByTag(tag);

        if (frag != null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            switch (tag){
                case "FragmentMenu":
                    ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
                case "FragmentSettings":
                    ft.setCustomAnimations(R.anim.slide_in_right_corner, R.anim.slide_out_right_corner, R.anim.slide_in_right_corner, R.anim.slide_out_right_corner);
                    break;
                default:
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    break;
            }
            ft.remove(frag);
            ft.commitAllowingStateLoss();
        }
    }

     /**
      * Text colour used while a row is pressed.
      */
     private static int getHighlightTextColor() {
        return Color.WHITE;
    }

    /**
     * Set the color of the text of all the text view of this view and if recursive is true, also of its child views i.e Viewgroups
     *
     * @param view      View
     * @param textcolor textcolor
     * @param recursive recursive
     */
    public static void setTextColor(View view, int textcolor, boolean recursive) {
        // Only ViewGroup children are walked, so a TextView passed in directly keeps its colour.
        // Without recursive, only direct children change.
        if (view instanceof ViewGroup) {
            ViewGroup gp = (ViewGroup) view;
            for (int i = 0; i < gp.getChildCount(); i++) {
                int id = gp.getChildAt(i).getId();
                if (gp.getChildAt(i) instanceof TextView) {
                    // The Plum call, Plum message and more buttons are skipped so they keep their
                    // own styling while the row is recoloured.
                    if (id != R.id.txtPlum && id != R.id.txtMsgPlum && id != R.id.txtMore) {
                        ((TextView) gp.getChildAt(i)).setTextColor(textcolor);
                    }

                } else if (recursive && gp.getChildAt(i) instanceof ViewGroup) {
                    ViewGroup gpchild = (ViewGroup) gp.getChildAt(i);
                    setTextColor(gpchild, textcolor, recursive);
                }

            }
        }
    }


    /**
     * Set the color of the background and text of this view and if recursive is true, also of its child views i.e Viewgroups
     *
     * @param view            view
     * @param backgroundcolor bgcolor
     * @param textcolor       textcolor
     * @param recursive       recursive
     */
    private static void hightlightViewElements(View view, int backgroundcolor, int textcolor, boolean recursive) {
        // The background changes only on the root view, while the text colour may reach nested
        // children.
        view.setBackgroundColor(backgroundcolor);
        setTextColor(view, textcolor, recursive);
    }


    /**
     * Handle the highlighting of a view if the view is being touched, based on the motion event
     *
     * @param view          view
     * @param motionEvent   motionevent
     * @param contact       contact
     * @param listtype      listtype
     * @param recursive     recursive
     */
    public static void hightlightView(View view, MotionEvent motionEvent, Contact contact, String listtype, boolean recursive) {

        // ACTION_DOWN applies the active row colour with white text. UP or CANCEL restores the
        // inactive background and the contact's normal colour. Other actions, such as moves, leave
        // the highlight as it is.
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            hightlightViewElements(view, view.getResources().getColor(R.color.row_active), getHighlightTextColor(), recursive);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

            int colorCode = getContactDisplayColor(contact, listtype);
            hightlightViewElements(view, view.getResources().getColor(R.color.row_inactive), colorCode, recursive);
        }
    }

    /**
     * Maps a contact to its text colour for the given list. In favourite and business lists, Plum
     * contacts win over a pending channel: a Plum contact with a PENDING channel still gets the
     * Plum colour. Device lists colour only Plum contacts. Unknown list names keep the normal
     * colour, and a null listtype throws from the switch.
     */
    public static int getContactDisplayColor(Contact contact, String listtype) {
        int color = getNormalTextColor();
        switch (listtype) {

            case "favoritecontacts":
            case "businesscontacts":
                if (contact.getCtype().equals(ContactType.ContactType_Plum)) {
                    color = getPlumTextColor();
                }
                else if (contact.getChannelStatus() ==  SecureChannelStatus.PENDING) {
                    color = getBlueTextColor();
                }
                break;
            case "devicecontacts":
                if (contact.getCtype().equals(ContactType.ContactType_Plum)) {
                    color = getPlumTextColor();
                }
                break;

        }
        return color;
    }

    /**
     * Get cliped version of the text for displays based on selected length
     *
     * @param text Text to be clipped
     * @return Clipped text length is 26
     */
    public static String getClippedText(String text) {
        // Uses the general name limit from the app settings. Failures are already caught inside,
        // so the original text is the fallback.
        String clippedText = text;
        try {
            clippedText = getClippedTextForDisplay(text, ConstantAppSettings.UITextNameLimit);
        } catch (Exception err) {
            Log.logError(UIHelper.class.getSimpleName(), " getClippedText Err = " + err.getMessage(), err);
        }
        return clippedText;
    }

    /**
     * Text longer than the limit keeps its first limit characters plus "..", so the result is
     * limit+2 long. For example, "Alexandra" with limit 5 gives "Alexa..". Text at or under the
     * limit is returned unchanged, and null text is logged and returned as null.
     */
    private static String getClippedTextForDisplay(String text, int limit) {
        String clippedText = text;
        try {
            if (text.length() > limit) {
                clippedText = text.substring(0, limit) + "..";
            }
        } catch (Exception err) {
            Log.logError(UIHelper.class.getSimpleName(), " getClippedTextForDisplay Err = " + err.getMessage(), err);
        }
        return clippedText;
    }

    /**
     * Get clipped version of the conatct text to display on the buttons of contatlist activity
     *
     * @param count Text to be clipped
     * @return Text clilped to 10 characters
     */
    public static String getClippedTextForContact(String count) {

        String clippedText = count;

        try {
            // Uses the contacts-list limit, so button labels are cut shorter than names elsewhere.
            clippedText = getClippedTextForDisplay(count, ConstantAppSettings.UITextNameLimit_contacts);
        } catch (Exception err) {
            Log.logError(UIHelper.class.getSimpleName(), " getClippedTextForNewMessageAttachment Err = " + err.getMessage(), err);
        }
        return clippedText;
    }

    /**
     * Get clipped version of the attachment text to display on the newmessage activity
     *
     * @param count Text to be clipped
     * @return Text clipped to 14 characters
     */
    public static String getClippedTextForNewMessageAttachment(String count) {

        String clippedText = count;

        try {

            // Uses the new-message attachment limit, which is separate from the name limits.
            clippedText = getClippedTextForDisplay(count, ConstantAppSettings.UITextNameLimit_NewMsgAttachment);


        } catch (Exception err) {
            Log.logError(UIHelper.class.getSimpleName(), " getClippedTextForNewMessageAttachment Err = " + err.getMessage(), err);
        }
        return clippedText;
    }

    /**
     * All three colour getters read from application resources, so they work without an activity.
     */
    public static int getPlumTextColor() {
        return WelvaNex.getAppContext().getResources().getColor(
                R.color.plum_color_light);
    }

    public static int getNormalTextColor() {
        return WelvaNex.getAppContext().getResources().getColor(
                R.color.textcolor);
    }

    public static int getBlueTextColor() {
        return WelvaNex.getAppContext().getResources().getColor(
                R.color.midblue);
    }

    public static void switchToIncomingCallActivity(Context context) {
        // Calls showAppPasswordDialog with false before the call screen starts.
        AppPasswordUtils.showAppPasswordDialog(false);

        Intent intent = new Intent(context, ActivityIncomingCall.class);
        // REORDER_TO_FRONT brings an existing incoming-call activity forward instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static void switchToOngoingCallActivity(Context context) {

        AppPasswordUtils.showAppPasswordDialog(false);

        // Same sequence as switchToIncomingCallActivity, but it targets the ongoing call screen.
        Intent intent = new Intent(context, ActivityInCall.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }


    /**
     * <p>get Resource Text fn
     *
     * @param resource
     */
    public static String getResourceText(int resource) {
        // Any lookup failure, such as an unknown id, yields an empty string instead of an
        // exception.
        String restext = "";
        try {
            restext = WelvaNex.getAppContext().getResources().getString(resource);
        } catch (Exception err) {
            restext = "";
            Log.logError(UIHelper.class.getSimpleName(), "getResourceText err = " + err.getMessage(), err);
        }

        return restext;
    }

    public static String getResourceText(String resource) {
        String restext = "";
        try {
            Resources res = WelvaNex.getAppContext().getResources();
            // The resource is found by name at runtime. An unknown name gives id 0, and getString
            // then throws NotFoundException, which is logged as a warning, so the result is "".
            int resId = res.getIdentifier(resource, "string", WelvaNex.getAppContext().getPackageName());

            restext = res.getString(resId);
            return restext;

        } catch (Resources.NotFoundException nfe) {
            Log.log(Log.WARN, "UIHelper", "getResourceText Exception: " + nfe.getMessage());
        } catch (Exception err) {
            restext = "";
            Log.logError(UIHelper.class.getSimpleName(), "getResourceText err = " + err.getMessage(), err);
        }
        return restext;
    }

    /**
     * Only the descendants are changed and the group itself keeps its state. Nested groups are
     * handled by recursion, so every level below vg gets the same value.
     */
    public static void setEnabledViewGroup(ViewGroup vg, boolean value) {
        int len = vg.getChildCount();
        for (int i = 0; i < len; i++) {
            View v = vg.getChildAt(i);
            v.setEnabled(value);
            if (v instanceof ViewGroup) {
                setEnabledViewGroup((ViewGroup) v, value);
            }
        }
    }

}
