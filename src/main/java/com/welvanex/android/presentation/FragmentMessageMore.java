/*
 * Shows the other participants of a message conversation as rows, each with call, add-contact and
 * block buttons. onCreateView takes the peer list from the fragment arguments, or from the
 * database when a conversation id other than -1 is given. It drops the user's own extension, and
 * displayPeers then builds the rows, storing each peer's number and name as view tags that the
 * click listeners read back. Calls to numbers starting with "+" are passed to the host activity,
 * which must implement onFragmentMessageMoreListener, and then this fragment and the one tagged
 * "FragmentMessage" are removed. Blocking runs BlockNumberAsyncTask, whose callbacks show an
 * alert.
 */
package com.welvanex.android.presentation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.constant.ConstantStrings;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.controller.onRowActionListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.dialog.FragmentBusinessContact;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.util.PlumUtils;
import com.welvanex.android.worker.BlockNumberAsyncTask;

import java.util.ArrayList;

public class FragmentMessageMore extends WelvaNexFragment implements onRowActionListener,  BlockNumberAsyncTask.BlockNumberAPIListener
{

    /**
     * Static and shared by all instances: set true in onResume and false in onPause and onStop, so
     * ismRunning reports whether an instance is between resume and pause.
     */
    private static volatile boolean mRunning;
    private Fragment frag;
    LayoutInflater layoutInflater;
    public static final String TAG = "FragmentMessageMore";
    private onFragmentMessageMoreListener mFragmentMessageMoreListener;
    /**
     * Argument key for a parcelable list of ConversationPeer; it is replaced when a conversation
     * id is also supplied.
     */
    public static final String RECIPIENT_LIST = "RecipientList";
    public static final String CONVERSATION_ID = "ConversationId";
    /**
     * After onCreateView this is never null: it holds the filtered peers, or an empty list when
     * none were found.
     */
    private ArrayList<ConversationPeer> recipientList = null;
    private DBUtils dbUtil = WelvaNex.getDBUtil();
    private Context mContext = null;
    private Activity mAct = null;
    /**
     * Set only from the "isReadOnly" argument when a conversation id is given; while true, call
     * button clicks do nothing.
     */
    boolean incall = false;
    private View view = null;

