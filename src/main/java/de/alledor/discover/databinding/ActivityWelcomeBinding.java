/*
 * Gives typed access to the three TextViews of the activity_welcome layout, with a LinearLayout as
 * root. Both inflate overloads build the tree and pass its root to bind, which finds
 * btnWelcomeHelp, btnWelcomeStart and welcomeTitle in that order and throws on the first one
 * missing, so a returned binding never has a null field.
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

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnWelcomeHelp;

  @NonNull
  public final TextView btnWelcomeStart;

  @NonNull
  public final TextView welcomeTitle;

  private ActivityWelcomeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnWelcomeHelp, @NonNull TextView btnWelcomeStart,
      @NonNull TextView welcomeTitle) {
    this.rootView = rootView;
    this.btnWelcomeHelp = btnWelcomeHelp;
    this.btnWelcomeStart = btnWelcomeStart;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; the inflater itself never attaches, so
   * the root is added explicitly and only then bound.
   */
  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnWelcomeHelp;
      TextView btnWelcomeHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeHelp == null) {
        break missingId;
      }

      id = R.id.btnWelcomeStart;
      TextView btnWelcomeStart = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeStart == null) {
        break missingId;
      }

      id = R.id.welcomeTitle;
      TextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root is a LinearLayout; it runs
      // only after all three views were found.
      return new ActivityWelcomeBinding((LinearLayout) rootView, btnWelcomeHelp, btnWelcomeStart,
          welcomeTitle);
    }
    // The id of the first view not found is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
