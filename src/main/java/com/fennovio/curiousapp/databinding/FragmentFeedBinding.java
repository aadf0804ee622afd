/*
 * Wraps the fragment_feed layout, whose FrameLayout root holds a progress bar, a frame for the
 * empty state and a RecyclerView of posts. inflate creates the tree and calls bind. bind finds the
 * three views in turn and builds the binding only when all are present; otherwise it throws.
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

public final class FragmentFeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingIndicatorPb;

  @NonNull
  public final FrameLayout noContentFrame;

  @NonNull
  public final RecyclerView postsRv;

  private FragmentFeedBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingIndicatorPb,
      @NonNull FrameLayout noContentFrame, @NonNull RecyclerView postsRv) {
    this.rootView = rootView;
    this.loadingIndicatorPb = loadingIndicatorPb;
    this.noContentFrame = noContentFrame;
    this.postsRv = postsRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the root is added to it below when
    // attachToParent is true, and that step requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the view being looked up, so a break leaves it pointing at the missing one.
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

      id = R.id.posts_rv;
      RecyclerView postsRv = ViewBindings.findChildViewById(rootView, id);
      if (postsRv == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires the root to be a
      // FrameLayout.
      return new FragmentFeedBinding((FrameLayout) rootView, loadingIndicatorPb, noContentFrame,
          postsRv);
    }
    // Example: with no_content_frame absent, the progress bar is found, id is left at
    // R.id.no_content_frame, and a NullPointerException is thrown whose message ends with that
    // entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