    @Override
    public void onDetach ()
    {
        Log.log( Log.DEBUG, TAG, "onDetach" );
        super.onDetach();
    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.setTag( TAG );
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onResume ()
    {
        Log.log( Log.DEBUG, TAG, "onResume" );
        super.onResume();
        mRunning = true;
    }

    @Override
    public void onStop()
    {
        Log.log(Log.DEBUG, TAG, "onStop");
        super.onStop();
        mRunning = false;
    }

    @Override
    public void onPause ()
    {
        Log.log( Log.DEBUG, TAG, "onPause" );
        super.onPause();
        mRunning = false;
    }

    @Override
    public void onAttach(Context context) 
    {
        Log.log( Log.DEBUG, TAG, "onAttach" );
        super.onAttach( context );

        try
        {
            // A host that does not implement the listener fails here with IllegalStateException,
            // so onOutPlumCallOptionClicked can rely on the listener being set.
            mFragmentMessageMoreListener = (onFragmentMessageMoreListener) context;
        }
        catch (ClassCastException e)
        {
            throw new IllegalStateException("Activity must implement the onFragmentMessageMoreListener interface.");
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The context and activity are cached because the click listeners run later and use them
        // for data checks, alerts and placing calls.
        AppUtils.setCurrentFA( getActivity() );
        mContext = getActivity();
        mAct = getActivity();

        view = inflater.inflate(R.layout.fragment_message_detail, container, false);
        // Kept so the phone-contact lambda in showPhoneBookOptions can pass this fragment to
        // ContactUtils.createContact.
        frag = this;
        layoutInflater = inflater;
        Bundle bundle =  this.getArguments ();
        if (bundle != null)
        {
            Log.log(Log.DEBUG, TAG,"onCreateView bundle: " + ConvertUtils.cStr( bundle.toString()));
            this.recipientList = bundle.getParcelableArrayList (RECIPIENT_LIST);

            // Bundle.getLong returns 0 for a missing key, which is not -1, so the database lookup
            // also runs when no id was supplied.
            long conversationId =  bundle.getLong(CONVERSATION_ID);
            if (conversationId != -1)
            {
                DBUtils dbUtil =  WelvaNex.getDBUtil();
                // Loads the conversation by id and then its peers by the conversation's hash id,
                // replacing any list read from the arguments.
                this.recipientList = dbUtil.getConversationPeers( dbUtil.getConversation (conversationId ).getHashId()
                );
                incall = ConvertUtils.cBool( getArguments().getBoolean("isReadOnly"));
                Log.log( Log.DEBUG, TAG, "recipientList query = " + recipientList);
            }
        }

         // remove myself from peer list
        ArrayList<ConversationPeer> removeList = new ArrayList<>();
        // The copy is filtered while the original is iterated, so removing items never disturbs
        // the loop; e.g. peers "101" and "+15551234" with own extension "101" leave only
        // "+15551234". The comparison ignores case.
        if(this.recipientList != null)
        {
            removeList.addAll(this.recipientList);

            for(ConversationPeer peer : this.recipientList)
            {
                if(peer.getPeerNumber().equalsIgnoreCase(ConversationController.getMyExtension()))
                {
                    removeList.remove(peer);
                }
            }
        }

        // When no list was found, removeList is still empty, so displayPeers draws no rows instead
        // of failing.
        this.recipientList = removeList;

        displayPeers();

        return view;
    }

    private void displayPeers()
    {
        boolean firstItem = true;
        LinearLayout peerLayout = view.findViewById(R.id.layoutPeers);
        // Clearing first lets onActivityResult call this again without duplicating rows.
        peerLayout.removeAllViews();

        for (ConversationPeer peer : recipientList)
        {
            View child = View.inflate(getContext(), R.layout.fragment_message_details_item, null);

            peerLayout.addView(child);

            // Only the first row shows the "peers" heading; later rows hide it so the heading
            // appears once above the list.
            if(firstItem) {
                TextView contactTitle = child.findViewById(R.id.contact_title);
                contactTitle.setText(UIHelper.getResourceText(R.string.peers));
                firstItem = false;
            } else {
                TextView contactTitle = child.findViewById(R.id.contact_title);
                contactTitle.setVisibility(View.GONE);
            }
            TextView txtNumber = child.findViewById(R.id.contact_number);

            // Internal peers with a name show only the name in the plum colour; other named peers
            // get the number appended when it starts with "+", e.g. "Ana" and "+4412" give "Ana
            // (+4412)"; a nameless peer shows a "+" number alone; otherwise the inflated text
            // stays.
            if (peer.getPeerType() == ContactType.ContactType_Plum && !TextUtils.isEmpty(peer.getPeerName())) {
                txtNumber.setTextColor(getResources().getColor(R.color.plum_color_light));
                txtNumber.setText(peer.getPeerName()); //do not display extension. except outside external numbers.
            } else if (!TextUtils.isEmpty(peer.getPeerName())) {
                txtNumber.setTextColor(getResources().getColor(R.color.textcolor));
                txtNumber.setText(peer.getPeerName() + (!TextUtils.isEmpty(peer.getPeerNumber()) && peer.getPeerNumber().startsWith("+") ? " (" + peer.getPeerNumber() + ")" : ""));
            } else if (!TextUtils.isEmpty(peer.getPeerNumber()) && peer.getPeerNumber().startsWith("+")) {
                txtNumber.setTextColor(getResources().getColor(R.color.textcolor));
                txtNumber.setText(peer.getPeerNumber());
            }

            ImageButton imgCall = child.findViewById(R.id.imgCall);
            // The number travels with the button as a tag keyed by a string resource id, so one
            // shared listener serves every row.
            imgCall.setTag(R.string.contact_number,peer.getPeerNumber());

            // Internal peers get no call listener and an invisible button; all other peers use
            // imgCallListener.
            if (peer.getPeerType() == ContactType.ContactType_Plum) {
                imgCall.setVisibility(View.INVISIBLE);
            } else {
                imgCall.setOnClickListener(imgCallListener);
            }

            ImageButton imgAdd = child.findViewById(R.id.imgAdd);

            imgAdd.setTag(R.string.contact_number, peer.getPeerNumber());
            imgAdd.setTag(R.string.contact_name, peer.getPeerName());

            ImageButton imgBlock = child.findViewById(R.id.imgBlock);
            imgBlock.setTag(R.string.contact_number, peer.getPeerNumber());
            imgBlock.setTag(R.string.contact_name, peer.getPeerName());

            // Add and block are shown only for non-internal peers whose number passes showAdd; the
            // listeners are attached regardless, but invisible buttons receive no touches.
            if (peer.getPeerType() == ContactType.ContactType_Plum) {
                imgAdd.setVisibility(View.INVISIBLE);
                imgBlock.setVisibility(View.INVISIBLE);
            } else if (showAdd(peer.getPeerNumber())) {
                imgAdd.setVisibility(View.VISIBLE);
                imgBlock.setVisibility(View.VISIBLE);

            } else {
                imgAdd.setVisibility(View.INVISIBLE);
                imgBlock.setVisibility(View.INVISIBLE);
            }

            imgAdd.setOnClickListener(imgAddListener);
            imgBlock.setOnClickListener(imgBlockListener);


        }
    }

    /**
     * True only for a number starting with "+" that has no saved contact, e.g. an unknown
     * "+15551234" gives true and "205" gives false without a database lookup.
     */
    private boolean showAdd(String peerNumber)
    {
        boolean answer = false;
        if (peerNumber.startsWith("+") && dbUtil.getContact(peerNumber) == null)
        {
            answer = true;
        }
        return answer;
    }

    View.OnClickListener imgAddListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            String contactName = ConvertUtils.cStr(v.getTag(R.string.contact_name));
            String contactNumber = ConvertUtils.cStr(v.getTag(R.string.contact_number));
            showPhoneBookOptions(contactName, contactNumber);
        }
    };

