/*
 * Wraps the row_text_template layout in a typed holder: inflate builds the view tree and hands its
 * root to bind, which finds the title, content and container views by id and passes them to the
 * private constructor. The RelativeLayout root is stored twice, as rootView and as templateRow. A
 * missing view stops binding with a NullPointerException naming its resource.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class RowTextTemplateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout templateContainer;

  @NonNull
  public final RelativeLayout templateRow;

  @NonNull
  public final TextView title;

  private RowTextTemplateBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull LinearLayout templateContainer, @NonNull RelativeLayout templateRow,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.templateContainer = templateContainer;
    this.templateRow = templateRow;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTextTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTextTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params and the call returns the layout's
    // own root rather than the parent; attaching is then done by addView, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_text_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTextTemplateBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so a break leaves id naming the first required
    // view not found, which is what the message below reports.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.template_container;
      LinearLayout templateContainer = ViewBindings.findChildViewById(rootView, id);
      if (templateContainer == null) {
        break missingId;
      }

      // The row is the root itself, so it is cast instead of searched for; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout templateRow = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowTextTemplateBinding((RelativeLayout) rootView, content, templateContainer,
          templateRow, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
