package com.welvanex.android.constant;

/**
 * File name extension, with its dot, given to an attachment the app creates itself. PHOTO is what
 * the camera capture is saved as; it is one of the FileType.PHOTOS extensions, so the file is
 * classed as a photo again when it is attached.
 */
public enum AttachmentTypeExt {
    PHOTO(".jpg");

    private String value;

    AttachmentTypeExt(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getValue();
    }
}
