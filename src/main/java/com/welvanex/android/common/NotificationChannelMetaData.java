/*
 * Holds the settings for one Android notification channel: id, name, description, importance,
 * lights, vibration, badge, sound and the sound's audio attributes. One constructor copies these
 * from a channel that already exists on the device. The other builds defaults for a
 * NotificationChannelType, reading localized strings from the app context and, for a channel not
 * yet created, the user's tone or ringtone from SettingsManager. After that, the getters and
 * setters let callers read or override each value, and getRingTone turns the stored sound string
 * into a playable Ringtone.
 */
package com.welvanex.android.common;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.constant.enums.NotificationChannelType;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.NotificationUtils;

public class NotificationChannelMetaData
{
	/**
	 * These match the platform NotificationManager importance levels (low 2, default 3, high 4).
	 * The fields are static but not final, so any reassignment changes the value for every
	 * instance built afterward.
	 */
	public static int IMPORTANCE_DEFAULT = 3;
	public static int IMPORTANCE_HIGH = 4;
	public static int IMPORTANCE_LOW = 2;

	private static final String TAG = "NotificationChannelMetaData";

	private String channelId = "";
	private String channelName = "";
	private String channelDescription = "";
	private int channelImportance;
	private NotificationChannelType channelType;
	private boolean enableLights = true;
	private IntOption lightColor;
	private boolean enableVibration = true;
	/**
	 * Android reads a vibration pattern as alternating wait and buzz times in milliseconds, so {0,
	 * 250, 250, 250} means no delay, buzz 250, pause 250, buzz 250.
	 */
	private long[] vibrationPattern = getDefaultVibrationPattern();
	private boolean showBadge = true;
	private String sound;
	private int soundAttributesUsage;
	private int soundAttributesContentType;

	/**
	 * Copies every setting from an existing platform channel, so its current state can be shown or
	 * edited. Only channelType comes from the caller, because the platform channel does not carry
	 * it.
	 */
	public NotificationChannelMetaData(NotificationChannel androidChannel, NotificationChannelType channelType)
	{
		this.channelId = androidChannel.getId();
		this.channelName = androidChannel.getName().toString();
		this.channelDescription = androidChannel.getDescription();

		this.channelType = channelType;
		this.channelImportance = androidChannel.getImportance();

		this.enableLights = androidChannel.shouldShowLights();
		// The channel's int color is used as the key into the utility's color table, so the result
		// depends on what that table holds for that exact color.
		this.lightColor = NotificationUtils.getLightColors().get(androidChannel.getLightColor());

		this.enableVibration = androidChannel.shouldVibrate();
		this.vibrationPattern = androidChannel.getVibrationPattern();

		this.showBadge = androidChannel.canShowBadge();

		this.sound = ConvertUtils.cStr(androidChannel.getSound());
        // Copies the channel's own audio usage when it has audio attributes. Otherwise it picks
        // one by type: CALLS_MSGS gives instant communication, INCOMING_CALLS gives ringtone, and
        // any other type gives plain notification.
        this.soundAttributesUsage =
                androidChannel.getAudioAttributes() != null? androidChannel.getAudioAttributes().getUsage():
                        channelType == NotificationChannelType.CALLS_MSGS? AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT:
                                channelType == NotificationChannelType.INCOMING_CALLS ? AudioAttributes.USAGE_NOTIFICATION_RINGTONE:AudioAttributes.USAGE_NOTIFICATION;
        // Same fallback idea, but every type without attributes gets sonification.
        this.soundAttributesContentType =
                androidChannel.getAudioAttributes() != null? androidChannel.getAudioAttributes().getContentType():
                        AudioAttributes.CONTENT_TYPE_SONIFICATION;
	}

