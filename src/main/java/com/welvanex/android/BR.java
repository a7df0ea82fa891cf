/*
 * Integer ids for bindable property names. InnerBrLookup in DataBinderMapperImpl maps the same ids
 * 0 to 8 back to these names.
 */
package com.welvanex.android;

public class BR {
  public static final int _all = 0;

  public static final int authViewModel = 1;

  public static final int countryViewModel = 2;

  public static final int isLoading = 3;

  public static final int isTFVanitysearch = 4;

  public static final int model = 5;

  public static final int plan = 6;

  public static final int viewModel = 7;

  public static final int viewmodel = 8;
}
