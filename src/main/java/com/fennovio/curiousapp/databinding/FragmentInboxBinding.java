/*
 * Binds the fragment_inbox layout: a FrameLayout root with a RecyclerView for the inbox, a
 * progress bar and an empty-state frame. Both inflate overloads end in bind, which looks up the
 * three views in order. bind returns a binding only when every view is present; otherwise it
 * throws for the first one that is absent.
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

public final class FragmentInboxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView inboxRv;

  @NonNull
  public final ProgressBar loadingIndicatorPb;

  @NonNull
  public final FrameLayout noContentFrame;

  private FragmentInboxBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView inboxRv,
      @NonNull ProgressBar loadingIndicatorPb, @NonNull FrameLayout noContentFrame) {
    this.rootView = rootView;
    this.inboxRv = inboxRv;
    this.loadingIndicatorPb = loadingIndicatorPb;
    this.noContentFrame = noContentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no layout parameters from its XML, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches the inflater; when it is true, the root is attached by addView,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The inbox list is checked first. If it is missing, the message names inbox_rv even when
      // the other two views are also absent.
      id = R.id.inbox_rv;
      RecyclerView inboxRv = ViewBindings.findChildViewById(rootView, id);
      if (inboxRv == null) {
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

      // The cast throws ClassCastException if the supplied root is not a FrameLayout.
      return new FragmentInboxBinding((FrameLayout) rootView, inboxRv, loadingIndicatorPb,
          noContentFrame);
    }
    // Converts the failing id to its full resource name for the message; this line is reached only
    // through one of the breaks above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
