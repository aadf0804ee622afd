/*
 * Binds the views of a post row layout whose root is a CardView. inflate inflates
 * R.layout.post_list_item, optionally attaches it, and passes the root to bind. bind looks up 19
 * child views by id in a fixed order and returns a binding only when every one is found; the first
 * id missing ends the lookups and is named in the thrown exception. Each lookup also casts to the
 * field's declared type, so a view of the wrong class fails with ClassCastException instead.
 */
package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennovio.curiousapp.R;
import com.fennovio.curiousapp.shared.view.custom.SquircleImageView;

public final class PostListItemBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as CardView, after bind has cast the given root to that
   * type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SquircleImageView addresseeAvatarIv;

  @NonNull
  public final TextView addresseeUsernameTv;

  /**
   * Declared as plain View, so any view class with id button_divider satisfies the lookup without
   * a cast failure.
   */
  @NonNull
  public final View buttonDivider;

  @NonNull
  public final TextView commentTv;

  @NonNull
  public final ConstraintLayout contentCl;

  @NonNull
  public final TextView inResponseToTv;

  /**
   * Declared as LinearLayout, so the view with id like_bt must be a LinearLayout or subclass; a
   * Button there throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout likeBt;

  @NonNull
  public final ImageView likeIv;

  @NonNull
  public final TextView likeTv;

  @NonNull
  public final ImageButton moreBt;

  @NonNull
  public final ImageButton replyBt;

  @NonNull
  public final FrameLayout replyFl;

  @NonNull
  public final ImageView replyIv;

  @NonNull
  public final TextView replyTv;

  @NonNull
  public final SquircleImageView senderAvatarIv;

  @NonNull
  public final TextView senderUsernameTv;

  @NonNull
  public final ImageButton shareBt;

  @NonNull
  public final TextView sharedByTv;

  @NonNull
  public final TextView timeTv;

  /**
   * Private so that only bind creates instances, after it has checked each of the 19 views for
   * null.
   */
  private PostListItemBinding(@NonNull CardView rootView,
      @NonNull SquircleImageView addresseeAvatarIv, @NonNull TextView addresseeUsernameTv,
      @NonNull View buttonDivider, @NonNull TextView commentTv, @NonNull ConstraintLayout contentCl,
      @NonNull TextView inResponseToTv, @NonNull LinearLayout likeBt, @NonNull ImageView likeIv,
      @NonNull TextView likeTv, @NonNull ImageButton moreBt, @NonNull ImageButton replyBt,
      @NonNull FrameLayout replyFl, @NonNull ImageView replyIv, @NonNull TextView replyTv,
      @NonNull SquircleImageView senderAvatarIv, @NonNull TextView senderUsernameTv,
      @NonNull ImageButton shareBt, @NonNull TextView sharedByTv, @NonNull TextView timeTv) {
    this.rootView = rootView;
    this.addresseeAvatarIv = addresseeAvatarIv;
    this.addresseeUsernameTv = addresseeUsernameTv;
    this.buttonDivider = buttonDivider;
    this.commentTv = commentTv;
    this.contentCl = contentCl;
    this.inResponseToTv = inResponseToTv;
    this.likeBt = likeBt;
    this.likeIv = likeIv;
    this.likeTv = likeTv;
    this.moreBt = moreBt;
    this.replyBt = replyBt;
    this.replyFl = replyFl;
    this.replyIv = replyIv;
    this.replyTv = replyTv;
    this.senderAvatarIv = senderAvatarIv;
    this.senderUsernameTv = senderUsernameTv;
    this.shareBt = shareBt;
    this.sharedByTv = sharedByTv;
    this.timeTv = timeTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PostListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are created for the card, so its layout_ attributes stay
    // unapplied until it is added to a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the card itself, so the binding's root is the card, not the parent.
   * parent must be non-null when attachToParent is true, or addView throws NullPointerException.
   */
  @NonNull
  public static PostListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.post_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step assigns id before its lookup, so after a break id names the view that failed.
   * Example: with the first five views found and in_response_to_tv absent, the sixth check breaks
   * with id equal to R.id.in_response_to_tv.
   */
  @NonNull
  public static PostListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addressee_avatar_iv;
      SquircleImageView addresseeAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (addresseeAvatarIv == null) {
        break missingId;
      }

      id = R.id.addressee_username_tv;
      TextView addresseeUsernameTv = ViewBindings.findChildViewById(rootView, id);
      if (addresseeUsernameTv == null) {
        break missingId;
      }

      id = R.id.button_divider;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.comment_tv;
      TextView commentTv = ViewBindings.findChildViewById(rootView, id);
      if (commentTv == null) {
        break missingId;
      }

      id = R.id.content_cl;
      ConstraintLayout contentCl = ViewBindings.findChildViewById(rootView, id);
      if (contentCl == null) {
        break missingId;
      }

      id = R.id.in_response_to_tv;
      TextView inResponseToTv = ViewBindings.findChildViewById(rootView, id);
      if (inResponseToTv == null) {
        break missingId;
      }

      id = R.id.like_bt;
      LinearLayout likeBt = ViewBindings.findChildViewById(rootView, id);
      if (likeBt == null) {
        break missingId;
      }

      id = R.id.like_iv;
      ImageView likeIv = ViewBindings.findChildViewById(rootView, id);
      if (likeIv == null) {
        break missingId;
      }

      id = R.id.like_tv;
      TextView likeTv = ViewBindings.findChildViewById(rootView, id);
      if (likeTv == null) {
        break missingId;
      }

      // more_bt is also an id in the profile fragment layout; only views under this rootView are
      // searched, so the match belongs to this row.
      id = R.id.more_bt;
      ImageButton moreBt = ViewBindings.findChildViewById(rootView, id);
      if (moreBt == null) {
        break missingId;
      }

      id = R.id.reply_bt;
      ImageButton replyBt = ViewBindings.findChildViewById(rootView, id);
      if (replyBt == null) {
        break missingId;
      }

      id = R.id.reply_fl;
      FrameLayout replyFl = ViewBindings.findChildViewById(rootView, id);
      if (replyFl == null) {
        break missingId;
      }

      id = R.id.reply_iv;
      ImageView replyIv = ViewBindings.findChildViewById(rootView, id);
      if (replyIv == null) {
        break missingId;
      }

      id = R.id.reply_tv;
      TextView replyTv = ViewBindings.findChildViewById(rootView, id);
      if (replyTv == null) {
        break missingId;
      }

      // sender_avatar_iv is shared with the notification row layout; here too it must be a
      // SquircleImageView or the assignment throws ClassCastException.
      id = R.id.sender_avatar_iv;
      SquircleImageView senderAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (senderAvatarIv == null) {
        break missingId;
      }

      id = R.id.sender_username_tv;
      TextView senderUsernameTv = ViewBindings.findChildViewById(rootView, id);
      if (senderUsernameTv == null) {
        break missingId;
      }

      id = R.id.share_bt;
      ImageButton shareBt = ViewBindings.findChildViewById(rootView, id);
      if (shareBt == null) {
        break missingId;
      }

      id = R.id.shared_by_tv;
      TextView sharedByTv = ViewBindings.findChildViewById(rootView, id);
      if (sharedByTv == null) {
        break missingId;
      }

      // Last check, so time_tv is reported only when all 18 earlier views were found.
      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // Reached only when all 19 lookups succeed; a root that is not a CardView throws
      // ClassCastException.
      return new PostListItemBinding((CardView) rootView, addresseeAvatarIv, addresseeUsernameTv,
          buttonDivider, commentTv, contentCl, inResponseToTv, likeBt, likeIv, likeTv, moreBt,
          replyBt, replyFl, replyIv, replyTv, senderAvatarIv, senderUsernameTv, shareBt, sharedByTv,
          timeTv);
    }
    // Converts the failing id to its package:type/entry name, such as
    // com.fennovio.curiousapp:id/time_tv, for the exception message; no binding is created on this
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
