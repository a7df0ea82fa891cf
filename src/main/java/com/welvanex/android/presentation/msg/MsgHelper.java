/*
 * Shows short in-app banner messages on top of an Activity using the AppMsg library. Each public
 * method picks a text, either a string resource or caller-supplied text, plus a style code,
 * gravity and animation flag, and hands them to one private builder. That builder turns the style
 * code into an AppMsg duration and background colour. For the sticky style it inflates a layout
 * with a remove button bound to a cancel listener, then applies priority, parent, gravity and
 * animation before showing the message. The class keeps no state besides its constants.
 */
package com.welvanex.android.presentation.msg;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.devspark.appmsg.AppMsg;
import com.welvanex.android.R;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;

public class MsgHelper {
	private static final String TAG = "MsgHelper";
	/**
	 * Private style codes read only by the switch in showAppMsg; they must stay distinct, and any
	 * unmatched value falls back to the confirm style.
	 */
	private static final int style_alert = 1;
	private static final int style_confirm = 2;
	private static final int style_info = 3;
	private static final int style_sticky = 4;
	private static final int style_important_info = 5;
	
	/**
	 * Click listener that cancels the single AppMsg it was built with. It is attached to the
	 * remove button of sticky messages, which is how the user dismisses a message that has no
	 * timeout.
	 */
	static class CancelAppMsg implements View.OnClickListener {
		private final AppMsg mAppMsg;

		CancelAppMsg(AppMsg appMsg) { mAppMsg = appMsg;}

		@Override
		public void onClick(View view) { mAppMsg.cancel(); }
	}
	
	/**
	 * Builds and shows one message. The style code picks duration and colour, priority goes
	 * straight to AppMsg, gravity sets the layout gravity, slideAnimate switches to
	 * slide-in/slide-out animations, and a non-null viewParent overrides where the message is
	 * attached. Every caller here passes Integer.MAX_VALUE as priority and null as viewParent.
	 */
	private static void showAppMsg(Activity activity, CharSequence text, int style, int priority, int gravity, boolean slideAnimate, ViewGroup viewParent) {
		// A null activity only produces a debug log line and no message, so callers that fetch
		// text without touching the activity can pass null without a crash.
		if (activity == null) {
			Log.log(Log.DEBUG, TAG, "showAppMsg activity is null");
			return;
		}
		
		// Fallback style for style codes that no case below matches.
		AppMsg.Style appStyle = AppMsg.STYLE_CONFIRM;
		// Stays null for every style except sticky, which must build its message inside the switch
		// to supply a custom layout; the null check afterwards creates the default-layout message
		// for all other styles.
		AppMsg mAppMsg = null;
		switch (style) {
    		case style_alert:
    			appStyle = new AppMsg.Style(AppMsg.LENGTH_LONG, R.color.alert);
    			break;
    		case style_confirm:
    			// Confirm and info share a fixed 4000 ms duration and differ only in colour
    			// resource.
    			appStyle = new AppMsg.Style(4000, R.color.confirm);
    			break;
    		case style_info:
    			appStyle = new AppMsg.Style(4000, R.color.info);
    			break;
    		case style_important_info:
    			// Same colour as plain info but uses the library's long duration, so important
    			// messages stay visible longer.
    			appStyle = new AppMsg.Style(AppMsg.LENGTH_LONG, R.color.info);
    			break;
    		case style_sticky:
    			// -1 duration keeps the message until the user removes it
    			appStyle = new AppMsg.Style(AppMsg.LENGTH_STICKY, R.color.sticky);
    			// The sticky layout must contain a view with id remove_btn, otherwise the lookup
    			// below returns null and setting the listener throws.
    			mAppMsg = AppMsg.makeText(activity, text, appStyle, R.layout.sticky);
    			//Set a listener
    			View remove_btn = mAppMsg.getView().findViewById(R.id.remove_btn);
    			// Binds the button to this exact message instance, so tapping it cancels only this
    			// banner and not others queued.
    			remove_btn.setOnClickListener(new CancelAppMsg(mAppMsg));
    			break;
		}
		
		// Reached for every non-sticky style, creating the message with the library's default
		// layout and the style chosen above.
		if (mAppMsg == null) {
			mAppMsg = AppMsg.makeText(activity, text, appStyle);
		}
		// With every caller here passing the same maximum value, priority does not rank messages
		// from this class against each other.
		mAppMsg.setPriority(priority);
		if (viewParent != null) {mAppMsg.setParent(viewParent);}
		mAppMsg.setLayoutGravity(gravity);
		// When false, no animation is set here and AppMsg's own default animation is used.
		if (slideAnimate) {mAppMsg.setAnimation(android.R.anim.slide_in_left,android.R.anim.slide_out_right);}
		
		mAppMsg.show();
	}
	
