/*
 * Binds the show/hide device contacts layout, a LinearLayout holding a SwitchCompat, two labels
 * and a toggle container, to typed final fields. Callers either inflate the layout or pass an
 * existing view to bind. bind resolves all four children by id before the constructor runs, so no
 * binding exists with a missing child. A failed lookup ends in a NullPointerException that names
 * the missing resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class ShowHideDeviceContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat deviceContactSwitch;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView setLabel;

  @NonNull
  public final LinearLayout toggleButtonLayout;

  private ShowHideDeviceContactsBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat deviceContactSwitch, @NonNull TextView label,
      @NonNull TextView setLabel, @NonNull LinearLayout toggleButtonLayout) {
    this.rootView = rootView;
    this.deviceContactSwitch = deviceContactSwitch;
    this.label = label;
    this.setLabel = setLabel;
    this.toggleButtonLayout = toggleButtonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowHideDeviceContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowHideDeviceContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root itself. With true it would return
    // parent instead.
    View root = inflater.inflate(R.layout.show_hide_device_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowHideDeviceContactsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // findChildViewById is generic, so the view at this id must be a SwitchCompat or a subclass,
      // otherwise the assignment throws ClassCastException.
      id = R.id.deviceContactSwitch;
      SwitchCompat deviceContactSwitch = ViewBindings.findChildViewById(rootView, id);
      if (deviceContactSwitch == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.setLabel;
      TextView setLabel = ViewBindings.findChildViewById(rootView, id);
      if (setLabel == null) {
        break missingId;
      }

      id = R.id.toggleButtonLayout;
      LinearLayout toggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonLayout == null) {
        break missingId;
      }

      return new ShowHideDeviceContactsBinding((LinearLayout) rootView, deviceContactSwitch, label,
          setLabel, toggleButtonLayout);
    }
    // Reached only after a break, with id holding the first child not found. For example, a
    // missing setLabel yields a name ending in id/setLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
