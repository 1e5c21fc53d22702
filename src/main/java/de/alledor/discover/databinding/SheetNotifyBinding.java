/*
 * Gives typed access to the sheet_notify layout. inflate builds the tree from
 * R.layout.sheet_notify and hands its root to bind. bind finds the four required children, three
 * TextViews and one EditText, and wraps them with the LinearLayout root, or throws a
 * NullPointerException naming the first child it could not find.
 */
package de.alledor.discover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.alledor.discover.R;

public final class SheetNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNotifyCancel;

  @NonNull
  public final TextView btnNotifySend;

  @NonNull
  public final TextView notifyCharCount;

  @NonNull
  public final EditText notifyMessage;

  /**
   * Private; instances come only from bind once all four views were found.
   */
  private SheetNotifyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNotifyCancel,
      @NonNull TextView btnNotifySend, @NonNull TextView notifyCharCount,
      @NonNull EditText notifyMessage) {
    this.rootView = rootView;
    this.btnNotifyCancel = btnNotifyCancel;
    this.btnNotifySend = btnNotifySend;
    this.notifyCharCount = notifyCharCount;
    this.notifyMessage = notifyMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; adding happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sheet_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetNotifyBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // If notifyCharCount and notifyMessage are both missing, only notifyCharCount is reported,
    // since it is checked first.
    missingId: {
      id = R.id.btnNotifyCancel;
      TextView btnNotifyCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifyCancel == null) {
        break missingId;
      }

      id = R.id.btnNotifySend;
      TextView btnNotifySend = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifySend == null) {
        break missingId;
      }

      id = R.id.notifyCharCount;
      TextView notifyCharCount = ViewBindings.findChildViewById(rootView, id);
      if (notifyCharCount == null) {
        break missingId;
      }

      id = R.id.notifyMessage;
      EditText notifyMessage = ViewBindings.findChildViewById(rootView, id);
      if (notifyMessage == null) {
        break missingId;
      }

      return new SheetNotifyBinding((LinearLayout) rootView, btnNotifyCancel, btnNotifySend,
          notifyCharCount, notifyMessage);
    }
    // id holds the ID that failed, so the message names that view, ending in id/notifyMessage when
    // only the EditText is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
