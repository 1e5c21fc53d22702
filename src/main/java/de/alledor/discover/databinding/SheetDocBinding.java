/*
 * Gives typed access to the sheet_doc layout, a LinearLayout root with six text views: badge,
 * button, close, description, emoji and title. Either inflate method creates the views and passes
 * the root to bind. bind fetches the six children in a fixed order and, only when all exist,
 * builds the object through the private constructor. A missing view aborts bind with a
 * NullPointerException naming the first absent id, so no half-filled binding is returned.
 */
package de.alledor.discover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.alledor.discover.R;

public final class SheetDocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView docSheetBadge;

  @NonNull
  public final TextView docSheetButton;

  @NonNull
  public final TextView docSheetClose;

  @NonNull
  public final TextView docSheetDesc;

  @NonNull
  public final TextView docSheetEmoji;

  @NonNull
  public final TextView docSheetTitle;

  /**
   * Private, so instances come only from bind, with every argument already checked for null.
   */
  private SheetDocBinding(@NonNull LinearLayout rootView, @NonNull TextView docSheetBadge,
      @NonNull TextView docSheetButton, @NonNull TextView docSheetClose,
      @NonNull TextView docSheetDesc, @NonNull TextView docSheetEmoji,
      @NonNull TextView docSheetTitle) {
    this.rootView = rootView;
    this.docSheetBadge = docSheetBadge;
    this.docSheetButton = docSheetButton;
    this.docSheetClose = docSheetClose;
    this.docSheetDesc = docSheetDesc;
    this.docSheetEmoji = docSheetEmoji;
    this.docSheetTitle = docSheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetDocBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false; the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call. attachToParent is handled by the addView below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.sheet_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetDocBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup breaks out with id naming that view; later views are not searched.
    missingId: {
      id = R.id.docSheetBadge;
      TextView docSheetBadge = ViewBindings.findChildViewById(rootView, id);
      if (docSheetBadge == null) {
        break missingId;
      }

      id = R.id.docSheetButton;
      TextView docSheetButton = ViewBindings.findChildViewById(rootView, id);
      if (docSheetButton == null) {
        break missingId;
      }

      id = R.id.docSheetClose;
      TextView docSheetClose = ViewBindings.findChildViewById(rootView, id);
      if (docSheetClose == null) {
        break missingId;
      }

      id = R.id.docSheetDesc;
      TextView docSheetDesc = ViewBindings.findChildViewById(rootView, id);
      if (docSheetDesc == null) {
        break missingId;
      }

      id = R.id.docSheetEmoji;
      TextView docSheetEmoji = ViewBindings.findChildViewById(rootView, id);
      if (docSheetEmoji == null) {
        break missingId;
      }

      id = R.id.docSheetTitle;
      TextView docSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (docSheetTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all six lookups pass; any other root type throws
      // ClassCastException.
      return new SheetDocBinding((LinearLayout) rootView, docSheetBadge, docSheetButton,
          docSheetClose, docSheetDesc, docSheetEmoji, docSheetTitle);
    }
    // With docSheetClose missing, for example, the badge and button are found, id equals
    // R.id.docSheetClose, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
