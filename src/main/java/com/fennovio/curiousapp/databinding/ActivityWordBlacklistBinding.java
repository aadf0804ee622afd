/*
 * Builds a binding for the activity_word_blacklist layout, whose FrameLayout root must contain
 * four children: an add button, the list of words, a loading spinner and an empty-content frame.
 * The inflate overloads inflate the layout and pass its root to bind. bind looks up the four
 * children in turn and stops at the first one that is absent. The binding then gives callers
 * typed, non-null references to those views.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennovio.curiousapp.R;

/**
 * Binds the views of the activity_word_blacklist layout to a FrameLayout root; the four children
 * are required and are found once in bind.
 */
public final class ActivityWordBlacklistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addWordToBlacklistFab;

  @NonNull
  public final RecyclerView blacklistedWordsRv;

  @NonNull
  public final ProgressBar loadingIndicatorPb;

  @NonNull
  public final FrameLayout noContentFrame;

  private ActivityWordBlacklistBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addWordToBlacklistFab, @NonNull RecyclerView blacklistedWordsRv,
      @NonNull ProgressBar loadingIndicatorPb, @NonNull FrameLayout noContentFrame) {
    this.rootView = rootView;
    this.addWordToBlacklistFab = addWordToBlacklistFab;
    this.blacklistedWordsRv = blacklistedWordsRv;
    this.loadingIndicatorPb = loadingIndicatorPb;
    this.noContentFrame = noContentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_word_blacklist, parent, false);
    // A true attachToParent with a null parent fails here in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordBlacklistBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and id is overwritten before each one, so after a break it
    // names the first missing view. For example, if the list is absent, the message names
    // blacklisted_words_rv even when later views are missing too.
    missingId: {
      id = R.id.add_word_to_blacklist_fab;
      FloatingActionButton addWordToBlacklistFab = ViewBindings.findChildViewById(rootView, id);
      if (addWordToBlacklistFab == null) {
        break missingId;
      }

      id = R.id.blacklisted_words_rv;
      RecyclerView blacklistedWordsRv = ViewBindings.findChildViewById(rootView, id);
      if (blacklistedWordsRv == null) {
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

      // The root is cast to FrameLayout without a check, so a layout with any other root type
      // throws ClassCastException here.
      return new ActivityWordBlacklistBinding((FrameLayout) rootView, addWordToBlacklistFab,
          blacklistedWordsRv, loadingIndicatorPb, noContentFrame);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
