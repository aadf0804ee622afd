/*
 * Binds the activity_blocked_users layout, whose FrameLayout root contains blockedUsersRv,
 * loadingIndicatorPb and noContentFrame. inflate creates the tree and hands its root to bind. bind
 * finds the three children by id and either returns a fully populated binding or throws
 * NullPointerException naming the first id that was absent.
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

public final class ActivityBlockedUsersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView blockedUsersRv;

  @NonNull
  public final ProgressBar loadingIndicatorPb;

  @NonNull
  public final FrameLayout noContentFrame;

  /**
   * Reached only from bind, so every argument has passed its null check.
   */
  private ActivityBlockedUsersBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView blockedUsersRv, @NonNull ProgressBar loadingIndicatorPb,
      @NonNull FrameLayout noContentFrame) {
    this.rootView = rootView;
    this.blockedUsersRv = blockedUsersRv;
    this.loadingIndicatorPb = loadingIndicatorPb;
    this.noContentFrame = noContentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockedUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockedUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step rather than to the inflater; parent here only shapes the
    // root's layout parameters. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_blocked_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockedUsersBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each search, breaking out leaves it naming the view that was
    // missing. For example, if only no_content_frame is absent, the exception names
    // no_content_frame.
    missingId: {
      id = R.id.blocked_users_rv;
      RecyclerView blockedUsersRv = ViewBindings.findChildViewById(rootView, id);
      if (blockedUsersRv == null) {
        break missingId;
      }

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

      // The root cast happens after the three lookups, so a non-FrameLayout root throws
      // ClassCastException rather than the missing-view error.
      return new ActivityBlockedUsersBinding((FrameLayout) rootView, blockedUsersRv,
          loadingIndicatorPb, noContentFrame);
    }
    // Resolves the int id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
