package com.welvanex.android.presentation.data;

import android.support.v4.app.Fragment;

/**
 * Empty support Fragment that adds no state or behaviour of its own.
 */
public class FragmentMessagesData extends Fragment {
}
