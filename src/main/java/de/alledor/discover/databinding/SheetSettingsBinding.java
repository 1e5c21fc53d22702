/*
 * Gives typed access to the sheet_settings layout. inflate builds the tree from
 * R.layout.sheet_settings and passes its root to bind. bind finds seven required children, one
 * TextView, five LinearLayout rows and a SwitchCompat, and wraps them with the LinearLayout root.
 * If any child is not found, bind throws a NullPointerException naming the first one in lookup
 * order, so an instance always carries all seven.
 */
package de.alledor.discover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.alledor.discover.R;

public final class SheetSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView settingsCredStatus;

  @NonNull
  public final LinearLayout settingsRowCache;

  @NonNull
  public final LinearLayout settingsRowDatenschutz;

  @NonNull
  public final LinearLayout settingsRowImpressum;

  @NonNull
  public final LinearLayout settingsRowLogin;

  @NonNull
  public final LinearLayout settingsRowPush;

  /**
   * Typed as the AppCompat SwitchCompat, so a view with this ID of another type makes bind throw
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final SwitchCompat switchPushNotifications;

  /**
   * Private; bind calls it only after all seven lookups returned a view.
   */
  private SheetSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView settingsCredStatus, @NonNull LinearLayout settingsRowCache,
      @NonNull LinearLayout settingsRowDatenschutz, @NonNull LinearLayout settingsRowImpressum,
      @NonNull LinearLayout settingsRowLogin, @NonNull LinearLayout settingsRowPush,
      @NonNull SwitchCompat switchPushNotifications) {
    this.rootView = rootView;
    this.settingsCredStatus = settingsCredStatus;
    this.settingsRowCache = settingsRowCache;
    this.settingsRowDatenschutz = settingsRowDatenschutz;
    this.settingsRowImpressum = settingsRowImpressum;
    this.settingsRowLogin = settingsRowLogin;
    this.settingsRowPush = settingsRowPush;
    this.switchPushNotifications = switchPushNotifications;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's LayoutParams here; adding it is a separate step and requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sheet_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Checks run in field order; with settingsRowLogin and settingsRowPush both missing, the error
    // names settingsRowLogin.
    missingId: {
      id = R.id.settingsCredStatus;
      TextView settingsCredStatus = ViewBindings.findChildViewById(rootView, id);
      if (settingsCredStatus == null) {
        break missingId;
      }

      id = R.id.settingsRowCache;
      LinearLayout settingsRowCache = ViewBindings.findChildViewById(rootView, id);
      if (settingsRowCache == null) {
        break missingId;
      }

      id = R.id.settingsRowDatenschutz;
      LinearLayout settingsRowDatenschutz = ViewBindings.findChildViewById(rootView, id);
      if (settingsRowDatenschutz == null) {
        break missingId;
      }

      id = R.id.settingsRowImpressum;
      LinearLayout settingsRowImpressum = ViewBindings.findChildViewById(rootView, id);
      if (settingsRowImpressum == null) {
        break missingId;
      }

      id = R.id.settingsRowLogin;
      LinearLayout settingsRowLogin = ViewBindings.findChildViewById(rootView, id);
      if (settingsRowLogin == null) {
        break missingId;
      }

      id = R.id.settingsRowPush;
      LinearLayout settingsRowPush = ViewBindings.findChildViewById(rootView, id);
      if (settingsRowPush == null) {
        break missingId;
      }

      id = R.id.switchPushNotifications;
      SwitchCompat switchPushNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchPushNotifications == null) {
        break missingId;
      }

      // Only reached when all seven views exist; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new SheetSettingsBinding((LinearLayout) rootView, settingsCredStatus, settingsRowCache,
          settingsRowDatenschutz, settingsRowImpressum, settingsRowLogin, settingsRowPush,
          switchPushNotifications);
    }
    // id is the last ID tried, the one whose lookup returned null, so the message ends in
    // id/switchPushNotifications when only the switch is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
