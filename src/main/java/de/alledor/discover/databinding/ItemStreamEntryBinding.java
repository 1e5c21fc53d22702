/*
 * Holds the four text views of the item_stream_entry layout, date, platform, time and title, under
 * a LinearLayout root. Callers either inflate the layout through one of the inflate methods or
 * pass an already inflated view to bind. Both paths end in bind, which resolves each view by id
 * and fails fast with the id of the first one not found. The private constructor sets each field
 * once, and all of them are final.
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

public final class ItemStreamEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView streamDate;

  @NonNull
  public final TextView streamPlatform;

  @NonNull
  public final TextView streamTime;

  @NonNull
  public final TextView streamTitle;

  /**
   * Arguments arrive in the same order as bind's lookups, and none is null when called from bind.
   */
  private ItemStreamEntryBinding(@NonNull LinearLayout rootView, @NonNull TextView streamDate,
      @NonNull TextView streamPlatform, @NonNull TextView streamTime,
      @NonNull TextView streamTitle) {
    this.rootView = rootView;
    this.streamDate = streamDate;
    this.streamPlatform = streamPlatform;
    this.streamTime = streamTime;
    this.streamTitle = streamTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStreamEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStreamEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false even when attachToParent is true; the root is added to parent
    // in the next step instead.
    View root = inflater.inflate(R.layout.item_stream_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws while the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static ItemStreamEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block ends in a return, so the code after it runs only when a lookup breaks out for a
    // missing view.
    missingId: {
      id = R.id.streamDate;
      TextView streamDate = ViewBindings.findChildViewById(rootView, id);
      if (streamDate == null) {
        break missingId;
      }

      id = R.id.streamPlatform;
      TextView streamPlatform = ViewBindings.findChildViewById(rootView, id);
      if (streamPlatform == null) {
        break missingId;
      }

      id = R.id.streamTime;
      TextView streamTime = ViewBindings.findChildViewById(rootView, id);
      if (streamTime == null) {
        break missingId;
      }

      id = R.id.streamTitle;
      TextView streamTitle = ViewBindings.findChildViewById(rootView, id);
      if (streamTitle == null) {
        break missingId;
      }

      return new ItemStreamEntryBinding((LinearLayout) rootView, streamDate, streamPlatform,
          streamTime, streamTitle);
    }
    // If streamTime is absent, for example, streamDate and streamPlatform were found, id equals
    // R.id.streamTime, and the message reports that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
