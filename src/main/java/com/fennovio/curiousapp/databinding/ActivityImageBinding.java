/*
 * Binds the activity_image layout. Its ConstraintLayout root serves both as the binding root and
 * as the imageCl field, and it holds one child ImageView found by id. bind returns a binding when
 * imageIv is present and otherwise throws NullPointerException naming the missing id.
 */
package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennovio.curiousapp.R;

public final class ActivityImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout imageCl;

  @NonNull
  public final ImageView imageIv;

  private ActivityImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout imageCl, @NonNull ImageView imageIv) {
    this.rootView = rootView;
    this.imageCl = imageCl;
    this.imageIv = imageIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the next step adds it to parent only on request, which
    // fails if parent is null.
    View root = inflater.inflate(R.layout.activity_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBinding bind(@NonNull View rootView) {
    // imageCl is the root itself and is cast before the lookup. A root of another type throws
    // ClassCastException before any child is searched.
    ConstraintLayout imageCl = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.imageIv;
      ImageView imageIv = ViewBindings.findChildViewById(rootView, id);
      if (imageIv == null) {
        break missingId;
      }

      return new ActivityImageBinding((ConstraintLayout) rootView, imageCl, imageIv);
    }
    // Turns the id that was not found into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
