/*
 * Static helpers that create dialog fragments and attach them to an activity's or a fragment's
 * fragment manager under a given tag. One progress dialog at a time is tracked in a static field:
 * showProgressDialog dismisses the previous one before adding a new one, and dismissProgressDialog
 * closes the current one. The other dialogs are built through each dialog class's newInstance and
 * shown directly.
 */
package com.welvanex.android.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ContactDetail;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.dialog.FragmentDialog;
import com.welvanex.android.presentation.dialog.FragmentEmergencyNotificationDialog;
import com.welvanex.android.presentation.dialog.FragmentProgressDialog;
import com.welvanex.android.presentation.dialog.GroupNameDialogFragment;
import com.welvanex.android.presentation.dialog.SelectContactDialogFragment;
import com.welvanex.android.presentation.dialog.UpdateDialogFragment;

import java.util.ArrayList;

public class DialogUtils {
	private static final String TAG = " DialogUtils ";

    /**
     * The progress dialog last created by showProgressDialog; as a static field it is shared
     * across activities.
     */
    private static FragmentProgressDialog newPD;

	// Start Custom Dialog
	public static void showDialogFragment(FragmentActivity ma, String tag,
										  int type, String Btn1, String Btn2, String Message) {

        FragmentDialog dialog = FragmentDialog.newInstance(type, Btn1, Btn2,
                Message, tag);

        // commitAllowingStateLoss lets this run after the activity has saved its state, though the
        // dialog may then not be restored.
        ma.getSupportFragmentManager().beginTransaction().add(dialog, tag)
                .commitAllowingStateLoss();
    }

    static void showEmergencyNotificationDialogFragment(FragmentActivity ma, String tag,
   											   String btnLeft,  String btnRight, String subject,
												   String text, String latLng) {

    	FragmentEmergencyNotificationDialog dialog = FragmentEmergencyNotificationDialog.newInstance(
				 btnLeft,  btnRight,  subject, text,  latLng);

       dialog.show(ma.getSupportFragmentManager(), tag);
   }




	public static void showProgressDialog(final FragmentActivity activity, int percentage,
                                          final String msg, final String from) {

        try {
            if(newPD != null) {
                // Dismissing first keeps at most one tracked progress dialog; an error here is
                // logged and does not stop the new dialog from being shown.
                newPD.dismissAllowingStateLoss();
                newPD = null;
            }
        }
        catch (Exception dissError) {
            Log.logError(TAG,
                    " from:" + from + " showProgressDialog dismiss err = "
                            + dissError.getMessage(), dissError);
        }

        try {
            newPD = new FragmentProgressDialog();
            newPD.setParams(from, percentage);

            // With a null or finishing activity, the new dialog is still created and stored in
            // newPD but is never added.
            if (activity != null && !activity.isFinishing())  {
                FragmentTransaction ft = activity.getSupportFragmentManager()
                        .beginTransaction();
                Fragment prev = activity.getSupportFragmentManager()
                        .findFragmentByTag(msg);
                // The removal and the add happen in one transaction, so an earlier fragment under
                // the same tag msg is replaced rather than stacked.
                if (prev != null)
                    ft.remove(prev);
                ft.add(newPD, msg).commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            Log.logError(
                    TAG,
                    " from:" + from + " showProgressDialog err = "
                            + ex.getMessage(), ex);

        }
    }

   
        public static void showUpdateDialogFragment(FragmentActivity ma,String tag,
												 boolean ignorable) {

       UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(ignorable);

       dialog.show(ma.getSupportFragmentManager(), tag);
   }

    public static void showGroupNameDialogFragment(FragmentActivity ma, String tag,
            String groupName) {
        GroupNameDialogFragment editGroupFragment = GroupNameDialogFragment
                .newInstance(groupName);
        editGroupFragment.show(ma.getSupportFragmentManager(), tag);
    }

	public static void showSelectContactDialogFragment(Fragment fragment, int requestCode, int groupType,
											   String tag, ArrayList<ContactDetail> users, Contact excludedUser, boolean singleSelect) {

    	DialogFragment dialog = SelectContactDialogFragment.newInstance( users, groupType, excludedUser, singleSelect);
       // The target fragment and requestCode tell the dialog where to send its result.
       dialog.setTargetFragment(fragment, requestCode);

       // Nothing is shown when the fragment has no fragment manager.
       if (fragment.getFragmentManager() != null)
       dialog.show(fragment.getFragmentManager(), tag);
   }



	public static void dismissProgressDialog() {
        try
        {
            // newPD is not cleared here; the next showProgressDialog call dismisses it again
            // before replacing it.
            if(newPD != null)
                newPD.dismissAllowingStateLoss();
        }
        catch(Exception ex)
        {
            Log.logError(TAG, "dismissProgressDialog err = " + ex.getMessage(), ex);
        }
	}


}
