/*
 * Binds the voicemail greeting options layout, a FrameLayout holding four buttons, a play area and
 * its progress bar. The inflate methods build the tree from R.layout.vm_greeting_options and pass
 * it to bind, which also accepts an already inflated tree. bind resolves seven children by ID in
 * the order the fields are declared. It returns only when every child is present and otherwise
 * throws, naming the first ID it could not find.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class VmGreetingOptionsBinding implements ViewBinding {
  /**
   * Root of the bound tree; getRoot returns it with its FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnPlayGreeting;

  @NonNull
  public final Button btnRecordGreeting;

  @NonNull
  public final Button btnSetDefaultGreeting;

  @NonNull
  public final RelativeLayout layoutPlayGreeting;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final ProgressBar progressBarPlayGreeting;

  /**
   * Private, so instances are created only by bind with views it has already checked.
   */
  private VmGreetingOptionsBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnPlayGreeting, @NonNull Button btnRecordGreeting,
      @NonNull Button btnSetDefaultGreeting, @NonNull RelativeLayout layoutPlayGreeting,
      @NonNull LinearLayout options, @NonNull ProgressBar progressBarPlayGreeting) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPlayGreeting = btnPlayGreeting;
    this.btnRecordGreeting = btnRecordGreeting;
    this.btnSetDefaultGreeting = btnSetDefaultGreeting;
    this.layoutPlayGreeting = layoutPlayGreeting;
    this.options = options;
    this.progressBarPlayGreeting = progressBarPlayGreeting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmGreetingOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached root with no parent-derived layout params; the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VmGreetingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root rather than the parent;
    // attachment is handled below.
    View root = inflater.inflate(R.layout.vm_greeting_options, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false, since addView is called on it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmGreetingOptionsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so a failed lookup leaves the ID it was seeking here for the
    // message.
    int id;
    // A break from this block skips the constructor call and goes to the exception; only a full
    // pass returns a binding.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnPlayGreeting;
      Button btnPlayGreeting = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayGreeting == null) {
        break missingId;
      }

      id = R.id.btnRecordGreeting;
      Button btnRecordGreeting = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordGreeting == null) {
        break missingId;
      }

      id = R.id.btnSetDefaultGreeting;
      Button btnSetDefaultGreeting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDefaultGreeting == null) {
        break missingId;
      }

      id = R.id.layoutPlayGreeting;
      RelativeLayout layoutPlayGreeting = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayGreeting == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.progressBarPlayGreeting;
      ProgressBar progressBarPlayGreeting = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPlayGreeting == null) {
        break missingId;
      }

      // The root is cast last and throws ClassCastException if it is not a FrameLayout.
      return new VmGreetingOptionsBinding((FrameLayout) rootView, btnCancel, btnPlayGreeting,
          btnRecordGreeting, btnSetDefaultGreeting, layoutPlayGreeting, options,
          progressBarPlayGreeting);
    }
    // If btnRecordGreeting and options are both absent, only btnRecordGreeting appears in the
    // message because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
