package com.welvanex.android.iplumcore.sip.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Objects;

/**
 * One SIP server the account can register with. The settings from the server carry a list of
 * these; they order by their priority number. SipServiceHelper sorts the list in reverse order and
 * stacks it, so the lowest number is tried first and the others follow in rising order, as with
 * SRV priorities. Equal objects have the same priority, address, port and transport. Parcelable
 * because the service hands the registered one across its binder.
 */
public class SIPConfiguration implements Parcelable, Comparable<SIPConfiguration> {

    private int priority;
    private String sipIPAddress = "";
    private String port = "";
    private String transport = "";

    public SIPConfiguration() {
    }

    public SIPConfiguration(int priority, String sipIPAddress, String port, String transport) {
        this.priority = priority;
        this.sipIPAddress = sipIPAddress;
        this.port = port;
        this.transport = transport;
    }

    private SIPConfiguration(Parcel in) {
        priority = in.readInt();
        sipIPAddress = in.readString();
        port = in.readString();
        transport = in.readString();
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The server's host name or address, as the settings give it; SIP URIs are built from this.
     */
    public String getSipIPAddress() {
        return sipIPAddress;
    }

    public String getPort() {
        return port;
    }

    /**
     * "UDP", "TCP" or "TLS".
     */
    public String getTransport() {
        return transport;
    }

    /**
     * Resolves the server's host to an address. Throws when the host is empty or cannot be
     * resolved, which is what marks the configuration as unavailable.
     */
    public String getIPAddress() throws UnknownHostException {
        if (sipIPAddress == null || sipIPAddress.trim().isEmpty()) {
            throw new UnknownHostException("No SIP server address");
        }
        return InetAddress.getByName(sipIPAddress.trim()).getHostAddress();
    }

    @Override
    public int compareTo(SIPConfiguration other) {
        return Integer.compare(priority, other.priority);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SIPConfiguration)) {
            return false;
        }
        SIPConfiguration that = (SIPConfiguration) o;
        return priority == that.priority && Objects.equals(sipIPAddress, that.sipIPAddress)
                && Objects.equals(port, that.port) && Objects.equals(transport, that.transport);
    }

    @Override
    public int hashCode() {
        return Objects.hash(priority, sipIPAddress, port, transport);
    }

    /**
     * Shown in the settings screen of dev builds, e.g. "sip.example.com:5061 TLS (priority 2)".
     */
    @Override
    public String toString() {
        return sipIPAddress + ":" + port + " " + transport + " (priority " + priority + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);
        dest.writeString(sipIPAddress);
        dest.writeString(port);
        dest.writeString(transport);
    }

    public static final Parcelable.Creator<SIPConfiguration> CREATOR = new Parcelable.Creator<SIPConfiguration>() {
        @Override
        public SIPConfiguration createFromParcel(Parcel in) {
            return new SIPConfiguration(in);
        }

        @Override
        public SIPConfiguration[] newArray(int size) {
            return new SIPConfiguration[size];
        }
    };
}
