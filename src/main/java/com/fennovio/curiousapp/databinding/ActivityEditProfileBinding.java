/*
 * Wraps the activity_edit_profile layout. Its LinearLayout root holds two EditTexts, two
 * ImageViews, two CardViews and three Buttons, which bind finds by id. inflate builds the tree
 * from the layout and passes its root to bind. bind checks the nine children in field order. It
 * either returns a binding with every field set or throws NullPointerException naming the first id
 * it could not find. Callers read the public fields directly, and getRoot gives the LinearLayout
 * root.
 */
package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennovio.curiousapp.R;

public final class ActivityEditProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText askboxEt;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final ImageView bannerIv;

  @NonNull
  public final CardView cardViewAvatar;

  @NonNull
  public final CardView cardViewBanner;

  @NonNull
  public final Button changeBannerPicBt;

  @NonNull
  public final Button changeProfilePicBt;

  @NonNull
  public final Button updateProfileBt;

  @NonNull
  public final EditText usernameEt;

  /**
   * Private, so a binding can only come from bind, with all nine views already checked for null.
   */
  private ActivityEditProfileBinding(@NonNull LinearLayout rootView, @NonNull EditText askboxEt,
      @NonNull ImageView avatarIv, @NonNull ImageView bannerIv, @NonNull CardView cardViewAvatar,
      @NonNull CardView cardViewBanner, @NonNull Button changeBannerPicBt,
      @NonNull Button changeProfilePicBt, @NonNull Button updateProfileBt,
      @NonNull EditText usernameEt) {
    this.rootView = rootView;
    this.askboxEt = askboxEt;
    this.avatarIv = avatarIv;
    this.bannerIv = bannerIv;
    this.cardViewAvatar = cardViewAvatar;
    this.cardViewBanner = cardViewBanner;
    this.changeBannerPicBt = changeBannerPicBt;
    this.changeProfilePicBt = changeProfilePicBt;
    this.updateProfileBt = updateProfileBt;
    this.usernameEt = usernameEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root therefore gets no layout parameters from a container and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Attaching happens in the next step only when
    // asked, and a null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that, on break, it still holds the id being searched.
    // For example, if avatar_iv is absent: askbox_et is found, id becomes R.id.avatar_iv, that
    // lookup returns null, and the exception names avatar_iv.
    missingId: {
      id = R.id.askbox_et;
      EditText askboxEt = ViewBindings.findChildViewById(rootView, id);
      if (askboxEt == null) {
        break missingId;
      }

      id = R.id.avatar_iv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.banner_iv;
      ImageView bannerIv = ViewBindings.findChildViewById(rootView, id);
      if (bannerIv == null) {
        break missingId;
      }

      id = R.id.card_view_avatar;
      CardView cardViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAvatar == null) {
        break missingId;
      }

      id = R.id.card_view_banner;
      CardView cardViewBanner = ViewBindings.findChildViewById(rootView, id);
      if (cardViewBanner == null) {
        break missingId;
      }

      id = R.id.change_banner_pic_bt;
      Button changeBannerPicBt = ViewBindings.findChildViewById(rootView, id);
      if (changeBannerPicBt == null) {
        break missingId;
      }

      id = R.id.change_profile_pic_bt;
      Button changeProfilePicBt = ViewBindings.findChildViewById(rootView, id);
      if (changeProfilePicBt == null) {
        break missingId;
      }

      id = R.id.update_profile_bt;
      Button updateProfileBt = ViewBindings.findChildViewById(rootView, id);
      if (updateProfileBt == null) {
        break missingId;
      }

      id = R.id.username_et;
      EditText usernameEt = ViewBindings.findChildViewById(rootView, id);
      if (usernameEt == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed. A root of another type therefore
      // throws ClassCastException instead of the missing-view NullPointerException.
      return new ActivityEditProfileBinding((LinearLayout) rootView, askboxEt, avatarIv, bannerIv,
          cardViewAvatar, cardViewBanner, changeBannerPicBt, changeProfilePicBt, updateProfileBt,
          usernameEt);
    }
    // Resolves the int id to its full resource name, in the form package:id/entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