	/**
	 * Typical pattern for most methods below: text from UIHelper.getResourceText, which does not
	 * need the activity, info style, top gravity and slide animation. Methods that differ in
	 * style, gravity or text source are noted individually.
	 */
	public static void showDataNotAvailableAlert(Activity activity) {
		showAppMsg(activity, UIHelper.getResourceText(R.string.AppNoDataAccessMsg), style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);	
	}

	public static void showCallFwdEnabledAlert(Activity activity) {
		showAppMsg(activity, UIHelper.getResourceText(R.string.CallFwdEnabledAlert), style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
	}
	
	public static void showCallFwdDisabledAlert(Activity activity) {
		showAppMsg(activity, UIHelper.getResourceText(R.string.CallFwdDisabledAlert), style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);	
	}
	
	public static void showPSTNCallEnabledAlert(Activity activity) {
		showAppMsg(activity, UIHelper.getResourceText(R.string.PSTNCallEnabledAlert), style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);		
	}
	
	public static void showPSTNCallDisabledAlert(Activity activity) {
		showAppMsg(activity, UIHelper.getResourceText(R.string.PSTNCallDisabledAlert), style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);		
	}
	
	public static void showDefaultIncomingOptionsSetAlert(Activity activity) {
		showAppMsg(activity, UIHelper.getResourceText(R.string.DataOptionSetAlert), style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);			
	}
	
	public static void showOutgoingCallDataOptionSetAlert(Activity activity) {
		showAppMsg(activity, 
				UIHelper.getResourceText(R.string.OutgoingCallDataOptionSetAlert), 
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);	
	}
	
	public static void showOutgoingCallPSTNOptionSetAlert(Activity activity) {
		showAppMsg(activity,
				UIHelper.getResourceText(R.string.OutgoingCallPSTNOptionSetAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);	
	}
	
	public static void showIncomingCallDataOptionSetAlert(Activity activity) {
		showAppMsg(activity, 
				UIHelper.getResourceText(R.string.IncomingCallDataOptionSetAlert), 
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);	
	}
	
	public static void showIncomingCallPSTNOptionSetAlert(Activity activity) {
		showAppMsg(activity,
				UIHelper.getResourceText(R.string.IncomingCallPSTNOptionSetAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);	
	}
	
	public static void showMessageLogsSyncCompleteAlert(Activity activity) {
		showAppMsg(activity,
				UIHelper.getResourceText(R.string.MessageLogsSyncCompleteAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);			
	}
	
	public static void showBusinessContactsSyncCompleteAlert(Activity activity) {
		showAppMsg(activity,
				UIHelper.getResourceText(R.string.BizContactsSyncCompleteAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);				
	}
	
	public static void showSecureChannelInvitedAlert(Activity activity) {
		showAppMsg(activity,
				UIHelper.getResourceText(R.string.SecureChannelInvitedAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);	
	}
	
	public static void showSecureChannelRejectedAlert(Activity activity) {
		showAppMsg(activity,
				UIHelper.getResourceText(R.string.SecureChannelRejectedAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);			
	}
	
	public static void showSecureChannelAcceptedAlert(Activity activity) {
		showAppMsg(activity, 
				UIHelper.getResourceText(R.string.SecureChannelAcceptedAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);			
	}
	
	public static void showDNDUpdatedAlert(Activity activity) {
		showAppMsg(activity,
				UIHelper.getResourceText(R.string.DNDUpdatedAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);				
	}
	
	public static void showVMSettingsUpdatedAlert(Activity activity) {
		showAppMsg(activity,
				UIHelper.getResourceText(R.string.VMSettingsUpdatedAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);					
	}
	
	public static void showVMAlertSettingsUpdatedAlert(Activity activity) {
		showAppMsg(activity,
				UIHelper.getResourceText(R.string.VMAlertSettingsUpdatedAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);		
	}
	
	public static void showTextToEmailSettingsUpdatedAlert(Activity activity) {
		showAppMsg(activity, 
				UIHelper.getResourceText(R.string.TextToEmailSettingsUpdatedAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);						
	}
	
	public static void showAppNotificationSettingsUpdatedAlert(Activity activity) {
		showAppMsg(activity, 
				UIHelper.getResourceText(R.string.AppNotificationSettingsUpdatedAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);		
	}
	
	public static void showMessageSignatureUpdatedAlert(Activity activity) {
		showAppMsg(activity, 
				UIHelper.getResourceText(R.string.MessageSignatureUpdatedAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);		
	}
	
	public static void showMessageAutoReplyUpdatedAlert(Activity activity) {
		showAppMsg(activity, 
				UIHelper.getResourceText(R.string.MessageAutoReplyUpdatedAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);		
	}
	
	public static void showCallRecordOptionsUpdatedAlert(Activity activity) {
		showAppMsg(activity, 
				UIHelper.getResourceText(R.string.CallRecordOptionsUpdatedAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);			
	}
	
	public static void showBackupOptionsUpdatedAlert(Activity activity) {
		showAppMsg(activity, 
				UIHelper.getResourceText(R.string.BackupOptionsUpdatedAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);		
	}
	
	public static void showDIDUpdateSuccessAlert(Activity activity) {
		showAppMsg(activity, 
				UIHelper.getResourceText(R.string.DIDUpdateSuccessAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);		
	}
	
	/**
	 * A failure message, but shown in the info colour rather than the alert colour.
	 */
	public static void showDIDUpdateFailAlert(Activity activity) {
		showAppMsg(activity, 
				UIHelper.getResourceText(R.string.DIDUpdateFailAlert),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);		
	}

    /**
     * Reads the string through activity.getResources(), so the activity must be non-null here; a
     * null activity fails before showAppMsg's null check can run. The same holds for every method
     * that reads text through the activity.
     */
    public static void showCameraNotFound(Activity activity) {
        showAppMsg(activity,
                activity.getResources().getString(R.string.rearCameraNotSupportedMsg),
                style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }

    public static void showCannotInvokeCamera(Activity activity) {
        showAppMsg(activity,
                activity.getResources().getString(R.string.cannotInvokeCamera),
                style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }
    
    public static void showCannotRefresh(Activity activity) {
        showAppMsg(activity,
                activity.getResources().getString(R.string.cannotRefreshContacts),
                style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }
    
    public static void showMicrophoneNotFound(Activity activity) {
        showAppMsg(activity,
                activity.getResources().getString(R.string.NotFoundMicrophone),
                style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }
    
    /**
     * Show failed to add an image to sent message
     * @param activity activity context for app msg
     */
    public static void showFailedToAddImage(final Activity activity) {
        showAppMsg(activity,
        		activity.getResources().getString(R.string.FailedAddImage),
        		style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    	
    }
    
    /**
     * Show alert whenever a contact cannot be added to a sent message
     * @param activity activity context for app msg
     */
    public static void showFailedToAddContact(final Activity activity) {
    	showAppMsg(activity,
    			activity.getResources().getString(R.string.FailedAddContact),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }


    public static void showCannotSaveAttachment(final Activity activity) {
    	showAppMsg(activity,
    			activity.getResources().getString(R.string.CannotCreateAttachment),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }
    
    /**
     * String.replace swaps every "?" in the resource text for maxSize. For example, a text "Limit
     * is ?" with maxSize "5 MB" becomes "Limit is 5 MB". A null maxSize makes replace throw.
     */
    public static void showExceedMaxAttachmentSize(Activity activity, String maxSize) {
    	showAppMsg(activity,
    			activity.getResources().getString(R.string.ExceedMaxAttachmentSize).replace("?", maxSize),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);    	
    }
    
    /**
     * The count is turned into text before replacement, so maxAttachments 10 fills each "?" with
     * "10".
     */
    public static void showExceedMaxNumberOfAttachments(Activity activity, int maxAttachments) {
    	showAppMsg(activity, 
    			activity.getResources().getString(R.string.ExceedMaxNumberOfAttachments).replace("?", String.valueOf(maxAttachments)),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }
    
    public static void showFileNotFound(Activity activity) {
    	showAppMsg(activity,
    			activity.getResources().getString(R.string.FileNotFound),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }
    
    public static void showActivityNotFound(Activity activity) {
    	showAppMsg(activity,
    			activity.getResources().getString(R.string.ActivityNotFound),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }
    
    /**
     * Uses the alert style, giving the longer duration and alert colour.
     */
    public static void showPurchaseError(Activity activity) {
    	showAppMsg(activity, 
    			activity.getResources().getString(R.string.PurchaseError),
    			style_alert, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }
    
    /**
     * Shows the caller's text unchanged, in info style despite being an error.
     */
    public static void showError(Activity activity, String errorText) {
    	showAppMsg(activity,
    			errorText,
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }
    
    /**
     * Builds a small HTML snippet: a bold title paragraph, an optional bold time and an optional
     * body paragraph. Newlines in the body become <br> because HTML would otherwise collapse them
     * into spaces. An empty or null timeStr or body adds nothing, so with both empty only the
     * title remains. For example, timeStr "10:02" and body "Hi\nthere" give the title paragraph,
     * then "<b>10:02</b><p>Hi<br>there</p>".
     */
    public static void showReceiveNewMessage(Activity activity, String timeStr, String body) {
		String cBody = new StringBuilder("<p><b>")
			.append(UIHelper.getResourceText(R.string.new_message))
			.append("</b></p>")
			.append(TextUtils.isEmpty(timeStr) ? "" : "<b>" + timeStr + "</b>")
			.append(!TextUtils.isEmpty(body) ? "<p>" +body.replace("\n", "<br>")+ "</p>" : "")
			.toString();
    	// Html.fromHtml parses the markup and toString keeps only the plain characters, so the
    	// bold spans are dropped. Paragraphs and <br> survive only as line breaks in the shown
    	// text.
    	showAppMsg(activity,
    			Html.fromHtml(cBody).toString(),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    	
    }

    public static void showCannotPlay(Activity activity) {
    	showAppMsg(activity,
    			activity.getResources().getString(R.string.CannotPlayAudio),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }
    
    public static void showCannotGetYourSpot(Activity activity) {
    	showAppMsg(activity,
    			activity.getResources().getString(R.string.CannotGetYourSpot),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);    	
    }
    
    public static void showNoLocationAlert(Activity activity) {
    	showAppMsg(activity,
    			activity.getResources().getString(R.string.noLocationSvs),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);    	
    }
    
    /**
     * Caller text in the important-info style, so it stays up for the long duration instead of
     * 4000 ms.
     */
    public static void showCustomAlert(Activity activity, String msgBody) {
    	showAppMsg(activity,
    			msgBody, style_important_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }
    
    /**
     * Caller text in the sticky style; it has no timeout and stays until the user taps its remove
     * button.
     */
    public static void showCustomStickyAlert(Activity activity, String msgBody) {
    	showAppMsg(activity,
    			msgBody, style_sticky, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }

    /**
     * Shown at the bottom with no slide animation, unlike the top-anchored messages.
     */
    public static void showSuspended(Activity activity) {
    	showAppMsg(activity, 
    			UIHelper.getResourceText(R.string.SuspendedAccount_Usage),
    			style_info, Integer.MAX_VALUE, Gravity.BOTTOM, false, null);
    }
    
    /**
     * Same placement as the suspended-account message: bottom gravity and no slide animation.
     */
    public static void showCreditsOver(Activity activity) {
    	showAppMsg(activity,
    			UIHelper.getResourceText(R.string.CreditsOverMsgCall),
    			style_info, Integer.MAX_VALUE, Gravity.BOTTOM, false, null);
    }
    
    public static void showAudioVideoTooShort(Activity activity) {
    	showAppMsg(activity,
    			UIHelper.getResourceText(R.string.AudioVideoTooShort),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);    	
    }
    
    public static void showCallDisconnect(Activity activity) {
    	showAppMsg(activity,
    			UIHelper.getResourceText(R.string.CallDisconnect),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);    	
    }
    
    /**
     * Uses the important-info style, so this notice lasts the long duration.
     */
    public static void showContactDoesNotHaveData(Activity activity) {
    	showAppMsg(activity,
    			UIHelper.getResourceText(R.string.ContactDoesNotHaveData),
    			style_important_info, Integer.MAX_VALUE, Gravity.TOP, true, null);    	
    }
    
    public static void showCannotRecordAudio(Activity activity) {
    	showAppMsg(activity,
    			UIHelper.getResourceText(R.string.CannotRecordAudio),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }

    /**
     * Sticky, so the pending-verification notice stays on screen until the user removes it; later
     * messages do not replace it from here.
     */
    public static void showiPlumProcessingReceipt(Activity activity) {
		showAppMsg(activity,
				UIHelper.getResourceText(R.string.welvaNexPurchasePendingVerification),
				style_sticky, Integer.MAX_VALUE, Gravity.TOP, true, null);
	}

    public static void showiPlumPurchaseDone(Activity activity) {
		showAppMsg(activity,
				UIHelper.getResourceText(R.string.welvaNexPurchaseDone),
				style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);
	}
    
    /**
     * Alert style, the long duration with the alert colour.
     */
    public static void showDownloadErrorAlert(Activity activity) {
    	showAppMsg(activity,
    			UIHelper.getResourceText(R.string.DownloadErrorAlert),
    			style_alert, Integer.MAX_VALUE, Gravity.TOP, true, null);
    }
    
    /**
     * Alert style for the failed deletion, while the matching success message below uses the info
     * style.
     */
    public static void showCallRecordingDeleteErrorAlert(Activity activity) {
    	showAppMsg(activity,
    			UIHelper.getResourceText(R.string.RecordingDeleteErrorAlert),
    			style_alert, Integer.MAX_VALUE, Gravity.TOP, true, null);    	
    }
    
    public static void showCallRecordingDeleteCompleteAlert(Activity activity) {
    	showAppMsg(activity,
    			UIHelper.getResourceText(R.string.RecordingDeleteCompletedAlert),
    			style_info, Integer.MAX_VALUE, Gravity.TOP, true, null);    	
    }
}
