/*
 * Gives typed access to the views of the activity_active_sessions layout. Both inflate overloads
 * build the view tree from that layout and pass its root to bind. bind looks up each required
 * child by id and returns a binding only when all of them are found. Otherwise it throws
 * NullPointerException naming the first id it could not find. getRoot exposes the FrameLayout at
 * the top of that tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennovio.curiousapp.R;

public final class ActivityActiveSessionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView activeSessionsRv;

  @NonNull
  public final Button closeAllSessionsBt;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final ProgressBar loadingIndicatorPb;

  @NonNull
  public final FrameLayout noContentFrame;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityActiveSessionsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView activeSessionsRv, @NonNull Button closeAllSessionsBt,
      @NonNull FrameLayout contentFrame, @NonNull LinearLayout contentLl,
      @NonNull ProgressBar loadingIndicatorPb, @NonNull FrameLayout noContentFrame) {
    this.rootView = rootView;
    this.activeSessionsRv = activeSessionsRv;
    this.closeAllSessionsBt = closeAllSessionsBt;
    this.contentFrame = contentFrame;
    this.contentLl = contentLl;
    this.loadingIndicatorPb = loadingIndicatorPb;
    this.noContentFrame = noContentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActiveSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActiveSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root can take layout parameters from it, but the inflater is never
    // asked to attach. Attaching happens in the next step only when requested. A true
    // attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_active_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActiveSessionsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and lookups run in field order. After a break, id holds the
    // first view that was not found.
    missingId: {
      id = R.id.active_sessions_rv;
      RecyclerView activeSessionsRv = ViewBindings.findChildViewById(rootView, id);
      if (activeSessionsRv == null) {
        break missingId;
      }

      id = R.id.close_all_sessions_bt;
      Button closeAllSessionsBt = ViewBindings.findChildViewById(rootView, id);
      if (closeAllSessionsBt == null) {
        break missingId;
      }

      // contentFrame is the root view itself, so it is cast rather than searched for. A root that
      // is not a FrameLayout throws ClassCastException here.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.content_ll;
      LinearLayout contentLl = ViewBindings.findChildViewById(rootView, id);
      if (contentLl == null) {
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

      return new ActivityActiveSessionsBinding((FrameLayout) rootView, activeSessionsRv,
          closeAllSessionsBt, contentFrame, contentLl, loadingIndicatorPb, noContentFrame);
    }
    // Resolves the numeric id to its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
