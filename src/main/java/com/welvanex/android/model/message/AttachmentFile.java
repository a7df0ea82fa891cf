package com.welvanex.android.model.message;

import java.io.File;

/**
 * <P>A structure to store data about an attachment
 */
public class AttachmentFile
{
	/**
	 * Public fields with no checks. Any left unset stay null.
	 */
	public AttachmentType attachmentType;
	public File file;
	public String thumbnail;
	public String docname;
}
