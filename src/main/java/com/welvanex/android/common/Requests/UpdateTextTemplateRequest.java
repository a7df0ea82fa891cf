package com.welvanex.android.common.Requests;

import com.welvanex.android.common.TextTemplate;

/**
 * Adds, changes or deletes one text template. A template with an id the server already holds is
 * replaced; isDeleted true removes it.
 */
public class UpdateTextTemplateRequest extends PlumServiceRequest {

    private TextTemplate textTemplate;

    private boolean isDeleted;

    /**
     * @param textTemplate the template as edited; held by reference.
     * @param isDeleted true when the template is to be deleted (the delete confirmation).
     */
    public UpdateTextTemplateRequest(TextTemplate textTemplate, boolean isDeleted) {
        super.newRequest();
        this.textTemplate = textTemplate;
        this.isDeleted = isDeleted;
    }

    public TextTemplate getTextTemplate() {
        return textTemplate;
    }

    public boolean isDeleted() {
        return isDeleted;
    }
}
