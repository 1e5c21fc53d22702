/*
 * Gives typed access to the views of the sheet_login layout. The inflate overloads build the tree
 * from R.layout.sheet_login and pass its root to bind. bind resolves eleven required children,
 * among them two EditText inputs, two ImageButtons and two nested LinearLayout containers, and
 * wraps them with the LinearLayout root. A missing child aborts with a NullPointerException naming
 * it, so a binding never exists with only some of its views found.
 */
package de.alledor.discover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.alledor.discover.R;

public final class SheetLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDeleteCreds;

  @NonNull
  public final TextView btnGuest;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final ImageButton btnTogglePw;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final EditText inputUsername;

  @NonNull
  public final LinearLayout loginFormContainer;

  @NonNull
  public final TextView loginMessage;

  @NonNull
  public final LinearLayout savedCredsContainer;

  @NonNull
  public final TextView savedNickname;

  /**
   * Only bind reaches this constructor, after all eleven lookups succeeded.
   */
  private SheetLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnDeleteCreds,
      @NonNull TextView btnGuest, @NonNull TextView btnLogin, @NonNull TextView btnRegister,
      @NonNull ImageButton btnTogglePw, @NonNull EditText inputPassword,
      @NonNull EditText inputUsername, @NonNull LinearLayout loginFormContainer,
      @NonNull TextView loginMessage, @NonNull LinearLayout savedCredsContainer,
      @NonNull TextView savedNickname) {
    this.rootView = rootView;
    this.btnDeleteCreds = btnDeleteCreds;
    this.btnGuest = btnGuest;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.btnTogglePw = btnTogglePw;
    this.inputPassword = inputPassword;
    this.inputUsername = inputUsername;
    this.loginFormContainer = loginFormContainer;
    this.loginMessage = loginMessage;
    this.savedCredsContainer = savedCredsContainer;
    this.savedNickname = savedNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for building LayoutParams; it is attached separately
    // below, and a null parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.sheet_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order and stop at the first null, so only the earliest missing view is
    // reported; with both btnGuest and savedNickname missing, the error names btnGuest.
    missingId: {
      id = R.id.btnDeleteCreds;
      ImageButton btnDeleteCreds = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCreds == null) {
        break missingId;
      }

      id = R.id.btnGuest;
      TextView btnGuest = ViewBindings.findChildViewById(rootView, id);
      if (btnGuest == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnTogglePw;
      ImageButton btnTogglePw = ViewBindings.findChildViewById(rootView, id);
      if (btnTogglePw == null) {
        break missingId;
      }

      id = R.id.inputPassword;
      // Bound as EditText; if the view carrying this ID has another type, bind fails with
      // ClassCastException at this assignment rather than with the missing-view error.
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.inputUsername;
      EditText inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }

      id = R.id.loginFormContainer;
      LinearLayout loginFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginFormContainer == null) {
        break missingId;
      }

      id = R.id.loginMessage;
      TextView loginMessage = ViewBindings.findChildViewById(rootView, id);
      if (loginMessage == null) {
        break missingId;
      }

      id = R.id.savedCredsContainer;
      LinearLayout savedCredsContainer = ViewBindings.findChildViewById(rootView, id);
      if (savedCredsContainer == null) {
        break missingId;
      }

      id = R.id.savedNickname;
      TextView savedNickname = ViewBindings.findChildViewById(rootView, id);
      if (savedNickname == null) {
        break missingId;
      }

      // All eleven views are present here; the root cast to LinearLayout is the last check that
      // can still fail.
      return new SheetLoginBinding((LinearLayout) rootView, btnDeleteCreds, btnGuest, btnLogin,
          btnRegister, btnTogglePw, inputPassword, inputUsername, loginFormContainer, loginMessage,
          savedCredsContainer, savedNickname);
    }
    // id is left at the failed lookup's ID, and getResourceName renders it as package:id/name, so
    // the message ends in id/loginMessage when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