    View.OnClickListener imgBlockListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The tagged number is cleaned and then formatted before blocking; this fragment
            // receives the task's success or failure callback.
            String contactNumber = ConvertUtils.formatNumber(ConvertUtils.cleanNumber(ConvertUtils.cStr(v.getTag(R.string.contact_number))));
            BlockNumberAsyncTask blockNumber = new BlockNumberAsyncTask(contactNumber,FragmentMessageMore.this);
            blockNumber.execute("");
        }
    };

	View.OnClickListener imgCallListener = v ->
	{
		try
		{
			// In read-only mode call taps are ignored.
			if( incall) {  return;  }

			final String number = ConvertUtils.cStr(v.getTag(R.string.contact_number));
			// Numbers starting with "+" count as outside calls and all others as internal ones;
			// both paths first need data service and show an alert without it.
			final String callType = number.startsWith("+") ? ConstantStrings.outPlumCall : ConstantStrings.inPlumCall;

			if(callType.equals( ConstantStrings.inPlumCall  ))
			{
				if(!DeviceUtils.IsDataSvcAvailable(mContext)){
					MsgHelper.showDataNotAvailableAlert(mAct);
					return;}
				// Internal calls are placed directly from here.
				PlumUtils.Place_Plum_Call(number , mContext, (FragmentActivity) mAct);
			}
			else
			{
				if(!DeviceUtils.IsDataSvcAvailable(mContext)){
					MsgHelper.showDataNotAvailableAlert(mAct);
					return;}
				// Outside calls are handed to the host, and this screen is then removed.
				onOutPlumCallOptionClicked(number);
			}

		}

		catch (Exception ex){
			// Any error while placing the call is logged and swallowed, so a tap never crashes the
			// screen.
			Log.logError(TAG, " txtOutPlum click Err = " +  ex.getMessage(), ex);
		}
	};

    private void showPhoneBookOptions(String cName, String cNumber)
    {
        View phoneBookOptionLayout = View.inflate(requireContext(), R.layout.select_phonebook_options, null);

        // Touching outside and back are both disabled, so only one of the three buttons closes the
        // sheet.
        final Dialog phoneBookOptionsDialog = new BottomSheetDialog(requireContext() );
        phoneBookOptionsDialog.setContentView(phoneBookOptionLayout);
        phoneBookOptionsDialog.setCanceledOnTouchOutside(false);
        phoneBookOptionsDialog.setCancelable(false);

        Button btnCancel = phoneBookOptionLayout.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(view1 -> {

            phoneBookOptionsDialog.dismiss();

        });

        Button btnBusinessContact = phoneBookOptionLayout.findViewById(R.id.btnAddBizContact);
        btnBusinessContact.setOnClickListener(view -> {

            Contact contact = new Contact();
            contact.setCname(cName);
            contact.setCnum(cNumber);

            FragmentBusinessContact fbc = FragmentBusinessContact.newInstance(contact);
            // Request code 5000 ties the business contact dialog to this fragment, so a result it
            // delivers reaches onActivityResult, which redraws the rows.
            fbc.setTargetFragment(this, 5000);
            fbc.show( requireActivity().getSupportFragmentManager(), "FragmentBusinessContact" );
            phoneBookOptionsDialog.dismiss();

        });

        Button btnPhoneContact = phoneBookOptionLayout.findViewById(R.id.btnAddDeviceContact);
        btnPhoneContact.setOnClickListener(view -> {

            String[] permissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

            // The contact is created only when the permission check returns true and the number
            // starts with "+"; the sheet is dismissed in every case.
            if(PermissionUtils.checkAndAskMultiplePermission(getActivity(), permissions, RequestCodes.MY_PERMISSIONS_CONTACTS_DEFAULT, false))
            {
                if( cNumber.startsWith("+") )
                    ContactUtils.createContact(cName, cNumber, frag);
            }

            phoneBookOptionsDialog.dismiss();
        });

        phoneBookOptionsDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK redraws the rows and reaches super; any other result is ignored.
        if(resultCode == Activity.RESULT_OK)
        {
            displayPeers();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Contract for the host activity, checked in onAttach; this class calls only
     * onOutPlumCallOptionClicked on it.
     */
    public interface onFragmentMessageMoreListener
    {
        void onBackClicked();
        void onOutPlumCallOptionClicked(String outPlumNumber);
    }

    /**
     * This and the following row callbacks, apart from onOutPlumCallOptionClicked, are empty, so
     * those row actions have no effect here.
     */
    @Override
    public void onAddFavorite(String phoneNumber, ContactType mContactType)
    {

    }

    @Override
    public void onRemoveFavorite(String phoneNumber, ContactType mContactType)
    {

    }

    @Override
    public void onRowExpanded(String phoneNumber)
    {
        
    }

    @Override
    public void onDeleteRow(String phoneNumber, int rowPosition, ContactType mContactType)
    {

    }

    @Override
    public void onAddRecipient(ConversationPeer conversationPeer)
    {

    }

    @Override
    public void onRemoveRecipient(ConversationPeer conversationPeer)
    {

    }

    @Override
    public void onNewMessageClicked(ConversationPeer conversationPeer)
    {

    }

    @Override
    public void onContactDetails(Contact contact)
    {

    }

    @Override
    public void onOutPlumCallOptionClicked(String outPlumNumber)
    {
        // The host is told first, then each fragment is removed only if its tag is found in the
        // activity's fragment manager.
        mFragmentMessageMoreListener.onOutPlumCallOptionClicked( outPlumNumber );

        if( requireActivity().getSupportFragmentManager().findFragmentByTag ( FragmentMessageMore.TAG) != null )
            UIHelper.removeFragment(requireActivity(), FragmentMessageMore.TAG );

        if( requireActivity().getSupportFragmentManager().findFragmentByTag ( "FragmentMessage" ) != null )
            UIHelper.removeFragment(requireActivity(), "FragmentMessage" );
    }

    /**
     * Static, so other code can ask without holding an instance.
     */
    public static boolean ismRunning()
    {
        return mRunning;
    }

    @Override
    public void onBlockNumberSuccess()
    {
        try
        {
            // requireActivity throws once the fragment is detached, which can happen before the
            // block task finishes; the catch logs that instead of crashing.
            DialogUtils.showDialogFragment( requireActivity(), DialogTAG.alert,DialogType.alert,"",getResources().getString(R.string.BlockNumberOK),"");
        }
        catch (Exception e)
        {
            Log.logError(TAG, "onBlockNumberSuccess error = " + e.getMessage(), e);
        }

    }

    @Override
    public void onBlockNumberFailed(String ErrorDescription)
    {
        try
        {
            // The failure alert shows the description reported by the block task as its message.
            DialogUtils.showDialogFragment( requireActivity(), DialogTAG.alert,DialogType.alert,"", ErrorDescription,"");
        }
        catch (Exception e)
        {
            Log.logError(TAG, "Block number error = " + e.getMessage(), e);
        }
    }
}
