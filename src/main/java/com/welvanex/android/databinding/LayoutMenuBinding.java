/*
 * Holds typed references to the views of the menu layout: a ScrollView root, also exposed as
 * linearMain, containing seven TableRow tabs and seven TextView labels. bind resolves the fourteen
 * child ids in a fixed order, stops at the first missing one and throws NullPointerException
 * naming it by resource name. inflate creates the layout, optionally attaches it to a parent, and
 * hands the root to bind, so every public field is non-null on any binding that exists. Nothing
 * here sets listeners or text; callers work directly with the exposed views.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class LayoutMenuBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView contact;

  @NonNull
  public final TextView favorites;

  @NonNull
  public final TextView keypad;

  /**
   * Same object as rootView; it is taken from the root rather than looked up by id.
   */
  @NonNull
  public final ScrollView linearMain;

  @NonNull
  public final TextView messages;

  @NonNull
  public final TextView recents;

  @NonNull
  public final TextView settings;

  @NonNull
  public final TableRow tabContacts;

  @NonNull
  public final TableRow tabFavs;

  @NonNull
  public final TableRow tabKeypad;

  @NonNull
  public final TableRow tabMessages;

  @NonNull
  public final TableRow tabRecents;

  @NonNull
  public final TableRow tabSettings;

  @NonNull
  public final TableRow tabVoicemail;

  @NonNull
  public final TextView voicemail;

  /**
   * Private, so instances come only from bind after every lookup succeeded.
   */
  private LayoutMenuBinding(@NonNull ScrollView rootView, @NonNull TextView contact,
      @NonNull TextView favorites, @NonNull TextView keypad, @NonNull ScrollView linearMain,
      @NonNull TextView messages, @NonNull TextView recents, @NonNull TextView settings,
      @NonNull TableRow tabContacts, @NonNull TableRow tabFavs, @NonNull TableRow tabKeypad,
      @NonNull TableRow tabMessages, @NonNull TableRow tabRecents, @NonNull TableRow tabSettings,
      @NonNull TableRow tabVoicemail, @NonNull TextView voicemail) {
    this.rootView = rootView;
    this.contact = contact;
    this.favorites = favorites;
    this.keypad = keypad;
    this.linearMain = linearMain;
    this.messages = messages;
    this.recents = recents;
    this.settings = settings;
    this.tabContacts = tabContacts;
    this.tabFavs = tabFavs;
    this.tabKeypad = tabKeypad;
    this.tabMessages = tabMessages;
    this.tabRecents = tabRecents;
    this.tabSettings = tabSettings;
    this.tabVoicemail = tabVoicemail;
    this.voicemail = voicemail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root, the same view that inflate attached to the parent when asked.
    return rootView;
  }

  @NonNull
  public static LayoutMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without attaching, so the returned view is
    // always the layout's own ScrollView.
    View root = inflater.inflate(R.layout.layout_menu, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    // Sending the fresh view through bind applies the same checks as binding an existing view.
    return bind(root);
  }

  @NonNull
  public static LayoutMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this block with id still set to the id that failed, and
    // the code after the block turns it into the error message.
    missingId: {
      id = R.id.contact;
      // findChildViewById only searches descendants of rootView, so an id on the root itself would
      // not be found here.
      TextView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.favorites;
      TextView favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.keypad;
      TextView keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so no id is checked for it and id keeps the
      // previous value.
      ScrollView linearMain = (ScrollView) rootView;

      id = R.id.messages;
      TextView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.recents;
      TextView recents = ViewBindings.findChildViewById(rootView, id);
      if (recents == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // The lookup's result is assigned to a TableRow; a view with this id but of another type
      // throws ClassCastException rather than breaking out.
      id = R.id.tabContacts;
      TableRow tabContacts = ViewBindings.findChildViewById(rootView, id);
      if (tabContacts == null) {
        break missingId;
      }

      id = R.id.tabFavs;
      TableRow tabFavs = ViewBindings.findChildViewById(rootView, id);
      if (tabFavs == null) {
        break missingId;
      }

      id = R.id.tabKeypad;
      TableRow tabKeypad = ViewBindings.findChildViewById(rootView, id);
      if (tabKeypad == null) {
        break missingId;
      }

      id = R.id.tabMessages;
      TableRow tabMessages = ViewBindings.findChildViewById(rootView, id);
      if (tabMessages == null) {
        break missingId;
      }

      id = R.id.tabRecents;
      TableRow tabRecents = ViewBindings.findChildViewById(rootView, id);
      if (tabRecents == null) {
        break missingId;
      }

      id = R.id.tabSettings;
      TableRow tabSettings = ViewBindings.findChildViewById(rootView, id);
      if (tabSettings == null) {
        break missingId;
      }

      // The last tab row; if it is present, only the voicemail label is left to check.
      id = R.id.tabVoicemail;
      TableRow tabVoicemail = ViewBindings.findChildViewById(rootView, id);
      if (tabVoicemail == null) {
        break missingId;
      }

      id = R.id.voicemail;
      TextView voicemail = ViewBindings.findChildViewById(rootView, id);
      if (voicemail == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found their views.
      return new LayoutMenuBinding((ScrollView) rootView, contact, favorites, keypad, linearMain,
          messages, recents, settings, tabContacts, tabFavs, tabKeypad, tabMessages, tabRecents,
          tabSettings, tabVoicemail, voicemail);
    }
    // Converts the numeric id into its full resource name for the message, e.g.
    // "com.welvanex.android:id/tabFavs".
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break, so id names the first view in lookup order that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
