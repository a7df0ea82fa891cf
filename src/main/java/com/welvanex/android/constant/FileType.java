/*
 * Lists lowercase file extensions, without dots, for the photo, video and audio kinds.
 */
package com.welvanex.android.constant;

import java.util.Arrays;
import java.util.List;

public class FileType {
    /**
     * Arrays.asList returns a fixed-size list, so calling add or remove on it throws
     * UnsupportedOperationException. contains is case-sensitive, so "JPG" is not found unless the
     * caller lowercases it first.
     */
    public static final List<String> PHOTOS = Arrays.asList("png", "gif", "jpeg", "jpg", "bmp");
    public static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "3g2");
    public static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "m4a", "amr");
}
