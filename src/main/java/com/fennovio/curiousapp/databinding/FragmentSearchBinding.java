/*
 * Binds the six views of the search fragment layout under a FrameLayout root. inflate inflates
 * R.layout.fragment_search, optionally attaches it, and hands the root to bind. bind checks the
 * ids one at a time and returns a binding only when all six are found; otherwise it throws, naming
 * the first missing id.
 */
package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennovio.curiousapp.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingIndicatorPb;

  @NonNull
  public final FrameLayout noContentFrame;

  @NonNull
  public final ImageButton searchBt;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final RecyclerView searchRv;

  @NonNull
  public final NestedScrollView searchSv;

  /**
   * Only bind calls this, after each view has been checked for null, so every public field is set.
   */
  private FragmentSearchBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loadingIndicatorPb, @NonNull FrameLayout noContentFrame,
      @NonNull ImageButton searchBt, @NonNull EditText searchEt, @NonNull RecyclerView searchRv,
      @NonNull NestedScrollView searchSv) {
    this.rootView = rootView;
    this.loadingIndicatorPb = loadingIndicatorPb;
    this.noContentFrame = noContentFrame;
    this.searchBt = searchBt;
    this.searchEt = searchEt;
    this.searchRv = searchRv;
    this.searchSv = searchSv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by addView below so the returned root
    // is the inflated FrameLayout. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order; on a break, id holds the first id that was not found.
    // Example: if search_bt is absent, id is R.id.search_bt when control leaves the block, even if
    // search_rv is also missing.
    missingId: {
      id = R.id.loading_indicator_pb;
      ProgressBar loadingIndicatorPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorPb == null) {
        break missingId;
      }

      id = R.id.no_content_frame;
      // Typed as FrameLayout, so a view with id no_content_frame of another layout class throws
      // ClassCastException here rather than breaking out.
      FrameLayout noContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (noContentFrame == null) {
        break missingId;
      }

      id = R.id.search_bt;
      ImageButton searchBt = ViewBindings.findChildViewById(rootView, id);
      if (searchBt == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.search_rv;
      RecyclerView searchRv = ViewBindings.findChildViewById(rootView, id);
      if (searchRv == null) {
        break missingId;
      }

      id = R.id.search_sv;
      NestedScrollView searchSv = ViewBindings.findChildViewById(rootView, id);
      if (searchSv == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a FrameLayout, otherwise
      // ClassCastException.
      return new FragmentSearchBinding((FrameLayout) rootView, loadingIndicatorPb, noContentFrame,
          searchBt, searchEt, searchRv, searchSv);
    }
    // Turns the failing int id into its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
