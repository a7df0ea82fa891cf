/*
 * Gives typed access to the buttons, search container, search row and pull-to-refresh list of the
 * tabfavorites layout, whose root is a RelativeLayout. The inflate methods build the layout and
 * pass its root to bind. bind looks up six views by id in a fixed order and builds the instance
 * through the private constructor, or throws NullPointerException naming the first view it could
 * not find.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;
import com.welvanex.android.presentation.support.PullToRefreshView;

public final class TabfavoritesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnAdd;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final FrameLayout frameLinearSearch;

  /**
   * Held as a plain LinearLayout rather than a nested binding, so its children are not exposed as
   * fields of this class.
   */
  @NonNull
  public final LinearLayout linearSearch;

  @NonNull
  public final PullToRefreshView listpull;

  private TabfavoritesBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnAdd,
      @NonNull Button btnDone, @NonNull Button btnEdit, @NonNull FrameLayout frameLinearSearch,
      @NonNull LinearLayout linearSearch, @NonNull PullToRefreshView listpull) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnDone = btnDone;
    this.btnEdit = btnEdit;
    this.frameLinearSearch = frameLinearSearch;
    this.linearSearch = linearSearch;
    this.listpull = listpull;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabfavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabfavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to parent only when asked, so the returned binding
    // wraps the layout root. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.tabfavorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabfavoritesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id goes into the error message.
    int id;
    missingId: {
      // For example, if btnEdit is missing, btnAdd and btnDone are found first and id holds
      // btnEdit's value at the break. frameLinearSearch and the later views are then never
      // checked.
      id = R.id.btnAdd;
      ImageButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.frameLinearSearch;
      FrameLayout frameLinearSearch = ViewBindings.findChildViewById(rootView, id);
      if (frameLinearSearch == null) {
        break missingId;
      }

      id = R.id.linearSearch;
      LinearLayout linearSearch = ViewBindings.findChildViewById(rootView, id);
      if (linearSearch == null) {
        break missingId;
      }

      id = R.id.listpull;
      PullToRefreshView listpull = ViewBindings.findChildViewById(rootView, id);
      if (listpull == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here; any other root type throws ClassCastException
      // instead of the missing-view error.
      return new TabfavoritesBinding((RelativeLayout) rootView, btnAdd, btnDone, btnEdit,
          frameLinearSearch, linearSearch, listpull);
    }
    // The resource name reads like "com.welvanex.android:id/btnEdit" in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