	/**
	 * Builds defaults for a channel of the given type. When channelDoesNotExist is true, the
	 * user's saved tone or ringtone replaces the default sound. This applies only to the three
	 * sound-playing types, so an existing channel's sound is never overwritten by the preference.
	 */
	public NotificationChannelMetaData(NotificationChannelType channelType, boolean channelDoesNotExist)
	{
		// The id is the type's string form followed by the current time in milliseconds. Each
		// build therefore gets a fresh id, except that two builds of one type within the same
		// millisecond would collide.
		this.channelId = channelType.toString() + ConvertUtils.cStr(System.currentTimeMillis());
		this.channelType = channelType;
		this.channelImportance = IMPORTANCE_HIGH;

		this.enableLights = true;
		// Looks up the color table entry stored under key -1.
		this.lightColor = NotificationUtils.getLightColors().get(-1);

		this.enableVibration = true;
		this.vibrationPattern = getDefaultVibrationPattern();

		this.showBadge = true;

		// SILENT and SERVICE leave soundAttributesUsage and soundAttributesContentType at the int
		// default 0. Any type not listed here keeps an empty name and description and a null
		// sound.
		switch (channelType)
		{
			case CALLS_MSGS:
				this.channelName = WelvaNex.getAppContext().getString(R.string.calls_msgs_notification_channel_name);
				this.channelDescription = WelvaNex.getAppContext().getString(R.string.calls_msgs_notification_channel_description);
				this.sound = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
				this.soundAttributesContentType = AudioAttributes.CONTENT_TYPE_SONIFICATION;
				this.soundAttributesUsage = AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT;

				// default to preference notification tone only if this is a new channel that is being created
				if (channelDoesNotExist && !TextUtils.isEmpty(SettingsManager.getInstance().getAppSettings().getNotificationTone()))
				{
					this.sound = SettingsManager.getInstance().getAppSettings().getNotificationTone();
				}
				break;
			case ACCOUNT:
				this.channelName = WelvaNex.getAppContext().getString(R.string.account_notification_channel_name);
				this.channelDescription = WelvaNex.getAppContext().getString(R.string.account_notification_channel_description);
				this.sound = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
				this.soundAttributesContentType = AudioAttributes.CONTENT_TYPE_SONIFICATION;
				this.soundAttributesUsage = AudioAttributes.USAGE_NOTIFICATION;

				// default to preference notification tone only if this is a new channel that is being created
				if (channelDoesNotExist && !TextUtils.isEmpty(SettingsManager.getInstance().getAppSettings().getNotificationTone()))
				{
					this.sound = SettingsManager.getInstance().getAppSettings().getNotificationTone();
				}
				break;
			case INCOMING_CALLS:
				this.channelName = WelvaNex.getAppContext().getString(R.string.incoming_calls_notification_channel_name);
				this.channelDescription = WelvaNex.getAppContext().getString(R.string.incoming_calls_notification_channel_description);
				// Incoming calls start from the SettingsManager default ringtone rather than the
				// system notification sound used by the other two sound-playing types.
				this.sound = SettingsManager.DEFAULT_RINGTONE_URI;
				this.soundAttributesContentType = AudioAttributes.CONTENT_TYPE_SONIFICATION;
				this.soundAttributesUsage = AudioAttributes.USAGE_NOTIFICATION_RINGTONE;

				// default to preference ringtone only if this is a new channel that is being created
				if (channelDoesNotExist && !TextUtils.isEmpty(SettingsManager.getInstance().getAppSettings().getRingtone()))
				{
					this.sound = SettingsManager.getInstance().getAppSettings().getRingtone();
				}
				break;
			// No sound, lights or vibration, but importance stays high and the badge stays on.
			case SILENT:
				this.enableLights = false;
				this.enableVibration = false;
				this.channelName = WelvaNex.getAppContext().getString(R.string.silent_notification_channel_name);
				this.channelDescription = WelvaNex.getAppContext().getString(R.string.silent_notification_channel_description);
				this.sound = null;
				break;
			// Like SILENT, but importance also drops to default and the badge is hidden.
			case SERVICE:
				this.enableLights = false;
				this.enableVibration = false;
				this.channelName = WelvaNex.getAppContext().getString(R.string.service_notification_channel_name);
				this.channelDescription = WelvaNex.getAppContext().getString(R.string.service_notification_channel_description);
				this.sound = null;
				this.channelImportance = IMPORTANCE_DEFAULT;
				this.showBadge = false;
				break;
		}
	}

	public String getChannelId()
	{
		return this.channelId;
	}

	public void setChannelId(String value)
	{
		this.channelId = value;
	}

	public String getChannelName()
	{
		return this.channelName;
	}

	public void setChannelName(String value)
	{
		this.channelName = value;
	}

	public String getChannelDescription()
	{
		return this.channelDescription;
	}

	public void setChannelDescription(String value)
	{
		this.channelDescription = value;
	}

	public int getChannelImportance()
	{
		return this.channelImportance;
	}

	public void setChannelImportance(int value)
	{
		this.channelImportance = value;
	}

	public NotificationChannelType getChannelType()
	{
		return this.channelType;
	}

	public void setChannelType(NotificationChannelType value)
	{
		this.channelType = value;
	}

	public boolean isEnableLights()
	{
		return this.enableLights;
	}

	public void setEnableLights(boolean value)
	{
		this.enableLights = value;
	}

	public IntOption getLightColor()
	{
		return this.lightColor;
	}

	public void setLightColor(IntOption value)
	{
		this.lightColor = value;
	}

	public boolean isEnableVibration()
	{
		return this.enableVibration;
	}

	public void setEnableVibration(boolean value)
	{
		this.enableVibration = value;
	}

	/**
	 * Returns the stored array itself, so a caller who edits it changes this object's pattern.
	 */
	public long[] getVibrationPattern()
	{
		return this.vibrationPattern;
	}

	public void setVibrationPattern(long[] value)
	{
		this.vibrationPattern = value;
	}

	public boolean isShowBadge()
	{
		return this.showBadge;
	}

	public void setShowBadge(boolean value)
	{
		this.showBadge = value;
	}

	/**
	 * Null for SILENT and SERVICE channels, which makes getRingTone return null.
	 */
	public String getSound()
	{
		return this.sound;
	}

	public void setSound(String value)
	{
		sound = value;
	}

	public int getSoundAttributesUsage()
	{
		return soundAttributesUsage;
	}

	public void setSoundAttributesUsage(int soundAttributesUsage)
	{
		this.soundAttributesUsage = soundAttributesUsage;
	}

	public void setSoundAttributesContentType(int soundAttributesContentType)
	{
		this.soundAttributesContentType = soundAttributesContentType;
	}

	public int getSoundAttributesContentType()
	{
		return soundAttributesContentType;
	}

	/**
	 * Returns null when the sound is null or empty. Otherwise it parses the string as a Uri and
	 * asks RingtoneManager for a Ringtone in the app context.
	 */
	public Ringtone getRingTone()
	{
		if (TextUtils.isEmpty(sound))
		{
			return null;
		}
		return RingtoneManager.getRingtone(WelvaNex.getAppContext(), Uri.parse(sound));
	}

	/**
	 * Builds a new array on each call, so no two holders share one pattern array.
	 */
	public long[] getDefaultVibrationPattern()
	{
		return new long[] {0, 250, 250, 250};
	}
}
