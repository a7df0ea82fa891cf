/*
 * Collects a four-digit PIN twice on a full-screen keypad dialog. When both entries agree, it
 * stores the PIN in the app settings, announces the change over a local broadcast and reports
 * RESULT_OK to the target fragment. The counter currentPointer drives everything: values 0 to 3
 * fill the first entry and 4 to 7 fill the confirmation. Both the digit handler and the delete
 * handler use it to pick which box to shade and which buffer to edit. onCreateDialog resets the
 * counter and buffers and binds the views, and closing goes through Dismiss, which releases the
 * portrait lock.
 */
package com.welvanex.android.presentation.dialog.password;

import static android.util.Log.DEBUG;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.UIUtils;

public class SetPasswordDialogFragment extends DialogFragment
{
    public static final String TAG = "SetPasswordDialogFragment";
    /**
     * Static, so every instance of this dialog shares one counter rather than keeping its own;
     * onCreateDialog sets it back to 0. It counts digits typed across both entries: after the
     * first four digits it is 4, and the eighth digit reaches the compare step.
     */
    private static int currentPointer = 0;

    private TextView txtError;
    private TextView txtHeader;
    private TextView pinBox0;
    private TextView pinBox1;
    private TextView pinBox2;
    private TextView pinBox3;
    /**
     * Digits of the first entry, appended while currentPointer is below 4.
     */
    private StringBuilder password;
    /**
     * Digits of the confirmation entry, appended once currentPointer is 4 or more.
     */
    private StringBuilder confirmPassword;
    /**
     * Captured in onAttach and used by onCreateDialog to inflate the layout.
     */
    private Context context;

    public static SetPasswordDialogFragment newInstance()
    {
        return new SetPasswordDialogFragment();
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        this.context = context;
        super.onAttach(context);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		// Back presses and outside touches do not close the dialog; only Cancel, a host pause or a
		// matching second entry does.
		setCancelable(false);
		// Keeps the fragment instance, and with it the buffers, across configuration changes;
		// onDestroyView pairs with this.
		setRetainInstance(true);
	}

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = View.inflate(context, R.layout.password_dialog_setpassword, null);
        Dialog dialog = new Dialog(getActivity(), R.style.customDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Stretches the dialog window to the full screen.
        dialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);

        DeviceUtils.setActivityOrientationPortrait(getActivity());

        // Resets the shared counter and both buffers each time a dialog is built, so a partial
        // entry from an earlier dialog does not carry over.
        currentPointer = 0;
        password = new StringBuilder();
        confirmPassword = new StringBuilder();

        // Hide keyboard
        AppUtils.hideKeyBoardForCurrentActivity(WelvaNex.getAppContext(), getActivity());

        // TextView
        txtError = view.findViewById(R.id.txtError);
        txtHeader = view.findViewById(R.id.txtHeader);
        pinBox0 = view.findViewById(R.id.pinBox0);
        pinBox1 = view.findViewById(R.id.pinBox1);
        pinBox2 = view.findViewById(R.id.pinBox2);
        pinBox3 = view.findViewById(R.id.pinBox3);

        // ImageButton
        ImageButton btnOne = view.findViewById(R.id.one);
        ImageButton btnTwo = view.findViewById(R.id.two);
        ImageButton btnThree = view.findViewById(R.id.three);
        ImageButton btnFour = view.findViewById(R.id.four);
        ImageButton btnFive = view.findViewById(R.id.five);
        ImageButton btnSix = view.findViewById(R.id.six);
        ImageButton btnSeven = view.findViewById(R.id.seven);
        ImageButton btnEight = view.findViewById(R.id.eight);
        ImageButton btnNine = view.findViewById(R.id.nine);
        ImageButton btnZero = view.findViewById(R.id.zero);

        Button btnDelete = view.findViewById(R.id.btnDelete);

        btnOne.setOnClickListener(v -> PressButton("1"));
        btnTwo.setOnClickListener(v -> PressButton("2"));
        btnThree.setOnClickListener(v -> PressButton("3"));
        btnFour.setOnClickListener(v -> PressButton("4"));
        btnFive.setOnClickListener(v -> PressButton("5"));
        btnSix.setOnClickListener(v -> PressButton("6"));
        btnSeven.setOnClickListener(v -> PressButton("7"));
        btnEight.setOnClickListener(v -> PressButton("8"));
        btnNine.setOnClickListener(v -> PressButton("9"));
        btnZero.setOnClickListener(v -> PressButton("0"));

        // Press delete button
        btnDelete.setOnClickListener(v ->
        {
            // Each branch whitens the box of the last typed digit and drops that digit. For
            // example, password "12" at pointer 2 becomes "1", box 1 turns white and the pointer
            // becomes 1. Pointers 0 and 4 match no branch, so delete does nothing on an empty
            // entry, and a completed first entry cannot be edited from the confirm step.
            if (currentPointer == 1)
            {
                pinBox0.setBackgroundResource(R.drawable.border_circle_white);
                currentPointer--;
                password.setLength(password.length() - 1);
            }
            else if (currentPointer == 2)
            {
                pinBox1.setBackgroundResource(R.drawable.border_circle_white);
                currentPointer--;
                password.setLength(password.length() - 1);
            }
            else if (currentPointer == 3)
            {
                pinBox2.setBackgroundResource(R.drawable.border_circle_white);
                currentPointer--;
                password.setLength(password.length() - 1);
            }
            else if (currentPointer == 5)
            {
                pinBox0.setBackgroundResource(R.drawable.border_circle_white);
                currentPointer--;
                confirmPassword.setLength(confirmPassword.length() - 1);
            }
            else if (currentPointer == 6)
            {
                pinBox1.setBackgroundResource(R.drawable.border_circle_white);
                currentPointer--;
                confirmPassword.setLength(confirmPassword.length() - 1);
            }
            else if (currentPointer == 7)
            {
                pinBox2.setBackgroundResource(R.drawable.border_circle_white);
                currentPointer--;
                confirmPassword.setLength(confirmPassword.length() - 1);
            }
        });

        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(v -> Dismiss());

