/*
 * Builds one horizontal row for a message attachment that is waiting to be sent. It inflates the
 * row layout into itself and picks a thumbnail by attachment type: a fixed location picture, an
 * audio or file icon, or an ImageHandler thumbnail with a play overlay for videos. A thumbnail
 * click goes straight to ConversationController.handleAttachment, using the local path and cipher
 * key stored as view tags. A row click reports the key to the listener. The delete button detaches
 * the row, evicts the key from the image cache and then tells the listener.
 */
package com.welvanex.android.presentation.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.constant.UriCategory;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.message.AttachmentType;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.util.IOUtils;
import com.welvanex.android.util.ImageHandler;

import java.io.File;

public class MessageAttachmentHorizontalRow extends LinearLayout {

    private static final String TAG = " MessageAttachmentHorizontalRow ";

    private TextView mTitle = null;
    private ImageView mImageDeleteButton = null;
    private ImageView mImageThumbnail = null;

    private ImageView mPlayVideo = null;

    private OnMessageAttachmentRowListener mListener;
    private String mKey = null;
    private AttachmentType mType;


    private ProgressBar progressUploadBar = null;

    private String docName = null;

    TextView txtDocName = null;
    private ImageHandler imageHandler;
    private ConversationController mChat;

    public MessageAttachmentHorizontalRow(Context context, OnMessageAttachmentRowListener listener,
                                          String localPath, String cipherKey,
                                          String key, AttachmentType type, String docName) {
        this(context, null, listener, localPath, cipherKey, key, type, docName);
    }

    public MessageAttachmentHorizontalRow(Context context,
                                          AttributeSet attrs,
                                          OnMessageAttachmentRowListener listener,
                                          String localPath,
                                          String cipherKey,
                                          String key, AttachmentType type, String docName) {
        super(context, attrs);
        this.imageHandler = WelvaNex.getImageHandler();
        this.mChat = ConversationController.getInstance();
        mKey = key;
        mType = type;
        this.docName = docName;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views are added to this row and inflate returns
        // this row, so row.findViewById and this.findViewById find the same views.
        View row = inflater.inflate(R.layout.messageattachment_horizontal_row, this, true);


        this.txtDocName = row.findViewById(R.id.txtDocName);
        txtDocName.setVisibility(View.GONE);
        // The document name line is the row's only text, so it also shows the title.
        this.mTitle = txtDocName;


        this.mImageThumbnail = row.findViewById(R.id.imageThumbnail);
        // Tags keyed by string resource ids carry the path and cipher key to the thumbnail click
        // listener, which reads them back from the clicked view rather than from fields.
        this.mImageThumbnail.setTag(R.string.local_path, localPath);
        this.mImageThumbnail.setTag(R.string.cipherkey, cipherKey);

        mImageThumbnail.setOnClickListener(imageViewAttachmentClickListener);

        Log.log(Log.DEBUG, "MessageAttachmentHorizontalRow", "attachment type = " + type);

        if (type == AttachmentType.LOCATION) {
            Bitmap bitmapTumbNail = BitmapFactory.decodeResource(this.getContext().getResources(),
                    R.drawable.location);
            // The location picture is cropped to a square THUMBNAIL_SIZE_SMALL on each side, then
            // wrapped in a StreamDrawable with the attachment corner radius.
            Bitmap cropped = ThumbnailUtils.extractThumbnail(bitmapTumbNail, ImageHandler.THUMBNAIL_SIZE_SMALL, ImageHandler.THUMBNAIL_SIZE_SMALL);
            StreamDrawable sd = new StreamDrawable(cropped,
                    this.getContext().getResources().getDimension(R.dimen.message_attachment_corner_radius), 0);
            this.mImageThumbnail.setImageDrawable(sd);
        } else if (type == AttachmentType.AUDIO) {
            this.mImageThumbnail.setImageDrawable(ResourcesCompat.getDrawable(WelvaNex.getAppContext().getResources(), R.drawable.ic_audio, null));
        } else if (type == AttachmentType.FILE) {
            this.mImageThumbnail.setImageDrawable(ResourcesCompat.getDrawable(WelvaNex.getAppContext().getResources(), R.drawable.ic_file, null));


            Log.log(Log.DEBUG, "MessageAttachmentHorizontalRow", "image wdth = " + mImageThumbnail.getMeasuredWidth() + ", ht = " + mImageThumbnail.getMeasuredHeight());
            // The name line is made visible only here, and only for a non-empty document name; for
            // every other type it stays GONE, so setTitle and XML titles write into hidden text.
            txtDocName.setText(UIHelper.getClippedTextForNewMessageAttachment(docName));
            if (docName.equals("")) {
                txtDocName.setVisibility(View.GONE);
            } else {
                txtDocName.setVisibility(View.VISIBLE);
            }

        } else {

            File file = new File(localPath);

            Log.log(Log.DEBUG, TAG, "getThumbnail localPath " + localPath);
            Log.log(Log.DEBUG, TAG, "getThumbnail file size " + file.length());

            // Images, videos and any other type land here; the thumbnail is requested under the
            // attachment key, the same key deleteButtonClicked later removes from the image cache.
            imageHandler.getThumbnail(key, localPath, cipherKey, mImageThumbnail, 1, null, false, true);
            mPlayVideo = this.findViewById(R.id.playImage);
            // The play overlay is looked up only in this branch, so mPlayVideo stays null for
            // location, audio and file rows.
            UriCategory category = IOUtils.getUriCatgeory(localPath);
            if (category == UriCategory.VIDEO) {
                mPlayVideo.setVisibility(View.VISIBLE);
            } else {
                mPlayVideo.setVisibility(View.GONE);
            }
        }
        progressUploadBar = row.findViewById(R.id.progressUpload);
        this.mImageDeleteButton = row.findViewById(R.id.imageDelete);
        // Only a row inflated from XML has attributes; both code constructors pass null, so no
        // title is read for them.
        setAttrs(attrs);
        mListener = listener;

        // The row and the thumbnail have separate listeners, so a thumbnail click opens the
        // attachment without calling onClickAttachment.
        this.setOnClickListener(rowClick);
        this.mImageDeleteButton.setOnClickListener(deleteButtonClick);
    }

