package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennovio.curiousapp.R;

/**
 * Binds the activity_text layout: a ScrollView root around the single text view that shows the
 * about text or a raw HTML page.
 */
public final class ActivityTextBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboutTv;

  /**
   * Private, so a binding only comes from bind, once the text view was found.
   */
  private ActivityTextBinding(@NonNull ScrollView rootView, @NonNull TextView aboutTv) {
    this.rootView = rootView;
    this.aboutTv = aboutTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Typed as ScrollView, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached; use the three-argument form to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout params come from the parent, then attaches manually
    // when asked; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the layout lacks the text view.
    return bind(root);
  }

  @NonNull
  public static ActivityTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.about_tv;
      TextView aboutTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutTv == null) {
        break missingId;
      }

      // The layout root must be a ScrollView, otherwise this cast throws ClassCastException.
      return new ActivityTextBinding((ScrollView) rootView, aboutTv);
    }
    // Reached only when the text view is absent; the resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // If id has no resource name, getResourceName throws Resources.NotFoundException first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
