/*
 * Shows a dialog for editing weekly business hours and a time zone, and returns the edited hours
 * to a target fragment. The settings object arrives in the fragment arguments, is unpacked into
 * the timeSettings field, and every handler then edits that one field in place. For each weekday,
 * a layout method reads the all-day switch, shows either the all-day label or a from/to pair of
 * time fields, and writes the normalized times back into timeSettings. Cancel and Continue both
 * release the orientation lock and dismiss the dialog; Continue also sends timeSettings as text to
 * the target fragment.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.DetailedTimeSettings;
import com.welvanex.android.common.TimeDetails;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A retained DialogFragment. The time pickers and switch listeners all write into the shared
 * timeSettings field, so the whole dialog holds one editable copy of the hours.
 */
public class BusinessHoursFragment extends DialogFragment {


    /**
     * Log tag used by every debug line in this class.
     */
    public static final String TAG = "BusinessHoursFragment";
    /**
     * Root of the inflated layout. It is set at the start of onCreateDialog, and the intiXxxUI
     * methods and button handlers look their views up in it, so it must be assigned before any of
     * them run.
     */
    private View view;
    /**
     * Bundle key under which newInstance stores the settings and onCreateDialog reads them back.
     */
    private static final String TIME = "TIME_SETTINGS";
    /**
     * Working settings for the open dialog. Switch, picker and spinner handlers all change it in
     * place, and Continue serializes it with toString.
     */
    private DetailedTimeSettings timeSettings;


    /**
     * Factory that stores the result of DetailedTimeSettings.clone for the given settings as a
     * Serializable argument. onCreateDialog reads it from the arguments rather than from a field,
     * so it is also available when the fragment is rebuilt.
     */
    public static BusinessHoursFragment newInstance(DetailedTimeSettings timeSettings) {

        BusinessHoursFragment fragment = new BusinessHoursFragment();
        Bundle args = new Bundle();
        args.putSerializable(TIME, DetailedTimeSettings.clone(timeSettings));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The retain flag set below is also what onDestroyView checks before clearing the dismiss
        // message.
        super.onCreate(savedInstanceState);
        //setting to retain fragments content on orientation change of fragment
        setRetainInstance(true);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The view is inflated with a null parent because the chosen dialog, not this fragment,
        // becomes its host.
        view = View.inflate(requireContext(), R.layout.fragment_business_hours_dialog, null);
        // Builder path, used only on tablets: the inflated view becomes the content of a themed
        // AlertDialog.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(
                        new ContextThemeWrapper(this.getActivity(), R.style.customDialogTheme));

        // Both a builder and a plain Dialog are always created, but only the one that matches the
        // device type is returned at the end of this method.
        android.app.Dialog styleDialog = new android.app.Dialog(requireActivity(), R.style.customDialogTheme);

        // Tablets get the view inside an AlertDialog. Phones get a title-less plain Dialog whose
        // window is stretched to fill the screen.
        if (DeviceUtils.IsTablet())
            builder.setView(view);
        else {
            styleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            styleDialog.setContentView(view);
            // getWindow can return null, so the full-screen size is only applied when a window
            // exists.
            if (styleDialog.getWindow() != null)
                styleDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }

        // Phones stay locked to portrait while the dialog is open, and closing it releases the lock.
        if (!DeviceUtils.IsTablet())
            DeviceUtils.setActivityOrientationPortrait(getActivity());

        // Closes any soft keyboard attached to the new view, so a time field does not open with
        // the keyboard shown.
        AppUtils.hideKeyBoardOnView(view, getContext());


        // With no arguments, timeSettings becomes null here and is replaced by fresh defaults
        // below.
        timeSettings = getArguments() != null ? (DetailedTimeSettings) getArguments().getSerializable(TIME) : null;


        // Logs the incoming settings as JSON through Gson. With null settings, this line runs
        // before the default object is created.
        Log.log(Log.DEBUG, TAG, "Init TIme Settings: " + new Gson().toJson(timeSettings, DetailedTimeSettings.class));

