package com.welvanex.android.common.Responses;

/**
 * Address of a help or feature page the server points a button at. An empty linkUrl lets the
 * caller fall back to its built-in page.
 */
public class FeatureLinkSettings {

    private String linkUrl = "";

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
