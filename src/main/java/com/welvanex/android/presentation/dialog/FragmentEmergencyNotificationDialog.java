/*
 * Shows an emergency notification in a dialog that cannot be cancelled, filling message, sender
 * and sent-time fields of an inflated layout. It reports the OK press, with its order id, to the
 * host activity. newInstance stores five strings as arguments and onCreateDialog reads them back.
 * onAttach casts the host to the nested listener interface and fails if the host does not
 * implement it.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvanex.android.R;
import com.welvanex.android.iplumcore.logger.Log;

public class FragmentEmergencyNotificationDialog extends DialogFragment {
    public static final String TAG = "FragmentEmergencyNotificationDialog" ;

    /**
     * Receives the dialog and the order id that was passed to newInstance.
     */
    public interface FragmentEmergencyNotificationListener {
        public void onEmergencyNotificationClick(DialogFragment dialog, String orderId);
    }

    FragmentEmergencyNotificationListener mListener;
    /**
     * A host that is not a listener raises ClassCastException. The message is logged and a new
     * ClassCastException naming the activity is thrown, so this dialog can only attach to an
     * implementing activity.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try {
            mListener = (FragmentEmergencyNotificationListener) activity;
        }
        catch (ClassCastException e) {
            Log.logError(TAG, "ClassCastException err = " + e.getMessage(), e);
            throw new ClassCastException(activity.toString() + " must implement FragmentEmergencyNotificationListener");
        }
    }

    /**
     * Values travel in the arguments bundle under fixed keys. The order id is stored under
     * "orderid", and onCreateDialog must read it with the same spelling.
     */
    public static FragmentEmergencyNotificationDialog newInstance(String title, String msg,String from, String sent, String orderId) {
        FragmentEmergencyNotificationDialog frag = new FragmentEmergencyNotificationDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("from",from);
        args.putString("sent",sent);
        args.putString("orderid",orderId);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // Keep this fragment across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        String title = getArguments().getString("title");
        String msg = getArguments().getString("msg");
        String from = getArguments().getString("from");
        String sent = getArguments().getString("sent");
        final String orderID = getArguments().getString("orderid");

        android.app.AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),R.style.AppBaseTheme));

        //Swallow the search key
        alert.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        });

        alert.setCancelable(false);
        alert.setIcon(R.drawable.plum_mini_icon);

        // Each text view keeps its layout default when the matching value is null or empty; the
        // title follows the same rule.
        View view = View.inflate(getActivity(), R.layout.layoutemergencynotification, null);
        alert.setView(view);
        TextView txtMsg = view.findViewById(R.id.txtMessage);
        if(msg != null && !msg.equals(""))
            txtMsg.setText(msg);

        TextView txtFrom = view.findViewById(R.id.txtFrom);
        if(from != null && !from.equals(""))
            txtFrom.setText(from);

        TextView txtSent = view.findViewById(R.id.txtSent);
        if(sent != null && !sent.equals(""))
            txtSent.setText(sent);

        if(title != null && !title.equals(""))
            alert.setTitle(title);

        AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(false);

        // The only button. It calls the listener set in onAttach with the captured order id, and
        // the AlertDialog closes itself after the click.
        dialog.setButton(Dialog.BUTTON_POSITIVE, getResources().getString(R.string.ok),
                (dialogInterface, i) ->
                {
                    FragmentEmergencyNotificationDialog.this.mListener.onEmergencyNotificationClick(FragmentEmergencyNotificationDialog.this, orderID);
                }
        );

        // Create the AlertDialog object and return it
        return dialog;
    }

    /**
     * Clears the dismiss message so the view teardown on a configuration change does not dismiss
     * the retained instance.
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
