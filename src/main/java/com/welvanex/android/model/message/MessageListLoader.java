package com.welvanex.android.model.message;

import android.content.Context;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.welvanex.android.R;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.ConvertUtils;

import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Builds the display entries for the current conversation and caches them in
 * ConversationController, so later loads only merge newly arrived messages.
 */
public class MessageListLoader extends AsyncTaskLoader<ArrayList<MessageEntry>> {
	private static final String TAG = "MessageListLoader";

	private Conversation conversation;
	private ArrayList<MessageEntry> mMessages;
	private ConversationController conversationController;
	// Orders entries by their timestamp text
	private static final Comparator<MessageEntry> DATE_COMPARATOR = new Comparator<MessageEntry>() {
		Collator sCollator = Collator.getInstance();

		@Override
		public int compare(MessageEntry object1, MessageEntry object2) {
			return sCollator.compare(object1.getTimeStamp(), object2.getTimeStamp());
		}
	};

	public MessageListLoader(Context applicationContext, Conversation conversation) {
		super(applicationContext);
		this.conversation = conversation;
		conversationController = ConversationController.getInstance();
	}

	/**
	 * Keys entries by guid, and if two entries share a guid the later one is kept.
	 */
	private HashMap<String, MessageEntry> getMessageEntryIds(ArrayList<MessageEntry> messageEntries) {
		HashMap<String, MessageEntry> messageEntriesGUID = new HashMap<>();
		for(int i = 0; i < messageEntries.size(); i++) {
			messageEntriesGUID.put(messageEntries.get(i).getGuid(), messageEntries.get(i));
		}
		return messageEntriesGUID;
	}

	@Override
	public ArrayList<MessageEntry> loadInBackground() {
		Log.log(Log.INFO, TAG, "loadInBackground() of AsyncTaskLoader<MessageEntry> called.");

		// The conversation is always re-read from the controller, replacing the one given to the
		// constructor.
		conversation = conversationController.getConversation();
		boolean isGroup = conversation.isGroupConversation();
		ArrayList<MessageEntry> tempMessageList = null;
		ArrayList<MessageEntry> newArrayList;
		Calendar calendar = Calendar.getInstance();
		try {
			Iterator<Message> iterator;

			// true when only newly arrived messages are merged into the existing entries
			boolean mergeOnly = false;
			// With no cached entries this is a first load, and every message of the conversation
			// is appended in its stored order. Otherwise only the messages queued by
			// setLastMessage are merged, and none at all if that queue is null.
			if (conversationController.getCurrentConversationMessageEntries() == null) {
				Log.log(Log.INFO, TAG, "getCurrentConversationMessageEntries is null");
				conversationController.setCurrentConversationMessageEntries(new ArrayList<MessageEntry>());
				iterator = conversation.getMessages().listIterator();
			}
			else {
				Log.log(Log.INFO, TAG, "getCurrentConversationMessageEntries is not null");
				ArrayList<Message> lastMessages = new ArrayList<>();
				if (conversationController.getLastMessage() != null) {
					Log.log(Log.INFO, TAG, "conversationController.getLastMessage is not null");
					lastMessages.addAll(conversationController.getLastMessage());
					mergeOnly = true;
				}
				else {
					Log.log(Log.INFO, TAG, "conversationController.getLastMessage is null");
				}

				iterator = lastMessages.listIterator();
			}


			// This works on a copy, so the cached list is only replaced at the end. If an
			// exception is thrown before this line, the list stays null and the cache is set to
			// null, so the next load runs as a first load.
			tempMessageList = new ArrayList<>(conversationController.getCurrentConversationMessageEntries());
			// The map is built once, so it covers only entries present before this load and not
			// the ones added in the loop below.
			HashMap<String, MessageEntry> map = getMessageEntryIds(tempMessageList);

			while (iterator.hasNext()) {
				Message message = iterator.next();

				// add only if not cached
				if (!map.containsKey(message.getMessageId())) {
					MessageEntry messageEntry = new MessageEntry();
					messageEntry.setGuid(message.getMessageId());
					messageEntry.setMessageId(message.getMessageId());
					messageEntry.setMessage(message);
					messageEntry.setText(message.getText());
					String peerName;
					// Sender names are shown only in group chats, falling back to the extension
					// when no peer name is set.
					if (isGroup) {
						if (!TextUtils.isEmpty(message.getPeerName())) {
							peerName = message.getPeerName();
						}
						else {
							peerName = message.getExtension();
						}
					}
					else {
						peerName = "";
					}

					messageEntry.setPeerName(peerName);
					messageEntry.setMessageState(message.getMessageState());
					messageEntry.setDetails(message.getDetails());
					messageEntry.setDetailsLink(message.getDetailsLink());
					messageEntry.setTimeStamp(message.getTimeStamp());
					messageEntry.setMessageDirection(message.getDirection());
					// The timestamp is parsed in the US locale first and then in the default
					// locale. If both fail, the entry gets the current time so it still has a
					// value to sort by.
					try {
						SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
						Date date = localDateFormat.parse(message.getTimeStamp());
						calendar.setTime(date);
					}
					catch (ParseException e) {
						try {
							SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
							Date date = localDateFormat.parse(message.getTimeStamp());
							calendar.setTime(date);
						}
						catch (ParseException pe) {
							Date date = new Date();
							calendar.setTime(date);
						}
					}

					messageEntry.setTimeStampInMilliSecond(calendar.getTimeInMillis());
					messageEntry.setAttachmentIndex(-1);
					messageEntry.setEntryType(MessageEntry.MessageEntryType.getEnum(message.getMessageType().getValue()));
					if (message.getMessageType() == AttachmentType.TEXT) {
						messageEntry.setJsonType(ConversationController.JsonType.MESSAGE);
					}
					else {
						messageEntry.setJsonType(ConversationController.JsonType.ATTACHMENT);
					}

					messageEntry.setLocalPath(message.getLocalPath());
					messageEntry.setThumbnail(message.getBitmap());

					if (message.getMessageType() == AttachmentType.PHOTO
							&& message.getLocalPath() != null && !message.getLocalPath().equals("")) {

						messageEntry.setDefaultHeight(0);
						messageEntry.setDefaultWidth(0);
					}
					else if (message.getMessageType() == AttachmentType.AUDIO) {
						messageEntry.setDefaultThumbnail(R.drawable.ic_audio);
					}
					else if (message.getMessageType() == AttachmentType.FILE) {
						messageEntry.setDefaultThumbnail(R.drawable.ic_file);
						messageEntry.setDocName(message.getDocName());
					}
					else if (message.getMessageType() == AttachmentType.LOCATION) {
						messageEntry.setDefaultThumbnail(R.drawable.location);
					}

					messageEntry.setKey(message.getKey());
					messageEntry.setBucket(message.getBucket());
					messageEntry.setLatitude(message.getLatitude());
					messageEntry.setLongitude(message.getLongitude());

					// Merged messages are placed by time, while on a first load they keep the
					// conversation order.
					if (mergeOnly) {
						int placePosition = getNewEntryPlace(tempMessageList, messageEntry);
						Log.log(Log.DEBUG, TAG, "getNewEntryPlace = " + placePosition);
						if (placePosition < 0 || placePosition >= tempMessageList.size()) {
							tempMessageList.add(messageEntry);
						}
						else {
							tempMessageList.add(placePosition, messageEntry);
						}
					}
					else {
						tempMessageList.add(messageEntry);
					}
				}
			}

		}
		catch (Exception e) {
			Log.logError(TAG, "An error occurred in loadInBackground(). Err=" + e.getMessage(), e);
		}

		newArrayList = tempMessageList;

		conversationController.setCurrentConversationMessageEntries(newArrayList);
		// Clearing the queue keeps the same messages from being merged again on the next load.
		conversationController.setLastMessage(null);
		return newArrayList;
	}