    /**
     * Uses the current key and type, which setKey and setType may have changed since construction.
     */
    final OnClickListener imageViewAttachmentClickListener = new OnClickListener() {
        public void onClick(View v) {
            String localPath = (String) v.getTag(R.string.local_path);
            String cipherKey = (String) v.getTag(R.string.cipherkey);
            mChat.handleAttachment(getContext(), mKey, mType, localPath, cipherKey, null, "", false);
        }
    };

    final OnClickListener deleteButtonClick = new OnClickListener() {
        public void onClick(View v) {
            deleteButtonClicked();
        }
    };

    /**
     * Needs a non-null listener; the key passed is whatever setKey last stored.
     */
    final OnClickListener rowClick = new OnClickListener() {
        public void onClick(View v) {
            mListener.onClickAttachment(mKey);
        }
    };

    /**
     * Assumes the row is attached to a ViewGroup. The row leaves the screen first, then its
     * thumbnail is evicted by key, and only then is the listener told, so the listener always sees
     * the row already detached.
     */
    private void deleteButtonClicked() {
        ViewGroup parent = (ViewGroup) this.getParent();
        parent.removeView(this);
        imageHandler.removeFromCache(mKey);
        mListener.onDeleteAttachment(mKey);
    }

    /**
     * Reads index 0 of the MessageAttachmentRow styleable as the title, then recycles the
     * TypedArray, which must not be used afterwards.
     */
    private void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs,
                    R.styleable.MessageAttachmentRow, 0, 0);

            String title = a.getString(0);
            mTitle.setText(title);

            a.recycle();
        }
    }

    /**
     * The host activity must implement OnMessageAttachmentRowListener to receive delete button
     * click events
     */
    public interface OnMessageAttachmentRowListener {
        void onDeleteAttachment(String key);

        void onClickAttachment(String key);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setType(AttachmentType type) {
        mType = type;
    }

    /**
     * The row never updates this bar itself; the caller drives upload progress through it.
     */
    public ProgressBar getProgressBar() {
        return progressUploadBar;
    }
}
