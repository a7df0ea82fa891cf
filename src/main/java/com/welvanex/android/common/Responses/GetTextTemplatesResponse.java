/*
 * Holds the text templates of a reply. The list starts empty rather than null, though the setter
 * takes whatever it is given, null included.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.common.TextTemplate;

import java.util.ArrayList;
import java.util.List;

public class GetTextTemplatesResponse {

    private List<TextTemplate> textTemplates = new ArrayList<>();

    public List<TextTemplate> getTextTemplates() {
        return textTemplates;
    }

    public void setTextTemplates(List<TextTemplate> textTemplates) {
        this.textTemplates = textTemplates;
    }
}
