/*
 * Gives typed access to the views of the fragment_discover_users layout. inflate builds the tree
 * from that layout and delegates to bind. bind resolves five required children: a LinearLayout
 * content frame, a button, a RecyclerView, a NestedScrollView and a progress bar. It returns a
 * binding whose fields are all non-null, or throws for the first one absent. The root returned by
 * getRoot is the FrameLayout that was passed to bind.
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

public final class FragmentDiscoverUsersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentFrame;

  @NonNull
  public final Button discoverFromTwitterBt;

  @NonNull
  public final RecyclerView discoverUsersRv;

  @NonNull
  public final NestedScrollView discoverUsersSv;

  @NonNull
  public final ProgressBar loadingIndicatorPb;

  private FragmentDiscoverUsersBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentFrame, @NonNull Button discoverFromTwitterBt,
      @NonNull RecyclerView discoverUsersRv, @NonNull NestedScrollView discoverUsersSv,
      @NonNull ProgressBar loadingIndicatorPb) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.discoverFromTwitterBt = discoverFromTwitterBt;
    this.discoverUsersRv = discoverUsersRv;
    this.discoverUsersSv = discoverUsersSv;
    this.loadingIndicatorPb = loadingIndicatorPb;
  }

  /**
   * Satisfies ViewBinding by exposing the FrameLayout root held since construction.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attachment to the parent is handled by the explicit
    // addView that follows. Passing true here with a null parent throws rather than inflating.
    View root = inflater.inflate(R.layout.fragment_discover_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverUsersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are missing only the first in this
      // order is reported.
      id = R.id.content_frame;
      LinearLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        // The break skips the constructor call, so a partly found set of views never yields a
        // binding.
        break missingId;
      }

      id = R.id.discover_from_twitter_bt;
      Button discoverFromTwitterBt = ViewBindings.findChildViewById(rootView, id);
      if (discoverFromTwitterBt == null) {
        break missingId;
      }

      id = R.id.discover_users_rv;
      RecyclerView discoverUsersRv = ViewBindings.findChildViewById(rootView, id);
      if (discoverUsersRv == null) {
        break missingId;
      }

      id = R.id.discover_users_sv;
      NestedScrollView discoverUsersSv = ViewBindings.findChildViewById(rootView, id);
      if (discoverUsersSv == null) {
        break missingId;
      }

      id = R.id.loading_indicator_pb;
      ProgressBar loadingIndicatorPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorPb == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout throws ClassCastException if bind is given a tree with a
      // different root type.
      return new FragmentDiscoverUsersBinding((FrameLayout) rootView, contentFrame,
          discoverFromTwitterBt, discoverUsersRv, discoverUsersSv, loadingIndicatorPb);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception text
    // shows a readable name such as one ending in id/discover_users_rv rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
