/*
 * Gives typed access to the sheet_report layout. inflate builds the tree from
 * R.layout.sheet_report and passes its root to bind. bind finds six required children, five
 * TextViews and one EditText, and wraps them with the LinearLayout root; the first child not found
 * ends bind with a NullPointerException naming its ID.
 */
package de.alledor.discover.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.alledor.discover.R;

public final class SheetReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnReportCancel;

  @NonNull
  public final TextView btnReportSend;

  @NonNull
  public final TextView reportCharCount;

  @NonNull
  public final TextView reportCreatorName;

  /**
   * reportMessage is bound as a plain TextView, while reportReason below is the only EditText in
   * this binding.
   */
  @NonNull
  public final TextView reportMessage;

  @NonNull
  public final EditText reportReason;

  /**
   * Reached only from bind, after every lookup returned a view.
   */
  private SheetReportBinding(@NonNull LinearLayout rootView, @NonNull TextView btnReportCancel,
      @NonNull TextView btnReportSend, @NonNull TextView reportCharCount,
      @NonNull TextView reportCreatorName, @NonNull TextView reportMessage,
      @NonNull EditText reportReason) {
    this.rootView = rootView;
    this.btnReportCancel = btnReportCancel;
    this.btnReportSend = btnReportSend;
    this.reportCharCount = reportCharCount;
    this.reportCreatorName = reportCreatorName;
    this.reportMessage = reportMessage;
    this.reportReason = reportReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only shapes the root's LayoutParams, and
    // addView below throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.sheet_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetReportBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnReportCancel;
      TextView btnReportCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnReportCancel == null) {
        break missingId;
      }

      id = R.id.btnReportSend;
      TextView btnReportSend = ViewBindings.findChildViewById(rootView, id);
      if (btnReportSend == null) {
        break missingId;
      }

      id = R.id.reportCharCount;
      TextView reportCharCount = ViewBindings.findChildViewById(rootView, id);
      if (reportCharCount == null) {
        break missingId;
      }

      id = R.id.reportCreatorName;
      TextView reportCreatorName = ViewBindings.findChildViewById(rootView, id);
      if (reportCreatorName == null) {
        break missingId;
      }

      id = R.id.reportMessage;
      TextView reportMessage = ViewBindings.findChildViewById(rootView, id);
      if (reportMessage == null) {
        break missingId;
      }

      id = R.id.reportReason;
      EditText reportReason = ViewBindings.findChildViewById(rootView, id);
      if (reportReason == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, so a missing child is reported before a wrong root type.
      return new SheetReportBinding((LinearLayout) rootView, btnReportCancel, btnReportSend,
          reportCharCount, reportCreatorName, reportMessage, reportReason);
    }
    // id still names the lookup that broke; with reportReason alone absent, the message ends in
    // id/reportReason.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
