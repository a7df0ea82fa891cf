/*
 * Declares an empty Fragment subclass that adds nothing to Fragment.
 */
package com.welvanex.android.presentation.data;

import androidx.fragment.app.Fragment;

public class FragmentMessagesData extends Fragment {
}
