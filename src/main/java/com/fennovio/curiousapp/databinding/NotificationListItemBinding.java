/*
 * Binds a notification row layout whose root is a CardView, holding two text views and a
 * SquircleImageView. inflate inflates R.layout.notification_list_item and passes the root to bind.
 * bind finds the three children by id in order and throws, naming the first id missing, instead of
 * returning a partial binding.
 */
package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennovio.curiousapp.R;
import com.fennovio.curiousapp.shared.view.custom.SquircleImageView;

public final class NotificationListItemBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as CardView; bind casts the given root to CardView before
   * storing it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView notificationQuestionTv;

  @NonNull
  public final TextView notificationTitleTv;

  @NonNull
  public final SquircleImageView senderAvatarIv;

  private NotificationListItemBinding(@NonNull CardView rootView,
      @NonNull TextView notificationQuestionTv, @NonNull TextView notificationTitleTv,
      @NonNull SquircleImageView senderAvatarIv) {
    this.rootView = rootView;
    this.notificationQuestionTv = notificationQuestionTv;
    this.notificationTitleTv = notificationTitleTv;
    this.senderAvatarIv = senderAvatarIv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the card LayoutParams from that parent
    // without adding it. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.notification_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notification_question_tv;
      TextView notificationQuestionTv = ViewBindings.findChildViewById(rootView, id);
      if (notificationQuestionTv == null) {
        break missingId;
      }

      id = R.id.notification_title_tv;
      TextView notificationTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitleTv == null) {
        break missingId;
      }

      // sender_avatar_iv also appears in the post row layout; only views under this rootView are
      // searched, and the match must be a SquircleImageView or ClassCastException is thrown.
      id = R.id.sender_avatar_iv;
      SquircleImageView senderAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (senderAvatarIv == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root that is not a CardView throws
      // ClassCastException.
      return new NotificationListItemBinding((CardView) rootView, notificationQuestionTv,
          notificationTitleTv, senderAvatarIv);
    }
    // id holds the first failed lookup, for example R.id.notification_title_tv when only the first
    // view was found, and is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
