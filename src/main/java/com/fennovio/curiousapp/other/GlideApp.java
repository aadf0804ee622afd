package com.fennovio.curiousapp.other;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point for image loads: the same as Glide.with, typed as GlideRequests. The casts hold
 * because com.bumptech.glide.GeneratedAppGlideModuleImpl gives Glide a request-manager factory
 * that builds every request manager as a GlideRequests.
 */
public final class GlideApp {

    /**
     * Private, so no instance is made; only the static methods are used.
     */
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        // This overload ties the loads to the activity's lifecycle, as
        // Glide.with(FragmentActivity) does.
        return (GlideRequests) Glide.with(activity);
    }
}
