/*
 * Shows a full-screen four-digit PIN pad and checks the typed PIN against the saved app password
 * hash. What happens on a match depends on the mode: the saved PIN is cleared, a new PIN is asked
 * for, or the target fragment is simply told the result was OK. The typed digits and the next-box
 * index live in static fields, which are reset each time the dialog is built. setPasswordMode must
 * be called before the dialog is created, because onCreateDialog reads the mode to pick the header
 * and to decide whether a cancel button is shown. The forgot-password button opens
 * ForgotPasswordDialogFragment, and that dialog's success comes back through onActivityResult.
 */
package com.welvanex.android.presentation.dialog.password;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;

public class EnterPasswordDialogFragment extends DialogFragment {
    public static final String TAG = "EnterPasswordDialogFragment";

    private TextView pinBox0,pinBox1;
    private TextView pinBox2,pinBox3;

    /**
     * Index of the next PIN box to fill, from 0 to 3. It reaches 4 after the fourth digit and
     * stays there until the delayed check resets it. Because it is static, every instance shares
     * it, which is why onCreateDialog sets it back to 0.
     */
    private static int currentPointer = 0;
    /**
     * Digits typed so far. After a failed attempt it is replaced with a new builder rather than
     * cleared.
     */
    private static StringBuilder currentPassword;

    /**
     * Compared with equals. Any value other than the two named modes takes the default success
     * branch, but it still shows the cancel button, since only an exact "open" hides it.
     */
    private String passwordMode = "open"; // "changepassword", "removepassword", "open"

    public static EnterPasswordDialogFragment newInstance() {
        return new EnterPasswordDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Back press and outside taps cannot close the dialog. It closes only through cancel, a
        // correct PIN, a completed reset or onPause.
        setCancelable(false);
        setRetainInstance(true);
    }

