/*
 * Gives typed access to each view of the business-hours dialog layout, so callers avoid repeated
 * id lookups. inflate creates the view tree from R.layout.fragment_business_hours_dialog and
 * passes its root to bind. bind looks up each required child by id, wraps the included toolbar in
 * its own DialogToolBarBinding, and only then calls the private constructor. Each of the seven
 * days has a row layout, a label, an all-day switch with its label, and from and to time fields;
 * timezone views and headings fill out the rest. If any id is absent, bind throws instead of
 * returning a partly filled binding.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

/**
 * Every field is final and set once by the private constructor, so instances come only from
 * inflate or bind, and their references never change afterwards.
 */
public final class FragmentBusinessHoursDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the view it is given to LinearLayout
   * before it stores it here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names match the R.id names that bind uses, capital letters included; this one is read
   * from R.id.TimeLayoutHeading.
   */
  @NonNull
  public final LinearLayout TimeLayoutHeading;

  @NonNull
  public final LinearLayout TimezoneLayout;

  @NonNull
  public final LinearLayout WeekDaysLayout;

  /**
   * This field holds a nested binding, not a view. bind finds the included view by
   * R.id.dialogToolBar and wraps it with DialogToolBarBinding.bind, so the toolbar's children are
   * reached through this object.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  /**
   * Fields run in alphabetical order, so fri comes first; each day from mon to sun has the same
   * six fields: row layout, label, all-day label, all-day switch, and from and to EditText fields.
   */
  @NonNull
  public final TextView friAllDayLabel;

  @NonNull
  public final SwitchCompat friAllDaySwitch;

  /**
   * The time fields are plain EditText views; nothing in this binding parses, formats or validates
   * the text typed into them.
   */
  @NonNull
  public final EditText friFromTime;

  @NonNull
  public final TextView friLabel;

  @NonNull
  public final LinearLayout friLayout;

  @NonNull
  public final EditText friToTime;

  /**
   * The heading TextViews are looked up and stored like any other view; this class sets no text on
   * them.
   */
  @NonNull
  public final TextView hoursHeading;

  @NonNull
  public final TextView monAllDayLabel;

  @NonNull
  public final SwitchCompat monAllDaySwitch;

  @NonNull
  public final EditText monFromTime;

  @NonNull
  public final TextView monLabel;

  @NonNull
  public final LinearLayout monLayout;

  @NonNull
  public final EditText monToTime;

  @NonNull
  public final TextView satAllDayLabel;

  @NonNull
  public final SwitchCompat satAllDaySwitch;

  @NonNull
  public final EditText satFromTime;

  @NonNull
  public final TextView satLabel;

  @NonNull
  public final LinearLayout satLayout;

  @NonNull
  public final EditText satToTime;

  @NonNull
  public final TextView sunAllDayLabel;

  @NonNull
  public final SwitchCompat sunAllDaySwitch;

  @NonNull
  public final EditText sunFromTime;

  @NonNull
  public final TextView sunLabel;

  @NonNull
  public final LinearLayout sunLayout;

  @NonNull
  public final EditText sunToTime;

  @NonNull
  public final TextView thuAllDayLabel;

  @NonNull
  public final SwitchCompat thuAllDaySwitch;

  @NonNull
  public final EditText thuFromTime;

  @NonNull
  public final TextView thuLabel;

  @NonNull
  public final LinearLayout thuLayout;

  @NonNull
  public final EditText thuToTime;

  @NonNull
  public final TextView timezoneHeading;

  /**
   * This binding only holds the reference; it sets no adapter, items or selection on the spinner.
   */
  @NonNull
  public final Spinner timezones;

  @NonNull
  public final TextView tueAllDayLabel;

  @NonNull
  public final SwitchCompat tueAllDaySwitch;

  @NonNull
  public final EditText tueFromTime;

  @NonNull
  public final TextView tueLabel;

  @NonNull
  public final LinearLayout tueLayout;

  @NonNull
  public final EditText tueToTime;

  @NonNull
  public final TextView wedAllDayLabel;

  @NonNull
  public final SwitchCompat wedAllDaySwitch;

  @NonNull
  public final EditText wedFromTime;

  @NonNull
  public final TextView wedLabel;

  @NonNull
  public final LinearLayout wedLayout;

  @NonNull
  public final EditText wedToTime;

  /**
   * Receives every view that bind has already resolved, in the same order as the fields. Because
   * the constructor is private and bind throws before calling it when any lookup fails, no field
   * can end up null.
   */
  private FragmentBusinessHoursDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout TimeLayoutHeading, @NonNull LinearLayout TimezoneLayout,
      @NonNull LinearLayout WeekDaysLayout, @NonNull DialogToolBarBinding dialogToolBar,
      @NonNull TextView friAllDayLabel, @NonNull SwitchCompat friAllDaySwitch,
      @NonNull EditText friFromTime, @NonNull TextView friLabel, @NonNull LinearLayout friLayout,
      @NonNull EditText friToTime, @NonNull TextView hoursHeading,
      @NonNull TextView monAllDayLabel, @NonNull SwitchCompat monAllDaySwitch,
      @NonNull EditText monFromTime, @NonNull TextView monLabel, @NonNull LinearLayout monLayout,
      @NonNull EditText monToTime, @NonNull TextView satAllDayLabel,
      @NonNull SwitchCompat satAllDaySwitch, @NonNull EditText satFromTime,
      @NonNull TextView satLabel, @NonNull LinearLayout satLayout, @NonNull EditText satToTime,
      @NonNull TextView sunAllDayLabel, @NonNull SwitchCompat sunAllDaySwitch,
      @NonNull EditText sunFromTime, @NonNull TextView sunLabel, @NonNull LinearLayout sunLayout,
      @NonNull EditText sunToTime, @NonNull TextView thuAllDayLabel,
      @NonNull SwitchCompat thuAllDaySwitch, @NonNull EditText thuFromTime,
      @NonNull TextView thuLabel, @NonNull LinearLayout thuLayout, @NonNull EditText thuToTime,
      @NonNull TextView timezoneHeading, @NonNull Spinner timezones,
      @NonNull TextView tueAllDayLabel, @NonNull SwitchCompat tueAllDaySwitch,
      @NonNull EditText tueFromTime, @NonNull TextView tueLabel, @NonNull LinearLayout tueLayout,
      @NonNull EditText tueToTime, @NonNull TextView wedAllDayLabel,
      @NonNull SwitchCompat wedAllDaySwitch, @NonNull EditText wedFromTime,
      @NonNull TextView wedLabel, @NonNull LinearLayout wedLayout, @NonNull EditText wedToTime) {
    // Only plain assignments; no listeners, text or default states are set on any view here.
    this.rootView = rootView;
    this.TimeLayoutHeading = TimeLayoutHeading;
    this.TimezoneLayout = TimezoneLayout;
    this.WeekDaysLayout = WeekDaysLayout;
    this.dialogToolBar = dialogToolBar;
    this.friAllDayLabel = friAllDayLabel;
    this.friAllDaySwitch = friAllDaySwitch;
    this.friFromTime = friFromTime;
    this.friLabel = friLabel;
    this.friLayout = friLayout;
    this.friToTime = friToTime;
    this.hoursHeading = hoursHeading;
    this.monAllDayLabel = monAllDayLabel;
    this.monAllDaySwitch = monAllDaySwitch;
    this.monFromTime = monFromTime;
    this.monLabel = monLabel;
    this.monLayout = monLayout;
    this.monToTime = monToTime;
    this.satAllDayLabel = satAllDayLabel;
    this.satAllDaySwitch = satAllDaySwitch;
    this.satFromTime = satFromTime;
    this.satLabel = satLabel;
    this.satLayout = satLayout;
    this.satToTime = satToTime;
    this.sunAllDayLabel = sunAllDayLabel;
    this.sunAllDaySwitch = sunAllDaySwitch;
    this.sunFromTime = sunFromTime;
    this.sunLabel = sunLabel;
    this.sunLayout = sunLayout;
    this.sunToTime = sunToTime;
    this.thuAllDayLabel = thuAllDayLabel;
    this.thuAllDaySwitch = thuAllDaySwitch;
    this.thuFromTime = thuFromTime;
    this.thuLabel = thuLabel;
    this.thuLayout = thuLayout;
    this.thuToTime = thuToTime;
    this.timezoneHeading = timezoneHeading;
    this.timezones = timezones;
    this.tueAllDayLabel = tueAllDayLabel;
    this.tueAllDaySwitch = tueAllDaySwitch;
    this.tueFromTime = tueFromTime;
    this.tueLabel = tueLabel;
    this.tueLayout = tueLayout;
    this.tueToTime = tueToTime;
    this.wedAllDayLabel = wedAllDayLabel;
    this.wedAllDaySwitch = wedAllDaySwitch;
    this.wedFromTime = wedFromTime;
    this.wedLabel = wedLabel;
    this.wedLayout = wedLayout;
    this.wedToTime = wedToTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessHoursDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from XML are not applied by the inflater and the
    // root is not attached, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attach false and the view is added by hand afterwards,
   * because inflating with attach true would return parent instead of the layout's own root.
   */
  @NonNull
  public static FragmentBusinessHoursDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent still lets the inflater build layout params for root from parent without
    // adding root to it.
    View root = inflater.inflate(R.layout.fragment_business_hours_dialog, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, otherwise addView is
    // called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // All id lookups happen in bind; inflate adds nothing beyond creating the root and optionally
    // attaching it.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a LinearLayout with all the ids below somewhere beneath
   * it, for example a tree inflated elsewhere. Each lookup searches beneath rootView, and a null
   * result ends the lookups.
   */
  @NonNull
  public static FragmentBusinessHoursDialogBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id naming the missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing, only the first in the
      // order is named in the exception. For example, if TimeLayoutHeading and wedToTime are both
      // absent, the message names TimeLayoutHeading.
      id = R.id.TimeLayoutHeading;
      LinearLayout TimeLayoutHeading = ViewBindings.findChildViewById(rootView, id);
      if (TimeLayoutHeading == null) {
        break missingId;
      }

      id = R.id.TimezoneLayout;
      LinearLayout TimezoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (TimezoneLayout == null) {
        break missingId;
      }

      id = R.id.WeekDaysLayout;
      LinearLayout WeekDaysLayout = ViewBindings.findChildViewById(rootView, id);
      if (WeekDaysLayout == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View because it is an included layout; its null check
      // must pass before DialogToolBarBinding.bind is handed the view.
      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so anything thrown by this nested bind propagates out of
      // this method unchanged.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.friAllDayLabel;
      TextView friAllDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (friAllDayLabel == null) {
        break missingId;
      }

      id = R.id.friAllDaySwitch;
      SwitchCompat friAllDaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (friAllDaySwitch == null) {
        break missingId;
      }

      id = R.id.friFromTime;
      EditText friFromTime = ViewBindings.findChildViewById(rootView, id);
      if (friFromTime == null) {
        break missingId;
      }

      id = R.id.friLabel;
      TextView friLabel = ViewBindings.findChildViewById(rootView, id);
      if (friLabel == null) {
        break missingId;
      }

      id = R.id.friLayout;
      LinearLayout friLayout = ViewBindings.findChildViewById(rootView, id);
      if (friLayout == null) {
        break missingId;
      }

      id = R.id.friToTime;
      EditText friToTime = ViewBindings.findChildViewById(rootView, id);
      if (friToTime == null) {
        break missingId;
      }

      // The headings and timezone views sit between the day groups here only because the lookups
      // follow alphabetical id order.
      id = R.id.hoursHeading;
      TextView hoursHeading = ViewBindings.findChildViewById(rootView, id);
      if (hoursHeading == null) {
        break missingId;
      }

      id = R.id.monAllDayLabel;
      TextView monAllDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (monAllDayLabel == null) {
        break missingId;
      }

      id = R.id.monAllDaySwitch;
      SwitchCompat monAllDaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (monAllDaySwitch == null) {
        break missingId;
      }

      id = R.id.monFromTime;
      EditText monFromTime = ViewBindings.findChildViewById(rootView, id);
      if (monFromTime == null) {
        break missingId;
      }

      id = R.id.monLabel;
      TextView monLabel = ViewBindings.findChildViewById(rootView, id);
      if (monLabel == null) {
        break missingId;
      }

      id = R.id.monLayout;
      LinearLayout monLayout = ViewBindings.findChildViewById(rootView, id);
      if (monLayout == null) {
        break missingId;
      }

      id = R.id.monToTime;
      EditText monToTime = ViewBindings.findChildViewById(rootView, id);
      if (monToTime == null) {
        break missingId;
      }

      id = R.id.satAllDayLabel;
      TextView satAllDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (satAllDayLabel == null) {
        break missingId;
      }

      id = R.id.satAllDaySwitch;
      SwitchCompat satAllDaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (satAllDaySwitch == null) {
        break missingId;
      }

      id = R.id.satFromTime;
      EditText satFromTime = ViewBindings.findChildViewById(rootView, id);
      if (satFromTime == null) {
        break missingId;
      }

      id = R.id.satLabel;
      TextView satLabel = ViewBindings.findChildViewById(rootView, id);
      if (satLabel == null) {
        break missingId;
      }

      id = R.id.satLayout;
      LinearLayout satLayout = ViewBindings.findChildViewById(rootView, id);
      if (satLayout == null) {
        break missingId;
      }

      id = R.id.satToTime;
      EditText satToTime = ViewBindings.findChildViewById(rootView, id);
      if (satToTime == null) {
        break missingId;
      }

      id = R.id.sunAllDayLabel;
      TextView sunAllDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (sunAllDayLabel == null) {
        break missingId;
      }

      id = R.id.sunAllDaySwitch;
      SwitchCompat sunAllDaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (sunAllDaySwitch == null) {
        break missingId;
      }

      id = R.id.sunFromTime;
      EditText sunFromTime = ViewBindings.findChildViewById(rootView, id);
      if (sunFromTime == null) {
        break missingId;
      }

      id = R.id.sunLabel;
      TextView sunLabel = ViewBindings.findChildViewById(rootView, id);
      if (sunLabel == null) {
        break missingId;
      }

      id = R.id.sunLayout;
      LinearLayout sunLayout = ViewBindings.findChildViewById(rootView, id);
      if (sunLayout == null) {
        break missingId;
      }

      id = R.id.sunToTime;
      EditText sunToTime = ViewBindings.findChildViewById(rootView, id);
      if (sunToTime == null) {
        break missingId;
      }

      id = R.id.thuAllDayLabel;
      TextView thuAllDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (thuAllDayLabel == null) {
        break missingId;
      }

      id = R.id.thuAllDaySwitch;
      SwitchCompat thuAllDaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (thuAllDaySwitch == null) {
        break missingId;
      }

      id = R.id.thuFromTime;
      EditText thuFromTime = ViewBindings.findChildViewById(rootView, id);
      if (thuFromTime == null) {
        break missingId;
      }

      id = R.id.thuLabel;
      TextView thuLabel = ViewBindings.findChildViewById(rootView, id);
      if (thuLabel == null) {
        break missingId;
      }

      id = R.id.thuLayout;
      LinearLayout thuLayout = ViewBindings.findChildViewById(rootView, id);
      if (thuLayout == null) {
        break missingId;
      }

      id = R.id.thuToTime;
      EditText thuToTime = ViewBindings.findChildViewById(rootView, id);
      if (thuToTime == null) {
        break missingId;
      }

      id = R.id.timezoneHeading;
      TextView timezoneHeading = ViewBindings.findChildViewById(rootView, id);
      if (timezoneHeading == null) {
        break missingId;
      }

      // findChildViewById is generic, so if a view with this id is not a Spinner, a
      // ClassCastException is thrown at this assignment, not a null result and not the
      // missing-view message.
      id = R.id.timezones;
      Spinner timezones = ViewBindings.findChildViewById(rootView, id);
      if (timezones == null) {
        break missingId;
      }

      id = R.id.tueAllDayLabel;
      TextView tueAllDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tueAllDayLabel == null) {
        break missingId;
      }

      id = R.id.tueAllDaySwitch;
      SwitchCompat tueAllDaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (tueAllDaySwitch == null) {
        break missingId;
      }

      id = R.id.tueFromTime;
      EditText tueFromTime = ViewBindings.findChildViewById(rootView, id);
      if (tueFromTime == null) {
        break missingId;
      }

      id = R.id.tueLabel;
      TextView tueLabel = ViewBindings.findChildViewById(rootView, id);
      if (tueLabel == null) {
        break missingId;
      }

      id = R.id.tueLayout;
      LinearLayout tueLayout = ViewBindings.findChildViewById(rootView, id);
      if (tueLayout == null) {
        break missingId;
      }

      id = R.id.tueToTime;
      EditText tueToTime = ViewBindings.findChildViewById(rootView, id);
      if (tueToTime == null) {
        break missingId;
      }

      id = R.id.wedAllDayLabel;
      TextView wedAllDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (wedAllDayLabel == null) {
        break missingId;
      }

      id = R.id.wedAllDaySwitch;
      SwitchCompat wedAllDaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (wedAllDaySwitch == null) {
        break missingId;
      }

      id = R.id.wedFromTime;
      EditText wedFromTime = ViewBindings.findChildViewById(rootView, id);
      if (wedFromTime == null) {
        break missingId;
      }

      id = R.id.wedLabel;
      TextView wedLabel = ViewBindings.findChildViewById(rootView, id);
      if (wedLabel == null) {
        break missingId;
      }

      id = R.id.wedLayout;
      LinearLayout wedLayout = ViewBindings.findChildViewById(rootView, id);
      if (wedLayout == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means that every id was found.
      id = R.id.wedToTime;
      EditText wedToTime = ViewBindings.findChildViewById(rootView, id);
      if (wedToTime == null) {
        break missingId;
      }

      // The cast happens only after every lookup has succeeded; a root that is not a LinearLayout
      // throws ClassCastException here instead of the missing-view error.
      return new FragmentBusinessHoursDialogBinding((LinearLayout) rootView, TimeLayoutHeading,
          TimezoneLayout, WeekDaysLayout, binding_dialogToolBar, friAllDayLabel, friAllDaySwitch,
          friFromTime, friLabel, friLayout, friToTime, hoursHeading, monAllDayLabel, monAllDaySwitch,
          monFromTime, monLabel, monLayout, monToTime, satAllDayLabel, satAllDaySwitch, satFromTime,
          satLabel, satLayout, satToTime, sunAllDayLabel, sunAllDaySwitch, sunFromTime, sunLabel,
          sunLayout, sunToTime, thuAllDayLabel, thuAllDaySwitch, thuFromTime, thuLabel, thuLayout,
          thuToTime, timezoneHeading, timezones, tueAllDayLabel, tueAllDaySwitch, tueFromTime,
          tueLabel, tueLayout, tueToTime, wedAllDayLabel, wedAllDaySwitch, wedFromTime, wedLabel,
          wedLayout, wedToTime);
    }
    // Turns the numeric id into its full resource name for the message, e.g.
    // com.welvanex.android:id/friToTime.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so the message names exactly one id. Throwing here means
    // callers never receive a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
