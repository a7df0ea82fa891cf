package com.welvanex.android.iplumcore.sip.api;

parcelable SIPConfiguration;
