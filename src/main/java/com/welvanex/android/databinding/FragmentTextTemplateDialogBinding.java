/*
 * View binding for the text template dialog. It holds typed references to the dialog's views,
 * found by id under a LinearLayout root, and wraps the included dialog toolbar in its own binding.
 * inflate builds the view tree and hands it to bind. bind checks every required id in a fixed
 * order and, at the first one missing, throws with that id's resource name instead of returning a
 * partial binding. All fields are final and set once in the constructor.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvanex.android.R;

public final class FragmentTextTemplateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDeleteTemplate;

  @NonNull
  public final ScrollView contentRelative;

  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final TextView errorMessage;

  /**
   * This is the same object as rootView: bind takes it from the root cast, not from an id lookup.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout templateLayout;

  @NonNull
  public final TextInputEditText txtText;

  @NonNull
  public final TextInputLayout txtTextLayout;

  @NonNull
  public final TextInputEditText txtTitle;

  @NonNull
  public final TextInputLayout txtTitleLayout;

  private FragmentTextTemplateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDeleteTemplate, @NonNull ScrollView contentRelative,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull TextView errorMessage,
      @NonNull LinearLayout layout, @NonNull LinearLayout templateLayout,
      @NonNull TextInputEditText txtText, @NonNull TextInputLayout txtTextLayout,
      @NonNull TextInputEditText txtTitle, @NonNull TextInputLayout txtTitleLayout) {
    this.rootView = rootView;
    this.btnDeleteTemplate = btnDeleteTemplate;
    this.contentRelative = contentRelative;
    this.dialogToolBar = dialogToolBar;
    this.errorMessage = errorMessage;
    this.layout = layout;
    this.templateLayout = templateLayout;
    this.txtText = txtText;
    this.txtTextLayout = txtTextLayout;
    this.txtTitle = txtTitle;
    this.txtTitleLayout = txtTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextTemplateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root is built without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextTemplateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attach false, so the result is the layout root itself and
    // not the parent. When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_text_template_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextTemplateDialogBinding bind(@NonNull View rootView) {
    // id always holds the id currently being checked, so after a break it names the first missing
    // view.
    int id;
    // Each failed lookup jumps straight to the error path after the block. Reaching the return
    // means all nine lookups succeeded.
    missingId: {
      id = R.id.btnDeleteTemplate;
      Button btnDeleteTemplate = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteTemplate == null) {
        break missingId;
      }

      id = R.id.contentRelative;
      ScrollView contentRelative = ViewBindings.findChildViewById(rootView, id);
      if (contentRelative == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its root view is wrapped in a DialogToolBarBinding
      // instead of being stored as a plain view.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, not the missing-id
      // error.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.templateLayout;
      LinearLayout templateLayout = ViewBindings.findChildViewById(rootView, id);
      if (templateLayout == null) {
        break missingId;
      }

      id = R.id.txtText;
      TextInputEditText txtText = ViewBindings.findChildViewById(rootView, id);
      if (txtText == null) {
        break missingId;
      }

      id = R.id.txtTextLayout;
      TextInputLayout txtTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtTextLayout == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextInputEditText txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitleLayout;
      TextInputLayout txtTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleLayout == null) {
        break missingId;
      }

      return new FragmentTextTemplateDialogBinding((LinearLayout) rootView, btnDeleteTemplate,
          contentRelative, binding_dialogToolBar, errorMessage, layout, templateLayout, txtText,
          txtTextLayout, txtTitle, txtTitleLayout);
    }
    // Example: if txtTitle and txtTitleLayout are both absent, id still holds R.id.txtTitle
    // because it is checked first, so the message names only that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
