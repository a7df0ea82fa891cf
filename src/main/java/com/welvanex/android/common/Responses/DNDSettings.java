/*
 * Groups DND options: separate flags for calls, dropping calls and messages, an all-time flag, a
 * DetailedTimeSettings schedule, and a list of EnhancedTimePeriod entries labeled UTC. The
 * schedule accessors are spelled getDNDTime and getDNDTimeUTC, not after the field names.
 */
package com.welvanex.android.common.Responses;

import java.util.ArrayList;
import java.util.List;

public class DNDSettings {

	private boolean callDND = false;
	private boolean dropCall = false;
	private boolean messageDND = false;
	/**
	 * This flag starts true while every other flag starts false. Both schedule fields start as new
	 * empty objects, not null, and no method keeps them in step with this flag.
	 */
	private boolean dndAllTime = true;
	private DetailedTimeSettings dndTime = new DetailedTimeSettings();
	private List<EnhancedTimePeriod> dndTimeUTC = new ArrayList<EnhancedTimePeriod>();

	public boolean isCallDND() {
		return callDND;
	}

	public void setCallDND(boolean callDND) {
		this.callDND = callDND;
	}

	public boolean isDropCall() {
		return dropCall;
	}

	public void setDropCall(boolean dropCall) {
		this.dropCall = dropCall;
	}

	public boolean isMessageDND() {
		return messageDND;
	}

	public void setMessageDND(boolean messageDND) {
		this.messageDND = messageDND;
	}

	public boolean isDndAllTime() {
		return dndAllTime;
	}

	public void setDndAllTime(boolean dndAllTime) {
		this.dndAllTime = dndAllTime;
	}

	public DetailedTimeSettings getDNDTime() {
		return dndTime;
	}

	public void setDNDTime(DetailedTimeSettings dndTime) {
		this.dndTime = dndTime;
	}

	public List<EnhancedTimePeriod> getDNDTimeUTC() {
		return dndTimeUTC;
	}

	public void setDNDTimeUTC(List<EnhancedTimePeriod> dndTimeUTC) {
		this.dndTimeUTC = dndTimeUTC;
	}

}
