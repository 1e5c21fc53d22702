/*
 * Binds the item_carousel_creator layout, a FrameLayout root holding an avatar ImageView, a
 * CardView and four TextViews, to typed fields. Inflation and binding follow one path: inflate
 * builds the tree and optionally adds it to a parent, then bind looks up cy_avatar, cy_card,
 * cy_handle, cy_initials, cy_live and cy_name in that order and throws on the first one missing.
 */
package de.alledor.discover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.alledor.discover.R;

public final class ItemCarouselCreatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cyAvatar;

  /**
   * Held separately from the root: the root here is the FrameLayout, and the card is one of its
   * descendants found by cy_card.
   */
  @NonNull
  public final CardView cyCard;

  @NonNull
  public final TextView cyHandle;

  @NonNull
  public final TextView cyInitials;

  @NonNull
  public final TextView cyLive;

  @NonNull
  public final TextView cyName;

  private ItemCarouselCreatorBinding(@NonNull FrameLayout rootView, @NonNull ImageView cyAvatar,
      @NonNull CardView cyCard, @NonNull TextView cyHandle, @NonNull TextView cyInitials,
      @NonNull TextView cyLive, @NonNull TextView cyName) {
    this.rootView = rootView;
    this.cyAvatar = cyAvatar;
    this.cyCard = cyCard;
    this.cyHandle = cyHandle;
    this.cyInitials = cyInitials;
    this.cyLive = cyLive;
    this.cyName = cyName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater builds no LayoutParams for the root, so a caller that adds the
   * view itself must supply them or get its container's defaults.
   */
  @NonNull
  public static ItemCarouselCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarouselCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_carousel_creator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarouselCreatorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cy_avatar;
      ImageView cyAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cyAvatar == null) {
        break missingId;
      }

      id = R.id.cy_card;
      CardView cyCard = ViewBindings.findChildViewById(rootView, id);
      if (cyCard == null) {
        break missingId;
      }

      id = R.id.cy_handle;
      TextView cyHandle = ViewBindings.findChildViewById(rootView, id);
      if (cyHandle == null) {
        break missingId;
      }

      id = R.id.cy_initials;
      TextView cyInitials = ViewBindings.findChildViewById(rootView, id);
      if (cyInitials == null) {
        break missingId;
      }

      id = R.id.cy_live;
      TextView cyLive = ViewBindings.findChildViewById(rootView, id);
      if (cyLive == null) {
        break missingId;
      }

      id = R.id.cy_name;
      TextView cyName = ViewBindings.findChildViewById(rootView, id);
      if (cyName == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; any other root type throws
      // ClassCastException after all six lookups have passed.
      return new ItemCarouselCreatorBinding((FrameLayout) rootView, cyAvatar, cyCard, cyHandle,
          cyInitials, cyLive, cyName);
    }
    // Converts the failing integer id to its resource name so the crash message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
