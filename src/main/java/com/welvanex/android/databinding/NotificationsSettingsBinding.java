/*
 * Collects the views of the notifications settings layout into one object of typed, non-null
 * references, so callers can reach each control without looking it up by id. The static inflate
 * methods build the view tree from the layout resource and pass its root to bind. bind looks up
 * every required child by id in a fixed order and hands the results to the private constructor.
 * The views form three groups (account, incoming calls and message), each with a channel name and
 * description plus rows for high priority, tone and vibrate; account and message also have a light
 * row. If any required view is absent, bind throws instead of returning a partly filled binding,
 * and the object holds only view references.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

/**
 * Instances come only from bind, because the constructor is private, so every field is set once
 * from views that were found and is never reassigned.
 */
public final class NotificationsSettingsBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; bind casts the view it receives to
   * ConstraintLayout, so a root of another type fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of the account group's fields; the group's channel name and description are plain
   * TextViews, separate from the setting rows that follow.
   */
  @NonNull
  public final TextView accountChannelDescription;

  @NonNull
  public final TextView accountChannelName;

  /**
   * The account high-priority control is a SwitchCompat and so has a checked state, while its
   * label and help text are separate TextViews that callers fill on their own.
   */
  @NonNull
  public final SwitchCompat accountNotificationHighPriority;

  @NonNull
  public final TextView accountNotificationHighPriorityLabel;

  @NonNull
  public final TextView accountNotificationHighPriorityLabelHelp;

  /**
   * Each setting row also has its container as a field, so callers can act on the whole row and
   * not just the control inside it.
   */
  @NonNull
  public final LinearLayout accountNotificationHighPriorityLayout;

  /**
   * Typed as TextView, not SwitchCompat, like the tone value, so it carries no checked state to
   * read or set; only high priority and vibrate are switches.
   */
  @NonNull
  public final TextView accountNotificationLight;

  @NonNull
  public final TextView accountNotificationLightLabel;

  @NonNull
  public final LinearLayout accountNotificationLightLayout;

  @NonNull
  public final TextView accountNotificationTone;

  @NonNull
  public final TextView accountNotificationToneLabel;

  @NonNull
  public final LinearLayout accountNotificationToneLayout;

  /**
   * Second account switch; with accountNotificationHighPriority it makes two SwitchCompat fields
   * per group.
   */
  @NonNull
  public final SwitchCompat accountNotificationVibrate;

  @NonNull
  public final TextView accountNotificationVibrateLabel;

  @NonNull
  public final LinearLayout accountNotificationVibrateLayout;

  /**
   * The incoming-calls group has no light row, so unlike account and message it has no light
   * value, label or layout fields.
   */
  @NonNull
  public final TextView incomingCallsChannelDescription;

  @NonNull
  public final TextView incomingCallsChannelName;

  /**
   * Switch for high priority on incoming calls; it pairs with the label, help and layout fields
   * below in the same way as the account row.
   */
  @NonNull
  public final SwitchCompat incomingCallsNotificationHighPriority;

  @NonNull
  public final TextView incomingCallsNotificationHighPriorityLabel;

  @NonNull
  public final TextView incomingCallsNotificationHighPriorityLabelHelp;

  @NonNull
  public final LinearLayout incomingCallsNotificationHighPriorityLayout;

  @NonNull
  public final TextView incomingCallsNotificationTone;

  @NonNull
  public final TextView incomingCallsNotificationToneLabel;

  @NonNull
  public final LinearLayout incomingCallsNotificationToneLayout;

  /**
   * Vibrate switch for incoming calls, the group's second and last SwitchCompat.
   */
  @NonNull
  public final SwitchCompat incomingCallsNotificationVibrate;

  @NonNull
  public final TextView incomingCallsNotificationVibrateLabel;

  @NonNull
  public final LinearLayout incomingCallsNotificationVibrateLayout;

  /**
   * Same object as rootView: bind fills it by casting the root itself, not by an id lookup, so
   * anything done through either reference shows in both.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * Start of the message group, which mirrors the account group field for field, including the
   * light row.
   */
  @NonNull
  public final TextView messageChannelDescription;

  @NonNull
  public final TextView messageChannelName;

  @NonNull
  public final SwitchCompat messageNotificationHighPriority;

  @NonNull
  public final TextView messageNotificationHighPriorityLabel;

  @NonNull
  public final TextView messageNotificationHighPriorityLabelHelp;

  @NonNull
  public final LinearLayout messageNotificationHighPriorityLayout;

  /**
   * Light value shown as text, matching accountNotificationLight.
   */
  @NonNull
  public final TextView messageNotificationLight;

  @NonNull
  public final TextView messageNotificationLightLabel;

  @NonNull
  public final LinearLayout messageNotificationLightLayout;

  @NonNull
  public final TextView messageNotificationTone;

  @NonNull
  public final TextView messageNotificationToneLabel;

  @NonNull
  public final LinearLayout messageNotificationToneLayout;

  /**
   * Last switch of the message group; the binding holds six SwitchCompat fields in all, two per
   * group.
   */
  @NonNull
  public final SwitchCompat messageNotificationVibrate;

  @NonNull
  public final TextView messageNotificationVibrateLabel;

  @NonNull
  public final LinearLayout messageNotificationVibrateLayout;

  /**
   * Takes every view already found and non-null. The parameter order must match the argument order
   * in bind exactly: many neighbors share the type TextView, so a swap would still compile yet
   * wire the wrong views.
   */
  private NotificationsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountChannelDescription, @NonNull TextView accountChannelName,
      @NonNull SwitchCompat accountNotificationHighPriority,
      @NonNull TextView accountNotificationHighPriorityLabel,
      @NonNull TextView accountNotificationHighPriorityLabelHelp,
      @NonNull LinearLayout accountNotificationHighPriorityLayout,
      @NonNull TextView accountNotificationLight, @NonNull TextView accountNotificationLightLabel,
      @NonNull LinearLayout accountNotificationLightLayout, @NonNull TextView accountNotificationTone,
      @NonNull TextView accountNotificationToneLabel,
      @NonNull LinearLayout accountNotificationToneLayout,
      @NonNull SwitchCompat accountNotificationVibrate,
      @NonNull TextView accountNotificationVibrateLabel,
      @NonNull LinearLayout accountNotificationVibrateLayout,
      @NonNull TextView incomingCallsChannelDescription,
      @NonNull TextView incomingCallsChannelName,
      @NonNull SwitchCompat incomingCallsNotificationHighPriority,
      @NonNull TextView incomingCallsNotificationHighPriorityLabel,
      @NonNull TextView incomingCallsNotificationHighPriorityLabelHelp,
      @NonNull LinearLayout incomingCallsNotificationHighPriorityLayout,
      @NonNull TextView incomingCallsNotificationTone,
      @NonNull TextView incomingCallsNotificationToneLabel,
      @NonNull LinearLayout incomingCallsNotificationToneLayout,
      @NonNull SwitchCompat incomingCallsNotificationVibrate,
      @NonNull TextView incomingCallsNotificationVibrateLabel,
      @NonNull LinearLayout incomingCallsNotificationVibrateLayout,
      @NonNull ConstraintLayout layout, @NonNull TextView messageChannelDescription,
      @NonNull TextView messageChannelName, @NonNull SwitchCompat messageNotificationHighPriority,
      @NonNull TextView messageNotificationHighPriorityLabel,
      @NonNull TextView messageNotificationHighPriorityLabelHelp,
      @NonNull LinearLayout messageNotificationHighPriorityLayout,
      @NonNull TextView messageNotificationLight, @NonNull TextView messageNotificationLightLabel,
      @NonNull LinearLayout messageNotificationLightLayout,
      @NonNull TextView messageNotificationTone, @NonNull TextView messageNotificationToneLabel,
      @NonNull LinearLayout messageNotificationToneLayout,
      @NonNull SwitchCompat messageNotificationVibrate,
      @NonNull TextView messageNotificationVibrateLabel,
      @NonNull LinearLayout messageNotificationVibrateLayout) {
    // The assignments only copy references and check nothing, so the @NonNull promise on each
    // field depends on bind having rejected every null first.
    this.rootView = rootView;
    this.accountChannelDescription = accountChannelDescription;
    this.accountChannelName = accountChannelName;
    this.accountNotificationHighPriority = accountNotificationHighPriority;
    this.accountNotificationHighPriorityLabel = accountNotificationHighPriorityLabel;
    this.accountNotificationHighPriorityLabelHelp = accountNotificationHighPriorityLabelHelp;
    this.accountNotificationHighPriorityLayout = accountNotificationHighPriorityLayout;
    this.accountNotificationLight = accountNotificationLight;
    this.accountNotificationLightLabel = accountNotificationLightLabel;
    this.accountNotificationLightLayout = accountNotificationLightLayout;
    this.accountNotificationTone = accountNotificationTone;
    this.accountNotificationToneLabel = accountNotificationToneLabel;
    this.accountNotificationToneLayout = accountNotificationToneLayout;
    this.accountNotificationVibrate = accountNotificationVibrate;
    this.accountNotificationVibrateLabel = accountNotificationVibrateLabel;
    this.accountNotificationVibrateLayout = accountNotificationVibrateLayout;
    this.incomingCallsChannelDescription = incomingCallsChannelDescription;
    this.incomingCallsChannelName = incomingCallsChannelName;
    this.incomingCallsNotificationHighPriority = incomingCallsNotificationHighPriority;
    this.incomingCallsNotificationHighPriorityLabel = incomingCallsNotificationHighPriorityLabel;
    this.incomingCallsNotificationHighPriorityLabelHelp = incomingCallsNotificationHighPriorityLabelHelp;
    this.incomingCallsNotificationHighPriorityLayout = incomingCallsNotificationHighPriorityLayout;
    this.incomingCallsNotificationTone = incomingCallsNotificationTone;
    this.incomingCallsNotificationToneLabel = incomingCallsNotificationToneLabel;
    this.incomingCallsNotificationToneLayout = incomingCallsNotificationToneLayout;
    this.incomingCallsNotificationVibrate = incomingCallsNotificationVibrate;
    this.incomingCallsNotificationVibrateLabel = incomingCallsNotificationVibrateLabel;
    this.incomingCallsNotificationVibrateLayout = incomingCallsNotificationVibrateLayout;
    // layout receives the same root passed in as rootView, so the two fields never differ.
    this.layout = layout;
    this.messageChannelDescription = messageChannelDescription;
    this.messageChannelName = messageChannelName;
    this.messageNotificationHighPriority = messageNotificationHighPriority;
    this.messageNotificationHighPriorityLabel = messageNotificationHighPriorityLabel;
    this.messageNotificationHighPriorityLabelHelp = messageNotificationHighPriorityLabelHelp;
    this.messageNotificationHighPriorityLayout = messageNotificationHighPriorityLayout;
    this.messageNotificationLight = messageNotificationLight;
    this.messageNotificationLightLabel = messageNotificationLightLabel;
    this.messageNotificationLightLayout = messageNotificationLightLayout;
    this.messageNotificationTone = messageNotificationTone;
    this.messageNotificationToneLabel = messageNotificationToneLabel;
    this.messageNotificationToneLayout = messageNotificationToneLayout;
    this.messageNotificationVibrate = messageNotificationVibrate;
    this.messageNotificationVibrateLabel = messageNotificationVibrateLabel;
    this.messageNotificationVibrateLayout = messageNotificationVibrateLayout;
  }

  /**
   * Returns the ConstraintLayout the binding was built from; this is the view a caller places on
   * screen, for example through setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent, and
   * the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static NotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only for layout params during inflation, then adds the root itself when
   * attachToParent is true; either way the binding wraps the inflated root, never parent.
   */
  @NonNull
  public static NotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value equal to the new root; with true, inflate would return
    // parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.notifications_settings, parent, false);
    if (attachToParent) {
      // Added after inflation so the root is attached once, with the layout params inflate built
      // from parent.
      parent.addView(root);
    }
    // Every lookup runs on the fresh root, so each required id must exist in the inflated layout
    // or this call throws.
    return bind(root);
  }

  /**
   * Checks ids one at a time in declaration order and stops at the first missing one. For example,
   * if accountChannelDescription is found but accountChannelName is not, id still holds
   * R.id.accountChannelName when the block is left, and that name appears in the exception. Views
   * found before the failure are dropped.
   */
  @NonNull
  public static NotificationsSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The block can end only through the return at its end or a break, so reaching the code after
    // it always means a view was missing.
    missingId: {
      id = R.id.accountChannelDescription;
      // findChildViewById returns null rather than throwing when no descendant of rootView has the
      // id, which is why each result is tested before going on.
      TextView accountChannelDescription = ViewBindings.findChildViewById(rootView, id);
      if (accountChannelDescription == null) {
        break missingId;
      }

      id = R.id.accountChannelName;
      TextView accountChannelName = ViewBindings.findChildViewById(rootView, id);
      if (accountChannelName == null) {
        break missingId;
      }

      id = R.id.accountNotificationHighPriority;
      // The result is narrowed to SwitchCompat without a type check here; if the layout held
      // another view type under this id, the assignment would throw ClassCastException instead of
      // reaching the missing-view error.
      SwitchCompat accountNotificationHighPriority = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationHighPriority == null) {
        break missingId;
      }

      id = R.id.accountNotificationHighPriorityLabel;
      TextView accountNotificationHighPriorityLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationHighPriorityLabel == null) {
        break missingId;
      }

      id = R.id.accountNotificationHighPriorityLabelHelp;
      TextView accountNotificationHighPriorityLabelHelp = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationHighPriorityLabelHelp == null) {
        break missingId;
      }

      id = R.id.accountNotificationHighPriorityLayout;
      LinearLayout accountNotificationHighPriorityLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationHighPriorityLayout == null) {
        break missingId;
      }

      // Light is looked up as a TextView, so a switch placed under this id would still bind as
      // long as it is a TextView subclass.
      id = R.id.accountNotificationLight;
      TextView accountNotificationLight = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationLight == null) {
        break missingId;
      }

      id = R.id.accountNotificationLightLabel;
      TextView accountNotificationLightLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationLightLabel == null) {
        break missingId;
      }

      id = R.id.accountNotificationLightLayout;
      LinearLayout accountNotificationLightLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationLightLayout == null) {
        break missingId;
      }

      id = R.id.accountNotificationTone;
      TextView accountNotificationTone = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationTone == null) {
        break missingId;
      }

      id = R.id.accountNotificationToneLabel;
      TextView accountNotificationToneLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationToneLabel == null) {
        break missingId;
      }

      id = R.id.accountNotificationToneLayout;
      LinearLayout accountNotificationToneLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationToneLayout == null) {
        break missingId;
      }

      id = R.id.accountNotificationVibrate;
      SwitchCompat accountNotificationVibrate = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationVibrate == null) {
        break missingId;
      }

      id = R.id.accountNotificationVibrateLabel;
      TextView accountNotificationVibrateLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationVibrateLabel == null) {
        break missingId;
      }

      id = R.id.accountNotificationVibrateLayout;
      LinearLayout accountNotificationVibrateLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationVibrateLayout == null) {
        break missingId;
      }

      // Incoming-calls lookups start here; with no light row this group takes 12 lookups, against
      // 15 for account.
      id = R.id.incomingCallsChannelDescription;
      TextView incomingCallsChannelDescription = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallsChannelDescription == null) {
        break missingId;
      }

      id = R.id.incomingCallsChannelName;
      TextView incomingCallsChannelName = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallsChannelName == null) {
        break missingId;
      }

      id = R.id.incomingCallsNotificationHighPriority;
      SwitchCompat incomingCallsNotificationHighPriority = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallsNotificationHighPriority == null) {
        break missingId;
      }

      id = R.id.incomingCallsNotificationHighPriorityLabel;
      TextView incomingCallsNotificationHighPriorityLabel = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallsNotificationHighPriorityLabel == null) {
        break missingId;
      }

      id = R.id.incomingCallsNotificationHighPriorityLabelHelp;
      TextView incomingCallsNotificationHighPriorityLabelHelp = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallsNotificationHighPriorityLabelHelp == null) {
        break missingId;
      }

      id = R.id.incomingCallsNotificationHighPriorityLayout;
      LinearLayout incomingCallsNotificationHighPriorityLayout = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallsNotificationHighPriorityLayout == null) {
        break missingId;
      }

      id = R.id.incomingCallsNotificationTone;
      TextView incomingCallsNotificationTone = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallsNotificationTone == null) {
        break missingId;
      }

      id = R.id.incomingCallsNotificationToneLabel;
      TextView incomingCallsNotificationToneLabel = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallsNotificationToneLabel == null) {
        break missingId;
      }

      id = R.id.incomingCallsNotificationToneLayout;
      LinearLayout incomingCallsNotificationToneLayout = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallsNotificationToneLayout == null) {
        break missingId;
      }

      id = R.id.incomingCallsNotificationVibrate;
      SwitchCompat incomingCallsNotificationVibrate = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallsNotificationVibrate == null) {
        break missingId;
      }

      id = R.id.incomingCallsNotificationVibrateLabel;
      TextView incomingCallsNotificationVibrateLabel = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallsNotificationVibrateLabel == null) {
        break missingId;
      }

      id = R.id.incomingCallsNotificationVibrateLayout;
      LinearLayout incomingCallsNotificationVibrateLayout = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallsNotificationVibrateLayout == null) {
        break missingId;
      }

      // Not a lookup, so there is no null check. A root that is not a ConstraintLayout throws
      // ClassCastException here, after all 27 account and incoming-calls views have already been
      // found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Message lookups follow the account pattern, light row included, and run only once the root
      // cast above has passed.
      id = R.id.messageChannelDescription;
      TextView messageChannelDescription = ViewBindings.findChildViewById(rootView, id);
      if (messageChannelDescription == null) {
        break missingId;
      }

      id = R.id.messageChannelName;
      TextView messageChannelName = ViewBindings.findChildViewById(rootView, id);
      if (messageChannelName == null) {
        break missingId;
      }

      id = R.id.messageNotificationHighPriority;
      SwitchCompat messageNotificationHighPriority = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationHighPriority == null) {
        break missingId;
      }

      id = R.id.messageNotificationHighPriorityLabel;
      TextView messageNotificationHighPriorityLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationHighPriorityLabel == null) {
        break missingId;
      }

      id = R.id.messageNotificationHighPriorityLabelHelp;
      TextView messageNotificationHighPriorityLabelHelp = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationHighPriorityLabelHelp == null) {
        break missingId;
      }

      id = R.id.messageNotificationHighPriorityLayout;
      LinearLayout messageNotificationHighPriorityLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationHighPriorityLayout == null) {
        break missingId;
      }

      // Same TextView typing as the account light value, so the two groups can be handled by the
      // same code.
      id = R.id.messageNotificationLight;
      TextView messageNotificationLight = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationLight == null) {
        break missingId;
      }

      id = R.id.messageNotificationLightLabel;
      TextView messageNotificationLightLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationLightLabel == null) {
        break missingId;
      }

      id = R.id.messageNotificationLightLayout;
      LinearLayout messageNotificationLightLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationLightLayout == null) {
        break missingId;
      }

      id = R.id.messageNotificationTone;
      TextView messageNotificationTone = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationTone == null) {
        break missingId;
      }

      id = R.id.messageNotificationToneLabel;
      TextView messageNotificationToneLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationToneLabel == null) {
        break missingId;
      }

      id = R.id.messageNotificationToneLayout;
      LinearLayout messageNotificationToneLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationToneLayout == null) {
        break missingId;
      }

      id = R.id.messageNotificationVibrate;
      SwitchCompat messageNotificationVibrate = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationVibrate == null) {
        break missingId;
      }

      id = R.id.messageNotificationVibrateLabel;
      TextView messageNotificationVibrateLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationVibrateLabel == null) {
        break missingId;
      }

      // Last of 42 lookups (15 account, 12 incoming calls, 15 message); reaching the return below
      // means none of them was null.
      id = R.id.messageNotificationVibrateLayout;
      LinearLayout messageNotificationVibrateLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageNotificationVibrateLayout == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and layout refer to the same object; the
      // arguments follow the constructor's parameter order one for one.
      return new NotificationsSettingsBinding((ConstraintLayout) rootView, accountChannelDescription,
          accountChannelName, accountNotificationHighPriority,
          accountNotificationHighPriorityLabel, accountNotificationHighPriorityLabelHelp,
          accountNotificationHighPriorityLayout, accountNotificationLight,
          accountNotificationLightLabel, accountNotificationLightLayout, accountNotificationTone,
          accountNotificationToneLabel, accountNotificationToneLayout,
          accountNotificationVibrate, accountNotificationVibrateLabel,
          accountNotificationVibrateLayout, incomingCallsChannelDescription,
          incomingCallsChannelName, incomingCallsNotificationHighPriority,
          incomingCallsNotificationHighPriorityLabel, incomingCallsNotificationHighPriorityLabelHelp,
          incomingCallsNotificationHighPriorityLayout, incomingCallsNotificationTone,
          incomingCallsNotificationToneLabel, incomingCallsNotificationToneLayout,
          incomingCallsNotificationVibrate, incomingCallsNotificationVibrateLabel,
          incomingCallsNotificationVibrateLayout, layout, messageChannelDescription,
          messageChannelName, messageNotificationHighPriority, messageNotificationHighPriorityLabel,
          messageNotificationHighPriorityLabelHelp, messageNotificationHighPriorityLayout,
          messageNotificationLight, messageNotificationLightLabel, messageNotificationLightLayout,
          messageNotificationTone, messageNotificationToneLabel, messageNotificationToneLayout,
          messageNotificationVibrate, messageNotificationVibrateLabel,
          messageNotificationVibrateLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name so
    // the message can name the view, and it throws Resources.NotFoundException instead if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller gets either a binding whose every field is
    // non-null or no binding at all; for example, a layout without messageChannelName yields a
    // message ending in that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
