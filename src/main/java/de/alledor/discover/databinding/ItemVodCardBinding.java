/*
 * Collects the vodDuration, vodThumb, vodTitle and vodViews children of the item_vod_card layout
 * behind a CardView root. The inflate methods create the layout and hand the root to bind. bind
 * fetches the four children in order and builds the object only when all are present. Each field
 * is final and non-null, and getRoot returns the root card.
 */
package de.alledor.discover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.alledor.discover.R;

public final class ItemVodCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView vodDuration;

  /**
   * An ImageView, unlike the three TextViews; a view of another type under vodThumb makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ImageView vodThumb;

  @NonNull
  public final TextView vodTitle;

  @NonNull
  public final TextView vodViews;

  private ItemVodCardBinding(@NonNull CardView rootView, @NonNull TextView vodDuration,
      @NonNull ImageView vodThumb, @NonNull TextView vodTitle, @NonNull TextView vodViews) {
    this.rootView = rootView;
    this.vodDuration = vodDuration;
    this.vodThumb = vodThumb;
    this.vodTitle = vodTitle;
    this.vodViews = vodViews;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVodCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVodCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vod_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVodCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from any lookup breaks here with id naming that view. vodViews, last in order, is
    // reported only if the first three were found.
    missingId: {
      id = R.id.vodDuration;
      TextView vodDuration = ViewBindings.findChildViewById(rootView, id);
      if (vodDuration == null) {
        break missingId;
      }

      id = R.id.vodThumb;
      ImageView vodThumb = ViewBindings.findChildViewById(rootView, id);
      if (vodThumb == null) {
        break missingId;
      }

      id = R.id.vodTitle;
      TextView vodTitle = ViewBindings.findChildViewById(rootView, id);
      if (vodTitle == null) {
        break missingId;
      }

      id = R.id.vodViews;
      TextView vodViews = ViewBindings.findChildViewById(rootView, id);
      if (vodViews == null) {
        break missingId;
      }

      // Runs only when all four lookups succeeded; casting a root that is not a CardView throws
      // ClassCastException.
      return new ItemVodCardBinding((CardView) rootView, vodDuration, vodThumb, vodTitle, vodViews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
