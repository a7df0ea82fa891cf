package com.welvanex.android.common.Responses;

import com.welvanex.android.common.HelpPage;

import java.util.List;

/**
 * Help pages from the enroll API, in the order they are shown. The same JSON is bundled,
 * Base64-encoded, as the defaultHelpPagesResponse string for when the server cannot be reached.
 */
public class GetHelpPagesResponse {

    /**
     * Null until set; callers check before reading it.
     */
    private List<HelpPage> Pages;

    public List<HelpPage> getPages() {
        return Pages;
    }

    public void setPages(List<HelpPage> pages) {
        Pages = pages;
    }
}
