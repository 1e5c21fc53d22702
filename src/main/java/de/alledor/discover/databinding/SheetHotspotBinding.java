/*
 * Gives typed access to the views of the sheet_hotspot layout. Both inflate overloads build the
 * view tree from R.layout.sheet_hotspot and pass its root to bind. bind looks up the six required
 * children by ID and either wraps them with the LinearLayout root or throws a NullPointerException
 * naming the first one absent. Every path to an instance runs through bind, so each public field
 * is non-null once a binding exists.
 */
package de.alledor.discover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.alledor.discover.R;

public final class SheetHotspotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnHotspotClose;

  @NonNull
  public final TextView btnHotspotMaps;

  @NonNull
  public final TextView hotspotSheetDesc;

  @NonNull
  public final ImageView hotspotSheetImage;

  @NonNull
  public final TextView hotspotSheetRegion;

  @NonNull
  public final TextView hotspotSheetTitle;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup returned a
   * view.
   */
  private SheetHotspotBinding(@NonNull LinearLayout rootView, @NonNull TextView btnHotspotClose,
      @NonNull TextView btnHotspotMaps, @NonNull TextView hotspotSheetDesc,
      @NonNull ImageView hotspotSheetImage, @NonNull TextView hotspotSheetRegion,
      @NonNull TextView hotspotSheetTitle) {
    this.rootView = rootView;
    this.btnHotspotClose = btnHotspotClose;
    this.btnHotspotMaps = btnHotspotMaps;
    this.hotspotSheetDesc = hotspotSheetDesc;
    this.hotspotSheetImage = hotspotSheetImage;
    this.hotspotSheetRegion = hotspotSheetRegion;
    this.hotspotSheetTitle = hotspotSheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetHotspotBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated detached, and its layout_* attributes have no parent
    // to resolve LayoutParams against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetHotspotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build the root's LayoutParams from it
    // without attaching; attaching happens next, and needs a non-null parent when attachToParent
    // is true or addView throws.
    View root = inflater.inflate(R.layout.sheet_hotspot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetHotspotBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnHotspotClose;
      TextView btnHotspotClose = ViewBindings.findChildViewById(rootView, id);
      if (btnHotspotClose == null) {
        break missingId;
      }

      id = R.id.btnHotspotMaps;
      TextView btnHotspotMaps = ViewBindings.findChildViewById(rootView, id);
      if (btnHotspotMaps == null) {
        break missingId;
      }

      id = R.id.hotspotSheetDesc;
      TextView hotspotSheetDesc = ViewBindings.findChildViewById(rootView, id);
      if (hotspotSheetDesc == null) {
        break missingId;
      }

      id = R.id.hotspotSheetImage;
      ImageView hotspotSheetImage = ViewBindings.findChildViewById(rootView, id);
      if (hotspotSheetImage == null) {
        break missingId;
      }

      id = R.id.hotspotSheetRegion;
      TextView hotspotSheetRegion = ViewBindings.findChildViewById(rootView, id);
      if (hotspotSheetRegion == null) {
        break missingId;
      }

      id = R.id.hotspotSheetTitle;
      TextView hotspotSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotspotSheetTitle == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed, so a root that isn't a LinearLayout
      // fails with ClassCastException only when no child is missing.
      return new SheetHotspotBinding((LinearLayout) rootView, btnHotspotClose, btnHotspotMaps,
          hotspotSheetDesc, hotspotSheetImage, hotspotSheetRegion, hotspotSheetTitle);
    }
    // id still holds the ID of the lookup that broke out; if only hotspotSheetImage is absent, the
    // message ends in id/hotspotSheetImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
