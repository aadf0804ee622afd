/*
 * Extends Glide's RequestManager so that each builder it hands out is a GlideRequest, letting
 * callers chain the narrowed calls from their first step. as(...) constructs GlideRequest
 * directly. The superclass's asBitmap, asDrawable, asGif, asFile, load and download calls build
 * their requests through as(...), which is why their results can be cast to GlideRequest here.
 * Default options passed to setRequestOptions are stored as GlideOptions, whether given as that
 * type or wrapped into it.
 */
package com.fennovio.curiousapp.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Extension of RequestManager that provides typed load calls that return a GlideRequest object to allow other generated
 * API's to be chained fluently.
 */
@SuppressWarnings({"deprecation", "rawtypes", "unchecked"})
public class GlideRequests extends RequestManager {
    // The lifecycle and tree node link this manager's requests to the owning component, so Glide
    // can pause, resume and clear them with it.
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Single point where builders are created. Every other typed method in this class depends on
    // this returning GlideRequest.
    @Override
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(RequestOptions options) {
        // Merges options into the current defaults. The superclass returns this manager, so the
        // cast holds.
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    @Override
    public synchronized GlideRequests setDefaultRequestOptions(RequestOptions options) {
        // Replaces the defaults rather than merging with them. The stored value passes through
        // setRequestOptions below.
        return (GlideRequests) super.setDefaultRequestOptions(options);
    }

    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    @Override
    public @NonNull GlideRequest<Bitmap> asBitmap() {
        // The superclass obtains this builder from as(Bitmap.class), so its runtime type is
        // GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public @NonNull GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @Override
    public @NonNull GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public @NonNull GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load overload goes through asDrawable, so the result is a Drawable-typed
        // GlideRequest.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @Override
    public @NonNull GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @Override
    public @NonNull GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    public @NonNull GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    public @NonNull GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @Override
    public @NonNull GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Override
    @Deprecated
    public @NonNull GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @Override
    public @NonNull GlideRequest<Drawable> load(@Nullable byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    @Override
    public @NonNull GlideRequest<Drawable> load(@Nullable Object model) {
        // The model's class decides at run time which registered loader fetches it.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    public @NonNull GlideRequest<File> downloadOnly() {
        // Goes through as(File.class), so the returned builder, typed to File, is a GlideRequest.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @Override
    public @NonNull GlideRequest<File> download(@Nullable Object model) {
        // Same as downloadOnly, then loads the given model into it.
        return (GlideRequest<File>) super.download(model);
    }

    @Override
    public @NonNull GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already GlideOptions are stored as given.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Any other RequestOptions are copied into a new GlideOptions through apply, so the
            // stored defaults are always GlideOptions.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
