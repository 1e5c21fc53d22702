/*
 * Wraps one inflated item_allvideo_card view, a CardView root with nine descendants reached by id,
 * so code that fills a card needs no lookups of its own. Each inflate overload builds the card and
 * passes it to bind, which resolves avCreator through avViews in alphabetical order and throws a
 * NullPointerException naming the first absent id. A returned binding therefore has all nine
 * fields set and a root typed as CardView.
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

public final class ItemAllvideoCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView avCreator;

  @NonNull
  public final TextView avDuration;

  @NonNull
  public final TextView avFavorite;

  @NonNull
  public final TextView avFollow;

  @NonNull
  public final TextView avLikes;

  @NonNull
  public final TextView avPlatBadge;

  /**
   * The only ImageView; every other field is a TextView, so changing one of those ids to a widget
   * that is not a TextView makes bind throw ClassCastException.
   */
  @NonNull
  public final ImageView avThumb;

  @NonNull
  public final TextView avTitle;

  @NonNull
  public final TextView avViews;

  /**
   * Private: instances come only from bind, after each of the nine lookups returned a view. Eight
   * TextView parameters sit side by side, so their order must match the call in bind exactly.
   */
  private ItemAllvideoCardBinding(@NonNull CardView rootView, @NonNull TextView avCreator,
      @NonNull TextView avDuration, @NonNull TextView avFavorite, @NonNull TextView avFollow,
      @NonNull TextView avLikes, @NonNull TextView avPlatBadge, @NonNull ImageView avThumb,
      @NonNull TextView avTitle, @NonNull TextView avViews) {
    this.rootView = rootView;
    this.avCreator = avCreator;
    this.avDuration = avDuration;
    this.avFavorite = avFavorite;
    this.avFollow = avFollow;
    this.avLikes = avLikes;
    this.avPlatBadge = avPlatBadge;
    this.avThumb = avThumb;
    this.avTitle = avTitle;
    this.avViews = avViews;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllvideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater turn the card's layout_ attributes into LayoutParams for that
   * parent; attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ItemAllvideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_allvideo_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllvideoCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.avCreator;
      TextView avCreator = ViewBindings.findChildViewById(rootView, id);
      if (avCreator == null) {
        break missingId;
      }

      id = R.id.avDuration;
      TextView avDuration = ViewBindings.findChildViewById(rootView, id);
      if (avDuration == null) {
        break missingId;
      }

      id = R.id.avFavorite;
      TextView avFavorite = ViewBindings.findChildViewById(rootView, id);
      if (avFavorite == null) {
        break missingId;
      }

      id = R.id.avFollow;
      TextView avFollow = ViewBindings.findChildViewById(rootView, id);
      if (avFollow == null) {
        break missingId;
      }

      id = R.id.avLikes;
      TextView avLikes = ViewBindings.findChildViewById(rootView, id);
      if (avLikes == null) {
        break missingId;
      }

      id = R.id.avPlatBadge;
      TextView avPlatBadge = ViewBindings.findChildViewById(rootView, id);
      if (avPlatBadge == null) {
        break missingId;
      }

      id = R.id.avThumb;
      ImageView avThumb = ViewBindings.findChildViewById(rootView, id);
      if (avThumb == null) {
        break missingId;
      }

      id = R.id.avTitle;
      TextView avTitle = ViewBindings.findChildViewById(rootView, id);
      if (avTitle == null) {
        break missingId;
      }

      id = R.id.avViews;
      TextView avViews = ViewBindings.findChildViewById(rootView, id);
      if (avViews == null) {
        break missingId;
      }

      // Reached only if all nine views were found; the cast requires the layout's root element to
      // be a CardView.
      return new ItemAllvideoCardBinding((CardView) rootView, avCreator, avDuration, avFavorite,
          avFollow, avLikes, avPlatBadge, avThumb, avTitle, avViews);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
