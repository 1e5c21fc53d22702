/*
 * Gives typed access to the item_hotspot_card layout, a CardView root holding a region text, a
 * thumbnail image and a title text. The inflate methods create the layout and pass its root to
 * bind. bind looks up the three children in order and returns a binding only if all are present;
 * otherwise it throws, naming the first missing id.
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

public final class ItemHotspotCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView hotspotRegion;

  @NonNull
  public final ImageView hotspotThumb;

  @NonNull
  public final TextView hotspotTitle;

  /**
   * Private so that every instance comes from bind, where each argument has already been found
   * non-null.
   */
  private ItemHotspotCardBinding(@NonNull CardView rootView, @NonNull TextView hotspotRegion,
      @NonNull ImageView hotspotThumb, @NonNull TextView hotspotTitle) {
    this.rootView = rootView;
    this.hotspotRegion = hotspotRegion;
    this.hotspotThumb = hotspotThumb;
    this.hotspotTitle = hotspotTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotspotCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotspotCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the addView below is the only attachment and happens at most
    // once.
    View root = inflater.inflate(R.layout.item_hotspot_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotspotCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks to the shared error path below with id set to that view's id. For
    // example, a missing hotspotThumb leaves id equal to R.id.hotspotThumb, and hotspotTitle is
    // never searched.
    missingId: {
      id = R.id.hotspotRegion;
      TextView hotspotRegion = ViewBindings.findChildViewById(rootView, id);
      if (hotspotRegion == null) {
        break missingId;
      }

      id = R.id.hotspotThumb;
      ImageView hotspotThumb = ViewBindings.findChildViewById(rootView, id);
      if (hotspotThumb == null) {
        break missingId;
      }

      id = R.id.hotspotTitle;
      TextView hotspotTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotspotTitle == null) {
        break missingId;
      }

      // A root that is not a CardView fails here with ClassCastException, even though all three
      // lookups succeeded.
      return new ItemHotspotCardBinding((CardView) rootView, hotspotRegion, hotspotThumb,
          hotspotTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
