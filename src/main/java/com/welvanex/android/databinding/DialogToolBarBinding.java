package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

/**
 * Holds the views of dialog_tool_bar, the bar the settings dialogs include on top: a cancel
 * button, a title, a progress spinner and a save button in a LinearLayout root.
 */
public final class DialogToolBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton dialogCancelButton;

  @NonNull
  public final Button dialogSaveButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtHeaderTitle;

  private DialogToolBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton dialogCancelButton, @NonNull Button dialogSaveButton,
      @NonNull ProgressBar progressBar, @NonNull TextView txtHeaderTitle) {
    this.rootView = rootView;
    this.dialogCancelButton = dialogCancelButton;
    this.dialogSaveButton = dialogSaveButton;
    this.progressBar = progressBar;
    this.txtHeaderTitle = txtHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, and attached below only on request. Passing true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.dialog_tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When included, rootView is the include itself, which carries the including layout's id
   * (dialogToolBar) in place of the bar's own.
   */
  @NonNull
  public static DialogToolBarBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id set to it. Success returns inside the block.
    missingId: {
      id = R.id.dialogCancelButton;
      ImageButton dialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelButton == null) {
        break missingId;
      }

      id = R.id.dialogSaveButton;
      Button dialogSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogSaveButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtHeaderTitle;
      TextView txtHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderTitle == null) {
        break missingId;
      }

      return new DialogToolBarBinding((LinearLayout) rootView, dialogCancelButton,
          dialogSaveButton, progressBar, txtHeaderTitle);
    }
    // The resource name of the first missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
