/*
 * Holds typed references to the views of the item_creator layout so callers can reach them without
 * repeated lookups. Either inflate method builds the layout and hands its root to bind. bind finds
 * each of sixteen child views by id and passes them, with the root cast to CardView, into the
 * private constructor. Once an object exists, every field is final and non-null. A missing child
 * never yields a partial object; it stops bind with an exception naming that view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.alledor.discover.R;

public final class ItemCreatorBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and reachable only through getRoot, which returns it as a
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnFavorite;

  @NonNull
  public final TextView btnFollow;

  @NonNull
  public final TextView btnReport;

  @NonNull
  public final TextView chipGroup;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivVerified;

  @NonNull
  public final TextView liveBadge;

  /**
   * Declared as a plain View, so bind accepts any view type under live_ring, while the other
   * fields require the exact TextView, ImageView or LinearLayout type.
   */
  @NonNull
  public final View liveRing;

  @NonNull
  public final TextView tvBio;

  @NonNull
  public final TextView tvFollowers;

  @NonNull
  public final TextView tvHandle;

  @NonNull
  public final TextView tvInitials;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNextStream;

  /**
   * Typed LinearLayout, so the view with id tv_next_stream_container must be one, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout tvNextStreamContainer;

  /**
   * Reachable only through bind, which has already checked every argument for null; the
   * constructor itself stores them without checks.
   */
  private ItemCreatorBinding(@NonNull CardView rootView, @NonNull TextView btnFavorite,
      @NonNull TextView btnFollow, @NonNull TextView btnReport, @NonNull TextView chipGroup,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivVerified, @NonNull TextView liveBadge,
      @NonNull View liveRing, @NonNull TextView tvBio, @NonNull TextView tvFollowers,
      @NonNull TextView tvHandle, @NonNull TextView tvInitials, @NonNull TextView tvLocation,
      @NonNull TextView tvName, @NonNull TextView tvNextStream,
      @NonNull LinearLayout tvNextStreamContainer) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.btnFollow = btnFollow;
    this.btnReport = btnReport;
    this.chipGroup = chipGroup;
    this.ivAvatar = ivAvatar;
    this.ivVerified = ivVerified;
    this.liveBadge = liveBadge;
    this.liveRing = liveRing;
    this.tvBio = tvBio;
    this.tvFollowers = tvFollowers;
    this.tvHandle = tvHandle;
    this.tvInitials = tvInitials;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.tvNextStream = tvNextStream;
    this.tvNextStreamContainer = tvNextStreamContainer;
  }

  /**
   * Returns the root stored at construction, typed as CardView rather than the plain View the
   * ViewBinding interface declares.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout parameters are not created
   * from a container and the caller must add it somewhere itself.
   */
  @NonNull
  public static ItemCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only to shape the root's layout parameters, with attach
   * always false. The view is added by addView instead, so attachToParent true with a null parent
   * fails there with NullPointerException.
   */
  @NonNull
  public static ItemCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_creator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemCreatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.btn_favorite;
      // Lookups run in this fixed order and stop at the first miss, so only the earliest missing
      // view is reported, even when several are absent.
      TextView btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      TextView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.btn_report;
      TextView btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.chip_group;
      TextView chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_verified;
      ImageView ivVerified = ViewBindings.findChildViewById(rootView, id);
      if (ivVerified == null) {
        break missingId;
      }

      id = R.id.live_badge;
      TextView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }

      id = R.id.live_ring;
      View liveRing = ViewBindings.findChildViewById(rootView, id);
      if (liveRing == null) {
        break missingId;
      }

      id = R.id.tv_bio;
      TextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.tv_followers;
      TextView tvFollowers = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowers == null) {
        break missingId;
      }

      id = R.id.tv_handle;
      TextView tvHandle = ViewBindings.findChildViewById(rootView, id);
      if (tvHandle == null) {
        break missingId;
      }

      id = R.id.tv_initials;
      TextView tvInitials = ViewBindings.findChildViewById(rootView, id);
      if (tvInitials == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_next_stream;
      TextView tvNextStream = ViewBindings.findChildViewById(rootView, id);
      if (tvNextStream == null) {
        break missingId;
      }

      id = R.id.tv_next_stream_container;
      LinearLayout tvNextStreamContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvNextStreamContainer == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; a root that is not a CardView fails here
      // with ClassCastException.
      return new ItemCreatorBinding((CardView) rootView, btnFavorite, btnFollow, btnReport, chipGroup,
          ivAvatar, ivVerified, liveBadge, liveRing, tvBio, tvFollowers, tvHandle, tvInitials,
          tvLocation, tvName, tvNextStream, tvNextStreamContainer);
    }
    // If tv_bio is absent, for example, the first eight lookups pass, id equals R.id.tv_bio, and
    // the message ends with id/tv_bio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
