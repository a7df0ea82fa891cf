/*
 * A conversation screen that shows one message thread and composes and sends new messages to one
 * or more recipients, with text, location and media attachments. onCreateView inflates the layout,
 * reads the arguments and, for a stored conversation, has the shared ConversationController load
 * it. onResume wires the buttons, rebuilds pending attachment rows, starts or syncs the message
 * Loader, binds the recipient chips and registers a receiver for message events. Most actions
 * change the controller's state and then call onContentChanged on the message Loader, whose
 * ConversationLoader callbacks push the reloaded entries into MessageListAdapter. Media comes back
 * from other activities through onActivityResult, is copied or resized off the UI thread, added to
 * the controller and queued for upload. The send button is enabled only once every upload has
 * reported completion.
 */
package com.welvanex.android.presentation;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.aws.AwsUtils;
import com.welvanex.android.aws.UploadListener;
import com.welvanex.android.aws.UploadResultListener;
import com.welvanex.android.common.ExtensionDIDs;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.TextTemplate;
import com.welvanex.android.common.welvaNexSettings;
import com.welvanex.android.constant.AttachmentTypeExt;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.constant.UriCategory;
import com.welvanex.android.controller.MessageListAdapter;
import com.welvanex.android.controller.TextTemplatesAdapter;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.TextTemplatesLoader;
import com.welvanex.android.model.businesscontact.BusinessContact;
import com.welvanex.android.model.businesscontact.BusinessContactPhoneNumber;
import com.welvanex.android.model.businesscontact.SecureChannelStatus;
import com.welvanex.android.model.message.Attachment;
import com.welvanex.android.model.message.AttachmentFile;
import com.welvanex.android.model.message.AttachmentType;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.model.message.MessageEntry;
import com.welvanex.android.model.message.MessageListLoader;
import com.welvanex.android.model.message.MessageState;
import com.welvanex.android.presentation.dialog.BusinessContactGroupsFragment;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.ContactCompletionView;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.welvanex.android.presentation.support.EditTextBackEvent;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.presentation.support.MessageAttachmentHorizontalRow;
import com.welvanex.android.presentation.support.MessageRecipientView;
import com.welvanex.android.presentation.support.RecipientListener;
import com.tokenautocomplete.TokenCompleteTextView;
import com.welvanex.android.presentation.support.UIHelper;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.BitmapUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.IOUtils;
import com.welvanex.android.util.LocationUtils;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.util.PlumUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import static com.welvanex.android.model.message.Message.MESSAGE_TYPE_CREDITSOVER;
import static com.welvanex.android.model.message.Message.MESSAGE_TYPE_DELIVERED;
import static com.welvanex.android.model.message.Message.MESSAGE_TYPE_DISABLED;
import static com.welvanex.android.model.message.Message.MESSAGE_TYPE_ERROR;
import static com.welvanex.android.model.message.Message.MESSAGE_TYPE_FAILED;
import static com.welvanex.android.model.message.Message.MESSAGE_TYPE_INBOX;
import static com.welvanex.android.model.message.Message.MESSAGE_TYPE_READ;
import static com.welvanex.android.model.message.Message.MESSAGE_TYPE_SENT;
import static com.welvanex.android.model.message.Message.MESSAGE_TYPE_SENT_INBOX;
import static com.welvanex.android.model.message.Message.MESSAGE_TYPE_WARNING;

/**
 * Besides being the fragment, it receives callbacks from attachment rows, from the message
 * EditText's IME back key, from the token auto-complete field, from the recipient chip view, from
 * the upload handler and from message rows asking for a delete.
 */