    //Set dialog options
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflate layout
        View view = View.inflate(requireContext(), R.layout.password_dialog_enterpassword, null);
        AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog dialog = new Dialog(getActivity(), R.style.customDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Portrait is locked while the dialog is up, and Dismiss restores both orientations.
        DeviceUtils.setActivityOrientationPortrait(getActivity());
        AppUtils.hideKeyBoardForCurrentActivity(WelvaNex.getAppContext(), getActivity());

        TextView txtHeader = view.findViewById(R.id.txtHeader);

        if (passwordMode.equals("changepassword"))
            txtHeader.setText(getResources().getString(R.string.password_dialog_enter_reset_header));
        else
            txtHeader.setText(getResources().getString(R.string.password_dialog_enter_header));
        // The static state may still hold digits from an earlier instance, so it is cleared before
        // any key can be pressed.
        currentPointer = 0;
        currentPassword = new StringBuilder();

        //  Set up the pin boxes
        pinBox0 = view.findViewById(R.id.pinBox0);
        pinBox1 = view.findViewById(R.id.pinBox1);
        pinBox2 = view.findViewById(R.id.pinBox2);
        pinBox3 = view.findViewById(R.id.pinBox3);

        final ImageButton one = view.findViewById(R.id.one);
        final ImageButton two = view.findViewById(R.id.two);
        final ImageButton three = view.findViewById(R.id.three);
        final ImageButton four = view.findViewById(R.id.four);
        final ImageButton five = view.findViewById(R.id.five);
        final ImageButton six = view.findViewById(R.id.six);
        final ImageButton seven = view.findViewById(R.id.seven);
        final ImageButton eight = view.findViewById(R.id.eight);
        final ImageButton nine = view.findViewById(R.id.nine);
        final ImageButton zero = view.findViewById(R.id.zero);
        final Button del = view.findViewById(R.id.btnDelete);

        // Each digit button passes its digit as a string to PressButton, which does all the box
        // and check logic.
        one.setOnClickListener(v -> {
            PressButton("1");
        });
        two.setOnClickListener(v -> {
            PressButton("2");
        });
        three.setOnClickListener(v -> {
            PressButton("3");
        });
        four.setOnClickListener(v -> {
            PressButton("4");
        });
        five.setOnClickListener(v -> {
            PressButton("5");
        });
        six.setOnClickListener(v -> {
            PressButton("6");
        });
        seven.setOnClickListener(v -> {
            PressButton("7");
        });
        eight.setOnClickListener(v -> {
            PressButton("8");
        });
        nine.setOnClickListener(v -> {
            PressButton("9");
        });
        zero.setOnClickListener(v -> {
            PressButton("0");
        });

        // Delete un-fills the box just before the pointer and drops the last digit. Only pointers
        // 1 to 3 are handled: at 0 there is nothing to remove, and at 4 the check is already
        // pending.
        del.setOnClickListener(v ->
        {
            if (currentPointer == 1) {
                pinBox0.setBackgroundResource(R.drawable.border_circle_white);
                currentPointer--;
                currentPassword.setLength(currentPassword.length() - 1);
            } else if (currentPointer == 2) {
                pinBox1.setBackgroundResource(R.drawable.border_circle_white);
                currentPointer--;
                currentPassword.setLength(currentPassword.length() - 1);
            } else if (currentPointer == 3) {
                pinBox2.setBackgroundResource(R.drawable.border_circle_white);
                currentPointer--;
                currentPassword.setLength(currentPassword.length() - 1);
            }
        });

        Button btnForgotPassword = view.findViewById(R.id.btnForgotPassword);
        // The reset dialog targets this fragment with PASS_RESET, so its success lands in
        // onActivityResult below rather than going straight to the original caller.
        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   ForgotPasswordDialogFragment dialogFragment = ForgotPasswordDialogFragment.newInstance();
                   dialogFragment.setTargetFragment(EnterPasswordDialogFragment.this, RequestCodes.PASS_RESET);
                   dialogFragment.show(getFragmentManager(), "ForgotPasswordDialogFragment");
               }
        });

         Button btnCancel = view.findViewById(R.id.btnCancel);
        // In open mode there is no way out except a correct PIN or the forgot-password reset.
        if (passwordMode.equals("open"))
        {
            btnCancel.setVisibility(View.INVISIBLE);
        }
        else
        {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dismiss();
                }
            });
        }
        return dialog;
    }
    /**
     * Appends the digit, fills the box at the current pointer, then advances the pointer. For
     * example, pressing 1, 2, 3 and 4 moves the pointer 0→1→2→3→4 and fills boxes 0 to 3. On the
     * fourth press a check is posted to run after the increment. A fifth press made before that
     * check runs appends a digit but fills no box.
     */
    private void PressButton(String button)
    {

        try
        {
            currentPassword.append(button);
            if (currentPointer == 0)
                pinBox0.setBackgroundResource(R.drawable.border_circle_plum);
            else if (currentPointer == 1)
                pinBox1.setBackgroundResource(R.drawable.border_circle_plum);
            else if (currentPointer == 2)
                pinBox2.setBackgroundResource(R.drawable.border_circle_plum);
            else if (currentPointer == 3) {
                pinBox3.setBackgroundResource(R.drawable.border_circle_plum);
                // The 50 ms delay lets the fourth filled box draw before the check dismisses the
                // dialog or resets it.
                new Handler().postDelayed(() -> {
                    // The typed digits are hashed and compared with the stored hash. A null result
                    // is replaced so that equals is never called on null.
                    String enteredPassword = CryptoUtils.GetMD5(ConvertUtils.cStr(currentPassword.toString()));
                    String enteredPasswordHash = enteredPassword == null ? "" : enteredPassword;
                    if (enteredPasswordHash.equals(SettingsManager.getInstance().getAppSettings().getAppPasswordSaved())) {
                        switch (passwordMode)
                        {
                            // Clears the saved hash, broadcasts the passcode change locally and
                            // reports RESULT_OK to the target fragment.
                            case "removepassword": {
                                // Clear the saved password
                                SettingsManager.getInstance().getAppSettings().setAppPasswordSaved("");

                                //  Let listeners know the passcode changed
                                Intent broadcastIntent = new Intent(ActionCode.appPasscodeChangedIntentAction);
                                LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(broadcastIntent);

                                if (getTargetFragment() != null)
                                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                                break;
                            }
                            // The caller's target fragment is passed on to
                            // SetPasswordDialogFragment with EDIT_PASSCODE, so the result of the
                            // new PIN goes to the caller and not to this dialog, which is about to
                            // close.
                            case "changepassword": {
                                // Ask for the new password
                                SetPasswordDialogFragment dialogFragment = SetPasswordDialogFragment.newInstance();
                                dialogFragment.setTargetFragment(getTargetFragment(), RequestCodes.EDIT_PASSCODE);
                                dialogFragment.show(getFragmentManager(), "SetPasswordDialogFragment");
                                break;
                            }
                            default:
                                // Just a pass through
                                if (getTargetFragment() != null)
                                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                                break;
                        }
                        // Runs after every successful branch, including the change branch, so this
                        // dialog closes while the next one opens.
                        Dismiss();
                    } else {
                        // Vibrate to communicate failure
                        Vibrator v;
                        Context context;
                        // On API 30 and later, the vibrator is fetched through an attribution
                        // context tagged "vibration".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            context = WelvaNex.getAppContext().createAttributionContext("vibration");
                        } else {
                            context = WelvaNex.getAppContext();
                        }
                        // VibratorManager exists only from API 31. Older releases use the
                        // single-vibrator service.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            VibratorManager vm = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                            v = vm.getDefaultVibrator();
                        } else {
                            //noinspection deprecation
                            v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        }
                        if (v != null) {
                            // Short vibration
                            v.vibrate(VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE));
                        }

                        // A wrong PIN un-fills all four boxes and restarts entry at box 0 with an
                        // empty buffer.
                        pinBox0.setBackgroundResource(R.drawable.border_circle_white);
                        pinBox1.setBackgroundResource(R.drawable.border_circle_white);
                        pinBox2.setBackgroundResource(R.drawable.border_circle_white);
                        pinBox3.setBackgroundResource(R.drawable.border_circle_white);
                        currentPointer = 0;
                        currentPassword = new StringBuilder();
                    }
                }, 50);
            }
            // The increment runs before the posted check, so the check always sees the pointer at
            // 4 and then sets it back to 0 on failure.
            currentPointer++;

        } catch (Exception ex)
        {
            // Errors are logged and swallowed. The digit may already have been appended by then.
            Log.logError(TAG," PressButton err = " + ex.getMessage(), ex);
        }
    }
    
    /**
     * Only PASS_RESET is acted on here. It forwards RESULT_OK to this dialog's own target without
     * looking at resultCode, then closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.log(Log.DEBUG, TAG, "onActivityResult");

        //  900 = Passcode reset dialog result
        if (requestCode == RequestCodes.PASS_RESET) {
            Log.log(Log.DEBUG, TAG, "onActivityResult from Passcode reset");
            if (getTargetFragment() != null)
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            Dismiss();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the keyboard and restores free rotation before dismissing. Every exit path in this
     * class goes through it.
     */
    private void Dismiss()
    {
        AppUtils.hideKeyBoardForCurrentActivity(getActivity(), getActivity());
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismiss();
    }

    /**
     * Must be called before the dialog is created, since onCreateDialog reads the mode only once.
     */
    public void setPasswordMode(String passwordMode) {
        this.passwordMode = passwordMode;
    }

    @Override
    public void onDestroyView() {
        // The dialog is retained, so its dismiss message is cleared here to keep the dialog from
        // being dismissed when its view is torn down on a configuration change.
        if ((getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Pausing the host always closes the dialog, so leaving the screen abandons the entry.
        Dismiss();
        super.onPause();
    }

}
