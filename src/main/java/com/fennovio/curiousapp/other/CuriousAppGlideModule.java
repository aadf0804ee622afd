package com.fennovio.curiousapp.other;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide reaches it through com.bumptech.glide.GeneratedAppGlideModuleImpl,
 * which also makes Glide hand out GlideRequests; it keeps Glide's default options and components.
 */
@GlideModule
public final class CuriousAppGlideModule extends AppGlideModule {
}
