/*
 * Holds typed references to the views of the profile fragment layout, whose root is a FrameLayout.
 * Every instance comes from bind, reached directly or through either inflate overload. inflate
 * builds the tree from R.layout.fragment_profile, optionally adds it to a parent, then passes the
 * root to bind. bind looks up 22 child views by id in a fixed order and either returns a binding
 * with every field set or throws, naming the first id it could not find, so a caller never holds a
 * binding with a null field.
 */
package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fennovio.curiousapp.R;
import com.fennovio.curiousapp.shared.view.custom.SquircleImageView;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it as FrameLayout; bind casts the
   * given root to that type before storing it here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwitchMaterial anonSwitch;

  @NonNull
  public final TextView anonText;

  @NonNull
  public final TextView answersCountTv;

  @NonNull
  public final TextView answersTv;

  /**
   * Typed as the app's SquircleImageView, so the view with id avatar_iv must be that class or a
   * subclass; a plain ImageView there makes bind throw ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final SquircleImageView avatarIv;

  @NonNull
  public final ImageView bannerIv;

  @NonNull
  public final LinearLayout contentFrame;

  @NonNull
  public final TextView editProfileBt;

  @NonNull
  public final TextView followBt;

  @NonNull
  public final TextView followersCountTv;

  @NonNull
  public final TextView followersTv;

  @NonNull
  public final TextView followingCountTv;

  @NonNull
  public final TextView followingTv;

  @NonNull
  public final ProgressBar loadingIndicatorPb;

  @NonNull
  public final ImageButton moreBt;

  @NonNull
  public final RecyclerView postsRv;

  @NonNull
  public final CardView profileCv;

  @NonNull
  public final NestedScrollView profileSv;

  @NonNull
  public final EditText questionEt;

  @NonNull
  public final Button sendBt;

  @NonNull
  public final LinearLayout switchLl;

  @NonNull
  public final TextView usernameTv;

  /**
   * Private so that bind is the only way to build an instance; it stores each reference unchecked
   * and relies on bind to pass only non-null views.
   */
  private FragmentProfileBinding(@NonNull FrameLayout rootView,
      @NonNull SwitchMaterial anonSwitch, @NonNull TextView anonText,
      @NonNull TextView answersCountTv, @NonNull TextView answersTv,
      @NonNull SquircleImageView avatarIv, @NonNull ImageView bannerIv,
      @NonNull LinearLayout contentFrame, @NonNull TextView editProfileBt,
      @NonNull TextView followBt, @NonNull TextView followersCountTv,
      @NonNull TextView followersTv, @NonNull TextView followingCountTv,
      @NonNull TextView followingTv, @NonNull ProgressBar loadingIndicatorPb,
      @NonNull ImageButton moreBt, @NonNull RecyclerView postsRv, @NonNull CardView profileCv,
      @NonNull NestedScrollView profileSv, @NonNull EditText questionEt, @NonNull Button sendBt,
      @NonNull LinearLayout switchLl, @NonNull TextView usernameTv) {
    this.rootView = rootView;
    this.anonSwitch = anonSwitch;
    this.anonText = anonText;
    this.answersCountTv = answersCountTv;
    this.answersTv = answersTv;
    this.avatarIv = avatarIv;
    this.bannerIv = bannerIv;
    this.contentFrame = contentFrame;
    this.editProfileBt = editProfileBt;
    this.followBt = followBt;
    this.followersCountTv = followersCountTv;
    this.followersTv = followersTv;
    this.followingCountTv = followingCountTv;
    this.followingTv = followingTv;
    this.loadingIndicatorPb = loadingIndicatorPb;
    this.moreBt = moreBt;
    this.postsRv = postsRv;
    this.profileCv = profileCv;
    this.profileSv = profileSv;
    this.questionEt = questionEt;
    this.sendBt = sendBt;
    this.switchLl = switchLl;
    this.usernameTv = usernameTv;
  }

  /**
   * Returns the same object bind received, with the covariant FrameLayout type, so callers needing
   * FrameLayout methods need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to create LayoutParams from, so the root's layout_
   * attributes stay unapplied until the view is added to a parent.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view itself, so the result wraps the
   * inflated FrameLayout and not the parent. A given parent still supplies LayoutParams for the
   * root. Precondition: parent must be non-null when attachToParent is true, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step assigns id before searching, so on a break id still holds the view that failed.
   * Example: if anon_switch and anon_text are found but answers_count_tv is absent, the third
   * check breaks with id equal to R.id.answers_count_tv, and that id is reported even if later
   * views are missing too.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every failed check one shared exit: break skips the constructor and
    // falls to the error path below, while success returns from inside the block.
    missingId: {
      id = R.id.anon_switch;
      // findChildViewById takes its return type from this local, so a view with this id but of
      // another class throws ClassCastException here instead of breaking out.
      SwitchMaterial anonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (anonSwitch == null) {
        break missingId;
      }

      id = R.id.anon_text;
      TextView anonText = ViewBindings.findChildViewById(rootView, id);
      if (anonText == null) {
        break missingId;
      }

      id = R.id.answers_count_tv;
      TextView answersCountTv = ViewBindings.findChildViewById(rootView, id);
      if (answersCountTv == null) {
        break missingId;
      }

      id = R.id.answers_tv;
      TextView answersTv = ViewBindings.findChildViewById(rootView, id);
      if (answersTv == null) {
        break missingId;
      }

      id = R.id.avatar_iv;
      SquircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.banner_iv;
      ImageView bannerIv = ViewBindings.findChildViewById(rootView, id);
      if (bannerIv == null) {
        break missingId;
      }

      id = R.id.content_frame;
      LinearLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.edit_profile_bt;
      TextView editProfileBt = ViewBindings.findChildViewById(rootView, id);
      if (editProfileBt == null) {
        break missingId;
      }

      id = R.id.follow_bt;
      TextView followBt = ViewBindings.findChildViewById(rootView, id);
      if (followBt == null) {
        break missingId;
      }

      id = R.id.followers_count_tv;
      TextView followersCountTv = ViewBindings.findChildViewById(rootView, id);
      if (followersCountTv == null) {
        break missingId;
      }

      id = R.id.followers_tv;
      TextView followersTv = ViewBindings.findChildViewById(rootView, id);
      if (followersTv == null) {
        break missingId;
      }

      id = R.id.following_count_tv;
      TextView followingCountTv = ViewBindings.findChildViewById(rootView, id);
      if (followingCountTv == null) {
        break missingId;
      }

      id = R.id.following_tv;
      TextView followingTv = ViewBindings.findChildViewById(rootView, id);
      if (followingTv == null) {
        break missingId;
      }

      // loading_indicator_pb and more_bt also appear in other layouts in this package; the search
      // covers only views under rootView, so the match comes from this layout.
      id = R.id.loading_indicator_pb;
      ProgressBar loadingIndicatorPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorPb == null) {
        break missingId;
      }

      id = R.id.more_bt;
      ImageButton moreBt = ViewBindings.findChildViewById(rootView, id);
      if (moreBt == null) {
        break missingId;
      }

      id = R.id.posts_rv;
      RecyclerView postsRv = ViewBindings.findChildViewById(rootView, id);
      if (postsRv == null) {
        break missingId;
      }

      id = R.id.profile_cv;
      CardView profileCv = ViewBindings.findChildViewById(rootView, id);
      if (profileCv == null) {
        break missingId;
      }

      id = R.id.profile_sv;
      NestedScrollView profileSv = ViewBindings.findChildViewById(rootView, id);
      if (profileSv == null) {
        break missingId;
      }

      id = R.id.question_et;
      EditText questionEt = ViewBindings.findChildViewById(rootView, id);
      if (questionEt == null) {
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

      id = R.id.username_tv;
      TextView usernameTv = ViewBindings.findChildViewById(rootView, id);
      if (usernameTv == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed; the cast throws ClassCastException if the view
      // given to bind is not a FrameLayout.
      return new FragmentProfileBinding((FrameLayout) rootView, anonSwitch, anonText,
          answersCountTv, answersTv, avatarIv, bannerIv, contentFrame, editProfileBt, followBt,
          followersCountTv, followersTv, followingCountTv, followingTv, loadingIndicatorPb, moreBt,
          postsRv, profileCv, profileSv, questionEt, sendBt, switchLl, usernameTv);
    }
    // getResourceName turns the int id into its package:type/entry form, such as
    // com.fennovio.curiousapp:id/answers_count_tv, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // No instance is built on this path. The local missingId shares the label's name without
    // conflict, because Java keeps labels and variables in separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
