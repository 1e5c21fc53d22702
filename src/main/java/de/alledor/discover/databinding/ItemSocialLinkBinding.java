/*
 * Binds the item_social_link layout, whose root is a LinearLayout holding a handle text, an icon
 * image and a label text. Inflation and binding follow one path: inflate builds the views, bind
 * finds the three children by id under the root, and the private constructor stores them in final
 * fields. A missing child ends bind with a NullPointerException whose message names that view.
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

public final class ItemSocialLinkBinding implements ViewBinding {
  /**
   * Typed LinearLayout, so getRoot hands callers that type; bind casts the given root to it and
   * throws ClassCastException for any other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView socialHandle;

  @NonNull
  public final ImageView socialIcon;

  @NonNull
  public final TextView socialLabel;

  private ItemSocialLinkBinding(@NonNull LinearLayout rootView, @NonNull TextView socialHandle,
      @NonNull ImageView socialIcon, @NonNull TextView socialLabel) {
    this.rootView = rootView;
    this.socialHandle = socialHandle;
    this.socialIcon = socialIcon;
    this.socialLabel = socialLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_social_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialLinkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go handle, icon, label. The first one that returns null decides which id the message
    // names.
    missingId: {
      id = R.id.socialHandle;
      TextView socialHandle = ViewBindings.findChildViewById(rootView, id);
      if (socialHandle == null) {
        break missingId;
      }

      id = R.id.socialIcon;
      ImageView socialIcon = ViewBindings.findChildViewById(rootView, id);
      if (socialIcon == null) {
        break missingId;
      }

      id = R.id.socialLabel;
      TextView socialLabel = ViewBindings.findChildViewById(rootView, id);
      if (socialLabel == null) {
        break missingId;
      }

      return new ItemSocialLinkBinding((LinearLayout) rootView, socialHandle, socialIcon,
          socialLabel);
    }
    // getResourceName turns the numeric id into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