        // Fallback for missing arguments: a new settings object whose time zone is the device's
        // default zone ID.
        if (timeSettings == null) {
            timeSettings = new DetailedTimeSettings();
            timeSettings.setTimezone(TimeZone.getDefault().getID());
        }

        // timeSettings must be non-null before these calls, because each one reads its day's
        // all-day flag and times from it. Each call also writes normalized times back into it.
        intiMonUI();
        intiTueUI();
        intiWedUI();
        intiThuUI();
        intiFriUI();
        intiSatUI();
        intiSunUI();

        // The time zone spinner lists every ID that java.util.TimeZone reports as available.
        Spinner spinner = view.findViewById(R.id.timezones);
        String[] ids = java.util.TimeZone.getAvailableIDs();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(),
                android.R.layout.simple_spinner_item, ids);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Covers settings that were passed in but carry an empty time zone; the null-settings case
        // was already handled above.
        if (TextUtils.isEmpty(timeSettings.getTimezone())) {
            timeSettings.setTimezone(TimeZone.getDefault().getID());
        }

        // Selects the spinner row whose ID equals the stored zone. If the stored ID is not in the
        // list, no selection is made here and the spinner keeps its default row.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(timeSettings.getTimezone()))
                spinner.setSelection(i);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The row text is a zone ID from getAvailableIDs, so looking it up and reading its
                // ID back stores that same ID string in timeSettings.
                TimeZone tz = TimeZone.getTimeZone((String) adapterView.getItemAtPosition(i));
                timeSettings.setTimezone(tz.getID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Cancel hides the keyboard and dismisses the dialog, which also releases the orientation
        // lock. It then reports RESULT_CANCELED with an empty Intent, and only when a target
        // fragment was set.
        ImageButton cancelButton = view.findViewById(R.id.dialogCancelButton);
        cancelButton.setOnClickListener(v -> {
            AppUtils.hideKeyBoardOnView(view, getContext());
            Dismiss();
            if (getTargetFragment() != null) {
                Intent intent = new Intent();
                // The result is delivered by calling the target's onActivityResult directly, using
                // the request code that was registered with the target.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
            }
        });

        // The save button's text is replaced at runtime with the Continue string.
        Button saveButton = view.findViewById(R.id.dialogSaveButton);
        saveButton.setText(getResources().getString(R.string.Continue));
        // Continue dismisses first and then hands the target fragment the settings as text under
        // the "settinghours" extra with RESULT_OK. The text is whatever
        // DetailedTimeSettings.toString returns for the current timeSettings.
        saveButton.setOnClickListener(v -> {
            AppUtils.hideKeyBoardOnView(view, getContext());
            Dismiss();
            if (getTargetFragment() != null) {
                Intent intent = new Intent();
                intent.putExtra("settinghours", timeSettings.toString());
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }

        });

        // Returns the dialog that received the view: the AlertDialog on tablets, the full-screen
        // Dialog otherwise.
        if (DeviceUtils.IsTablet())
            return builder.create();
        else
            return styleDialog;
    }

    /**
     * Binds Monday's switch, label and two time fields. setChecked runs before setMonHoursLayout
     * attaches any switch listener, so setting the stored flag here triggers no callback, and the
     * layout method is then called directly to draw the initial state.
     */
    private void intiMonUI() {
        SwitchCompat monAllDaySwitch = view.findViewById(R.id.monAllDaySwitch);
        TextView allDayMonLabel = view.findViewById(R.id.monAllDayLabel);
        EditText monFromTime = view.findViewById(R.id.monFromTime);
        EditText monToTime = view.findViewById(R.id.monToTime);
        monAllDaySwitch.setChecked(timeSettings.isMonAllDay());
        setMonHoursLayout(monAllDaySwitch, allDayMonLabel, monFromTime, monToTime);

    }

    /**
     * Same binding as Monday, for Tuesday's views and flags.
     */
    private void intiTueUI() {
        SwitchCompat tueAllDaySwitch = view.findViewById(R.id.tueAllDaySwitch);
        TextView tueAllDayLabel = view.findViewById(R.id.tueAllDayLabel);
        EditText tueFromTime = view.findViewById(R.id.tueFromTime);
        EditText tueToTime = view.findViewById(R.id.tueToTime);
        tueAllDaySwitch.setChecked(timeSettings.isTueAllDay());
        setTueHoursLayout(tueAllDaySwitch, tueAllDayLabel, tueFromTime, tueToTime);
    }

    /**
     * Same binding as Monday, for Wednesday's views and flags.
     */
    private void intiWedUI() {
        SwitchCompat wedAllDaySwitch = view.findViewById(R.id.wedAllDaySwitch);
        TextView wedAllDayLabel = view.findViewById(R.id.wedAllDayLabel);
        EditText wedFromTime = view.findViewById(R.id.wedFromTime);
        EditText wedToTime = view.findViewById(R.id.wedToTime);
        wedAllDaySwitch.setChecked(timeSettings.isWedAllDay());
        setWedHoursLayout(wedAllDaySwitch, wedAllDayLabel, wedFromTime, wedToTime);
    }

    /**
     * Same binding as Monday, for Thursday's views and flags.
     */
    private void intiThuUI() {
        SwitchCompat thuAllDaySwitch = view.findViewById(R.id.thuAllDaySwitch);
        TextView thuAllDayLabel = view.findViewById(R.id.thuAllDayLabel);
        EditText thuFromTime = view.findViewById(R.id.thuFromTime);
        EditText thuToTime = view.findViewById(R.id.thuToTime);
        thuAllDaySwitch.setChecked(timeSettings.isThuAllDay());
        setThuHoursLayout(thuAllDaySwitch, thuAllDayLabel, thuFromTime, thuToTime);
    }

    /**
     * Same binding as Monday, for Friday's views and flags.
     */
    private void intiFriUI() {
        SwitchCompat friAllDaySwitch = view.findViewById(R.id.friAllDaySwitch);
        TextView friAllDayLabel = view.findViewById(R.id.friAllDayLabel);
        EditText friFromTime = view.findViewById(R.id.friFromTime);
        EditText friToTime = view.findViewById(R.id.friToTime);
        friAllDaySwitch.setChecked(timeSettings.isFriAllDay());
        setFriHoursLayout(friAllDaySwitch, friAllDayLabel, friFromTime, friToTime);
    }

    /**
     * Same binding as Monday, for Saturday's views and flags.
     */
    private void intiSatUI() {
        SwitchCompat satAllDaySwitch = view.findViewById(R.id.satAllDaySwitch);
        TextView satAllDayLabel = view.findViewById(R.id.satAllDayLabel);
        EditText satFromTime = view.findViewById(R.id.satFromTime);
        EditText satToTime = view.findViewById(R.id.satToTime);
        satAllDaySwitch.setChecked(timeSettings.isSatAllDay());
        setSatHoursLayout(satAllDaySwitch, satAllDayLabel, satFromTime, satToTime);

    }

    /**
     * Same binding as Monday, for Sunday's views and flags.
     */
    private void intiSunUI() {
        SwitchCompat sunAllDaySwitch = view.findViewById(R.id.sunAllDaySwitch);
        TextView sunAllDayLabel = view.findViewById(R.id.sunAllDayLabel);
        EditText sunFromTime = view.findViewById(R.id.sunFromTime);
        EditText sunToTime = view.findViewById(R.id.sunToTime);
        sunAllDaySwitch.setChecked(timeSettings.isSunAllDay());
        setSunHoursLayout(sunAllDaySwitch, sunAllDayLabel, sunFromTime, sunToTime);
    }


    /**
     * Redraws Monday from the switch state and syncs timeSettings to it. It runs on every switch
     * change or click and after every time pick, and each run reattaches all listeners. Android
     * views keep one listener of each kind, so the new ones replace the old ones, and each picker
     * opens at the latest stored time. Example: picking 9:05 stores "9:5". The rerun parses that
     * into "09:05", stores it, and shows 09:05 AM.
     */
    private void setMonHoursLayout(SwitchCompat monAllDaySwitch, TextView allDayMonLabel, EditText monFromTime, EditText monToTime) {

        // All day: both time fields are hidden and the stored times are cleared. If the switch is
        // later turned off, the cleared value fails to parse in setTimeView, and both fields start
        // at the current time.
        if (monAllDaySwitch.isChecked()) {
            monFromTime.setVisibility(View.GONE);
            monToTime.setVisibility(View.GONE);
            allDayMonLabel.setVisibility(View.VISIBLE);
            timeSettings.setMonAllDay(true);
            timeSettings.setMonFrom("");
            timeSettings.setMonTo("");
        } else {
            monFromTime.setVisibility(View.VISIBLE);
            monToTime.setVisibility(View.VISIBLE);
            allDayMonLabel.setVisibility(View.GONE);
            timeSettings.setMonAllDay(false);

            // Parses the stored start time, shows it in 12-hour form, and stores it back in HH:mm
            // form. An unparsable value is replaced by the current time, so timeSettings never
            // keeps an unparsable value while the day is not all day.
            TimeDetails fromTimeDetails = setTimeView(monFromTime, timeSettings.getMonFrom());
            timeSettings.setMonFrom(fromTimeDetails.getTime());
            // The picker opens in 12-hour mode (the false argument) at the hour and minute parsed
            // above. Its callback stores the raw hour and minute without zero padding.
            monFromTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setMonFrom(hourOfDay + ":" + minute);
                        // Rerunning the layout method turns the raw "H:m" value into padded HH:mm
                        // and refreshes the field text, because it goes through setTimeView again.
                        setMonHoursLayout(monAllDaySwitch, allDayMonLabel, monFromTime, monToTime);
                    }, fromTimeDetails.getHour(), fromTimeDetails.getMin(), false).show());


            // Same parse, display and normalize step for the end time, done independently of the
            // start time. No ordering between start and end is enforced.
            TimeDetails toTimeDetails = setTimeView(monToTime, timeSettings.getMonTo());
            timeSettings.setMonTo(toTimeDetails.getTime());

            monToTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setMonTo(hourOfDay + ":" + minute);
                        setMonHoursLayout(monAllDaySwitch, allDayMonLabel, monFromTime, monToTime);
                    }, toTimeDetails.getHour(), toTimeDetails.getMin(), false).show());

        }
        // Both a checked-change listener and a click listener rerun this method, so a tap can
        // redraw the day more than once. The result is the same, because the method only reads the
        // switch and the stored times.
        monAllDaySwitch.setOnCheckedChangeListener((compoundButton, isCkecked) -> {
            setMonHoursLayout(monAllDaySwitch, allDayMonLabel, monFromTime, monToTime);
        });
        monAllDaySwitch.setOnClickListener(view -> {
            setMonHoursLayout(monAllDaySwitch, allDayMonLabel, monFromTime, monToTime);
        });

    }

    /**
     * Tuesday version of setMonHoursLayout. It works the same way, using the Tuesday fields of
     * timeSettings and Tuesday's views.
     */
    private void setTueHoursLayout(SwitchCompat tueAllDaySwitch, TextView tueAllDayLabel, EditText tueFromTime, EditText tueToTime) {
        if (tueAllDaySwitch.isChecked()) {
            tueFromTime.setVisibility(View.GONE);
            tueToTime.setVisibility(View.GONE);
            tueAllDayLabel.setVisibility(View.VISIBLE);
            timeSettings.setTueAllDay(true);
            timeSettings.setTueFrom("");
            timeSettings.setTueTo("");
        } else {
            tueFromTime.setVisibility(View.VISIBLE);
            tueToTime.setVisibility(View.VISIBLE);
            tueAllDayLabel.setVisibility(View.GONE);
            timeSettings.setTueAllDay(false);


            // Normalizes the stored Tuesday start to HH:mm, or to the current time if it does not
            // parse, before the picker is wired.
            TimeDetails fromTimeDetails = setTimeView(tueFromTime, timeSettings.getTueFrom());
            timeSettings.setTueFrom(fromTimeDetails.getTime());
            tueFromTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setTueFrom(hourOfDay + ":" + minute);
                        setTueHoursLayout(tueAllDaySwitch, tueAllDayLabel, tueFromTime, tueToTime);
                    }, fromTimeDetails.getHour(), fromTimeDetails.getMin(), false).show());

            TimeDetails toTimeDetails = setTimeView(tueToTime, timeSettings.getTueTo());
            timeSettings.setTueTo(toTimeDetails.getTime());

            tueToTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setTueTo(hourOfDay + ":" + minute);
                        setTueHoursLayout(tueAllDaySwitch, tueAllDayLabel, tueFromTime, tueToTime);
                    }, toTimeDetails.getHour(), toTimeDetails.getMin(), false).show());

        }
        // Switch listeners are reattached on every run and call this method again with the same
        // four views.
        tueAllDaySwitch.setOnCheckedChangeListener((compoundButton, isCkecked) -> {
            setTueHoursLayout(tueAllDaySwitch, tueAllDayLabel, tueFromTime, tueToTime);
        });
        tueAllDaySwitch.setOnClickListener(view -> {
            setTueHoursLayout(tueAllDaySwitch, tueAllDayLabel, tueFromTime, tueToTime);
        });
    }

    /**
     * Wednesday version of setMonHoursLayout: the all-day branch clears Wednesday's times, and the
     * other branch normalizes them and wires the two pickers.
     */
    private void setWedHoursLayout(SwitchCompat wedAllDaySwitch, TextView wedAllDayLabel, EditText wedFromTime, EditText wedToTime) {
        if (wedAllDaySwitch.isChecked()) {
            wedFromTime.setVisibility(View.GONE);
            wedToTime.setVisibility(View.GONE);
            wedAllDayLabel.setVisibility(View.VISIBLE);
            timeSettings.setWedAllDay(true);
            timeSettings.setWedFrom("");
            timeSettings.setWedTo("");
        } else {
            wedFromTime.setVisibility(View.VISIBLE);
            wedToTime.setVisibility(View.VISIBLE);
            wedAllDayLabel.setVisibility(View.GONE);
            timeSettings.setWedAllDay(false);

            // A picked Wednesday time is first stored as raw "H:m", then padded by the rerun, for
            // example "7:0" becomes "07:00".
            TimeDetails fromTimeDetails = setTimeView(wedFromTime, timeSettings.getWedFrom());
            timeSettings.setWedFrom(fromTimeDetails.getTime());
            wedFromTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setWedFrom(hourOfDay +  ":" + minute);
                        setWedHoursLayout(wedAllDaySwitch, wedAllDayLabel, wedFromTime, wedToTime);
                    }, fromTimeDetails.getHour(), fromTimeDetails.getMin(), false).show());

            TimeDetails toTimeDetails = setTimeView(wedToTime, timeSettings.getWedTo());
            timeSettings.setWedTo(toTimeDetails.getTime());

            wedToTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setWedTo(hourOfDay + ":" + minute);
                        setWedHoursLayout(wedAllDaySwitch, wedAllDayLabel, wedFromTime, wedToTime);
                    }, toTimeDetails.getHour(), toTimeDetails.getMin(), false).show());

        }
        wedAllDaySwitch.setOnCheckedChangeListener((toggle, isCkecked) -> {
            setWedHoursLayout(wedAllDaySwitch, wedAllDayLabel, wedFromTime, wedToTime);
        });
        wedAllDaySwitch.setOnClickListener(view -> {
            setWedHoursLayout(wedAllDaySwitch, wedAllDayLabel, wedFromTime, wedToTime);
        });

    }

    /**
     * Thursday version of setMonHoursLayout, with the same all-day clearing and the same
     * normalize-then-pick flow for Thursday's fields.
     */
    private void setThuHoursLayout(SwitchCompat thuAllDaySwitch, TextView thuAllDayLabel, EditText thuFromTime, EditText thuToTime) {
        if (thuAllDaySwitch.isChecked()) {
            thuFromTime.setVisibility(View.GONE);
            thuToTime.setVisibility(View.GONE);
            thuAllDayLabel.setVisibility(View.VISIBLE);
            timeSettings.setThuAllDay(true);
            timeSettings.setThuFrom("");
            timeSettings.setThuTo("");
        } else {
            thuFromTime.setVisibility(View.VISIBLE);
            thuToTime.setVisibility(View.VISIBLE);
            thuAllDayLabel.setVisibility(View.GONE);
            timeSettings.setThuAllDay(false);

            TimeDetails fromTimeDetails = setTimeView(thuFromTime, timeSettings.getThuFrom());
            timeSettings.setThuFrom(fromTimeDetails.getTime());
            thuFromTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setThuFrom(hourOfDay + ":" + minute);
                        setThuHoursLayout(thuAllDaySwitch, thuAllDayLabel, thuFromTime, thuToTime);
                    }, fromTimeDetails.getHour(), fromTimeDetails.getMin(), false).show());

            // The end picker starts from the hour and minute parsed here, so it reopens at the
            // last stored Thursday end time.
            TimeDetails toTimeDetails = setTimeView(thuToTime, timeSettings.getThuTo());
            timeSettings.setThuTo(toTimeDetails.getTime());

            thuToTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setThuTo(hourOfDay + ":" + minute);
                        setThuHoursLayout(thuAllDaySwitch, thuAllDayLabel, thuFromTime, thuToTime);
                    }, toTimeDetails.getHour(), toTimeDetails.getMin(), false).show());

        }

        thuAllDaySwitch.setOnCheckedChangeListener((toggle, isCkecked) -> {
            setThuHoursLayout(thuAllDaySwitch, thuAllDayLabel, thuFromTime, thuToTime);
        });
        thuAllDaySwitch.setOnClickListener(view -> {
            setThuHoursLayout(thuAllDaySwitch, thuAllDayLabel, thuFromTime, thuToTime);
        });

    }

    /**
     * Friday version of setMonHoursLayout. Every branch writes only Friday fields of timeSettings.
     */
    private void setFriHoursLayout(SwitchCompat friAllDaySwitch, TextView friAllDayLabel, EditText friFromTime, EditText friToTime) {
        if (friAllDaySwitch.isChecked()) {
            friFromTime.setVisibility(View.GONE);
            friToTime.setVisibility(View.GONE);
            friAllDayLabel.setVisibility(View.VISIBLE);
            timeSettings.setFriAllDay(true);
            timeSettings.setFriFrom("");
            timeSettings.setFriTo("");
        } else {
            friFromTime.setVisibility(View.VISIBLE);
            friToTime.setVisibility(View.VISIBLE);
            friAllDayLabel.setVisibility(View.GONE);
            timeSettings.setFriAllDay(false);

            TimeDetails fromTimeDetails = setTimeView(friFromTime, timeSettings.getFriFrom());
            timeSettings.setFriFrom(fromTimeDetails.getTime());
            friFromTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setFriFrom(hourOfDay + ":" + minute);
                        setFriHoursLayout(friAllDaySwitch, friAllDayLabel, friFromTime, friToTime);
                    }, fromTimeDetails.getHour(), fromTimeDetails.getMin(), false).show());

            // The Friday end time is normalized separately, so a bad end value becomes the current
            // time while a valid start value is kept.
            TimeDetails toTimeDetails = setTimeView(friToTime, timeSettings.getFriTo());
            timeSettings.setFriTo(toTimeDetails.getTime());

            friToTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setFriTo(hourOfDay + ":" + minute);
                        setFriHoursLayout(friAllDaySwitch, friAllDayLabel, friFromTime, friToTime);
                    }, toTimeDetails.getHour(), toTimeDetails.getMin(), false).show());

        }

        friAllDaySwitch.setOnCheckedChangeListener((toggle, isCkecked) -> {
            setFriHoursLayout(friAllDaySwitch, friAllDayLabel, friFromTime, friToTime);
        });
        friAllDaySwitch.setOnClickListener(view -> {
            setFriHoursLayout(friAllDaySwitch, friAllDayLabel, friFromTime, friToTime);
        });

    }

    /**
     * Saturday version of setMonHoursLayout. It toggles Saturday's label and fields and keeps
     * Saturday's stored times in HH:mm form, or empty when all day.
     */
    private void setSatHoursLayout(SwitchCompat satAllDaySwitch, TextView satAllDayLabel, EditText satFromTime, EditText satToTime) {
        if (satAllDaySwitch.isChecked()) {
            satFromTime.setVisibility(View.GONE);
            satToTime.setVisibility(View.GONE);
            satAllDayLabel.setVisibility(View.VISIBLE);
            timeSettings.setSatAllDay(true);
            timeSettings.setSatFrom("");
            timeSettings.setSatTo("");
        } else {
            satFromTime.setVisibility(View.VISIBLE);
            satToTime.setVisibility(View.VISIBLE);
            satAllDayLabel.setVisibility(View.GONE);
            timeSettings.setSatAllDay(false);

            TimeDetails fromTimeDetails = setTimeView(satFromTime, timeSettings.getSatFrom());
            timeSettings.setSatFrom(fromTimeDetails.getTime());
            satFromTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setSatFrom(hourOfDay + ":" + minute);
                        setSatHoursLayout(satAllDaySwitch, satAllDayLabel, satFromTime, satToTime);
                    }, fromTimeDetails.getHour(), fromTimeDetails.getMin(), false).show());

            // Same end-time handling as Monday: parse, display in 12-hour form, and store back in
            // HH:mm.
            TimeDetails toTimeDetails = setTimeView(satToTime, timeSettings.getSatTo());
            timeSettings.setSatTo(toTimeDetails.getTime());

            satToTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setSatTo(hourOfDay + ":" + minute);
                        setSatHoursLayout(satAllDaySwitch, satAllDayLabel, satFromTime, satToTime);
                    }, toTimeDetails.getHour(), toTimeDetails.getMin(), false).show());
        }

        satAllDaySwitch.setOnCheckedChangeListener((toggle, isCkecked) -> {
            setSatHoursLayout(satAllDaySwitch, satAllDayLabel, satFromTime, satToTime);
        });
        satAllDaySwitch.setOnClickListener(view -> {
            setSatHoursLayout(satAllDaySwitch, satAllDayLabel, satFromTime, satToTime);
        });
    }

    /**
     * Sunday version of setMonHoursLayout, following the same all-day and picker flow with
     * Sunday's fields.
     */
    private void setSunHoursLayout(SwitchCompat sunAllDaySwitch, TextView sunAllDayLabel, EditText sunFromTime, EditText sunToTime) {
        if (sunAllDaySwitch.isChecked()) {
            sunFromTime.setVisibility(View.GONE);
            sunToTime.setVisibility(View.GONE);
            sunAllDayLabel.setVisibility(View.VISIBLE);
            timeSettings.setSunAllDay(true);
            timeSettings.setSunFrom("");
            timeSettings.setSunTo("");
        } else {
            sunFromTime.setVisibility(View.VISIBLE);
            sunToTime.setVisibility(View.VISIBLE);
            sunAllDayLabel.setVisibility(View.GONE);
            timeSettings.setSunAllDay(false);

            TimeDetails fromTimeDetails = setTimeView(sunFromTime, timeSettings.getSunFrom());
            timeSettings.setSunFrom(fromTimeDetails.getTime());
            sunFromTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setSunFrom(hourOfDay + ":" + minute);
                        setSunHoursLayout(sunAllDaySwitch, sunAllDayLabel, sunFromTime, sunToTime);
                    }, fromTimeDetails.getHour(), fromTimeDetails.getMin(), false).show());


            // A picked Sunday end time such as 22:30 shows as 10:30 PM (AM/PM text depends on the
            // default locale) and is stored as "22:30".
            TimeDetails toTimeDetails = setTimeView(sunToTime, timeSettings.getSunTo());
            timeSettings.setSunTo(toTimeDetails.getTime());

            sunToTime.setOnClickListener(v ->
                    new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        Log.log(Log.DEBUG, TAG, "time hour = " + hourOfDay + "; min = " + minute);
                        timeSettings.setSunTo(hourOfDay + ":" + minute);
                        setSunHoursLayout(sunAllDaySwitch, sunAllDayLabel, sunFromTime, sunToTime);
                    }, toTimeDetails.getHour(), toTimeDetails.getMin(), false).show());
        }

        sunAllDaySwitch.setOnCheckedChangeListener((toggle, isCkecked) -> {
            setSunHoursLayout(sunAllDaySwitch, sunAllDayLabel, sunFromTime, sunToTime);
        });
        sunAllDaySwitch.setOnClickListener(view -> {
            setSunHoursLayout(sunAllDaySwitch, sunAllDayLabel, sunFromTime, sunToTime);
        });
    }

    /**
     * Turns a stored time string into display text for the given field and into a TimeDetails
     * holding the HH:mm text, hour and minute. If parsing fails, the current time is used instead.
     * Example: "13:30" gives the display 01:30 PM, the time "13:30", hour 13 and minute 30.
     */
    private TimeDetails setTimeView(EditText daysTimeView, String daysFromTime) {

        TimeDetails todaysTimeDetails = new TimeDetails();

        // need two format here.. one for parsing and one for display
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        // The calendar uses the default zone, as the parse format does, so the hour and minute
        // read back match the parsed text.
        Calendar calendar = Calendar.getInstance();
        // The starting value is the current time. It is kept only when the parse below throws.
        Date date = new Date();
        try {
            // The date part becomes the parse format's default, because only hours and minutes are
            // present. Single-digit input such as "9:5" is accepted and read as 09:05.
            date = parseFormat.parse(daysFromTime);
        } catch (ParseException e) {
            // current time will be used
        }
        // display format
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        // Display the time with AM/PM
        daysTimeView.setText(displayFormat.format(date));

        // Reads the 24-hour hour and the minute from the parsed or fallback date for the picker's
        // initial values.
        calendar.setTime(date);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);// returns the minute in the hour

        // The stored time is always re-rendered through HH:mm, which is what makes picker results
        // come back zero-padded.
        todaysTimeDetails.setTime(parseFormat.format(date));
        todaysTimeDetails.setHour(hours);
        todaysTimeDetails.setMin(minutes);

        return todaysTimeDetails;
    }

    /**
     * Releases the orientation lock before closing. dismissAllowingStateLoss lets this run even
     * after the host's state has been saved.
     */
    private void Dismiss() {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }


    /* Back key or a touch outside closes the dialog without Dismiss, so free orientation here too */

    @Override
    public void onCancel(DialogInterface dialog) {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialog);
    }

    /* Keeps the retained dialog from being dismissed when its view is destroyed */

    @Override
    public void onDestroyView() {
        // getRetainInstance is true from onCreate. Clearing the dismiss message here keeps the
        // retained dialog from being dismissed when its view is torn down, for example on
        // rotation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
