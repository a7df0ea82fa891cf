/*
 * Shows a cursor of voicemail rows as list items that can expand an inline audio player, be swiped
 * to reveal a delete/cancel panel, or show checkboxes for multi-selection in edit mode. newView
 * inflates each row once and caches its child views in a ViewHolder kept as the view tag. bindView
 * reads the row's columns, copies them into view tags so listeners can rebuild a VoiceMail at
 * event time, and rewires every listener. Static fields record which row is expanded and which is
 * swiped, so recycled views are reset unless their MessageId matches. editMode, selectAll and
 * deSelectAll change selection state and call notifyDataSetChanged so that bindView applies it,
 * and readSelected and deleteSelected act on the collected VoiceMail objects and then requery.
 */
package com.welvanex.android.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.aws.DownloadVMListener;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.VoiceMail;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.presentation.support.InlineAudioPlayer;
import com.welvanex.android.presentation.support.ProgressWheel;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.PlumUtils;
import com.welvanex.android.util.VMUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CursorAdapterVoiceMessage extends CursorAdapter implements InlineAudioPlayer.InlineAudioPlayerListener {
	
	private static final String TAG = " CursorAdapterVoiceMessage ";
	private LayoutInflater mInflater;
	/**
	 * Holder of the row whose player is expanded, or null. It is static, so every instance of this
	 * adapter shares it. Tapping the same row again or calling closeLastVM clears it.
	 */
	private static ViewHolder lastOpenView;
	/**
	 * Holder whose delete panel was revealed by a swipe. Delete and cancel reset it to null, and
	 * entering edit mode fades its panel back out.
	 */
	private static ViewHolder lastSwipeView;	
	/**
	 * Set to this adapter on each bind, then handed to the players and to DownloadVMListener as
	 * their callback target.
	 */
	private InlineAudioPlayer.InlineAudioPlayerListener listener;	
	/**
	 * MessageId of the expanded message, or empty when none is expanded. bindView compares each
	 * row's MessageId against it, so the expanded state follows the message rather than the
	 * recycled view.
	 */
	private static String voicemailID = "";	
	/**
	 * X position recorded on ACTION_DOWN and compared on ACTION_UP. One field serves the touch
	 * listeners of all rows.
	 */
	float historicX = Float.NaN;
	private boolean mEditMode = false;
	
	/**
	 * Cursor positions whose checkbox must be forced on at their next bind. Each position is
	 * removed once applied, so it takes effect only once.
	 */
	private List<Integer> mSelectAll = new ArrayList<Integer>();
	/**
	 * Cursor positions whose checkbox must be forced off at their next bind. Each entry is removed
	 * once applied.
	 */
	private List<Integer> mDeselectAll = new ArrayList<Integer>();
	/**
	 * Kept in step with selectedMesageId. This list holds the VoiceMail objects used by
	 * readSelected and deleteSelected, and the id list is used for fast duplicate checks.
	 */
	private List<VoiceMail> selectedVM = new ArrayList<VoiceMail>();
	private List<String> selectedMesageId = new ArrayList<String>();
	
	/**
	 * Child views of one row, looked up once in newView and stored as the row's tag so bindView
	 * avoids repeated findViewById calls.
	 */
	static class ViewHolder {
		public RelativeLayout relativeRow;
		public RelativeLayout relativeVoiceMessage;
		public RelativeLayout relativeDeleteIndicator;
		public LinearLayout linearNewMessageIndicator;
		public LinearLayout LinearCancel;
		public LinearLayout LinearDelete;
		public ImageView imgCancel;
		public ImageView imgDelete;
		public TextView txtName;
		public TextView txtNumber;
		public TextView txtDate;
		public TextView txtFullDate;
		public InlineAudioPlayer audioPlayer;
		public Button btnSpeaker;
		public ProgressWheel progressWheel;
		public ImageView viewCircle;
		public CheckBox checkboxVM;
	}

	
	/**
	 * The false argument turns off CursorAdapter's automatic requery, so the adapter calls requery
	 * itself after read and delete actions.
	 */
	public CursorAdapterVoiceMessage(Context context, Cursor c) {
		super(context, c, false);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Fills a possibly recycled row view: it reads the columns, resolves the display name, decides
	 * between expanded and collapsed state, stores values in tags and replaces all listeners.
	 * Every visibility is set on both branches so no state from the view's previous row survives.
	 */
	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {

		// The player and download listener are given this field rather than this, so the field
		// must be set before any handler below runs.
		listener = this;
		
		// A cursor without an _id column leaves the view untouched, keeping whatever it showed
		// before.
		if (cursor.getColumnIndex("_id") < 0)
			return;
		
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		
		String from = cursor.getString(cursor.getColumnIndex("Extension"));
		String sentDate = cursor.getString(cursor.getColumnIndex("TimeStamp"));
		String action = cursor.getString(cursor.getColumnIndex("LastState"));
		String amazonRegion = cursor.getString(cursor.getColumnIndex("AmazonRegion"));
		String clientId = cursor.getString(cursor.getColumnIndex("clientId"));
		String bucket = cursor.getString(cursor.getColumnIndex("Bucket"));
		String key = cursor.getString(cursor.getColumnIndex("Key"));
		String messageId = cursor.getString(cursor.getColumnIndex("MessageId"));
		String name = cursor.getString(cursor.getColumnIndex("UserName"));
		String cipherKey = cursor.getString(cursor.getColumnIndex("cipherKey"));
		String localPath = AppUtils.getAttachmentSaveLocation();
		String to = SettingsManager.getInstance().getPlumSettings().getExNum();
		
		// The local encrypted file is the attachment location joined to the Key column and passed
		// through getEncPath. For location "/a" and key "k", the path is getEncPath("/a/k").
		String encFilePath = localPath + "/" + key;
		String vmFile = CryptoUtils.getEncPath(encFilePath);
		
		File fileVM = new File(vmFile);
		if (!fileVM.exists()) {
			
			Log.log(Log.DEBUG, TAG, "VM file does not exist download it");			
			VoiceMail vm = new VoiceMail();
			vm.setAction(action);
			vm.setType("VOICEMAIL");
			vm.setTo(to);
			vm.setFrom(from);
			vm.setSentDate(sentDate);
			vm.setKey(key);
			vm.setBucket(bucket);
			vm.setName(name);
			vm.setMessageID(messageId);
			vm.setAmazonregion(ConvertUtils.cInt(amazonRegion));
			vm.setClientID(ConvertUtils.cInt(clientId));
			vm.setCipherKey(cipherKey);
		}
		
		// Numbers starting with "+" get their name from the device contacts and keep the raw
		// Extension as the number. Other values are split by getNamenNumber into name and number.
		String [] namenumber = new String[2];		
		if (from.startsWith("+"))
		{
			namenumber[0] = PlumUtils.getDeviceContactNameByNumber(from);
			namenumber[1] = from;
		}
		else
			namenumber = PlumUtils.getNamenNumber(from);
				
		
		// When no name was found, the UserName column is used, or "Unknown" if that is empty too.
		// name itself is overwritten, so the tags set below carry the fallback as well.
		if(TextUtils.isEmpty(namenumber[0]))
		{	
			if (TextUtils.isEmpty(name))
			{
				name = "Unknown";
			}
			namenumber[0] = name;			
		}
		
		// The unread dot shows only when LastState equals "NEW", ignoring case.
		if(action.equalsIgnoreCase("NEW"))
			viewHolder.viewCircle.setVisibility(View.VISIBLE);
		else
			viewHolder.viewCircle.setVisibility(View.GONE);
				
		encFilePath = localPath + "/" + key;		
		String encVMPath = CryptoUtils.getEncPath(encFilePath);
		File f = new File(encVMPath);
				
		// True only when this exact holder is the recorded open row and its player is already
		// visible. In that case the rebind is the same view, and the player is not reinitialised,
		// so playback is not interrupted.
		boolean alreadyOpen = lastOpenView == viewHolder && viewHolder.audioPlayer.getVisibility() == View.VISIBLE;
		// The player is shown only for the expanded message, and only once its file is on disk.
		// Any other row takes the else branch, which stops and disposes a player that a recycled
		// view may still hold.
		if (messageId.equals(voicemailID) && f.exists()) {
			if (!alreadyOpen) {
			viewHolder.audioPlayer.setVisibility(View.VISIBLE);			
			// Playback uses getCleanPath of the encrypted path, the same path the tap handler uses
			// after decrypting the file.
			viewHolder.audioPlayer.setAudioFileName(messageId, CryptoUtils.getCleanPath(encVMPath));
			viewHolder.audioPlayer.setListener(listener);
			viewHolder.audioPlayer.initialize(0);
			
			// Speaker mode is reset to off. Blue is the colour the speaker handler uses for the
			// off state.
			viewHolder.audioPlayer.setSpeakerMode(false);
			viewHolder.btnSpeaker.setTextColor(UIHelper.getPlumBlueColor(viewHolder.btnSpeaker));
			}
				
			viewHolder.audioPlayer.setVisibility(View.VISIBLE);
			// The speaker button is shown only on non-tablet devices.
			if(!DeviceUtils.IsTablet())
				viewHolder.btnSpeaker.setVisibility(View.VISIBLE);
			viewHolder.txtFullDate.setVisibility(View.VISIBLE);
			viewHolder.txtDate.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.audioPlayer.stopPlayer();
			viewHolder.audioPlayer.dispose();
			viewHolder.audioPlayer.setVisibility(View.GONE);
			viewHolder.btnSpeaker.setVisibility(View.GONE);
			viewHolder.txtFullDate.setVisibility(View.GONE);
			viewHolder.txtDate.setVisibility(View.VISIBLE);
		}
	
		// The handlers below read these values back from the view they receive, keyed by string
		// resource ids.
		viewHolder.relativeVoiceMessage.setTag(R.string.from, from);
		viewHolder.relativeVoiceMessage.setTag(R.string.to, to);
		viewHolder.relativeVoiceMessage.setTag(R.string.sentDate, sentDate);
		viewHolder.relativeVoiceMessage.setTag(R.string.key, key);
		viewHolder.relativeVoiceMessage.setTag(R.string.bucket, bucket);
		viewHolder.relativeVoiceMessage.setTag(R.string.name, name);
		viewHolder.relativeVoiceMessage.setTag(R.string.messageId, messageId);
		viewHolder.relativeVoiceMessage.setTag(R.string.amazonRegion, amazonRegion);
		viewHolder.relativeVoiceMessage.setTag(R.string.localPath, localPath);
		viewHolder.relativeVoiceMessage.setTag(R.string.cipherKey, cipherKey);
		viewHolder.relativeVoiceMessage.setTag(R.string.clientId, clientId);
		
		// The listener is attached before the setChecked calls below. Because of this, setting the
		// checkbox during binding also updates selectedVM and selectedMesageId.
		viewHolder.checkboxVM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A checked box rebuilds the VoiceMail from the checkbox's own tags. The id check
				// stops a row that is rebound while checked from being added twice.
				if (isChecked) 
				{
					String from = ConvertUtils.cStr(buttonView.getTag(R.string.from));
					String to = ConvertUtils.cStr(buttonView.getTag(R.string.to));
					String sentDate = ConvertUtils.cStr(buttonView.getTag(R.string.sentDate));
					String key = ConvertUtils.cStr(buttonView.getTag(R.string.key));
					String bucket = ConvertUtils.cStr(buttonView.getTag(R.string.bucket));					
					String name = ConvertUtils.cStr(buttonView.getTag(R.string.name));
					String messageId = ConvertUtils.cStr(buttonView.getTag(R.string.messageId));
					if (selectedMesageId.contains(messageId))
						return;
					int amazonRegion = ConvertUtils.cInt(buttonView.getTag(R.string.amazonRegion));;
					int clientId = ConvertUtils.cInt(buttonView.getTag(R.string.clientId));
					String cipherKey = ConvertUtils.cStr(buttonView.getTag(R.string.cipherKey));
					
					VoiceMail vm = new VoiceMail();
					vm.setType("VOICEMAIL");
					vm.setTo(to);
					vm.setFrom(from);
					vm.setSentDate(sentDate);
					vm.setKey(key);
					vm.setBucket(bucket);
					vm.setName(name);
					vm.setMessageID(messageId);
					vm.setAmazonregion(ConvertUtils.cInt(amazonRegion));
					vm.setClientID(ConvertUtils.cInt(clientId));
					vm.setCipherKey(cipherKey);
					
					selectedMesageId.add(messageId);	
					selectedVM.add(vm);
				}
		        else
		        {
		        	// An unchecked box removes every selected VoiceMail whose id matches, ignoring
		        	// case. Removal goes through the iterator, because removing from selectedVM
		        	// directly while iterating would throw ConcurrentModificationException.
		        	String messageId = ConvertUtils.cStr(buttonView.getTag(R.string.messageId));
		        	for (Iterator<VoiceMail> i = selectedVM.iterator(); i.hasNext();) {
		        		if(messageId.equalsIgnoreCase(i.next().getMessageID())){
		        			i.remove();
		        			selectedMesageId.remove(messageId);
		        		}
		        		    
		        	}
		        }	
			}
		});

		// In edit mode the checkbox gets the same tags as the row so its listener can build the
		// VoiceMail. Removing the touch listener turns off swiping.
		if(mEditMode) {
			viewHolder.checkboxVM.setVisibility(View.VISIBLE);
			viewHolder.checkboxVM.setTag(R.string.from, from);
			viewHolder.checkboxVM.setTag(R.string.to, to);
			viewHolder.checkboxVM.setTag(R.string.sentDate, sentDate);
			viewHolder.checkboxVM.setTag(R.string.key, key);
			viewHolder.checkboxVM.setTag(R.string.bucket, bucket);
			viewHolder.checkboxVM.setTag(R.string.name, name);
			viewHolder.checkboxVM.setTag(R.string.messageId, messageId);
			viewHolder.checkboxVM.setTag(R.string.amazonRegion, amazonRegion);
			viewHolder.checkboxVM.setTag(R.string.localPath, localPath);
			viewHolder.checkboxVM.setTag(R.string.cipherKey, cipherKey);
			viewHolder.checkboxVM.setTag(R.string.clientId, clientId);
			
			viewHolder.relativeVoiceMessage.setOnTouchListener(null);
					
			Integer pos = new Integer(cursor.getPosition());
			
			// Setting the box off and then on guarantees a state change, because CompoundButton
			// only calls its listener when the state changes. For an already selected message m,
			// the false call removes m from both lists and the true call adds it back.
			if (!mSelectAll.isEmpty() && mSelectAll.contains(pos))
			{
				viewHolder.checkboxVM.setChecked(false);
				viewHolder.checkboxVM.setChecked(true);
				mSelectAll.remove(pos);
			}
			else if(!mDeselectAll.isEmpty() && mDeselectAll.contains(pos))
			{
				viewHolder.checkboxVM.setChecked(false);
				mDeselectAll.remove(pos);
			}
			else if(selectedMesageId.contains(messageId))
				viewHolder.checkboxVM.setChecked(true);
			else
				viewHolder.checkboxVM.setChecked(false);
			
		}
		else
		{
			// Outside edit mode the box is hidden and unchecked, selectedVM is emptied, and
			// swiping is enabled again.
			viewHolder.checkboxVM.setVisibility(View.GONE);
			viewHolder.checkboxVM.setChecked(false);
			selectedVM.clear();
			
			// Horizontal swipe beyond a tenth of the screen width reveals the delete view
			viewHolder.relativeVoiceMessage.setOnTouchListener(new View.OnTouchListener() {
			
				@Override
				public boolean onTouch(View v, MotionEvent event) {
		
					Log.log(Log.DEBUG, TAG, " onTouch");
					// The threshold is a tenth of the screen width. On a 1080-pixel screen it is
					// 108, so a touch going down at x 450 and up at x 300 moves -150, which is
					// below -108, and shows the delete panel.
					int threshold = (DeviceUtils.GetCurrentScreenWidth(v.getContext())/10);		
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						historicX = event.getX();	
						break;
					
					case MotionEvent.ACTION_UP:	
						
						// Both directions show the same panel and return true to consume the
						// event. Any other case returns false, so the row's click listener still
						// receives the tap.
						if ((event.getX() - historicX ) < (-threshold)) {
							swichToDeleteView(viewHolder);
							Log.log(Log.DEBUG, TAG, "historicX - setVisibility gone");
							return true;
						}	
						else if ((event.getX() - historicX) > (threshold)) {
							swichToDeleteView(viewHolder);
							Log.log(Log.DEBUG, TAG, "historicX setVisibility gone");
							return true;
						}	
						
						break;
					}
					return false;
				}
			});
		}
	
		// The delete panel carries the row values plus the holder as its plain tag.
		viewHolder.LinearDelete.setTag(R.string.from, from);
		viewHolder.LinearDelete.setTag(R.string.to, to);
		viewHolder.LinearDelete.setTag(R.string.sentDate, sentDate);
		viewHolder.LinearDelete.setTag(R.string.key, key);
		viewHolder.LinearDelete.setTag(R.string.bucket, bucket);
		viewHolder.LinearDelete.setTag(R.string.name, name);
		viewHolder.LinearDelete.setTag(R.string.messageId, messageId);
		viewHolder.LinearDelete.setTag(R.string.amazonRegion, amazonRegion);
		viewHolder.LinearDelete.setTag(R.string.localPath, localPath);
		viewHolder.LinearDelete.setTag(R.string.cipherKey, cipherKey);
		viewHolder.LinearDelete.setTag(R.string.clientId, clientId);
		viewHolder.LinearDelete.setTag(viewHolder);
			
		// Deletes by Key and MessageId, requeries, refreshes the list, then fades the row back in.
		// If any step throws, the exception is logged and the later steps are skipped, so the
		// panel stays visible.
		viewHolder.LinearDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				try {
							String key = ConvertUtils.cStr(v.getTag(R.string.key));
							String messageId = ConvertUtils.cStr(v.getTag(R.string.messageId));
							VMUtils.processDeleteVoicemail(key, messageId);
						
							cursor.requery();
							notifyDataSetChanged();
							reverseCrossfade(viewHolder);
							lastSwipeView = null;	
					
				} catch (Exception e) {				
					Log.logError(TAG, " Expand row Err = " + e.getMessage(), e);
				}
			}
		});

		// Cancel only fades the row back in and forgets the swiped holder. No data changes.
		viewHolder.LinearCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				try {
							reverseCrossfade(viewHolder);
							lastSwipeView = null;
				} catch (Exception e) {				
					Log.logError(TAG, " Expand row Err = " + e.getMessage(), e);
				}
			}
		});
		
		// In edit mode a tap toggles the checkbox, and its listener updates the selection.
		// Otherwise the tap collapses or expands the inline player.
		viewHolder.relativeVoiceMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
						if(mEditMode)
						{
							if(viewHolder.checkboxVM.isChecked())
								viewHolder.checkboxVM.setChecked(false);
							else
								viewHolder.checkboxVM.setChecked(true);
						}
						else
						{
							// Tapping the open row collapses it and clears voicemailID, so later
							// binds do not reopen it.
							if (lastOpenView != null && lastOpenView == viewHolder) {
				
								lastOpenView.audioPlayer.stopPlayer();
								lastOpenView.audioPlayer.dispose();
								lastOpenView.audioPlayer.setVisibility(View.GONE);
								lastOpenView.btnSpeaker.setVisibility(View.GONE);
								lastOpenView.txtFullDate.setVisibility(View.GONE);
								lastOpenView.txtDate.setVisibility(View.VISIBLE);
								lastOpenView = null;
								voicemailID = "";
							} else {
								
								// Tapping another row first collapses the previously open one, so
								// only one player is active at a time.
								if(lastOpenView != null) {
									lastOpenView.audioPlayer.stopPlayer();
									lastOpenView.audioPlayer.dispose();
									lastOpenView.audioPlayer.setVisibility(View.GONE);
									lastOpenView.btnSpeaker.setVisibility(View.GONE);
									lastOpenView.txtFullDate.setVisibility(View.GONE);
									lastOpenView.txtDate.setVisibility(View.VISIBLE);
								}
								
								// The holder and id are recorded before anything is shown, so the
								// rebind caused by notifyDataSetChanged below treats this row as
								// expanded.
								lastOpenView = viewHolder;
								voicemailID = ConvertUtils.cStr(v.getTag(R.string.messageId));
			
								// If a rebind has already made the player visible, the row is
								// collapsed instead of being initialised again.
								if (viewHolder.audioPlayer.getVisibility() == View.VISIBLE) {								
									viewHolder.audioPlayer.setVisibility(View.GONE);
									viewHolder.btnSpeaker.setVisibility(View.GONE);
									viewHolder.txtFullDate.setVisibility(View.GONE);
									viewHolder.txtDate.setVisibility(View.VISIBLE);
								}
								else
								{
									String from = ConvertUtils.cStr(v.getTag(R.string.from));
									String to = ConvertUtils.cStr(v.getTag(R.string.to));
									String sentDate = ConvertUtils.cStr(v.getTag(R.string.sentDate));
									String key = ConvertUtils.cStr(v.getTag(R.string.key));
									String bucket = ConvertUtils.cStr(v.getTag(R.string.bucket));					
									String name = ConvertUtils.cStr(v.getTag(R.string.name));
									String messageId = ConvertUtils.cStr(v.getTag(R.string.messageId));
									int amazonRegion = ConvertUtils.cInt(v.getTag(R.string.amazonRegion));;
									int clientId = ConvertUtils.cInt(v.getTag(R.string.clientId));
									String localPath = ConvertUtils.cStr(v.getTag(R.string.localPath));
									String cipherKey = ConvertUtils.cStr(v.getTag(R.string.cipherKey));
									
									// The encrypted path is rebuilt from the tags in the same way
									// bindView builds it.
									String encFilePath = localPath + "/" + key;	
									String encVMPath = CryptoUtils.getEncPath(encFilePath);
									
									VoiceMail vm = new VoiceMail();
									vm.setType("VOICEMAIL");
									vm.setTo(to);
									vm.setFrom(from);
									vm.setSentDate(sentDate);
									vm.setKey(key);
									vm.setBucket(bucket);
									vm.setName(name);
									vm.setMessageID(messageId);
									vm.setAmazonregion(ConvertUtils.cInt(amazonRegion));
									vm.setClientID(ConvertUtils.cInt(clientId));
									vm.setCipherKey(cipherKey);
									
									File f = new File(encVMPath);
									// A file already on disk is decrypted with the row's
									// cipherKey. A decryption failure is only logged, and the
									// player is still set up on the clean path.
									if(f.exists())
									{
										
										try {
											CryptoUtils.decryptFile(f, cipherKey);
										} catch (Exception e) {
											Log.logError(TAG, e.getStackTrace().toString(), e);
										}
										
										viewHolder.audioPlayer.setAudioFileName(messageId, CryptoUtils.getCleanPath(encVMPath));
										viewHolder.audioPlayer.setListener(listener);
										viewHolder.audioPlayer.initialize(0);
											
										viewHolder.audioPlayer.setSpeakerMode(false);
										viewHolder.btnSpeaker.setTextColor(UIHelper.getPlumBlueColor(viewHolder.btnSpeaker));
										
										viewHolder.audioPlayer.setVisibility(View.VISIBLE);
										if(!DeviceUtils.IsTablet())
											viewHolder.btnSpeaker.setVisibility(View.VISIBLE);
										viewHolder.txtFullDate.setVisibility(View.VISIBLE);
										viewHolder.txtDate.setVisibility(View.GONE);
									}
									else
									{
										// When the file is missing, the progress wheel is shown
										// and the download starts. The row's wheel, player, date
										// views and listener are handed to DownloadVMListener.
										viewHolder.progressWheel.setVisibility(View.VISIBLE);
										VMUtils.DownloadVM(vm, new DownloadVMListener(viewHolder.progressWheel, viewHolder.audioPlayer, viewHolder.txtDate, viewHolder.txtFullDate, listener));
									}
									
									// The message is marked READ on each expand, whether it played
									// or started downloading. On the resulting rebind the row
									// counts as already open, because holder and id match and the
									// player is visible. While the file is still downloading, the
									// file check fails and that rebind takes the collapsed branch.
									// The dot is hidden directly so it disappears at once.
									vm.setAction("READ");
									VMUtils.processReadVoicemail(vm);
									cursor.requery();
									notifyDataSetChanged();
									viewHolder.viewCircle.setVisibility(View.GONE);
								}
							}
						}
				} catch (Exception e) {				
					Log.logError(TAG, " Expand row Err = " + e.getMessage(), e);
				}
			}
		});
		
		// switchSpeakerMode reports whether the mode changed. Only then is the colour taken from
		// AudioManager: plain text colour when the speakerphone is on, blue when it is off. The
		// state is stored as the button's tag.
		viewHolder.btnSpeaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				try {
				
					boolean result = viewHolder.audioPlayer.switchSpeakerMode();
					AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
					
					if(result)
					{
						boolean on = audioManager.isSpeakerphoneOn();
						
						if(on)
							viewHolder.btnSpeaker.setTextColor(UIHelper.getPlumTextColor(viewHolder.btnSpeaker));
						else
							viewHolder.btnSpeaker.setTextColor(UIHelper.getPlumBlueColor(viewHolder.btnSpeaker));
						
						viewHolder.btnSpeaker.setTag(on);
					}
				} catch (Exception e) {				
					Log.logError(TAG, " btnSpeakerErr = " + e.getMessage(), e);
				}
			}
		});
		
		// TimeStamp is parsed as GMT in "yyyy-MM-dd HH:mm" form and converted to local time. The
		// collapsed row shows the short date, and the expanded row shows the long date with a
		// short time.
		Date sentDateMM = DeviceUtils.convertGMTToLocalDate(sentDate, "yyyy-MM-dd HH:mm");
		viewHolder.txtDate.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(sentDateMM));
		viewHolder.txtFullDate.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(sentDateMM));
		
		
		// After the fallback above, the name is non-empty whenever namenumber is non-null. The
		// number line appears only for numbers starting with "+".
		if(namenumber != null && !TextUtils.isEmpty(namenumber[0]))
		{
			viewHolder.txtName.setText(namenumber[0]);
			if (!TextUtils.isEmpty(namenumber[1]) && namenumber[1].startsWith("+"))
			{
				viewHolder.txtNumber.setVisibility(View.VISIBLE);
				viewHolder.txtNumber.setText(namenumber[1]);
			}
			else
				viewHolder.txtNumber.setVisibility(View.GONE);
					
		}
	}
	
	/**
	 * Records the swiped holder before fading, so cancel, delete or editMode can reverse the fade
	 * later.
	 */
	protected void swichToDeleteView(ViewHolder viewHolder) {
		lastSwipeView = viewHolder;
		crossfade(viewHolder);
	}

	/**
	 * Inflates without attaching to the parent, since the list attaches the row itself. Each child
	 * view is looked up once and the holder is stored as the tag for bindView.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View view = mInflater.inflate(R.layout.voicemessage_row, parent, false);
		ViewHolder viewHolder = new ViewHolder();
		
		viewHolder.relativeRow = (RelativeLayout) view.findViewById(R.id.relativeRow);				
		viewHolder.relativeVoiceMessage = (RelativeLayout) view.findViewById(R.id.relativeVoiceMessage);
		viewHolder.relativeDeleteIndicator = (RelativeLayout) view.findViewById(R.id.relativeDeleteIndicator);
		viewHolder.linearNewMessageIndicator = (LinearLayout) view.findViewById(R.id.linearNewMessageIndicator);;	
		viewHolder.LinearCancel = (LinearLayout) view.findViewById(R.id.LinearCancel);
		viewHolder.LinearDelete = (LinearLayout) view.findViewById(R.id.LinearDelete);
		
		viewHolder.imgCancel = (ImageView) view.findViewById(R.id.imgCancel);	
		viewHolder.imgDelete = (ImageView) view.findViewById(R.id.imgDelete);	
		
		viewHolder.txtName = (TextView) view.findViewById(R.id.txtName);
		viewHolder.txtDate = (TextView) view.findViewById(R.id.txtDate);
		viewHolder.txtNumber = (TextView) view.findViewById(R.id.txtNumber);
		viewHolder.txtFullDate = (TextView) view.findViewById(R.id.txtFullDate);
		viewHolder.audioPlayer = (InlineAudioPlayer) view.findViewById(R.id.audioPlayer);
		viewHolder.btnSpeaker = (Button) view.findViewById(R.id.btnSpeaker);
		// Starts the speaker tag as a Boolean false, the type the speaker handler stores.
		viewHolder.btnSpeaker.setTag(false);
		
		viewHolder.progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
		viewHolder.viewCircle = (ImageView) view.findViewById(R.id.viewCircle);
		viewHolder.checkboxVM = (CheckBox) view.findViewById(R.id.checkboxVM);
		
		view.setTag(viewHolder);
		return view;
	}
	
	/**
	 * Collapses the open row and clears voicemailID, so no later bind reopens it. Errors are
	 * logged, not rethrown.
	 */
	public void closeLastVM(){
		try {			if (lastOpenView != null) {
						lastOpenView.audioPlayer.stopPlayer();
						lastOpenView.audioPlayer.dispose();
						lastOpenView.audioPlayer.setVisibility(View.GONE);
						lastOpenView.btnSpeaker.setVisibility(View.GONE);
						lastOpenView.txtFullDate.setVisibility(View.GONE);
						lastOpenView.txtDate.setVisibility(View.VISIBLE);
						lastOpenView = null;
						voicemailID = "";
					}
		} catch (Exception e) {
			Log.logError(TAG, " closeLastVM Err = " + e.getMessage(), e);
		}
	}
	
	/**
	 * The delete indicator fades in from transparent while the row fades out and is set to GONE
	 * when that animation ends. Duration comes from the platform's config_longAnimTime. The
	 * indicator's listener is set to null to drop the GONE callback a previous reverseCrossfade
	 * left on it, since a ViewPropertyAnimator keeps its listener between animations.
	 */
	private void crossfade(final ViewHolder viewHolder) {	
		
		int shortAnimationDuration = WelvaNex.getAppContext().getResources().getInteger(android.R.integer.config_longAnimTime);
		viewHolder.relativeDeleteIndicator.setAlpha(0f);
		viewHolder.relativeDeleteIndicator.setVisibility(View.VISIBLE);
		viewHolder.relativeDeleteIndicator.animate().alpha(1f).setDuration(shortAnimationDuration).setListener(null);
		viewHolder.relativeRow.animate().alpha(0f).setDuration(shortAnimationDuration).setListener(new AnimatorListenerAdapter() {
				
			@Override
			public void onAnimationEnd(Animator animation) {
				viewHolder.relativeRow.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * The mirror image of crossfade. The row's listener is set to null so the GONE callback from
	 * crossfade does not hide the row when this fade-in ends.
	 */
	private void reverseCrossfade(final ViewHolder viewHolder) {	
		
		int shortAnimationDuration = WelvaNex.getAppContext().getResources().getInteger(android.R.integer.config_longAnimTime);
		viewHolder.relativeRow.setAlpha(0f);
		viewHolder.relativeRow.setVisibility(View.VISIBLE);
		viewHolder.relativeRow.animate().alpha(1f).setDuration(shortAnimationDuration).setListener(null);
		viewHolder.relativeDeleteIndicator.animate().alpha(0f).setDuration(shortAnimationDuration).setListener(new AnimatorListenerAdapter() {
				
			@Override
			public void onAnimationEnd(Animator animation) {
				viewHolder.relativeDeleteIndicator.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Leaving edit mode drops all selection state. Entering it fades back any swiped panel and
	 * collapses the open player. Rows are rebound either way so checkbox visibility and swiping
	 * update.
	 */
	public void editMode(boolean b)
	{
		this.mEditMode = b;
		
		if(!mEditMode)
		{
			mSelectAll.clear();
			mDeselectAll.clear();
			selectedVM.clear();
			selectedMesageId.clear();
		}
		
		if(mEditMode && lastSwipeView != null)
			reverseCrossfade(lastSwipeView);
		
		if(mEditMode && lastOpenView != null)
		{
			closeLastVM();
		}
		
		notifyDataSetChanged();
		
	}
	
	public void selectAll (boolean b)
	{
		// Every message in the cursor is added to the selection, including rows not yet bound.
		Cursor cursor = getCursor();
		// Each row not already selected, by MessageId, is added to both lists. The destination
		// number comes from settings, as in bindView.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String messageId = cursor.getString(cursor.getColumnIndex("MessageId"));
				if (selectedMesageId.contains(messageId))
					continue;
				VoiceMail vm = new VoiceMail();
				vm.setType("VOICEMAIL");
				vm.setTo(SettingsManager.getInstance().getPlumSettings().getExNum());
				vm.setFrom(cursor.getString(cursor.getColumnIndex("Extension")));
				vm.setSentDate(cursor.getString(cursor.getColumnIndex("TimeStamp")));
				vm.setKey(cursor.getString(cursor.getColumnIndex("Key")));
				vm.setBucket(cursor.getString(cursor.getColumnIndex("Bucket")));
				vm.setName(cursor.getString(cursor.getColumnIndex("UserName")));
				vm.setMessageID(messageId);
				vm.setAmazonregion(ConvertUtils.cInt(cursor.getString(cursor.getColumnIndex("AmazonRegion"))));
				vm.setClientID(ConvertUtils.cInt(cursor.getString(cursor.getColumnIndex("clientId"))));
				vm.setCipherKey(cursor.getString(cursor.getColumnIndex("cipherKey")));
				selectedMesageId.add(messageId);
				selectedVM.add(vm);
			} while (cursor.moveToNext());
		}
				
		// Every position from 0 to getCount()-1 is queued for forced checking. With 3 rows, that
		// is 0, 1 and 2.
		for (Integer y = 0; y < new Integer(getCount()); y++) {
			mSelectAll.add(y);
		}
		
		// Pending deselections are dropped so only the new select-all applies.
		mDeselectAll.clear();
		
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the selection at once and queues every position to be forced off. mSelectAll is
	 * cleared first because bindView checks it before mDeselectAll.
	 */
	public void deSelectAll (boolean b)
	{
		
		mSelectAll.clear();
		
		selectedVM.clear();
		selectedMesageId.clear();
		
		for (Integer y = 0; y < new Integer(getCount()); y++) {
			mDeselectAll.add(y);
		}
		
		notifyDataSetChanged();
	}

	
	/**
	 * Marks each selected message READ, then requeries so the unread dots update.
	 */
	public void readSelected()
	{
		for (VoiceMail vm : selectedVM) {
			
			vm.setAction("READ");
			VMUtils.processReadVoicemail(vm);
		}
		
		getCursor().requery();
		notifyDataSetChanged();
	}
	
	/**
	 * Deletes each selected message by Key and MessageId, then requeries and refreshes the list.
	 */
	public void deleteSelected()
	{
		for (VoiceMail vm : selectedVM) {
			
			VMUtils.processDeleteVoicemail(vm.getKey(), vm.getMessageID());
		}
		
		getCursor().requery();
		notifyDataSetChanged();
					
	}
	
	/**
	 * Playback callbacks from the inline players. Both bodies are empty, so starting or finishing
	 * playback changes no adapter state.
	 */
	@Override
	public void OnStartPlaying(String messageId) {
		
		
	}

	@Override
	public void OnCompletion(String messageId) {
		
		
	}

}
