/*
 * A serializable holder for a text template's id, title and body. It can be filled from a database
 * row, copied field by field from another template, or rendered as Gson JSON.
 */
package com.welvanex.android.common;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;

public class TextTemplate implements Serializable {
    private static final String TAG = "TextTemplate";
    private static final long serialVersionUID = -5347151631228617535L;
    private String templateId;
    private String templateTitle;
    private String templateText;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public String getTemplateText() {
        return templateText;
    }

    public void setTemplateText(String templateText) {
        this.templateText = templateText;
    }

    /**
     * Reads the TemplateId, Title and Text columns from the cursor's current row. The cursor must
     * already be positioned on a row, and each of these columns must be in its projection.
     */
    public static TextTemplate fromCursor(Cursor cursor) {
        TextTemplate item = new TextTemplate();
        item.setTemplateId(cursor.getString(cursor.getColumnIndex("TemplateId")));
        item.setTemplateTitle(cursor.getString(cursor.getColumnIndex("Title")));
        item.setTemplateText(cursor.getString(cursor.getColumnIndex("Text")));
        return item;
    }

    @Override
    public String toString() {
        // Gson skips static fields by default, so the JSON holds only the three template fields.
        return new Gson().toJson(this);
    }

    /**
     * Never returns null: a null source yields an empty template. The String fields are shared,
     * which is harmless because Strings are immutable.
     */
    public static TextTemplate clone(TextTemplate src) {
        TextTemplate res = new TextTemplate();
        if (src != null) {
            res.setTemplateId(src.getTemplateId());
            res.setTemplateTitle(src.getTemplateTitle());
            res.setTemplateText(src.getTemplateText());
        }
        return res;
    }

}