public class FragmentMessage extends WelvaNexFragment implements MessageAttachmentHorizontalRow.OnMessageAttachmentRowListener,
		EditTextBackEvent.EditTextImeBackListener, TokenCompleteTextView.TokenListener, RecipientListener<ConversationPeer>, UploadResultListener,
		MessageListAdapter.OnMessageRowListener {


	/**
	 * Argument key for the long id of a stored conversation; the value -1 means a new message is
	 * being composed.
	 */
	public static final String CONVERSATION_ID = "ConversationId";
	/**
	 * Argument key for the unread count; ConversationLoader uses it to select the first unread row
	 * after loading.
	 */
	public static final String NEW_MESSAGE_COUNT = "NewMessageCount";

	public static final String TAG = "FragmentMessage";
	/**
	 * Argument key for a Parcelable ArrayList of ConversationPeer used to prefill the recipients.
	 */
	public static final String RECIPIENT_LIST = "RecipientList";
	public static final String COMPOSE_GROUP_MESSAGE = "ComposeNewGroupMessage";
	public static final String VIEW_GROUP_MESSAGE = "ViewGroupMessage";
	public static final String COMPOSE_GROUP_MESSAGE_FROM_CONTACT = "ComposeNewGroupMessageFromContact";

	 /**
	  * "No templates" label inside the template bottom sheet; it is looked up again each time the
	  * sheet is opened, and TextTemplateLoader toggles it.
	  */
	 TextView noTemplates;

	/**
	 * Root view inflated in onCreateView; setSendEnability does nothing while it is null.
	 */
	private View view = null;
	/**
	 * Both activity and context are set to the same getActivity() result in onCreateView.
	 */
	private Activity activity = null;
	private Context context = null;
	/**
	 * Self reference, used where an inner class or lambda needs this fragment for LoaderManager,
	 * permission requests or a target fragment.
	 */
	private Fragment frag = null;

	/**
	 * Static, so it is shared by every instance: set true in onResume and false in onPause and
	 * onStop.
	 */
	private static volatile boolean mRunning = false;
	/**
	 * Shared controller singleton holding the current conversation, its peers, the recipient list
	 * and the pending attachments.
	 */
	private ConversationController conversationController = null;
	/**
	 * Stays -1 for a new composition; it is replaced with the controller's conversation id after a
	 * message is sent.
	 */
	private long conversationId = -1;
	/**
	 * Recipients passed in or taken from the controller; it may still contain the user's own
	 * extension, which several checks treat as "no real recipient".
	 */
	private ArrayList<ConversationPeer> passedRecipientList = null;

	private onNewMessageListener listener;

	private MessageRecipientView<ConversationPeer> messageRecipientView = null;
	private ContactCompletionView autoCompleteRecipients = null;

	private ImageButton buttonAddConversationRecipients = null;
	private ImageButton buttonChangeGroupName = null;
	private ImageButton buttonAttachmentLocation = null;
	private ImageButton buttonAttachmentFile = null;
	private ImageButton buttonTextTemplate = null;
	private ImageButton buttonAttachmentPhoto = null;
	private ImageButton buttonAttachmentVideo = null;
	private ImageButton buttonAttachmentAudio = null;
	private Button buttonLoadMore = null;

	private StickyListHeadersListView listConversation = null;
	private MessageListAdapter messageListAdapter;

	private LinearLayout linearMessageRecipients = null;

	private LinearLayout toggleBroadcastLayout = null;
	private SwitchCompat broadcastSwitch = null;

	private LinearLayout headerView = null;
	/**
	 * Unread count from the arguments; -1 means it was not supplied.
	 */
	private int unreadMes = -1;

	private Button buttonSend = null;
	private TextView futuredisabled = null;
	private ImageButton buttonShowAttachment = null;
	private LinearLayout linearAttachments = null;
	private LinearLayout linearAttachmentButtons = null;
	private EditTextBackEvent txtMessageBody = null;
	/**
	 * Static flag that becomes true after the first send and stops showAutoRecipient from
	 * reopening the recipient field; onCreateView resets it.
	 */
	private static boolean isSent = false;
	private ProgressBar sendMessageProgressBar = null;
	/**
	 * Thread animating the send progress bar; it is replaced on every send, and
	 * sendingMessageProgressHandler is its Handler.
	 */
	private SendingMessageProgressThread sendingMessageProgressThread = null;
	public Handler sendingMessageProgressHandler = null;

	/**
	 * First visible list position, saved in onPause and restored then cleared in onResume;
	 * LoadMoreDataTask also prefers it for its selection.
	 */
	private Integer index = null;

	// Template
	private RecyclerView recyclerView;
	private TextTemplatesAdapter mAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Loader ids: 1 for the message list (ConversationLoader), 2 for the text templates
	 * (TextTemplateLoader).
	 */
	private static final int MESSAGE_LOADER_ID = 1;
	private static final int TEMPLATES_LOADER_ID = 2;


	/**
	 * Path the camera app writes the photo to; it is set just before the camera intent starts and
	 * is read later by MessageImageLoader.
	 */
	private String photoFilePath;

	/**
	 * Results other than group selection are parked in these fields by onActivityResult and
	 * replayed by handleResult in onResume; mReturningWithResult marks that a result is waiting.
	 */
	private int savedRequestCode = -1;
	private int savedResultCode = -1;
	private Intent savedData = null;
	private boolean mReturningWithResult = false;

	/**
	 * Removes the message from the database and from the controller's in-memory conversation,
	 * redraws the adapter at once, and then asks the message Loader to reload so that the list
	 * rebuilds from the controller; finally it scrolls to the deleted row's position.
	 */
	@Override
	public void onDeleteMessage(String conversationHashId, String messageID, int index) {
		Log.log(Log.DEBUG, TAG, "onDeleteMessage messageID = " + messageID);
		WelvaNex.getDBUtil().deleteMessage(messageID);
		conversationController.removeMessage(conversationHashId, messageID);
		messageListAdapter.notifyDataSetChanged();
		Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(this).getLoader(MESSAGE_LOADER_ID);
		if (loader != null) {
			loader.onContentChanged();
		}
		listConversation.smoothScrollToPosition(index);
	}

	/**
	 * Callbacks the hosting activity must provide; onAttach rejects any context that does not
	 * implement them.
	 */
	public interface onNewMessageListener {
		void onAddConversationRecipientsClicked(ArrayList<ConversationPeer> conversationPeers);
		void onDisplayConversationPeersInfo(boolean show);
		void onDisplayCallOption(boolean show);
		void onRemoveRecipientDeviceContacts(ConversationPeer peer);
	}
	@Override
	public void onAttach(Context context) {
		Log.log(Log.DEBUG, TAG, "onAttach");
		super.onAttach(context);

		// Fails fast at attach time rather than later, when listener is first dereferenced.
		if (!(context instanceof onNewMessageListener)) {
			throw new IllegalStateException("Activity must implement the onNewMessageListener interface.");
		}

		listener = (onNewMessageListener) context;
	}

	@Override
	public void onDetach() {
		Log.log(Log.DEBUG, TAG, "onDetach");
		super.onDetach();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tag is handed to the base fragment before its onCreate runs.
		super.setTag(TAG);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.log(Log.DEBUG, TAG, "FragmentMessage onCreate");
		super.onCreateView(inflater, container, savedInstanceState);

		// All setup runs inside one try block, so a failure is only logged; the view returned may
		// be only partly set up, or null if inflation failed.
		try {
			activity = this.getActivity();
			context = this.getActivity();
			frag = this;
			unreadMes = -1;
			index = null;
			AppUtils.setCurrentFA(this.getActivity());
			passedRecipientList = new ArrayList<>();
			conversationController = ConversationController.getInstance();

			messageListAdapter = new MessageListAdapter(activity, activity, this);

			// isSent is static, so a fresh screen must clear any value left by an earlier
			// instance.
			isSent = false;

			view = inflater.inflate(R.layout.fragment_new_group_message, container, false);

			// The header holding the "load more" button must be inflated before setupView, which
			// looks up btnloadmore inside it.
			headerView = (LinearLayout) View.inflate(requireContext(), R.layout.loadmoreview, null);

			setupView();

			// extract passed info from the called activity
			Bundle bundle = getArguments();
			if (bundle != null) {
				passedRecipientList = bundle.getParcelableArrayList(RECIPIENT_LIST);
				conversationId = bundle.getLong(CONVERSATION_ID);
				Log.log(Log.DEBUG, TAG, "conversationId = " + conversationId);

				// For a stored conversation, the controller loads it, is asked to mark it read
				// only when unread > 0, and then supplies the recipient list, which replaces the
				// one from the arguments.
				if (conversationId != -1) {
					Log.log(Log.DEBUG, TAG, "loading conversationId = " + conversationId);

					unreadMes = bundle.getInt(NEW_MESSAGE_COUNT);
					conversationController.loadConversation(conversationId, unreadMes > 0, unreadMes);
					passedRecipientList = conversationController.getRecipientList();
					// From here on isShowExistConversation() is true, which switches the recipient
					// controls into read-only mode and changes how later sends and names are
					// handled.
					conversationController.setShowExistConversation(true);
				}
			}

			// Must run after the argument handling, because it reads isShowExistConversation to
			// decide what is editable.
			setEnabledSelectContacts();

		} catch (Exception e) {
			Log.logError(TAG, " FragmentMessage onCreateView. Err = " + e.getMessage(), e);
		}

		return (view);
	}

	/**
	 * Looks up the views and attaches the listeners that do not depend on the conversation state;
	 * the button click listeners are attached later, in resetListeners.
	 */
	private void setupView() {
		messageRecipientView = view.findViewById(R.id.messageRecipientView);

		toggleBroadcastLayout = view.findViewById(R.id.toggleBroadcastLayout);
		broadcastSwitch = view.findViewById(R.id.broadcastSwitch);
		// Toggling between group and broadcast changes the conversation hash, so
		// loadPastConversation is rerun on a copy of the controller's recipient list.
		broadcastSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
			Log.log(Log.DEBUG, TAG, "broadcastSwitch onCheckedChanged");
			loadPastConversation(new ArrayList<>(conversationController.getRecipientList()));
		});
		toggleBroadcastLayout.setVisibility(View.GONE);


		autoCompleteRecipients = view.findViewById(R.id.autoCompleteRecipients);
		autoCompleteRecipients.setVisibility(View.GONE);
		autoCompleteRecipients.setLongClickable(true);

		buttonAddConversationRecipients = view.findViewById(R.id.buttonAddConversationRecipients);

		buttonChangeGroupName = view.findViewById(R.id.buttonChangeGroupName);
		buttonAttachmentAudio = view.findViewById(R.id.buttonAttachmentAudio);
		buttonAttachmentFile = view.findViewById(R.id.buttonAttachmentFile);
		buttonTextTemplate = view.findViewById(R.id.buttonTextTemplate);
		buttonAttachmentLocation = view.findViewById(R.id.buttonAttachmentLocation);
		buttonAttachmentPhoto = view.findViewById(R.id.buttonAttachmentPhoto);
		buttonAttachmentVideo = view.findViewById(R.id.buttonAttachmentVideo);
		buttonSend = view.findViewById(R.id.buttonSend);
		sendMessageProgressBar = view.findViewById(R.id.sendMessageProgressBar);
		linearAttachmentButtons = view.findViewById(R.id.linearAttachmentButtons);
		linearMessageRecipients = view.findViewById(R.id.linearMessageRecipients);
		txtMessageBody = view.findViewById(R.id.txtMessageBody);
		futuredisabled = view.findViewById(R.id.futuredisabled);
		buttonLoadMore = headerView.findViewById(R.id.btnloadmore);

		// Caps the body at the configured character count; with a limit of 160, for example,
		// typing stops at the 160th character, pasted text included.
		int maxcharacterlimittxtmsg = SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxcharacterlimittxtmsg();
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(maxcharacterlimittxtmsg);
		txtMessageBody.setFilters(filterArray);
		txtMessageBody.setOnEditTextImeBackListener(this);
		// Every edit re-evaluates whether the send button may be enabled.
		txtMessageBody.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setSendEnability();
			}
		});
		// Calling performClick and returning false lets the click listener below run while the
		// EditText still handles the touch normally.
		txtMessageBody.setOnTouchListener((v, event) -> {
			v.performClick();
			return false;
		});

		//on show keyboard
		txtMessageBody.setOnClickListener(v -> {
			// Marks the keypad as shown; when a signature is set and the body is empty, it inserts
			// a newline plus the signature and puts the cursor at position 0, so the user types
			// above the signature.
			setKeypadStatus(true);
			String signature = SettingsManager.getInstance().getPlumSettings().getMessageSignature();
			if (!TextUtils.isEmpty(signature)) {
				if (TextUtils.isEmpty(txtMessageBody.getText().toString())) {
					String messageText = "\n" + signature;
					txtMessageBody.append(messageText);
					txtMessageBody.setSelection(0);
				}
			}
			if(DeviceUtils.IsScreenLanscape(context))
				landscapeMode(true);
			messageRecipientView.toggleList(false);
		});
		// On gaining focus it waits 500 ms and then selects and scrolls to the last adapter row.
		txtMessageBody.setOnFocusChangeListener((view, b) -> {
			Log.log(Log.DEBUG, TAG, "txtMessageBody onFocusChange hasFocus = " + b);
			if (b){
				txtMessageBody.postDelayed(() -> {
					int index = messageListAdapter.getCount() - 1;
					listConversation.setSelection(index);
					listConversation.smoothScrollToPosition(index);
				}, 500);
			}
		});

		linearMessageRecipients.setOnTouchListener((v, event) -> {
			v.performClick();
			return false;
		});

		linearMessageRecipients.setOnClickListener(v -> {
			Log.log(Log.DEBUG, TAG, " in linearMessageRecipients onTouch/click");
			// The auto-complete field opens only when there are no recipients yet, or when the
			// only one is the user's own extension.
			if (passedRecipientList == null || passedRecipientList.isEmpty() ||
					(passedRecipientList.size() == 1 && passedRecipientList.get(0).getPeerNumber().equalsIgnoreCase(ConversationController.getMyExtension())))
				showAutoRecipient();
		});

		// The keyboard's Send action performs a click on the send button and hides the keyboard;
		// returning false leaves the default IME handling in place.
		txtMessageBody.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				buttonSend.performClick();
				AppUtils.hideKeyBoardForCurrentActivity(context, activity);
			}
			return false;
		});


		buttonShowAttachment = view.findViewById(R.id.buttonShowAttachment);
		linearAttachments = view.findViewById(R.id.linearAttachments);
		// Animates attachment rows as they are added to and removed from the container.
		LayoutTransition layoutTransition = new LayoutTransition();
		linearAttachments.setLayoutTransition(layoutTransition);

		listConversation = view.findViewById(R.id.listConversation);
		// The header row sits above the first message; the loaders remove it once fewer messages
		// than a page have been loaded.
		listConversation.addHeaderView(headerView);
		listConversation.setOnTouchListener((view, motionEvent) -> {
			view.performClick();
			return false;
		});

		// Tapping the conversation collapses the recipient list, records the keypad as hidden and
		// closes the keyboard.
		listConversation.setOnClickListener(view -> {
			Log.log(Log.DEBUG, TAG, "in listConversation ontouch/click");
			messageRecipientView.toggleList(false);
			setKeypadStatus(false);
			AppUtils.hideKeyBoardOnView(view,context);
		});
	}

	/**
	 * Called from onResume each time the full binding runs; the listeners are final fields, so
	 * setting them again only replaces each button's listener with the same object.
	 */
	private void resetListeners() {
		buttonAddConversationRecipients.setOnClickListener(buttonAddConversationRecipientsClickListener);
		buttonChangeGroupName.setOnClickListener(buttonChangeGroupNameClickListener);
		buttonAttachmentAudio.setOnClickListener(buttonAttachmentAudioClickListener);
		buttonAttachmentPhoto.setOnClickListener(buttonAttachmentPhotoClickListener);
		buttonAttachmentVideo.setOnClickListener(buttonAttachmentVideoClickListener);
		buttonAttachmentFile.setOnClickListener(buttonAttachmentFileClickListener);
		buttonTextTemplate.setOnClickListener(buttonTextTemplateClickListener);
		buttonAttachmentLocation.setOnClickListener(buttonAttachmentLocationClickListener);
		buttonSend.setOnClickListener(buttonSendClickListener);
		buttonLoadMore.setOnClickListener(this.buttonLoadMoreListener);

		buttonShowAttachment.setOnClickListener(buttonShowAttachmentClickListener);
	}

	/**
	 * On first use it starts ConversationLoader; on later resumes the loader already exists, so it
	 * pulls messages stored while the screen was away and reloads only if the sync found any.
	 */
	private void bindConversationList() {
		listConversation.setAdapter(messageListAdapter);
		Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(this).getLoader(MESSAGE_LOADER_ID);
		if (loader == null) {
			Log.log(Log.INFO, TAG, " Initializing the new message Loader...");
			LoaderManager.getInstance(this).initLoader(MESSAGE_LOADER_ID, null, new ConversationLoader());
		} else {
			Log.log(Log.INFO, TAG, " Syncing messages from database...");
			int msgCount = conversationController.syncMessagesFromDatabase();
			if (msgCount > 0) {
				Log.log(Log.INFO, TAG, " Found " + msgCount + " new messages from background");
				loader.onContentChanged();
			}
		}
	}

	/**
	 * Shows a non-cancelable bottom sheet with three choices: cancel, add contacts through the
	 * host activity, or pick business groups.
	 */
	private void showAddBizContactOptions(){
		View addContactOrGroupView = View.inflate(requireContext(), R.layout.add_contact_or_group_dialog, null);
		BottomSheetDialog addContactOrGroupDialog = new BottomSheetDialog(requireContext());
		addContactOrGroupDialog.setContentView(addContactOrGroupView);
		addContactOrGroupDialog.setCanceledOnTouchOutside(false);
		addContactOrGroupDialog.setCancelable(false);

		Button btnCancel = addContactOrGroupView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(v -> {
			addContactOrGroupDialog.dismiss();
		});

		Button btnAddContact = addContactOrGroupView.findViewById(R.id.btnAddContact);
		btnAddContact.setOnClickListener(v -> {
			// The host receives a copy, so it cannot change the controller's list directly.
			listener.onAddConversationRecipientsClicked(new ArrayList<>(conversationController.getRecipientList()));
			addContactOrGroupDialog.dismiss();
		});

		Button btnAddGroup = addContactOrGroupView.findViewById(R.id.btnAddGroup);
		btnAddGroup.setOnClickListener(v -> {
			// The group picker reports back through onActivityResult under EDIT_BUSINESS_GROUPS
			// because this fragment is set as its target.
			BusinessContactGroupsFragment contactGroupsFragment = BusinessContactGroupsFragment.newInstance(null, true, false);
			contactGroupsFragment.setTargetFragment(frag,RequestCodes.EDIT_BUSINESS_GROUPS);
			contactGroupsFragment.show(requireActivity().getSupportFragmentManager(), "BusinessContactGroupsFragment");
			addContactOrGroupDialog.dismiss();
		});

		addContactOrGroupDialog.show();
	}

	private void useTemplateText(TextTemplate tpl) {
		Log.log(Log.DEBUG, TAG, "use templateID: " + tpl.getTemplateId());
		// Replaces the whole body, including any signature already inserted.
		txtMessageBody.setText(tpl.getTemplateText());
	}

	/**
	 * Only reloads an existing template loader; before the template sheet has been opened no
	 * loader exists and nothing happens.
	 */
	private void getTemplates() {
		reloadLoader();
	}

	private void reloadLoader() {
		Log.log(Log.DEBUG, TAG, "reloadLoader");
		Loader<Cursor> loader = LoaderManager.getInstance(this).getLoader(TEMPLATES_LOADER_ID);
		if (loader != null) {
			Log.log(Log.DEBUG, TAG, "TextTemplatesLoader: loader started = " + loader.isStarted());
			loader.onContentChanged();
		}
	}

	/**
	 * Adds a location attachment only when both coordinates are present; otherwise it tells the
	 * user the position could not be found.
	 */
	public void processLocationRequest(Double latitude, Double longitude) {
		if (latitude != null && longitude != null) {
			Log.log(Log.DEBUG, TAG, "RunnableLocationUpdate location not null");
			AddAttachment(latitude, longitude);
		} else {
			Log.log(Log.DEBUG, TAG, "RunnableLocationUpdate location null");
			MsgHelper.showCannotGetYourSpot(activity);
		}
	}

	private void toggleAttachmentOptionsView() {
		if (linearAttachmentButtons.getVisibility() == View.VISIBLE) {
			linearAttachmentButtons.setVisibility(View.GONE);
		} else {
			linearAttachmentButtons.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns a localized error message, or whatever peerExternalRestrictionCheck returns when
	 * every earlier check passes. Checks run in this order: data service, recipient count, group
	 * or broadcast rules for more than two peers, uploads, external-peer restriction.
	 */
	public static String validate(ConversationController conversationController) {
		if (!DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
			return UIHelper.getResourceText(R.string.AppNoDataAccessMsg);
		}

		// A peer count of 0 or 1 is rejected as no recipient selected.
		if (conversationController.getConversationPeerCount() <= 1) {
			return UIHelper.getResourceText(R.string.NotSelectedRecipient);
		}

		// Only conversations with more than two peers go through the group or broadcast limits
		// below.
		if (conversationController.getConversationPeerCount() > 2) {
			if (conversationController.getConversation().isGroup()) {
				ExtensionDIDs extensionDIDs = SettingsManager.getInstance().getPlumSettings().getPrimaryExtensionDID();
				// A group is refused outright when the primary extension DID has external groups
				// turned off.
				if (extensionDIDs != null && !extensionDIDs.isDIDExternalGroupEnabled())
					return UIHelper.getResourceText(R.string.GroupMessagingNotSupported);
				boolean contactsMismatch = false;
				boolean hasInternal = false;
				boolean hasExternal = false;
				boolean hasInternational = false;
				boolean hasTollfree = false;
				// Every peer except the user's own extension is classed as internal or external;
				// an external number without a "+1" prefix counts as international. The toll-free
				// test runs on every peer.
				for (ConversationPeer peer : conversationController.getConversationPeers()) {
					if (!peer.getPeerNumber().equals(ConversationController.getMyExtension())) {
						if (peer.getExternal()) {
							hasExternal = true;
							if (!peer.getPeerNumber().startsWith("+1")) {
								hasInternational = true;
							}
						} else {
							hasInternal = true;
						}
					}
					if (PlumUtils.isTollFreeNumber(peer.getPeerNumber())) {
						hasTollfree = true;
					}
				}
				// The mismatch alerts are checked in a fixed order: internal mixed with external
				// first, then external with toll-free, then external with international.
				if (hasInternal && hasExternal) {
					contactsMismatch = true;
				}
				if (contactsMismatch) {
					return UIHelper.getResourceText(R.string.GroupMessagingPeersMismatch);
				}
				if (hasExternal && hasTollfree)
					return UIHelper.getResourceText(R.string.GroupMessagingPeersMismatchTF);
				if (hasExternal && hasInternational)
					return UIHelper.getResourceText(R.string.GroupMessagingPeersMismatchIntl);

				int maxrecipientsallowedgroup = SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxrecipientsallowedgroup();
				// The limit check allows one peer beyond the configured maximum: with a maximum of
				// 10, 11 peers pass and 12 fail. The "?" in the resource text is replaced by the
				// limit.
				if (conversationController.getConversationPeerCount() > maxrecipientsallowedgroup + 1) {
					return UIHelper.getResourceText(R.string.MaxRecipientsSelectedGroup).replace("?", String.valueOf(maxrecipientsallowedgroup));
				}
			} else {
				int maxrecipientsallowed = SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxrecipientsallowed();
				if (conversationController.getConversationPeerCount() > maxrecipientsallowed + 1) {
					return UIHelper.getResourceText(R.string.MaxRecipientsSelectedBroadcast).replace("?", String.valueOf(maxrecipientsallowed));
				}
			}
		}

		// Send is refused until every pending attachment has finished uploading.
		if (!conversationController.allAttachmentsUploaded()) {
			return UIHelper.getResourceText(R.string.NotUploadedAllAttachment);
		}

		return PlumUtils.peerExternalRestrictionCheck(conversationController.getConversationExternalPeerCount());
	}

	private void setEnabledSelectContacts() {
		// Recipient editing is turned off whenever an existing conversation is shown.
		boolean enabledControls = !conversationController.isShowExistConversation();
		// True only for an existing conversation with more than two peers; it controls whether the
		// rename button is shown.
		boolean hasExternalPeers = conversationController.isShowExistConversation() && conversationController.getConversationPeerCount() > 2;

		autoCompleteRecipients.setFocusable(enabledControls);

		ConversationPeer[] peers = new ConversationPeer[0];
		// The suggestion adapter starts with an empty array; the token field fills and filters it.
		FilteredArrayAdapter adapter = new FilteredArrayAdapter<ConversationPeer>(context, R.layout.peer_layout, peers) {
			@Override
			public View getView(int position, View convertView, @NonNull ViewGroup parent) {
				if (convertView == null) {
					LayoutInflater l = (LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					convertView = l.inflate(R.layout.peer_layout, parent, false);
				}


				ConversationPeer conversationPeer = getItem(position);
				String uri = conversationPeer.getPeerNumber();

				TextView peerName = convertView.findViewById(R.id.name);
				TextView peerNumber = convertView.findViewById(R.id.phonenumber);

				peerName.setText(conversationPeer.getPeerName());
				// Internal peers show only their name, in the light accent color; external peers
				// show name and number in the normal text colors.
				if (!conversationPeer.getExternal()) {
					peerName.setTextColor(peerName.getResources().getColor(R.color.plum_color_light));
					peerNumber.setTextColor(peerNumber.getResources().getColor(R.color.plum_color_light));
					peerNumber.setText("");
				} else {
					peerNumber.setText(uri);
					peerName.setTextColor(peerName.getResources().getColor(R.color.textcolor));
					peerNumber.setTextColor(peerNumber.getResources().getColor(R.color.graytextcolor));
				}
				return convertView;
			}

			@Override
			protected boolean keepObject(ConversationPeer obj, String mask) {
				// Matching is a case-insensitive substring test on either the name or the number.
				mask = mask.toLowerCase(Locale.getDefault());
				return obj.getPeerName().toLowerCase(Locale.getDefault()).contains(mask) || obj.getPeerNumber().toLowerCase(Locale.getDefault()).contains(mask);
			}
		};
		autoCompleteRecipients.setAdapter(adapter);
		autoCompleteRecipients.setTokenListener(this);
		buttonChangeGroupName.setVisibility(hasExternalPeers ? View.VISIBLE : View.GONE);
		buttonAddConversationRecipients.setVisibility(enabledControls ? View.VISIBLE : View.GONE);

		messageRecipientView.setEditMode(!conversationController.isShowExistConversation());
	}

	/**
	 * Clears the visible attachment rows and the body text and then disables or enables send to
	 * match.
	 */
	private void emptyMessageForm() {
		linearAttachments.removeAllViews();
		linearAttachments.setVisibility(View.GONE);
		txtMessageBody.setText("");
		setSendEnability();
	}

	/**
	 * Rejects a new attachment when the pending count already equals the maximum; with a maximum
	 * of 5, the sixth attempt shows an alert. Except for FILE, every type also needs the
	 * attachment save directory to exist.
	 */
	private boolean canAttach(AttachmentType attachmentType) {
		int maxattachmentsallowed = SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxattachmentsallowed();
		if (conversationController.getAttachments() != null && conversationController.getAttachments().size() >= maxattachmentsallowed) {
			Log.log(Log.ERROR, TAG, "Number of attachment is more than standard number ");
			MsgHelper.showExceedMaxNumberOfAttachments(activity, maxattachmentsallowed);
			return false;
		}

		if (attachmentType != AttachmentType.FILE) {
			final File attachmentsPath = new File(AppUtils.getAttachmentSaveLocation());
			if (!attachmentsPath.exists()) {
				MsgHelper.showCannotSaveAttachment(activity);
				Log.log(Log.ERROR, TAG, "Cannot save attachment on the directory: " + attachmentsPath.toString());
				return false;
			}
		}
		return true;
	}

	/**
	 * Public entry point for the host to replace the recipients and rebuild the chips, the title
	 * and the past-conversation lookup.
	 */
	public void setRecipientList(ArrayList<ConversationPeer> recipients) {
		Log.log(Log.DEBUG, TAG, "setRecipientList");
		passedRecipientList = recipients;
		bindRecipientCompletionList();
	}

	/**
	 * Builds the recipient list shown as chips, sets the activity header title for an existing
	 * conversation, then looks up any past conversation. The send state and header controls are
	 * refreshed even when there are no recipients.
	 */
	private void bindRecipientCompletionList() {
		Log.log(Log.DEBUG, TAG, "bindRecipientCompletionList");
		if (messageRecipientView != null) {
			messageRecipientView.setListener(this);
		}

		Log.log(Log.DEBUG, TAG, "passedRecipientList = " + passedRecipientList);
		if (conversationController == null) {
			conversationController = ConversationController.getInstance();
		}
		if (passedRecipientList != null && !passedRecipientList.isEmpty()) {

			ArrayList<ConversationPeer> recipientList = new ArrayList<>();
			// Null entries and the user's own extension are dropped, so the chip list holds only
			// other people.
			for (ConversationPeer p : passedRecipientList) {
				if (p != null && !p.getPeerNumber().equalsIgnoreCase(ConversationController.getMyExtension())) {
					recipientList.add(p);
				}
			}

			if (conversationController.isShowExistConversation()) {
				// For an existing conversation, controller peers not yet present are merged in,
				// using ConversationPeer.equals for the test.
				for (ConversationPeer p : conversationController.getConversationPeers()) {
					if (!p.getPeerNumber().equals(ConversationController.getMyExtension()) && !recipientList.contains(p)) {
						recipientList.add(p);
					}
				}
			}

			if (conversationController.isShowExistConversation()) {
				// One other person: the title is the name, or the number when the name is empty;
				// true is passed only for a peer of the internal contact type that has a name.
				if (recipientList.size() == 1) {    // one to one
					ConversationPeer peer = recipientList.get(0);
					String senderName = peer.getPeerName();
					String senderNumber = peer.getPeerNumber();

					if (peer.getPeerType() == ContactType.ContactType_Plum && !TextUtils.isEmpty(senderName)) {
						// The header belongs to whichever activity is running: ActivityMessages
						// when it reports running, otherwise ActivityMain.
						if (ActivityMessages.isRunning()) {
							((ActivityMessages) activity).setHeaderTitle(senderName, true);
						} else {
							((ActivityMain) activity).setHeaderTitle(senderName, true);
						}
					} else if (!senderName.isEmpty()) {
						if (ActivityMessages.isRunning()) {
							((ActivityMessages) activity).setHeaderTitle(senderName, false);
						} else {
							((ActivityMain) activity).setHeaderTitle(senderName, false);
						}
					} else if (!senderNumber.isEmpty()) {
						if (ActivityMessages.isRunning()) {
							((ActivityMessages) activity).setHeaderTitle(senderNumber, false);
						} else {
							((ActivityMain) activity).setHeaderTitle(senderNumber, false);
						}
					}
				} else {
					Log.log(Log.DEBUG, TAG, "group name" + conversationController.getConversation().getGroupName());
					String groupName = conversationController.getConversation().getGroupName();
					boolean isGroup = conversationController.getConversation().isGroup();

					StringBuilder sb = new StringBuilder();
					// An unnamed group uses the exist_message text and an unnamed broadcast uses
					// BroadcastText; a named broadcast gets the Broadcast prefix added in front of
					// its name.
					if (TextUtils.isEmpty(groupName)) {
						groupName = isGroup ? getString(R.string.exist_message) : getString(R.string.BroadcastText);
					} else {
						if (!isGroup) {
							groupName = getString(R.string.Broadcast) + groupName;
						}
					}
					sb.append(groupName);
					if (ActivityMessages.isRunning()) {
						((ActivityMessages) activity).setHeaderTitle(sb.toString(), false);
					} else {
						((ActivityMain) activity).setHeaderTitle(sb.toString(), false);
					}
				}
			}
			// Peer info is shown when there is at least one passed recipient and
			// FragmentMessageMore is not running.
			listener.onDisplayConversationPeersInfo(passedRecipientList != null && (passedRecipientList.size() >= 1) && !FragmentMessageMore.ismRunning());

			if (messageRecipientView != null) {
				messageRecipientView.setObjects(recipientList);
			}
			loadPastConversation(recipientList);
		}
		setSendEnability();
		headviewCheck();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.log(Log.DEBUG, TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStart() {
		Log.log(Log.DEBUG, TAG, "onStart");

		super.onStart();
	}

	@Override
	public void onResume() {
		Log.log(Log.DEBUG, TAG, "onResume");
		super.onResume();

		if (conversationController == null) {
			conversationController = ConversationController.getInstance();
		}

		if(mReturningWithResult) {
			handleResult(savedRequestCode, savedResultCode, savedData);
			// The parked result is cleared so that a later resume does not handle it again.
			savedRequestCode = -1;
			savedResultCode = -1;
			savedData = null;
		}
		// Reset the boolean flag back to false for next time.
		mReturningWithResult = false;

		mRunning = true;

		FragmentManager fm = requireActivity().getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag("FragmentMessageMore");
		if (fragment == null) {
			resetListeners();
			bindMessageAttachmentList();
			bindConversationList();
			bindRecipientCompletionList();

			registerServices();
			long conversationID = this.conversationId;
			// A new composition has no id yet, so the controller's conversation id is used for the
			// notification.
			if (conversationID < 0) {
				conversationID = conversationController.getConversation().getId();
			}
			// The long conversation id is converted to the int id used for its notification.
			NotificationUtils.clearNotification(ConvertUtils.cInt(conversationID));
			if (index != null) {
				listConversation.setSelection(index);
				listConversation.smoothScrollToPosition(index);
				index = null;
			}
		}
	}

	/**
	 * Peer info is shown only for a stored conversation with recipients. For a stored conversation
	 * with two or fewer entries, the recipient bar is hidden and calling is offered only when
	 * there is at least one external peer.
	 */
	public void headviewCheck() {
		listener.onDisplayConversationPeersInfo(passedRecipientList != null && (passedRecipientList.size() >= 1) && conversationId != -1);

		if (passedRecipientList != null && passedRecipientList.size() <= 2 && conversationId != -1) {
			linearMessageRecipients.setVisibility(View.GONE);
			listener.onDisplayCallOption(conversationController.getConversationExternalPeerCount() != 0);
		} else {
			listener.onDisplayCallOption(false);
		}
	}

	@Override
	public void onPause() {
		Log.log(Log.DEBUG, TAG, "onPause");
		super.onPause();
		mRunning = false;

		FragmentManager fm = requireActivity().getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag("FragmentMessageMore");
		if (fragment == null) {
			index = listConversation.getFirstVisiblePosition();
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		Log.log(Log.DEBUG, TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	/**
	 * The receiver is unregistered here and again in onDestroy; the second call's
	 * IllegalArgumentException is swallowed in unregisterServices.
	 */
	@Override
	public void onStop() {
		Log.log(Log.DEBUG, TAG, "onStop");

		super.onStop();
		unregisterServices();

		mRunning = false;
	}

	@Override
	public void onDestroy() {
		Log.log(Log.DEBUG, TAG, "onDestroy");

		// Clears the host's conversation header options before the fragment goes away.
		if (listener != null) {
			listener.onDisplayCallOption(false);
			listener.onDisplayConversationPeersInfo(false);
		}
		AppUtils.deletePlainFiles();
		unregisterServices();
		super.onDestroy();
	}

	/**
	 * The receiver is registered as not exported, so only broadcasts from this app with that
	 * action reach it.
	 */
	private void registerServices() {
		//register message receiver
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.welvanex.android.receiver.broadcast.receivenewmessage");
		ContextCompat.registerReceiver(requireContext(), messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	private void unregisterServices() {
		//un-registered message receiver
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is ignored here so that both onStop and onDestroy can call this.
			activity.unregisterReceiver(messageReceiver);
		} catch (IllegalArgumentException e) {

		}
	}

	/**
	 * Handles message events by type. An incoming message for the open conversation is added,
	 * acknowledged as read to the sender and marked read locally. A message sent from elsewhere is
	 * only added. Status updates change the state of the message with that GUID. Every handled
	 * case reloads the message Loader.
	 */
	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {
			Log.log(Log.DEBUG, TAG, "messageReceiver onReceive");

			Bundle extras = intent.getExtras();
			if (extras != null) {
				int messageType = extras.getInt("MessageType");
				String conversationHashId = extras.getString("ConversationId");
				String messageGuid = extras.getString("MessageGuid");
				String details = extras.getString("Details", "");
				String link = extras.getString("DetailsLink", "");

				if (messageType == MESSAGE_TYPE_INBOX) {
					if (messageGuid != null && conversationHashId != null) {
						// Incoming messages for other conversations are ignored here, so their
						// notifications stay.
						if (conversationHashId.equals(conversationController.getConversation().getHashId())) {
							NotificationUtils.clearNotification((int) conversationController.getConversation().getId());
							conversationController.addMessage(conversationHashId, messageGuid);

							//notify sender that this message was read.
							if (conversationController.getConversation().isGroupConversation())
								conversationController.sendReadActionMessage(conversationHashId, messageGuid, conversationController.getRecipientsSipAddressForTIMS());
							else
								conversationController.sendReadActionMessage(conversationHashId, messageGuid, conversationController.getRecipientsSipAddress());

							//also mark it as read for ourselves.
							conversationController.setNewMessagesState(conversationHashId, messageGuid, MessageState.READ, true, "", "");

							Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
							if (loader != null) {
								loader.onContentChanged();
							}
						}
					}
				} else if (messageType == MESSAGE_TYPE_SENT_INBOX) {
					if (messageGuid != null && conversationHashId != null) {
						if (conversationHashId.equals(conversationController.getConversation().getHashId())) {
							conversationController.addMessage(conversationHashId, messageGuid);

							Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
							if (loader != null) {
								loader.onContentChanged();
							}
						}
					}
				} else if (messageType == MESSAGE_TYPE_SENT) {
					// Status updates are applied by message GUID without checking the
					// conversation.
					conversationController.markMessageEntryNewState(messageGuid, MessageState.SENT, "", "");
					Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
					if (loader != null) {
						loader.onContentChanged();
					}
				} else if (messageType == MESSAGE_TYPE_FAILED) {
					conversationController.markMessageEntryNewState(messageGuid, MessageState.FAILED, "", "");
					Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
					if (loader != null) {
						loader.onContentChanged();
					}
				} else if (messageType == MESSAGE_TYPE_DELIVERED) {
					conversationController.markMessageEntryNewState(messageGuid, MessageState.DELIVERED, "", "");
					Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
					if (loader != null) {
						loader.onContentChanged();
					}
				} else if (messageType == MESSAGE_TYPE_READ) {
					conversationController.markMessageEntryNewState(messageGuid, MessageState.READ, "", "");
					Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
					if (loader != null) {
						loader.onContentChanged();
					}
				} else if (messageType == MESSAGE_TYPE_DISABLED) {
					conversationController.markMessageEntryNewState(messageGuid, MessageState.DISABLED, "", "");
					Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
					if (loader != null) {
						loader.onContentChanged();
					}
				} else if (messageType == MESSAGE_TYPE_CREDITSOVER) {
					conversationController.markMessageEntryNewState(messageGuid, MessageState.CREDITS_OVER, "", "");
					Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
					if (loader != null) {
						loader.onContentChanged();
					}
				} else if (messageType == MESSAGE_TYPE_WARNING) {
					// Only WARNING and ERROR pass on the details text and link from the broadcast,
					// which default to empty strings.
					conversationController.markMessageEntryNewState(messageGuid, MessageState.WARNING, details,link);
					Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
					if (loader != null) {
						loader.onContentChanged();
					}
				} else if (messageType == MESSAGE_TYPE_ERROR) {
					conversationController.markMessageEntryNewState(messageGuid, MessageState.ERROR, details, link);
					Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
					if (loader != null) {
						loader.onContentChanged();
					}
				}
			}
			// Runs even when the intent has no extras, jumping to the last row.
			listConversation.setSelection(messageListAdapter.getCount() - 1);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.log(Log.DEBUG, TAG, "onActivityResult");
		Log.log(Log.DEBUG, TAG, "requestCode = " + requestCode + ", resultCode = " + resultCode);

		// Group selection is handled at once: the JSON list of group ids is turned into peers,
		// checked against the recipient limit and merged into the recipients. Any other request is
		// parked for handleResult in onResume.
		if (requestCode == RequestCodes.EDIT_BUSINESS_GROUPS) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String jsonStrGroups = data.getStringExtra("selectedgroups");
					Log.log(Log.DEBUG, TAG, "onActivityResult EDIT_BUSINESS_GROUPS OK: " + jsonStrGroups);

					Gson gson = new Gson();
					ArrayList<String> selectedGroups = gson.fromJson(jsonStrGroups, new TypeToken<ArrayList<String>>() {
					}.getType());
					BusinessContactsRepository businessContactsRepository = new BusinessContactsRepository();
					ArrayList<BusinessContact> groupContacts = businessContactsRepository.getBusinessContactsInGroups(selectedGroups);

					Log.log(Log.DEBUG, TAG, "groupContacts: " + new Gson().toJson(groupContacts));

					ArrayList<ConversationPeer> contactsInGroups = new ArrayList<>();
					for (BusinessContact contact : groupContacts) {
						// A contact with an ACTIVE secure channel becomes one internal peer on its
						// channel extension; any other contact becomes one device peer per phone
						// number, cleaned and then formatted.
						if (contact.getSecureChannelStatus() == SecureChannelStatus.ACTIVE) {
							ConversationPeer conversationPeer = new ConversationPeer();
							conversationPeer.setPeerName(contact.getDisplayName());
							conversationPeer.setPeerNumber(contact.getSecureChannelExtension());
							conversationPeer.setPeerType(ContactType.ContactType_Plum);

							contactsInGroups.add(conversationPeer);
						} else {
							for (BusinessContactPhoneNumber phoneNumber : contact.getPhoneNumbers()) {
								ConversationPeer conversationPeer = new ConversationPeer();
								conversationPeer.setPeerName(contact.getDisplayName());
								conversationPeer.setPeerNumber(ConvertUtils.formatNumber(ConvertUtils.cleanNumber(phoneNumber.getPhoneNumber())));
								conversationPeer.setPeerType(ContactType.ContactType_Device);

								contactsInGroups.add(conversationPeer);
							}
						}
					}

					int currentCount = conversationController.getRecipientList().size();
					int newCount = contactsInGroups.size();

					// The limit is the group limit for a group conversation and the broadcast
					// limit otherwise. For example, 3 current plus 8 new recipients against a
					// limit of 10 gives 11 > 10, so an alert is shown and nobody is added.
					int maxrecipientsallowedgroup = conversationController.getConversation().isGroup() ?
							SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxrecipientsallowedgroup() :
							SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxrecipientsallowed();
					if ((currentCount + newCount) > maxrecipientsallowedgroup) {
						MsgHelper.showCustomAlert(getActivity(), UIHelper.getResourceText(conversationController.getConversation().isGroup() ? 
								R.string.MaxRecipientsSelectedGroup: R.string.MaxRecipientsSelectedBroadcast).replace("?", String.valueOf(maxrecipientsallowedgroup)));
					} else {
						// passedRecipientList may be null here; it is seeded with a copy of the
						// controller's list before the group members are appended.
						if (passedRecipientList == null)
							passedRecipientList = new ArrayList<>(conversationController.getRecipientList());
						passedRecipientList.addAll(contactsInGroups);

						Log.log(Log.DEBUG, TAG, "handleResult EDIT_BUSINESS_GROUPS conversationController.getRecipientList(): " + new Gson().toJson(conversationController.getRecipientList()));
						Log.log(Log.DEBUG, TAG, "handleResult EDIT_BUSINESS_GROUPS passedRecipientList: " + new Gson().toJson(passedRecipientList));

						bindRecipientCompletionList();
					}
				}
			}
		} else {
			//save the result info, we will call handleResult() in onResume().
			mReturningWithResult = true;
			savedRequestCode = requestCode;
			savedResultCode = resultCode;
			savedData = data;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Acts only on RESULT_OK. Each request code turns its result into an attachment: photos and
	 * picked files go through background tasks, while audio and video recordings are added
	 * directly from the path returned in the extra.
	 */
	private void handleResult(int requestCode, int resultCode, Intent data){
		if (resultCode == Activity.RESULT_OK) {
			AttachmentFile attachmentFile;
			switch (requestCode) {
				case RequestCodes.REQUEST_MESSAGE_ATTACH_PHOTO:
					Log.log(Log.DEBUG, TAG, "onActivityResult from REQUEST_MESSAGE_ATTACH_PHOTO");
					// The photo was written to photoFilePath, which is set just before the camera
					// is launched. It is null if no capture was started.
					if (photoFilePath != null) {
						MessageImageLoader task = new MessageImageLoader();
						task.execute("");
					} else {
						MsgHelper.showFailedToAddImage(activity);
					}
					break;
				case RequestCodes.REQUEST_MESSAGE_ATTACH_AUDIO:
					if (data != null) {
						String fileAudioPath = data.getStringExtra("RecordedFileLocation");
						Log.log(Log.DEBUG, TAG, "fileAudiPath = " + fileAudioPath);
						attachmentFile = new AttachmentFile();
						attachmentFile.file = new File(fileAudioPath);
						attachmentFile.attachmentType = AttachmentType.AUDIO;
						attachmentFile.thumbnail="";
						AddAttachment(attachmentFile);
					}
					break;
				case RequestCodes.REQUEST_MESSAGE_ATTACH_VIDEO:
					if (data != null) {
						// The video recorder returns its file through the same
						// "RecordedFileLocation" extra as the audio recorder.
						String fileAudioPath = data.getStringExtra("RecordedFileLocation");
						attachmentFile = new AttachmentFile();
						attachmentFile.file = new File(fileAudioPath);
						attachmentFile.attachmentType = AttachmentType.VIDEO;
						attachmentFile.thumbnail = "";
						AddAttachment(attachmentFile);
					}
					break;
				case RequestCodes.REQUEST_MESSAGE_ATTACH_FILE:
					if (data != null) {
						Uri uri = data.getData();
						MessageFileLoader task = new MessageFileLoader(uri);
						task.execute("");
					}
					break;
				case RequestCodes.RESULT_MAP:
					if (data != null) {
						double lat;
						double lon;
						// -99999 is the default for a missing extra, and a location is added only
						// when neither coordinate equals it.
						lat = data.getDoubleExtra("lat", -99999);
						lon = data.getDoubleExtra("lon", -99999);
						if ((lat != -99999) && (lon != -99999)) {
							processLocationRequest(lat, lon);
						}
					}
					break;
			}
		}
	}

	/**
	 * At most one location attachment is kept. The row's view id is the attachment's hashCode, so
	 * findViewById prevents a duplicate row. New rows go to index 0, so the newest shows first. No
	 * upload is queued for a location.
	 */
	private void AddAttachment(final double lat, final double lon) {
		if (conversationController.hasLocationAttachment()) {
			return; // only one location attachment.
		}

		Attachment attachment = new Attachment(lat, lon);
		conversationController.addAttachment(attachment, txtMessageBody.getText().toString());

		MessageAttachmentHorizontalRow attachmentRow = linearAttachments.findViewById(attachment.hashCode());
		if (attachmentRow == null) {
			attachmentRow = new MessageAttachmentHorizontalRow(context, this, attachment.getLocalPath(), conversationController.getORSetUnsentMessageFileCipherKey(), attachment.getGuid(), AttachmentType.LOCATION, "");
			attachmentRow.setKey(attachment.getGuid());
			attachmentRow.setId(attachment.hashCode());
			attachmentRow.setType(attachment.getType());

			linearAttachments.addView(attachmentRow, 0);
			linearAttachments.setVisibility(View.VISIBLE);
		}

		setSendEnability();
	}

	/**
	 * Checks the picked or recorded file, registers it with the controller together with the
	 * current body text, adds its row, and queues the file for upload under the unsent message's
	 * cipher key. onUploadComplete or onUploadError later reports back by the attachment's key.
	 */
	private void AddAttachment(AttachmentFile attachmentFile) {
		try {
			long maxAttachmentSize = SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxattachmentsize();
			Log.log(Log.DEBUG, TAG, "maxAttachmentSize = " + maxAttachmentSize);
			// A missing or zero-length file is reported as an attachment that could not be saved.
			if (attachmentFile.file == null || attachmentFile.file.length() == 0) {
				MsgHelper.showCannotSaveAttachment(activity);
				return;
			}
			Log.log(Log.DEBUG, TAG, "Attachment file Size = " + attachmentFile.file.length());

			// Sizes are compared in bytes; the alert shows the limit in readable form through
			// humanReadableByteCount.
			if (attachmentFile.file.length() > maxAttachmentSize) {
				MsgHelper.showExceedMaxAttachmentSize(activity, IOUtils.humanReadableByteCount(maxAttachmentSize, false));
				return;
			}

			String cipherKey = conversationController.getORSetUnsentMessageFileCipherKey();
			Log.log(Log.DEBUG, TAG, "getThumbnail file size " + attachmentFile.file.length());

			Attachment attachment = new Attachment(attachmentFile.file.getAbsolutePath(), getRealAttachmentType(attachmentFile.file.getAbsolutePath()),
					attachmentFile.attachmentType, attachmentFile.thumbnail, attachmentFile.docname);
			conversationController.addAttachment(attachment, txtMessageBody.getText().toString());

			MessageAttachmentHorizontalRow attachmentRow = linearAttachments.findViewById(attachment.hashCode());
			if(attachmentRow == null) {
				attachmentRow = new MessageAttachmentHorizontalRow(context, this, attachmentFile.file.getAbsolutePath(), cipherKey, attachment.getGuid(), attachment.getType(), attachment.getDocName());
				attachmentRow.setKey(attachment.getGuid());
				attachmentRow.setId(attachment.hashCode());
				attachmentRow.setType(attachment.getType());

				linearAttachments.addView(attachmentRow, 0);
				linearAttachments.setVisibility(View.VISIBLE);
			}

			// The upload listener drives the row's progress bar and reports its result to this
			// fragment.
			UploadListener uploadListener = new UploadListener(attachmentRow.getProgressBar(), this);
			WelvaNex.getUploadHandler().addToUploadQueue(uploadListener, attachment.getBucket(), attachment.getKey(), attachmentFile.file, cipherKey);
		} catch (Exception e) {
			Log.logError(TAG, e.getMessage(), e);
		}
		// Also runs after a caught exception; send stays disabled while any attachment has not
		// finished uploading.
		setSendEnability();
	}

	/**
	 * Maps the file's category to an AttachmentType by its enum name, so the two enums must share
	 * constant names.
	 */
	private AttachmentType getRealAttachmentType(String filePath) {
		UriCategory r = IOUtils.getUriCatgeory(filePath);
		return AttachmentType.getEnum(r.toString());
	}

	/**
	 * Rebuilds rows for attachments the controller still holds, for example after the view was
	 * recreated; rows already present are matched by hashCode id and skipped.
	 */
	private void bindMessageAttachmentList() {
		ArrayList<Attachment> attachments = conversationController.getAttachments();
		if (attachments != null) {
			for (Attachment attachment : attachments) {
				MessageAttachmentHorizontalRow attachmentRow = linearAttachments.findViewById(attachment.hashCode());
				if(attachmentRow == null) {
					attachmentRow = new MessageAttachmentHorizontalRow(context, this, attachment.getLocalPath(), conversationController.getORSetUnsentMessageFileCipherKey(), attachment.getGuid(), attachment.getType(), attachment.getDocName());
					attachmentRow.setKey(attachment.getGuid());
					attachmentRow.setId(attachment.hashCode());
					attachmentRow.setType(attachment.getType());

					linearAttachments.addView(attachmentRow, 0);
				}
			}
		}
	}

	/**
	 * Shows the group/broadcast toggle for more than two recipients and forces broadcast when the
	 * primary extension DID has external groups off. For a new composition it then resolves the
	 * recipients to a conversation hash and either reuses a past conversation or starts an empty
	 * one.
	 */
	private void loadPastConversation(ArrayList<ConversationPeer> recipientList) {
		Log.log(Log.DEBUG, TAG, "loadPastConversation recipientList: " + new Gson().toJson(recipientList));
		if (toggleBroadcastLayout == null) {
			toggleBroadcastLayout = view.findViewById(R.id.toggleBroadcastLayout);
		}

		toggleBroadcastLayout.setVisibility((recipientList != null && recipientList.size() > 2) ? View.VISIBLE : View.GONE);
		ExtensionDIDs extensionDIDs = SettingsManager.getInstance().getPlumSettings().getPrimaryExtensionDID();
		if (extensionDIDs != null && !extensionDIDs.isDIDExternalGroupEnabled()) {
			toggleBroadcastLayout.setVisibility(View.GONE);
			// setChecked fires the switch listener only when the state actually changes, and that
			// listener calls this method again with the controller's list.
			broadcastSwitch.setChecked(true);
		}
		Log.log(Log.DEBUG, TAG, "loadPastConversation toggleBroadcastLayout visibility: " + toggleBroadcastLayout.getVisibility());

		// Only a new composition is re-resolved; an existing conversation keeps the one it has.
		if (conversationController != null && !conversationController.isShowExistConversation()) {
			conversationController.setConversationIsGroup(!broadcastSwitch.isChecked());

			//Add sender to account
			checkSender(recipientList);

			ArrayList<String> myList = new ArrayList<>();

			if (recipientList != null) {
				for (ConversationPeer peer : recipientList) {
					String peerNumber = ConvertUtils.cStr(peer.getPeerNumber());
					if (!TextUtils.isEmpty(peerNumber)) {
						myList.add(peerNumber);
					}
				}
			}

			// search here for past conversation with here text.
			boolean isGroup = !broadcastSwitch.isChecked();
			// The hash depends on the set of numbers and on the group flag, so switching between
			// group and broadcast for the same people gives a different conversation.
			String newConversationId = conversationController.CalculateHashId(myList, isGroup);

			Log.log(Log.DEBUG, TAG, "loadPastConversation newConversationId: " + newConversationId);

			// -1 means no earlier conversation matches the hash, and the controller is cleared for
			// a fresh thread.
			long pastId = conversationController.getLastConversation(newConversationId);
			if (pastId == -1) {
				conversationController.emptyConversation();
			}

			Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(this).getLoader(MESSAGE_LOADER_ID);
			if (loader != null) {
				Log.log(Log.DEBUG, TAG, " MessageLoaderStatus: " + loader.isStarted());
				loader.onContentChanged();
			}
		}
	}

	/**
	 * Appends a peer for the signed-in user (internal type, ADDED state, joined now) unless the
	 * list already holds that extension, compared case-insensitively.
	 */
	private void checkSender(ArrayList<ConversationPeer> myList) {
		//Add sender to account
		if (myList == null) {
			myList = new ArrayList<>();
		}
		welvaNexSettings welvanexSettings = SettingsManager.getInstance().getPlumSettings();
		String myExt = welvanexSettings.getExNum();
		boolean bFound = false;

		for (ConversationPeer peer : myList) {
			if (peer.getPeerNumber().equalsIgnoreCase(myExt)) {
				bFound = true;
				break;
			}
		}

		if (!bFound) {
			ConversationPeer peer = new ConversationPeer();
			peer.setPeerType(ContactType.ContactType_Plum);
			peer.setPeerName(welvanexSettings.getExUserName());
			peer.setPeerNumber(welvanexSettings.getExNum());
			peer.setJoinDate(DeviceUtils.getCurrentDateTime());
			peer.setState(ConversationPeer.ConversationPeerState.ADDED);
			myList.add(peer);
		}
	}

	/**
	 * Deletes the uploaded copy for this GUID and drops the attachment from the controller. The
	 * loop breaks right after removing, so the list is never iterated after it changes.
	 */
	@Override
	public void onDeleteAttachment(String key) {
		ArrayList<Attachment> attachments = conversationController.getAttachments();
		if (attachments != null) {
			for (Attachment attachment : attachments) {
				if (attachment.getGuid().equals(key)) {
					AwsUtils.deleteFile(context, key);
					attachments.remove(attachment);
					break;
				}
			}
		}
		setSendEnability();
	}

	/**
	 * Opens the pending attachment with this GUID, as its thumbnail does.
	 */
	@Override
	public void onClickAttachment(String key) {
		// Hands the attachment to the controller with its local path and the unsent message's
		// cipher key.
		ArrayList<Attachment> attachments = conversationController.getAttachments();
		if (attachments != null) {
			for (Attachment attachment : attachments) {
				if (attachment.getGuid().equals(key)) {
					conversationController.handleAttachment(context, key, attachment.getType(), attachment.getLocalPath(),
							conversationController.getORSetUnsentMessageFileCipherKey(), null, "", false);
					break;
				}
			}
		}
	}

	/**
	 * Enables send when body length plus attachment count is above 0, the recipient list has more
	 * than one entry and every upload is done. For example, empty text with one photo still
	 * uploading gives a total of 1, but send stays grey and disabled.
	 */
	private void setSendEnability() {
		try {
			if (view != null) {
				// Views are looked up again here if the fields are still null.
				if(txtMessageBody == null) {
					txtMessageBody = view.findViewById(R.id.txtMessageBody);
				}
				int totalElements = txtMessageBody.getText().length() + conversationController.getAttachmentsCount();
				if(buttonSend == null) {
					buttonSend = view.findViewById(R.id.buttonSend);
				}
				if ((totalElements > 0) && (conversationController.getRecipientList().size() > 1) && (conversationController.allAttachmentsUploaded())) {
					buttonSend.setTextColor(getResources().getColor(R.color.green));
					buttonSend.setEnabled(true);
				} else {
					buttonSend.setTextColor(getResources().getColor(R.color.grey));
					buttonSend.setEnabled(false);
				}
			}
		} catch (Exception e) {
			Log.log(Log.DEBUG, TAG, "setSendEnability txtMessageBody" + txtMessageBody);
			Log.log(Log.DEBUG, TAG, "setSendEnability buttonSend" + buttonSend);
			Log.log(Log.DEBUG, TAG, "setSendEnability conversationController" + conversationController);
			Log.logError(TAG, "setSendEnability", e);
		}
	}


	/**
	 * Rotation re-applies the landscape or portrait layout rules.
	 */
	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		landscapeMode(DeviceUtils.IsScreenLanscape(context));
	}

	/**
	 * Applies only to phones. Landscape hides the recipient bar when there is more than one
	 * recipient, and hides the title while the keypad is shown. Portrait restores the recipient
	 * bar unless futuredisabled is visible, and always shows the title.
	 */
	public void landscapeMode(boolean is_Desktop_Version){
		if(!DeviceUtils.IsTablet()) {
			// Re-applying the stored state hides the auto-complete field and the keyboard when the
			// keypad was last marked hidden.
			setKeypadStatus(keypadStatus);
			if (is_Desktop_Version) {
				Log.log(Log.DEBUG, TAG, "txtMessageBody in setOnTouchListener");
				if(conversationController.getRecipientList().size() > 1)
					linearMessageRecipients.setVisibility(View.GONE);

				if(keypadStatus) {
					if (ActivityMessages.isRunning()) {
						((ActivityMessages) requireActivity()).setTitleVis(false);
					} else {
						((ActivityMain) requireActivity()).setTitleVis(false);
					}
				}
			} else {
				if(futuredisabled.getVisibility() != View.VISIBLE) {
					linearMessageRecipients.setVisibility(View.VISIBLE);
				}
				if (ActivityMessages.isRunning()) {
					((ActivityMessages) requireActivity()).setTitleVis(true);
				} else {
					((ActivityMain) requireActivity()).setTitleVis(true);
				}
			}
		}
	}
	/**
	 * Adds the peer unless the recipient list already holds its number. The user's own entry is
	 * skipped in the comparison unless it is the only entry. An added peer goes into both the
	 * recipient list and the conversation peers, and then the past-conversation lookup is redone.
	 */
	@Override
	public void onRecipientAdded(ConversationPeer conversationPeer) {
		Log.log(Log.DEBUG, TAG, "onRecipientAdded");
		boolean addRecipient = true;
		ArrayList<ConversationPeer> currentRecipientList = conversationController.getRecipientList();

		for (ConversationPeer peer : currentRecipientList) {
			String phoneNumber = peer.getPeerNumber();
			if (phoneNumber.equalsIgnoreCase(ConversationController.getMyExtension()) && currentRecipientList.size() != 1) {
				continue;
			}

			if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.equalsIgnoreCase(conversationPeer.getPeerNumber())) {
				addRecipient = false;
				break;
			}
		}
		if (addRecipient) {
			Log.log(Log.DEBUG, TAG, "onRecipientAdded add recipient to list");
			conversationController.getRecipientList().add(conversationPeer);
			conversationController.addConversationPeer(conversationPeer);
			loadPastConversation(conversationController.getRecipientList());
		}
	}

	/**
	 * A suggestion picked in the auto-complete field is turned into a chip unless that number is
	 * already a recipient; the field and the keyboard are then hidden.
	 */
	@Override
	public void onTokenAdded(Object p) {
		Log.log(Log.DEBUG, TAG, "onTokenAdded");
		ConversationPeer peer = (ConversationPeer) p;
		compareAndAdd(peer);
		setSendEnability();
		setKeypadStatus(false);
	}


	@Override
	public void onTokenRemoved(Object p) {

	}

	/**
	 * Finds the recipient with the same number; the loop does not stop early, so the last match is
	 * the one removed. It is removed from the list and from the peers, and the host is told so it
	 * can update its own selection.
	 */
	@Override
	public void onRecipientRemoved(ConversationPeer conversationPeer) {
		Log.log(Log.DEBUG, TAG, "onRecipientRemoved");

		ArrayList<ConversationPeer> tempLst = conversationController.getRecipientList();
		ConversationPeer deletedItem = conversationPeer;
		boolean deleteRecipient = false;
		for (ConversationPeer peer : tempLst) {
			String phoneNumber = peer.getPeerNumber();

			if (phoneNumber.length() > 0) {
				if (phoneNumber.equalsIgnoreCase(conversationPeer.getPeerNumber())) {
					deleteRecipient = true;
					deletedItem = peer;
				}
			}
		}

		if (deleteRecipient) {
			conversationController.getRecipientList().remove(deletedItem);
			conversationController.removeConversationPeer(deletedItem);
			// Points passedRecipientList at the controller's list itself, not a copy.
			passedRecipientList = conversationController.getRecipientList();
			listener.onRemoveRecipientDeviceContacts(deletedItem);
			loadPastConversation(conversationController.getRecipientList());
		}
	}

	/**
	 * The IME back key hides the keypad state and brings back the activity title.
	 */
	@Override
	public void onImeBack(EditTextBackEvent ctrl, String text) {
		Log.log(Log.DEBUG, TAG, "back button is pressed onImeBack");
		setKeypadStatus(false);
		if (ActivityMessages.isRunning()) {
			((ActivityMessages) requireActivity()).setTitleVis(true);
		} else {
			((ActivityMain) requireActivity()).setTitleVis(true);
		}
	}

	/**
	 * Static, so it is shared across instances. Setting false hides the auto-complete field and
	 * the keyboard; setting true only records the state.
	 */
	private static boolean keypadStatus = false;
	public void setKeypadStatus(boolean set){
		if(!set) {
			autoCompleteRecipients.setVisibility(View.GONE);
			AppUtils.hideKeyBoardForCurrentActivity(context,activity);
		}
		keypadStatus = set;
	}

	/**
	 * Compares by number, case-insensitively, ignoring empty numbers; a new peer is handed to the
	 * chip view.
	 */
	private void compareAndAdd(ConversationPeer conversationPeer) {
		String number = conversationPeer.getPeerNumber();
		ArrayList<ConversationPeer> currentRecipientList = conversationController.getRecipientList();
		Log.log(Log.DEBUG, TAG, "conversationController.getRecipientList( ): " + new Gson().toJson(conversationController.getRecipientList()));
		for (ConversationPeer peer : currentRecipientList) {
			String phoneNumber = peer.getPeerNumber();
			if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.equalsIgnoreCase(number)) {
				return;
			}
		}
		messageRecipientView.addObject(conversationPeer);

		Log.log(Log.DEBUG, TAG, "token added " + conversationPeer);
	}

	@Override
	public void showAutoRecipient() {
		if(autoCompleteRecipients != null && autoCompleteRecipients.getVisibility() != View.VISIBLE && !isSent) {
			autoCompleteRecipients.setVisibility(View.VISIBLE);
			autoCompleteRecipients.requestFocus();
			AppUtils.showKeyboard(context, autoCompleteRecipients);
		}
	}

	/**
	 * Opens the contact or group choice and hides the keypad.
	 */
	private final View.OnClickListener buttonAddConversationRecipientsClickListener = v -> {
		showAddBizContactOptions();
		setKeypadStatus(false);
	};

	private final View.OnClickListener buttonChangeGroupNameClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DialogUtils.showGroupNameDialogFragment(requireActivity(), "GroupNameDialogFragment",
					conversationController.getConversation().getGroupName());
		}
	};

	/**
	 * With isShow, the title is rebuilt the same way as in bindRecipientCompletionList. For an
	 * existing conversation it only stores the name in memory and in the database. For a new one
	 * it stores the name and then runs the same send sequence as the send button.
	 */
	public void setGroupName(String groupName, boolean isShow) {
		Log.log(Log.DEBUG, TAG, "setGroupName with groupName " + groupName);
		if (isShow) {
			boolean isGroup = conversationController.getConversation().isGroup();

			String title = groupName;
			StringBuilder sb = new StringBuilder();
			if (TextUtils.isEmpty(title))
				title = isGroup ? getString(R.string.exist_message) : getString(R.string.BroadcastText);
			else {
				if (!isGroup)
					title = getString(R.string.Broadcast) + title;
			}
			sb.append(title);

			if (ActivityMessages.isRunning())
				((ActivityMessages) activity).setHeaderTitle(sb.toString(), false);
			else
				((ActivityMain) activity).setHeaderTitle(sb.toString(), false);
		}

		// For an existing conversation, only the name is stored, and nothing else in this method
		// runs.
		if (conversationController.isShowExistConversation()) {
			if (isShow) {
				conversationController.getConversation().setGroupName(groupName);
				WelvaNex.getDBUtil().updateGroupNameInConversationTable(conversationController.getConversationHashId(), groupName);
			}

			return;
		}

		if (isShow)
			conversationController.getConversation().setGroupName(groupName);

		// The database is updated only when the conversation row already exists.
		if (conversationController.getConversation().isSavedinDB()) {
			WelvaNex.getDBUtil().updateGroupNameInConversationTable(conversationController.getConversationHashId(), groupName);
		}
		// Any running progress animation is told to finish before a new thread replaces it.
		if (sendingMessageProgressThread != null && sendingMessageProgressThread.isAlive()) {
			sendingMessageProgressHandler.sendEmptyMessage(SendingMessageProgressThread.MSG_RESET);
			sendingMessageProgressThread = null;
		}
		// The thread is keyed to the unsent message GUID read before sendConversation is called.
		sendingMessageProgressThread = new SendingMessageProgressThread(conversationController.getUnsentMessageGuid());
		sendingMessageProgressHandler = sendingMessageProgressThread.getSendingMessageHandler();
		sendingMessageProgressThread.start();
		conversationController.sendConversation(txtMessageBody.getText().toString());

		emptyMessageForm();
		Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
		if (loader != null) {
			loader.onContentChanged();
		}

		messageRecipientView.setEditMode(false);
		// The keyboard is hidden only before the first send, and only when there were no
		// recipients or just the user's own extension.
		if (!isSent && (passedRecipientList == null ||
				(passedRecipientList.size() == 1 && passedRecipientList.get(0).getPeerNumber().equalsIgnoreCase(ConversationController.getMyExtension())))) {
			AppUtils.hideKeyBoardOnView(autoCompleteRecipients, context);
		}

		autoCompleteRecipients.setVisibility(View.GONE);
		isSent = true;
		buttonAddConversationRecipients.setVisibility(View.GONE);
		toggleBroadcastLayout.setVisibility(View.GONE);
		buttonChangeGroupName.setVisibility(View.VISIBLE);
		listener.onDisplayConversationPeersInfo(true);
		conversationId = conversationController.getConversation().getId();
	}

	/**
	 * Animates sendMessageProgressBar from 0 to 100 in steps of 2 every 20 ms, which is 51 steps
	 * or about one second, and then resets it to 0. A MSG_SUCCESSFULLY_SENT carrying this GUID, or
	 * MSG_RESET, makes it jump to 100 and finish.
	 */
	private class SendingMessageProgressThread extends Thread {
		private String messageGuid;

		public static final int MSG_SUCCESSFULLY_SENT = 1;
		public static final int MSG_RESET = 2;

		private Handler sendingMessageHandler;

		private boolean isFinished = false;
		private boolean isCanceled = false;

		public SendingMessageProgressThread(String messageGuid) {
			this.messageGuid = messageGuid;

			// The no-argument Handler binds to the Looper of the thread that constructs it, so the
			// messages it receives are handled there, not on this worker thread.
			sendingMessageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == MSG_SUCCESSFULLY_SENT) {
						// Only a success message whose obj equals this thread's GUID ends the
						// animation early.
						if (msg.obj.equals(SendingMessageProgressThread.this.messageGuid))
							isFinished = true;
					} else if (msg.what == MSG_RESET) {
						isCanceled = true;
					}
				}
			};
		}

		public Handler getSendingMessageHandler() {
			return sendingMessageHandler;
		}

		@Override
		public void run() {
			Looper.prepare();
			try {
				int progress = 0;
				while (progress <= 50) {
					// When a flag is set, progress jumps to 50, so the next post is 100 and the
					// loop exits after incrementing to 51.
					if (isFinished || isCanceled) {
						progress = 50;
					}
					int cProgress = progress * 2;
					progress++;
					// The bar is updated through post because only the UI thread may touch it;
					// cProgress is a fresh local per pass so that the lambda can capture it.
					sendMessageProgressBar.post(() -> sendMessageProgressBar.setProgress(cProgress));

					Thread.sleep(20);
				}
				sendMessageProgressBar.post(() -> sendMessageProgressBar.setProgress(0));
			} catch (InterruptedException e) {
				Log.logError(TAG, "SendingMessageProgressThread", e);
			}
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	/**
	 * If RECORD_AUDIO is not yet granted, the permission is requested and
	 * onRequestPermissionsResult clicks this button again once it is granted. The recorder is
	 * given a new GUID-named .m4a path in the attachment directory and returns it in the result.
	 */
	private final View.OnClickListener buttonAttachmentAudioClickListener = v -> {
		if (PermissionUtils.checkAndAskPermission(frag, Manifest.permission.RECORD_AUDIO, RequestCodes.MY_PERMISSIONS_RECORD_AUDIO, false)) {
			try {
				setKeypadStatus(false);
				boolean canAttachment;
				if(!DeviceUtils.hasMicrophone(context)) {
					Log.log(Log.WARN, TAG, "No Microphone Found");
					MsgHelper.showMicrophoneNotFound(activity);
					return;
				}
				canAttachment = canAttach(AttachmentType.AUDIO);
				if(canAttachment) {
					AppPasswordUtils.showAppPasswordDialog(false);
					Intent i = new Intent(context, ActivityRecordAudio.class);
					i.putExtra("RecordedFileLocation", AppUtils.getAttachmentSaveLocation() + "/" + CryptoUtils.getNewGuid() + ".m4a");
					startActivityForResult(i, RequestCodes.REQUEST_MESSAGE_ATTACH_AUDIO);
				} else {
					Log.log(Log.WARN, TAG, "Cannot save attachment");
					return;
				}
			} catch (Exception ex) {
				Log.logError(TAG, "Unable to start audio recorder, Err : " + ex.getMessage(), ex);
			}
		}
	};

	/**
	 * Needs both camera and microphone permissions; the capture activity gets a new GUID as the
	 * file name and returns the final path in "RecordedFileLocation".
	 */
	private final View.OnClickListener buttonAttachmentVideoClickListener = v -> {
		if (PermissionUtils.checkAndAskMultiplePermission(frag, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, RequestCodes.MY_PERMISSIONS_VIDEO, false)) {
			setKeypadStatus(false);
			boolean canAttachment;
			if(!DeviceUtils.hasCamera(context)) {
				Log.log(Log.WARN, TAG, " No Camera Found. ");
				MsgHelper.showCameraNotFound(activity);
				return;
			}
			canAttachment = canAttach(AttachmentType.VIDEO);
			if(canAttachment) {
				try {
					AppPasswordUtils.showAppPasswordDialog(false);
					Intent i = new Intent(context, ActivityCaptureVideo.class);
					i.putExtra("fileName", CryptoUtils.getNewGuid());
					startActivityForResult(i, RequestCodes.REQUEST_MESSAGE_ATTACH_VIDEO);
				} catch (Exception ex) {
					Log.logError(TAG, "Unable to start camera, Err : " + ex.getMessage(), ex);
				}
			} else {
				Log.log(Log.WARN, TAG, "Cannot save attachment");
				return;
			}
		}
	};

	private final View.OnClickListener buttonAttachmentPhotoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (PermissionUtils.checkAndAskMultiplePermission(frag, new String[]{Manifest.permission.CAMERA}, RequestCodes.MY_PERMISSIONS_CAMERA, false)) {
				setKeypadStatus(false);
				boolean canAttachment;
				if(!DeviceUtils.hasCamera(context)) {
					Log.log(Log.WARN, TAG, "No Camera Found");
					MsgHelper.showCameraNotFound(activity);
					return;
				} else {
					canAttachment = canAttach(AttachmentType.PHOTO);
					if (canAttachment) {
						// The photo goes to the external attachment location under a GUID name,
						// and MessageImageLoader later moves a resized copy into the internal
						// location.
						final File attachment = new File(AppUtils.getAttachmentSaveLocationExternal() + "/" + CryptoUtils.getNewGuid() + AttachmentTypeExt.PHOTO.toString());

						try {
							Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// resolveActivity returning null means no app can handle image
							// capture.
							if (takePicture.resolveActivity(requireActivity().getPackageManager()) != null) {
								photoFilePath = attachment.getPath();
								Log.log(Log.DEBUG, TAG, "audioFilePath = " + photoFilePath);
								// The camera app writes through a FileProvider URI. The authority
								// "com.welvanex.android" must match the provider declared for the
								// app.
								Uri photoUri = FileProvider.getUriForFile(activity, "com.welvanex.android", attachment);
								takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
								Log.log(Log.DEBUG, TAG, "Call camera uri = " + photoUri.toString());
								if (photoFilePath != null) {
									AppPasswordUtils.showAppPasswordDialog(false);
									startActivityForResult(takePicture, RequestCodes.REQUEST_MESSAGE_ATTACH_PHOTO);
								} else {
									MsgHelper.showCannotInvokeCamera(activity);
									return;
								}

							} else {
								Log.log(Log.WARN, TAG, "intent.resolveActivity is null - No Camera Found.");
								MsgHelper.showCameraNotFound(activity);
								return;
							}
						} catch (Exception ex) {
							Log.logError(TAG, "Unable to start camera, Err : " + ex.getMessage(), ex);
						}
					} else {
						Log.log(Log.WARN, TAG, "Cannot save attachment");
						return;
					}
				}
			}
		}
	};

	/**
	 * Registered when the fragment is constructed, so it exists before the fragment starts. A
	 * RESULT_OK from the template manager shows the refresh spinner and reloads the templates.
	 */
	ActivityResultLauncher<Intent> manageTemplatesLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			result -> {
				Log.log(Log.DEBUG, TAG, "manageTemplatesLauncher result recd " + result.getResultCode());
                if(result.getResultCode() == Activity.RESULT_OK){
					Log.log(Log.DEBUG, TAG, "manageTemplatesLauncher result OK - refresh templates");
                    if(swipeRefreshLayout != null){
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    getTemplates();
				}
			});

	/**
	 * Builds a fresh template sheet on each click. The template loader callbacks read the
	 * recyclerView, swipeRefreshLayout, mAdapter and noTemplates fields, which are reassigned
	 * here, so they always refer to the latest sheet.
	 */
	private final View.OnClickListener buttonTextTemplateClickListener = v -> {
			try {
				View contentSelectorView = View.inflate(requireContext(), R.layout.text_templates_options, null);
				BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
				dialog.setContentView(contentSelectorView);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);

				//initialize templatesloader
				LoaderManager.getInstance(this).initLoader(TEMPLATES_LOADER_ID, null, new TextTemplateLoader());

				recyclerView = contentSelectorView.findViewById(R.id.recycler_view);
				swipeRefreshLayout = contentSelectorView.findViewById(R.id.swipe_refresh_layout);
				swipeRefreshLayout.setOnRefreshListener(this::getTemplates);
				// scheme colors for refresh progress bar
				swipeRefreshLayout.setColorSchemeResources(R.color.plum_color_light);
				// After layout, the spinner is shown and the templates are reloaded.
				swipeRefreshLayout.post(() -> {
					swipeRefreshLayout.setRefreshing(true);
					getTemplates();
				});

				mAdapter = new TextTemplatesAdapter(null, new TextTemplatesAdapter.TextTemplatesAdapterListener() {
					@Override
					public void onRowClicked(int position, TextTemplate tpl) {
						useTemplateText(tpl);
						dialog.dismiss();
					}

					@Override
					public void onRowLongClicked(int position, TextTemplate tpl) {
						useTemplateText(tpl);
						dialog.dismiss();
					}
				});

				RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(WelvaNex.getAppContext());
				recyclerView.setLayoutManager(mLayoutManager);
				recyclerView.setItemAnimator(new DefaultItemAnimator());
				recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
				recyclerView.setAdapter(mAdapter);

				noTemplates = contentSelectorView.findViewById(R.id.NoTemplates);
				Button btnManageTemplates = contentSelectorView.findViewById(R.id.btnManageTemplates);
				btnManageTemplates.setOnClickListener(v1 -> {
					try {
						AppPasswordUtils.showAppPasswordDialog(false);
						Intent i = new Intent(context, ActivityTextTemplates.class);
						manageTemplatesLauncher.launch(i);
					} catch (Exception ex) {
						Log.logError(TAG, "btnManageTemplates Err = " + ex.getMessage(), ex);
					}
				});

				// Stretch the bottom sheet to max height of the screen. This allows us to position the manage button above the display.
				dialog.setOnShowListener(dialogInterface -> {
					BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
					FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
					if (bottomSheet != null) {
						Log.log(Log.DEBUG, TAG, "found bottomsheet");
						bottomSheet.getLayoutParams().height = CoordinatorLayout.LayoutParams.MATCH_PARENT;
						BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
						BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
							@Override
							public void onStateChanged(@NonNull View bottomSheet, int newState) {
							}

							@Override
							public void onSlide(@NonNull View bottomSheet, float slideOffset) {
								int dialogLocation = bottomSheet.getHeight() - bottomSheet.getTop();
								btnManageTemplates.setY(dialogLocation - btnManageTemplates.getHeight());
							}
						};
						behavior.addBottomSheetCallback(callback);
						// Dragging the sheet down hides it directly, without stopping at a
						// collapsed height.
						behavior.setSkipCollapsed(true);

						//Force it the first time
						bottomSheet.post(() -> callback.onSlide(bottomSheet, 0f));
					}
				});
				dialog.show();
			} catch (Exception ex) {
				Log.logError(TAG, "Unable to show content selector, Err : " + ex.getMessage(), ex);
			}
	};

	// Read external files
	private final View.OnClickListener buttonAttachmentFileClickListener = v -> {
		try {
			// From Android 13 (TIRAMISU) on, no storage permission is requested before opening the
			// document picker.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
					PermissionUtils.checkAndAskPermission(frag, Manifest.permission.READ_EXTERNAL_STORAGE, RequestCodes.MY_PERMISSIONS_READ_EXTERNAL_STORAGE, false)) {
				setKeypadStatus(false);
				boolean canAttachment;
				canAttachment = canAttach(AttachmentType.FILE);

				if (canAttachment) {
					AppPasswordUtils.showAppPasswordDialog(false);
					// Opens the system picker for any openable document of any MIME type; the
					// chosen Uri comes back through handleResult.
					Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("*/*");
					startActivityForResult(Intent.createChooser(intent, getResources().getText(R.string.select)), RequestCodes.REQUEST_MESSAGE_ATTACH_FILE);
				}
			}
		} catch (Exception ex) {
			Log.logError(TAG, "Unable to show content selector, Err : " + ex.getMessage(), ex);
		}
	};

	private final View.OnClickListener buttonAttachmentLocationClickListener = v -> {
		setKeypadStatus(false);
		// Location needs both coarse and fine permission, and also needs location services turned
		// on, before the map activity opens.
		if (PermissionUtils.checkAndAskMultiplePermission(frag, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, RequestCodes.MY_PERMISSIONS_ACCESS_LOCATION, false)) {
			if (!LocationUtils.isLocationServicesEnabled()) {
				MsgHelper.showNoLocationAlert(activity);
			} else {
				AppPasswordUtils.showAppPasswordDialog(false);
				Intent i = new Intent(context, ActivityMap.class);
				startActivityForResult(i, RequestCodes.RESULT_MAP);
			}
		}
	};

	/**
	 * Each tap starts a new task that pulls the next page of older messages.
	 */
	private final View.OnClickListener buttonLoadMoreListener = v -> {
		new LoadMoreDataTask().execute();
	};

	/**
	 * Validates the message, asks for a group name when needed, starts the progress animation,
	 * sends through the controller and then locks the screen into conversation mode.
	 */
	private final View.OnClickListener buttonSendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			String errorString = validate(conversationController);
			if (errorString != null) {
				MsgHelper.showCustomAlert(getActivity(), errorString);
				return;
			}

			// do not allow to send no message and no media
			if (txtMessageBody.getText().toString().isEmpty() && (conversationController.getAttachmentsCount() <= 0)) {
				MsgHelper.showCustomAlert(requireActivity(), "No Content/Media to send");
				return;
			}

			// A new conversation with more than two peers first opens the naming dialog and
			// returns without sending; setGroupName then carries out the send.
			if ((conversationId == -1) && (conversationController.getConversationPeerCount() > 2)){
				if(messageRecipientView.IsInEditMode()) {
					DialogUtils.showGroupNameDialogFragment(requireActivity(), "GroupNameDialogFragment", "");
					return;
				}
			}

			// A still-running animation is told to finish before a new thread replaces it.
			if (sendingMessageProgressThread != null && sendingMessageProgressThread.isAlive()) {
				sendingMessageProgressHandler.sendEmptyMessage(SendingMessageProgressThread.MSG_RESET);
				sendingMessageProgressThread = null;
			}
			sendingMessageProgressThread = new SendingMessageProgressThread(conversationController.getUnsentMessageGuid());
			sendingMessageProgressHandler = sendingMessageProgressThread.getSendingMessageHandler();
			sendingMessageProgressThread.start();

			// The body text is read before emptyMessageForm clears it.
			conversationController.sendConversation(txtMessageBody.getText().toString());

			emptyMessageForm();
			Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
			if (loader != null) {
				loader.onContentChanged();
			}

			messageRecipientView.setEditMode(false);
			if (!isSent && (passedRecipientList == null || passedRecipientList.isEmpty() ||
					(passedRecipientList.size() == 1 && passedRecipientList.get(0).getPeerNumber().equalsIgnoreCase(ConversationController.getMyExtension())))) {
				AppUtils.hideKeyBoardOnView(autoCompleteRecipients, context);
			}

			autoCompleteRecipients.setVisibility(View.GONE);
			toggleBroadcastLayout.setVisibility(View.GONE);
			isSent = true;
			//hide the add recipients button
			buttonAddConversationRecipients.setVisibility(View.GONE);
			listener.onDisplayConversationPeersInfo(conversationController.isShowExistConversation() || (passedRecipientList != null && !passedRecipientList.isEmpty()));
			// With more than two recipients, or none known, the call option is hidden; otherwise
			// the recipient bar is hidden and calling is offered only if there is an external
			// peer.
			if (passedRecipientList == null || passedRecipientList.size() > 2)
				listener.onDisplayCallOption(false);
			else {
				linearMessageRecipients.setVisibility(View.GONE);
				listener.onDisplayCallOption(conversationController.getConversationExternalPeerCount() != 0);
			}
			// From now on the screen refers to the sent conversation's id.
			conversationId = conversationController.getConversation().getId();
			if (linearAttachmentButtons.getVisibility() == View.VISIBLE) {
				linearAttachmentButtons.setVisibility(View.GONE);
			}
		}
	};

	private final View.OnClickListener buttonShowAttachmentClickListener = v -> toggleAttachmentOptionsView();

	/**
	 * Marks the attachment with the matching key as uploaded; if it was the last one still
	 * pending, send can become enabled.
	 */
	@Override
	public void onUploadComplete(String key) {
		ArrayList<Attachment> attachments = conversationController.getAttachments();
		if (attachments != null) {
			for (Attachment attachment : attachments) {
				if (Objects.equals(attachment.getKey(), key)) {
					attachment.onUploadComplete(key);
					setSendEnability();
					break;
				}
			}
		}
	}

	/**
	 * A failed upload is dropped together with its row, found by its hashCode id, and the user is
	 * alerted; the loop breaks right after the list is changed.
	 */
	@Override
	public void onUploadError(String key) {
		ArrayList<Attachment> attachments = conversationController.getAttachments();
		if (attachments != null) {
			for (Attachment attachment : attachments) {
				if (Objects.equals(attachment.getKey(), key)) {
					MsgHelper.showCannotSaveAttachment(activity);
					attachments.remove(attachment);
					View row = linearAttachments.findViewById(attachment.hashCode());
					if (row != null) {
						linearAttachments.removeView(row);
					}
					setSendEnability();
					break;
				}
			}
		}

	}

	/**
	 * On a grant, the matching attachment button is clicked again to resume what the user asked
	 * for. On a denial where the system says no rationale should be shown, an explanatory dialog
	 * is shown instead.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult requestCode " + requestCode + " permissions " + Arrays.toString(permissions) + " grantResults " + Arrays.toString(grantResults));

		switch (requestCode) {
			case RequestCodes.MY_PERMISSIONS_CAMERA:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult PHOTO permission granted");
					if (buttonAttachmentPhoto != null)
						buttonAttachmentPhoto.callOnClick();
				} else {
					Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult PHOTO permission denied");
					if (Arrays.asList(permissions).contains(Manifest.permission.CAMERA)) {
						if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
							DialogUtils.showDialogFragment(requireActivity(), DialogTAG.permission, DialogType.Dialog_Permission,
									UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_camera), "");
							return;
						}
					}
				}
				break;
			case RequestCodes.MY_PERMISSIONS_VIDEO:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult VIDEO permission granted");
					if (buttonAttachmentVideo != null)
						buttonAttachmentVideo.callOnClick();
				} else {
					Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult VIDEO permission denied");
					if (Arrays.asList(permissions).contains(Manifest.permission.CAMERA)) {
						if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
							DialogUtils.showDialogFragment(requireActivity(), DialogTAG.permission, DialogType.Dialog_Permission,
									UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_camera), "");
							return;
						}
					}
					// For video, a denial of the microphone also gets its own explanation when the
					// camera check has not already returned.
					if (Arrays.asList(permissions).contains(Manifest.permission.RECORD_AUDIO)) {
						if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
							DialogUtils.showDialogFragment(requireActivity(), DialogTAG.permission, DialogType.Dialog_Permission,
									UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_audio), "");
						}
					}
				}
				break;
			case RequestCodes.MY_PERMISSIONS_ACCESS_LOCATION:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult LOCATION permission granted");
					if (buttonAttachmentLocation != null)
						buttonAttachmentLocation.callOnClick();
				} else {
					Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult LOCATION permission denied");

					// The location explanation is shown unless both location permissions report
					// that a rationale should be shown.
					if (!(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) &&
							shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))) {
						DialogUtils.showDialogFragment(requireActivity(), DialogTAG.permission, DialogType.Dialog_Permission,
								UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_location), "");
						return;
					}
				}
				break;
			case RequestCodes.MY_PERMISSIONS_READ_EXTERNAL_STORAGE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult STORAGE permission granted");
					if (buttonAttachmentFile != null)
						buttonAttachmentFile.callOnClick();
				} else {
					Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult STORAGE permission denied");
					if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
						DialogUtils.showDialogFragment(requireActivity(), DialogTAG.permission, DialogType.Dialog_Permission,
								UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_storage), "");
						return;
					}
				}
				break;
			case RequestCodes.MY_PERMISSIONS_RECORD_AUDIO:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult RECORD_AUDIO permission granted");
					if (buttonAttachmentAudio != null)
						buttonAttachmentAudio.callOnClick();
				} else {
					Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult RECORD_AUDIO permission denied");
					if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
						DialogUtils.showDialogFragment(requireActivity(), DialogTAG.permission, DialogType.Dialog_Permission,
								UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_audio), "");
						return;
					}
				}
				break;
		}
	}

	//Template
	class TextTemplateLoader implements LoaderManager.LoaderCallbacks<Cursor> {
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return new TextTemplatesLoader(requireActivity());
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			Log.log(Log.DEBUG, TAG, "templates load finished");
			swipeRefreshLayout.setRefreshing(false);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				recyclerView.setVisibility(View.VISIBLE);
				noTemplates.setVisibility(View.GONE);
				mAdapter.changeCursor(cursor);
			} else {
				recyclerView.setVisibility(View.GONE);
				noTemplates.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			// Drops the adapter's cursor when the loader is reset.
			mAdapter.changeCursor(null);
		}
	}

	/**
	 * Callbacks for the message list loader; the loader is built for the controller's conversation
	 * at the time it is first created.
	 */
	class ConversationLoader implements LoaderManager.LoaderCallbacks<ArrayList<MessageEntry>> {
		@Override
		public Loader<ArrayList<MessageEntry>> onCreateLoader(int id, Bundle args) {
			return new MessageListLoader(activity, conversationController.getConversation());
		}

		@Override
		public void onLoadFinished(Loader<ArrayList<MessageEntry>> loader, ArrayList<MessageEntry> data) {
			messageListAdapter.setData(data);

			// Fewer rows than the page size means there is no older history, so the "load more"
			// header is removed. For example, 30 rows against a page size of 50 remove it.
			if (data.size() < SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxnumberofmessages())
				listConversation.removeHeaderView(headerView);
			// Selects the first unread row. For example, 40 adapter rows with 5 unread select
			// position 35; nothing is selected unless there are more entries than unread messages.
			if (unreadMes > 0) {
				if (conversationController.getCurrentConversationMessageEntries() != null && conversationController.getCurrentConversationMessageEntries().size() - unreadMes > 0) {
					listConversation.setSelection(messageListAdapter.getCount() - unreadMes);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<ArrayList<MessageEntry>> loader) {
			messageListAdapter.setData(null);
		}
	}

	/**
	 * Copies a picked document into the app's attachment directory off the UI thread. The name is
	 * a new GUID plus the extension derived from the MIME type, and the display name is kept as
	 * docname. onPostExecute then passes the result to AddAttachment.
	 */
	private class MessageFileLoader extends AsyncTask<String, Void, String> {

		private AttachmentFile attachment = new AttachmentFile();
		private final Uri uri;

		public MessageFileLoader(Uri uri) {
			this.uri = uri;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ContentResolver contentResolver = context.getContentResolver();
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				String mimeType = contentResolver.getType(uri);
				String extension = mime.getExtensionFromMimeType(mimeType);
				UriCategory category = IOUtils.getUriCatgeoryFromExtension(extension);
				Log.log(Log.DEBUG, TAG, "MessageFileLoader uri = " + uri);
				Log.log(Log.DEBUG, TAG, "MessageFileLoader mime type = " + mimeType);
				Log.log(Log.DEBUG, TAG, "MessageFileLoader extension = " + extension);
				Log.log(Log.DEBUG, TAG, "MessageFileLoader file category = " + category.toString());

				String fileName = "";

				// The display name is read from the first row of the provider's metadata; without
				// a name, nothing is copied.
				try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
					if (cursor != null) {
						DatabaseUtils.dumpCursor(cursor);

						cursor.moveToFirst();
						fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
					}
				}

				Log.log(Log.DEBUG, TAG, "IOUtils copyFile from file name = " + fileName);
				if (!TextUtils.isEmpty(fileName)) {
					File destPhotoFile = new File(AppUtils.getAttachmentSaveLocation(), CryptoUtils.getNewGuid() + "." + extension);
					// Photos are first copied to an external temp file, then resized into the
					// destination, and the temp file is deleted; other files are copied straight
					// to the destination.
					if (category == UriCategory.PHOTO) {
						File tempPhotoFile = new File(AppUtils.getAttachmentSaveLocationExternal() + "/" + destPhotoFile.getName());
						IOUtils.copyAttachment(context, uri, tempPhotoFile);
						attachment = BitmapUtils.ResizePhotoAttachment(tempPhotoFile, destPhotoFile.getPath());
						tempPhotoFile.delete();
					} else {
						attachment = IOUtils.copyAttachment(context, uri, destPhotoFile);
					}
					attachment.docname = fileName;
					return "Executed";
				}

			} catch (Exception e) {
				Log.logError(TAG, "file Err: " + Arrays.toString(e.getStackTrace()), e);
			}

			// On any failure the file is cleared, so AddAttachment reports that the attachment
			// could not be saved.
			attachment.file = null;
			attachment.thumbnail = "";
			attachment.docname = "";
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			AddAttachment(attachment);
		}

		@Override
		protected void onPreExecute() {

		}
	}

	/**
	 * Resizes the captured photo at photoFilePath into the internal attachment directory under the
	 * same file name, then deletes the original. The result is added on the UI thread in
	 * onPostExecute.
	 */
	private class MessageImageLoader extends AsyncTask<String, Void, String> {

		private AttachmentFile attachment = new AttachmentFile();

		public MessageImageLoader() {

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				File tempPhotoFile = new File(photoFilePath);
				attachment = BitmapUtils.ResizePhotoAttachment(tempPhotoFile, AppUtils.getAttachmentSaveLocation() + "/" + tempPhotoFile.getName());
				tempPhotoFile.delete();
			} catch (Exception e) {
				Log.logError(TAG, "MessageImageLoader Error: " + e.getMessage(), e);
			}
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			AddAttachment(attachment);
		}

		@Override
		protected void onPreExecute() {

		}
	}

	/**
	 * Loads the next page of older messages into the controller off the UI thread and then reloads
	 * the list, keeping the user's place instead of jumping to the bottom.
	 */
	private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {
		private int mesCount = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Records the row count before loading, to work out how many rows were added.
			mesCount = listConversation.getCount();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (isCancelled()) {
				return null;
			}
			// The database read starts at an offset equal to the number of messages already in
			// memory.
			ArrayList<com.welvanex.android.model.message.Message> msgs = WelvaNex.getDBUtil().getMessages(conversationController.getConversationHashId(), null, conversationController.getConversation().getMessages().size(), -1);

			for (int i = 0; i < msgs.size(); i++) {
				conversationController.addMessage(msgs.get(i).getConversationHashId(), msgs.get(i).getMessageId());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Disabling transcript mode stops the list from scrolling to the bottom when the new
			// rows arrive.
			listConversation.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
			// For example, 70 messages in memory after loading, with 51 rows counted before, give
			// 70 - 51 + 1 = 20; being below a page size of 50, this also removes the "load more"
			// header.
			int index = conversationController.getConversation().getMessages().size() - mesCount + 1;
			messageListAdapter.notifyDataSetChanged();
			Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
			if (loader != null) {
				loader.onContentChanged();
			}
			if (index < SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxnumberofmessages())
				listConversation.removeHeaderView(headerView);

			Log.log(Log.DEBUG, TAG, "LoadMoreDataTask selection = " + index);
			// A position saved in onPause takes priority over the computed one.
			if(FragmentMessage.this.index != null)
				listConversation.setSelection(FragmentMessage.this.index);
			else
				listConversation.setSelection(index);

			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Even a cancelled load reloads the list from the controller.
			Loader<ArrayList<MessageEntry>> loader = LoaderManager.getInstance(frag).getLoader(MESSAGE_LOADER_ID);
			if (loader != null) {
				loader.onContentChanged();
			}
		}
	}
}
