/*
 * Binds the sheet_creator_promo layout, a ScrollView root holding a close text view and a register
 * text view. inflate builds the layout and calls bind, which finds both children by id and stores
 * them with the root in final fields. If either is missing, bind throws with that view's resource
 * name.
 */
package de.alledor.discover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.alledor.discover.R;

public final class SheetCreatorPromoBinding implements ViewBinding {
  /**
   * Typed ScrollView, so bind needs a ScrollView root and getRoot returns one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnCreatorClose;

  @NonNull
  public final TextView btnCreatorRegister;

  private SheetCreatorPromoBinding(@NonNull ScrollView rootView,
      @NonNull TextView btnCreatorClose, @NonNull TextView btnCreatorRegister) {
    this.rootView = rootView;
    this.btnCreatorClose = btnCreatorClose;
    this.btnCreatorRegister = btnCreatorRegister;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetCreatorPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetCreatorPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when one is given; the view is attached only by the
    // addView below.
    View root = inflater.inflate(R.layout.sheet_creator_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetCreatorPromoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // btn_creator_close is checked first, so when both views are absent the message names
    // btn_creator_close.
    missingId: {
      id = R.id.btn_creator_close;
      TextView btnCreatorClose = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatorClose == null) {
        break missingId;
      }

      id = R.id.btn_creator_register;
      TextView btnCreatorRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatorRegister == null) {
        break missingId;
      }

      return new SheetCreatorPromoBinding((ScrollView) rootView, btnCreatorClose,
          btnCreatorRegister);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
