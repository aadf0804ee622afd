/*
 * Holds typed references to the views of the fragment_discover_posts layout, so callers read them
 * as fields instead of repeating id lookups. A caller gets an instance from inflate, which builds
 * the view tree and passes it to bind, or calls bind directly on a tree that already exists. The
 * private constructor is reached only through bind. bind checks five required views in a fixed
 * order and either returns a binding with every field filled or throws, naming the first id it
 * could not find.
 */
package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennovio.curiousapp.R;

public final class FragmentDiscoverPostsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentFrame;

  @NonNull
  public final RecyclerView discoverPostsRv;

  @NonNull
  public final NestedScrollView discoverPostsSv;

  @NonNull
  public final Button discoverUsersBt;

  @NonNull
  public final ProgressBar loadingIndicatorPb;

  private FragmentDiscoverPostsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentFrame, @NonNull RecyclerView discoverPostsRv,
      @NonNull NestedScrollView discoverPostsSv, @NonNull Button discoverUsersBt,
      @NonNull ProgressBar loadingIndicatorPb) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.discoverPostsRv = discoverPostsRv;
    this.discoverPostsSv = discoverPostsSv;
    this.discoverUsersBt = discoverUsersBt;
    this.loadingIndicatorPb = loadingIndicatorPb;
  }

  /**
   * Returns the same FrameLayout that bind received, which is the view a fragment hands back as
   * its content.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverPostsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes have no container to resolve against,
    // and the new tree is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so the root's layout parameters are built for that
    // container. Attaching happens separately below, and attachToParent true with a null parent
    // fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_discover_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverPostsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup. After a break it still holds the id that failed, and the
      // message below is built from it.
      id = R.id.content_frame;
      LinearLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.discover_posts_rv;
      RecyclerView discoverPostsRv = ViewBindings.findChildViewById(rootView, id);
      if (discoverPostsRv == null) {
        break missingId;
      }

      id = R.id.discover_posts_sv;
      NestedScrollView discoverPostsSv = ViewBindings.findChildViewById(rootView, id);
      if (discoverPostsSv == null) {
        break missingId;
      }

      id = R.id.discover_users_bt;
      Button discoverUsersBt = ViewBindings.findChildViewById(rootView, id);
      if (discoverUsersBt == null) {
        break missingId;
      }

      id = R.id.loading_indicator_pb;
      ProgressBar loadingIndicatorPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorPb == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentDiscoverPostsBinding((FrameLayout) rootView, contentFrame,
          discoverPostsRv, discoverPostsSv, discoverUsersBt, loadingIndicatorPb);
    }
    // Example: if discover_posts_rv is absent, content_frame is found, id stays at
    // R.id.discover_posts_rv, and the message ends with that entry's full resource name, which
    // ends in id/discover_posts_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