	// Returns the index after the last entry older than the new one, or 0 if none is older
	private static int getNewEntryPlace(ArrayList<MessageEntry> targetList, MessageEntry messageEntry) {
		// For example, with stored times 100, 200 and 300, a new time of 250 returns 2, placing it
		// before 300, and a new time of 50 returns 0. A new time equal to the first entry's time
		// also returns 0, and for an empty list the caller appends the entry at the end.
		long timeDifference = 0;
		for (int i = targetList.size() - 1; i >= 0; i--) {
			timeDifference = ConvertUtils.cLong(messageEntry.getTimeStampInMilliSecond()) - ConvertUtils.cLong(targetList.get(i).getTimeStampInMilliSecond());
			if (timeDifference > 0) {
				return i + 1;
			}
		}
		if (timeDifference <= 0) {
			return 0;
		}
		else {
			return -1;
		}
	}

	// We hold a reference to the Loader's data here.
	@Override
	public void deliverResult(ArrayList<MessageEntry> data) {
		if (isReset()) {
			// An async query came in while the loader is stopped.  We
			// don't need the result.
			Log.log(Log.WARN, TAG, " Warning! An async query came in while the Loader was reset! ");
			if (data != null) {
				releaseResources(data);
				return;
			}
		}
		// The new data is stored before it is delivered, and the old set is released afterwards
		// only if it is a different list, so the list just delivered is never released.
		List<MessageEntry> oldMessages = mMessages;
		mMessages = data;

		if (isStarted()) {
			super.deliverResult(data);
		}

		// Invalidate the old data as we don't need it any more.
		if (oldMessages != null && oldMessages != data) {
			releaseResources(oldMessages);
		}
	}

	@Override
	protected void onStartLoading() {
		Log.log(Log.INFO, TAG, " onStartLoading() called !");

		if (mMessages != null) {
			// Deliver any previously loaded data immediately.
			deliverResult(mMessages);
		}

		if (takeContentChanged()) {
			// A content change was flagged, so force a new load.
			Log.log(Log.INFO, TAG, "A content change has been detected... so force load ");
			forceLoad();
		}
		else if (mMessages == null) {
			// No data loaded yet, so load it.
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		// The Loader is in a stopped state, so we should attempt to cancel the current load (if there is one).
		cancelLoad();
	}

	@Override
	protected void onReset() {
		Log.log(Log.INFO, TAG, " onReset() called! ");
		// Ensure the loader is stopped.
		onStopLoading();

		// At this point we can release the resources associated with 'mMessages' if needed.
		if (mMessages != null) {
			releaseResources(mMessages);
			mMessages = null;
		}
	}

	/**
	 * Helper function to take care of releasing resources associated
	 * with an actively loaded data set.
	 */
	private void releaseResources(List<MessageEntry> data) {
	}

	@Override
	public void onCanceled(ArrayList<MessageEntry> data) {
		Log.log(Log.INFO, TAG, " onCanceled() called!");
		super.onCanceled(data);

		// At this point we can release the resources associated with 'data' if needed.
		releaseResources(data);
	}
}