        // Hide cancel button when the app passcode is enforced
        if (SettingsManager.getInstance().getPlumSettings().isEnforceAppPasscode())
        {
            // INVISIBLE keeps the button's layout space, and with no Cancel the user has to finish
            // both entries.
            btnCancel.setVisibility(View.INVISIBLE);
        }
        else
        {
            btnCancel.setVisibility(View.VISIBLE);
        }

        return dialog;
    }

    private void PressButton(String number)
    {
        try
        {
            // Below 4 the first entry is still being typed; from 4 on, digits go to the
            // confirmation.
            if (currentPointer < 4)
            {
                password.append(number);
            }
            else
            {
                confirmPassword.append(number);
            }

            // The shaded box is the pointer modulo 4. Pointers 3 and 7 are handled separately
            // below because they complete an entry.
            if (currentPointer == 0 || currentPointer == 4)
            {
                pinBox0.setBackgroundResource(R.drawable.border_circle_plum);
            }
            else if (currentPointer == 1 || currentPointer == 5)
            {
                pinBox1.setBackgroundResource(R.drawable.border_circle_plum);
            }
            else if (currentPointer == 2 || currentPointer == 6)
            {
                pinBox2.setBackgroundResource(R.drawable.border_circle_plum);
            }
            else if (currentPointer == 3)
            {
                // The fourth box is shaded now and cleared 50 ms later, so the full row shows
                // briefly before the header asks for confirmation. The counter still rises to 4 at
                // the end of this method, so a quick next digit goes to the confirmation even
                // before the delayed reset runs.
                pinBox3.setBackgroundResource(R.drawable.border_circle_plum);

                // Delay flash color
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    txtHeader.setText(UIHelper.getResourceText(R.string.password_dialog_confirm_pin));
                    pinBox0.setBackgroundResource(R.drawable.border_circle_white);
                    pinBox1.setBackgroundResource(R.drawable.border_circle_white);
                    pinBox2.setBackgroundResource(R.drawable.border_circle_white);
                    pinBox3.setBackgroundResource(R.drawable.border_circle_white);

                }, 50);
            }
            else if (currentPointer == 7)
            {
                // Check if both passwords are matched
                if (password.toString().equalsIgnoreCase(confirmPassword.toString()))
                {
                    // Both buffers hold four digits here, so a match means the whole PIN was
                    // repeated.
                    pinBox3.setBackgroundResource(R.drawable.border_circle_plum);

                    // Delay flash color
                    Handler handler = new Handler();
                    // The save, broadcast and result run after the 50 ms delay, once the last box
                    // has been shown shaded. The password is read from the buffer when the delay
                    // fires, not when it is posted.
                    handler.postDelayed(() -> {
                        // Save password
                        SettingsManager.getInstance().getAppSettings().setAppPasswordSaved(ConvertUtils.cStr(password));

                        // Broadcast that the passcode changed
                        Intent sendIntent = new Intent(ActionCode.appPasscodeChangedIntentAction);
                        LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(sendIntent);

                        // Return result to the target fragment
                        if (getTargetFragment() != null)
                        {
                            // The target receives its request code and no data Intent; the PIN
                            // itself is only written to the settings.
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                        }
                        Dismiss();

                    }, 50);
                }
                else
                {
                    // Show error message
                    txtError.setVisibility(View.VISIBLE);
                    UIUtils.animateView(txtError, 1, 5000, false);

                    // Reset
                    txtHeader.setText(UIHelper.getResourceText(R.string.password_dialog_setpassword_header));
                    // Set to -1 because the increment at the end of this method brings it to 0,
                    // restarting at the first entry.
                    currentPointer = -1;
                    password.setLength(0);
                    confirmPassword.setLength(0);

                    // Delay flash color
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        pinBox3.setBackgroundResource(R.drawable.border_circle_white);
                        pinBox2.setBackgroundResource(R.drawable.border_circle_white);
                        pinBox1.setBackgroundResource(R.drawable.border_circle_white);
                        pinBox0.setBackgroundResource(R.drawable.border_circle_white);
                    }, 50);
                }
            }

            // Runs after every branch, including the mismatch reset. An exception before this line
            // leaves the counter unchanged and is only logged.
            currentPointer++;
        }
		catch (Exception exception)
        {
			Log.logError(SetPasswordDialogFragment.TAG, " PressButton err = " + exception.getMessage(), exception);
		}
    }

    /**
     * Every close path in this class calls this, so the portrait lock from onCreateDialog is
     * released before dismissing.
     */
    private void Dismiss()
    {
        // Restore free orientation
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismiss();
    }

    @Override
    public void onDestroyView()
    {
        // For a retained fragment, clearing the dismiss message stops the dialog from sending a
        // dismiss when only the view is torn down, such as on a configuration change.
        if (getDialog() != null && getRetainInstance())
        {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        // Any pause of the host, such as leaving the app, closes the dialog, so a partly typed PIN
        // is discarded.
        Dismiss();
        super.onPause();
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        // Logs each dismissal at debug level before the default handling.
        Log.log(DEBUG, SetPasswordDialogFragment.TAG, "onDismiss");
        super.onDismiss(dialogInterface);
    }

}
