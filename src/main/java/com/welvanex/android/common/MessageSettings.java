/*
 * Bundles messaging configuration: storage access strings and folder names, plus numeric limits on
 * message count, media length, text length, attachments, signature length and recipients. Each
 * value starts at its initializer's default. Plain setters replace it and accept any value,
 * including zero or negative numbers, without checking.
 */
package com.welvanex.android.common;

public class MessageSettings {

    /**
     * All five string settings start empty rather than null, so callers can read them before
     * configuration without null checks.
     */
    private String s3accesskey = "";
    private String s3secretkey = "";
    private String s3bucket = "";
    private String s3foldername = "";
    private String s3VMfoldername = "";
    private int maxnumberofmessages = 20;
    private int maxvideolengthinseconds = 60;
    private int maxaudiolengthinseconds = 60;
    private int maxcharacterlimittxtmsg = 1500;
    private int maxattachmentsallowed = 5;
    /**
     * 1024 * 1024 evaluates to 1048576, well within int range.
     */
    private int maxattachmentsize = 1024 * 1024;
    /**
     * Stored as a plain int code, 0 by default; nothing in this class maps it to a region.
     */
    private int amazonregion = 0;
    private int messagesignaturelength = 100;
    private int maxrecipientsallowed = 10;
    /**
     * Separate recipient limit for groups, defaulting to the same 10 as maxrecipientsallowed.
     */
    private int maxrecipientsGroupallowed = 10;

    public String getS3accesskey() {
        return s3accesskey;
    }

    public void setS3accesskey(String s3accesskey) {
        this.s3accesskey = s3accesskey;
    }

    public String getS3secretkey() {
        return s3secretkey;
    }

    public void setS3secretkey(String s3secretkey) {
        this.s3secretkey = s3secretkey;
    }

    public String getS3bucket() {
        return s3bucket;
    }

    public void setS3bucket(String s3bucket) {
        this.s3bucket = s3bucket;
    }

    public String getS3foldername() {
        return s3foldername;
    }

    public void setS3foldername(String s3foldername) {
        this.s3foldername = s3foldername;
    }

    public String getS3VMfoldername() {
        return s3VMfoldername;
    }

    public void setS3VMfoldername(String s3VMfoldername) {
        this.s3VMfoldername = s3VMfoldername;
    }

    public int getMaxnumberofmessages() {
        return maxnumberofmessages;
    }

    public void setMaxnumberofmessages(int maxnumberofmessages) {
        this.maxnumberofmessages = maxnumberofmessages;
    }

    public int getMaxvideolengthinseconds() {
        return maxvideolengthinseconds;
    }

    public void setMaxvideolengthinseconds(int maxvideolengthinseconds) {
        this.maxvideolengthinseconds = maxvideolengthinseconds;
    }

    public int getMaxaudiolengthinseconds() {
        return maxaudiolengthinseconds;
    }

    public void setMaxaudiolengthinseconds(int maxaudiolengthinseconds) {
        this.maxaudiolengthinseconds = maxaudiolengthinseconds;
    }

    public int getMaxcharacterlimittxtmsg() {
        return maxcharacterlimittxtmsg;
    }

    public void setMaxcharacterlimittxtmsg(int maxcharacterlimittxtmsg) {
        this.maxcharacterlimittxtmsg = maxcharacterlimittxtmsg;
    }

    public int getMaxattachmentsallowed() {
        return maxattachmentsallowed;
    }

    public void setMaxattachmentsallowed(int maxattachmentsallowed) {
        this.maxattachmentsallowed = maxattachmentsallowed;
    }

    public int getMaxattachmentsize() {
        return maxattachmentsize;
    }

    public void setMaxattachmentsize(int maxattachmentsize) {
        this.maxattachmentsize = maxattachmentsize;
    }

    public int getAmazonregion() {
        return amazonregion;
    }

    public void setAmazonregion(int amazonregion) {
        this.amazonregion = amazonregion;
    }

    public int getMessagesignaturelength() {
        return messagesignaturelength;
    }

    public void setMessagesignaturelength(int messagesignaturelength) {
        this.messagesignaturelength = messagesignaturelength;
    }

    public int getMaxrecipientsallowed() {
        return maxrecipientsallowed;
    }

    public void setMaxrecipientsallowed(int maxrecipientsallowed) {
        this.maxrecipientsallowed = maxrecipientsallowed;
    }

    /**
     * Accessors for maxrecipientsGroupallowed; their names put the word group last, so search by
     * this getter name rather than by the field name.
     */
    public int getMaxrecipientsallowedgroup() { return maxrecipientsGroupallowed; }

    public void setMaxrecipientsallowedgroup(int maxrecipientsallowedGroup) {
        this.maxrecipientsGroupallowed = maxrecipientsallowedGroup;
    }
}
