package com.welvanex.android;

public final class Manifest
{
  public static final class permission
  {
    /**
     * Permission name kept as a relative value that starts with a dot, not a full package name.
     */
    public static final String MAPS_RECEIVE = ".permission.MAPS_RECEIVE";
  }
}
