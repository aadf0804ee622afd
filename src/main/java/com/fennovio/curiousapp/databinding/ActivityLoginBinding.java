package com.fennovio.curiousapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fennovio.curiousapp.R;

/**
 * Binds the views of the activity_login layout, whose root is a FrameLayout; every field is looked
 * up once in bind and is never null afterwards.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ProgressBar loadingIndicatorPb;

  @NonNull
  public final Button loginTwitterBt;

  @NonNull
  public final WebView webView;

  /**
   * Private, so a binding only comes from bind, after all four views were found.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull ProgressBar loadingIndicatorPb, @NonNull Button loginTwitterBt,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.loadingIndicatorPb = loadingIndicatorPb;
    this.loginTwitterBt = loginTwitterBt;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached; use the three-argument form to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the call returns the root view rather than parent;
    // it is added by hand below when asked.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null, since nothing checks parent first.
      parent.addView(root);
    }
    // bind throws if the layout lacks any of the four required views.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its resource ID in id before searching, so a break out of this block
    // always carries the ID of the first view not found.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.loading_indicator_pb;
      // The same ID is used in activity_word_blacklist; the lookup only searches the tree under
      // rootView, so the two never clash.
      ProgressBar loadingIndicatorPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorPb == null) {
        break missingId;
      }

      // The button sits inside the content frame; the lookup searches the whole subtree.
      id = R.id.login_twitter_bt;
      Button loginTwitterBt = ViewBindings.findChildViewById(rootView, id);
      if (loginTwitterBt == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new ActivityLoginBinding((FrameLayout) rootView, contentFrame, loadingIndicatorPb,
          loginTwitterBt, webView);
    }
    // Reached only when a required child is absent; the resource name is used to make the failure
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // If id has no resource name, getResourceName throws Resources.NotFoundException before this
    // line runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
