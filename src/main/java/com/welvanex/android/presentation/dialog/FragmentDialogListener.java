/*
 * Callbacks a host activity implements to receive dialog button clicks with a tag.
 */
package com.welvanex.android.presentation.dialog;

import androidx.fragment.app.DialogFragment;

public interface FragmentDialogListener {
	void onDialogPositiveClick(DialogFragment dialog, String text, String tag);
	void onDialogNegativeClick(DialogFragment dialog);
}
