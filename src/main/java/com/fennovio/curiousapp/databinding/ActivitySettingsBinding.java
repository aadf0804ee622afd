package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennovio.curiousapp.R;

/**
 * Binds the activity_settings layout: a FrameLayout root around the container that holds the
 * settings NavHostFragment. The fragment itself is found through the fragment manager, not here.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView settingsNavHostFragment;

  /**
   * Private, so a binding only comes from bind, once the container was found.
   */
  private ActivitySettingsBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView settingsNavHostFragment) {
    this.rootView = rootView;
    this.settingsNavHostFragment = settingsNavHostFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached; use the three-argument form to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The container creates its NavHostFragment while it is inflated, so the inflater must be the
    // activity's own one for the fragment to land in the activity's fragment manager.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    // bind throws if the layout lacks the container.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.settings_nav_host_fragment;
      FragmentContainerView settingsNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (settingsNavHostFragment == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new ActivitySettingsBinding((FrameLayout) rootView, settingsNavHostFragment);
    }
    // Reached only when the container is absent; the resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // If id has no resource name, getResourceName throws Resources.NotFoundException before this
    // line runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
