/*
 * Binds the fragment_post layout, which combines a scrollable area, an anonymity switch with its
 * label, a text field with a caption, a send button, a progress bar and an embedded post item.
 * inflate builds the tree and hands it to bind. bind looks up ten required views in a fixed order.
 * One of them, post_layout, is an included layout: it is found as a plain View and then wrapped by
 * PostListItemBinding.bind, so its inner views are reached through the postLayout field. A binding
 * is returned only when every lookup succeeds; otherwise a NullPointerException names the first
 * missing id.
 */
package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fennovio.curiousapp.R;

public final class FragmentPostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwitchMaterial anonSwitch;

  @NonNull
  public final TextView anonText;

  @NonNull
  public final EditText askInRelationEt;

  @NonNull
  public final TextView askInRelationTv;

  @NonNull
  public final ConstraintLayout contentFrame;

  @NonNull
  public final ProgressBar loadingIndicatorPb;

  /**
   * Not a view but a nested binding over the included post item, created from the view found under
   * post_layout.
   */
  @NonNull
  public final PostListItemBinding postLayout;

  @NonNull
  public final NestedScrollView postSv;

  @NonNull
  public final Button sendBt;

  @NonNull
  public final LinearLayout switchLl;

  private FragmentPostBinding(@NonNull FrameLayout rootView, @NonNull SwitchMaterial anonSwitch,
      @NonNull TextView anonText, @NonNull EditText askInRelationEt,
      @NonNull TextView askInRelationTv, @NonNull ConstraintLayout contentFrame,
      @NonNull ProgressBar loadingIndicatorPb, @NonNull PostListItemBinding postLayout,
      @NonNull NestedScrollView postSv, @NonNull Button sendBt, @NonNull LinearLayout switchLl) {
    this.rootView = rootView;
    this.anonSwitch = anonSwitch;
    this.anonText = anonText;
    this.askInRelationEt = askInRelationEt;
    this.askInRelationTv = askInRelationTv;
    this.contentFrame = contentFrame;
    this.loadingIndicatorPb = loadingIndicatorPb;
    this.postLayout = postLayout;
    this.postSv = postSv;
    this.sendBt = sendBt;
    this.switchLl = switchLl;
  }

  /**
   * Returns the FrameLayout root. The nested postLayout binding has its own root inside this tree.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters for the root; attaching happens below
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup, so a break leaves it naming the view that was
      // missing.
      id = R.id.anon_switch;
      SwitchMaterial anonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (anonSwitch == null) {
        break missingId;
      }

      id = R.id.anon_text;
      TextView anonText = ViewBindings.findChildViewById(rootView, id);
      if (anonText == null) {
        break missingId;
      }

      id = R.id.ask_in_relation_et;
      EditText askInRelationEt = ViewBindings.findChildViewById(rootView, id);
      if (askInRelationEt == null) {
        break missingId;
      }

      id = R.id.ask_in_relation_tv;
      TextView askInRelationTv = ViewBindings.findChildViewById(rootView, id);
      if (askInRelationTv == null) {
        break missingId;
      }

      id = R.id.content_frame;
      ConstraintLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.loading_indicator_pb;
      ProgressBar loadingIndicatorPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorPb == null) {
        break missingId;
      }

      id = R.id.post_layout;
      // Found as a plain View because it is the root of an included layout rather than a single
      // widget of a fixed type.
      View postLayout = ViewBindings.findChildViewById(rootView, id);
      if (postLayout == null) {
        break missingId;
      }
      // This nested bind runs before post_sv, send_bt and switch_ll are looked up, so anything it
      // throws propagates before those three are checked.
      PostListItemBinding binding_postLayout = PostListItemBinding.bind(postLayout);

      id = R.id.post_sv;
      NestedScrollView postSv = ViewBindings.findChildViewById(rootView, id);
      if (postSv == null) {
        break missingId;
      }

      id = R.id.send_bt;
      Button sendBt = ViewBindings.findChildViewById(rootView, id);
      if (sendBt == null) {
        break missingId;
      }

      id = R.id.switch_ll;
      LinearLayout switchLl = ViewBindings.findChildViewById(rootView, id);
      if (switchLl == null) {
        break missingId;
      }

      // The nested binding is stored in place of the raw post_layout view. The cast requires the
      // root to be a FrameLayout.
      return new FragmentPostBinding((FrameLayout) rootView, anonSwitch, anonText, askInRelationEt,
          askInRelationTv, contentFrame, loadingIndicatorPb, binding_postLayout, postSv, sendBt,
          switchLl);
    }
    // Example: if send_bt is absent while the eight earlier views and the nested binding succeed,
    // id remains R.id.send_bt, and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
