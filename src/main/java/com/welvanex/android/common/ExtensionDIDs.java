/*
 * Describes one DID number with its country codes and text-registry link settings. toString puts
 * the number in international form by prefixing a plus and the dial-in code. compareTo sorts by
 * didNo as plain strings. equals and hashCode use didNo, isoCode2 and isPrimary only, ignoring the
 * dial codes and link fields.
 */
package com.welvanex.android.common;

public class ExtensionDIDs implements Comparable<ExtensionDIDs>{

    private String didNo = "";
    private boolean isPrimary = false;
    private String isoCode2 = "";
    private String dialinCode = "";
    private String dialoutCode = "";
    /**
     * The only flag that starts true; every other boolean here defaults to false.
     */
    private boolean isDIDExternalGroupEnabled = true;
    private boolean textRegistryShowLink = false;
    private String textRegistryLinkName = "";
    private String textRegistryLinkUrl = "";

    public String getDidNo() {
        return didNo;
    }

    public void setDidNo(String didNo) {
        this.didNo = didNo;
    }

    public boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getIsoCode2() {
        return isoCode2;
    }

    public void setIsoCode2(String isoCode2) {
        this.isoCode2 = isoCode2;
    }

    public String getDialinCode() {
        return dialinCode;
    }

    public void setDialinCode(String dialinCode) {
        this.dialinCode = dialinCode;
    }

    public String getDialoutCode() {
        return dialoutCode;
    }

    public void setDialoutCode(String dialoutCode) {
        this.dialoutCode = dialoutCode;
    }

    public boolean isDIDExternalGroupEnabled() {
        return isDIDExternalGroupEnabled;
    }

    public void setDIDExternalGroupEnabled(boolean DIDExternalGroupEnabled) {
        isDIDExternalGroupEnabled = DIDExternalGroupEnabled;
    }

    public boolean isTextRegistryShowLink() {
        return textRegistryShowLink;
    }

    public void setTextRegistryShowLink(boolean textRegistryShowLink) {
        this.textRegistryShowLink = textRegistryShowLink;
    }

    public String getTextRegistryLinkName() {
        return textRegistryLinkName;
    }

    public void setTextRegistryLinkName(String textRegistryLinkName) {
        this.textRegistryLinkName = textRegistryLinkName;
    }

    public String getTextRegistryLinkUrl() {
        return textRegistryLinkUrl;
    }

    public void setTextRegistryLinkUrl(String textRegistryLinkUrl) {
        this.textRegistryLinkUrl = textRegistryLinkUrl;
    }

    @Override
    public String toString() {
        // With dialinCode "1" and didNo "5551234567" this yields "+15551234567"; the empty
        // defaults give just "+".
        return "+" + dialinCode + didNo;
    }

    @Override
    public int compareTo(ExtensionDIDs rhs) {
        // Lexicographic, not numeric: "100" sorts before "99"; didNo must be non-null on both
        // sides.
        return this.didNo.compareTo(rhs.didNo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExtensionDIDs that = (ExtensionDIDs) o;
        // The same number marked primary and not primary counts as two different entries.
        return didNo != null && didNo.equals(that.didNo)
                && isoCode2 != null && isoCode2.equals(that.isoCode2)
                && isPrimary == that.isPrimary;
    }

    @Override
    public int hashCode() {
        // Computes (didNo*31 + isoCode2)*31 + (isPrimary ? 1 : 0), so entries differing only in
        // isPrimary hash 1 apart.
        int h = 0;
        h += didNo != null ? didNo.hashCode() : 0;
        h =  31 * h;
        h += isoCode2 != null ? isoCode2.hashCode() : 0;
        h = 31 * h;
        h += isPrimary ? 1 : 0;
        return h;
    }

}
