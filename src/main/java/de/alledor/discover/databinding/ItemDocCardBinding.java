/*
 * Wraps the item_doc_card layout. The inflate methods build it, and bind gathers its badge,
 * button, description, emoji and title text views plus the root card into one object of final
 * fields. The root appears twice: as the private rootView behind getRoot and as the public docCard
 * field, both holding the same CardView. A missing child stops bind with an exception naming the
 * first absent id.
 */
package de.alledor.discover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.alledor.discover.R;

public final class ItemDocCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView docBadge;

  @NonNull
  public final TextView docButton;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final CardView docCard;

  @NonNull
  public final TextView docDesc;

  @NonNull
  public final TextView docEmoji;

  @NonNull
  public final TextView docTitle;

  private ItemDocCardBinding(@NonNull CardView rootView, @NonNull TextView docBadge,
      @NonNull TextView docButton, @NonNull CardView docCard, @NonNull TextView docDesc,
      @NonNull TextView docEmoji, @NonNull TextView docTitle) {
    this.rootView = rootView;
    this.docBadge = docBadge;
    this.docButton = docButton;
    this.docCard = docCard;
    this.docDesc = docDesc;
    this.docEmoji = docEmoji;
    this.docTitle = docTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here. Attaching happens on the next step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_doc_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.docBadge;
      TextView docBadge = ViewBindings.findChildViewById(rootView, id);
      if (docBadge == null) {
        break missingId;
      }

      id = R.id.docButton;
      TextView docButton = ViewBindings.findChildViewById(rootView, id);
      if (docButton == null) {
        break missingId;
      }

      // docCard is the root itself, taken by a cast rather than a lookup. A root that is not a
      // CardView throws ClassCastException here, before docDesc, docEmoji and docTitle are
      // searched.
      CardView docCard = (CardView) rootView;

      id = R.id.docDesc;
      TextView docDesc = ViewBindings.findChildViewById(rootView, id);
      if (docDesc == null) {
        break missingId;
      }

      id = R.id.docEmoji;
      TextView docEmoji = ViewBindings.findChildViewById(rootView, id);
      if (docEmoji == null) {
        break missingId;
      }

      id = R.id.docTitle;
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      return new ItemDocCardBinding((CardView) rootView, docBadge, docButton, docCard, docDesc,
          docEmoji, docTitle);
    }
    // id still holds the lookup that failed, for example R.id.docEmoji when only that view is
    // absent, and its resource name becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
