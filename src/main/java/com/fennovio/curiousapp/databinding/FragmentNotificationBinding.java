/*
 * Exposes the views of the fragment_notification layout as fields: a progress bar, a frame shown
 * for empty content and the notifications RecyclerView, all under a FrameLayout root. inflate
 * creates the tree from that layout and passes it to bind. bind locates each required view and
 * either constructs the binding or throws a NullPointerException naming the first absent id.
 */
package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennovio.curiousapp.R;

public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingIndicatorPb;

  @NonNull
  public final FrameLayout noContentFrame;

  @NonNull
  public final RecyclerView notificationsRv;

  private FragmentNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loadingIndicatorPb, @NonNull FrameLayout noContentFrame,
      @NonNull RecyclerView notificationsRv) {
    this.rootView = rootView;
    this.loadingIndicatorPb = loadingIndicatorPb;
    this.noContentFrame = noContentFrame;
    this.notificationsRv = notificationsRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root; it is the same object bind cast, not a new lookup.
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to add the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent only shapes the root's layout parameters, and
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run progress bar, empty frame, then list. The id of whichever check fails first is
      // what the exception reports.
      id = R.id.loading_indicator_pb;
      ProgressBar loadingIndicatorPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorPb == null) {
        break missingId;
      }

      id = R.id.no_content_frame;
      FrameLayout noContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (noContentFrame == null) {
        break missingId;
      }

      id = R.id.notifications_rv;
      RecyclerView notificationsRv = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRv == null) {
        break missingId;
      }

      // Every field is non-null here because each lookup above breaks out on null; the root must
      // be a FrameLayout or the cast throws.
      return new FragmentNotificationBinding((FrameLayout) rootView, loadingIndicatorPb,
          noContentFrame, notificationsRv);
    }
    // For example, a missing notifications_rv leaves id at R.id.notifications_rv, and the message
    // ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
