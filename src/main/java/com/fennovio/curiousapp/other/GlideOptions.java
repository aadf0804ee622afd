package com.fennovio.curiousapp.other;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type that GlideRequests keeps (see its setRequestOptions). The app declares
 * no Glide extensions, so it adds no options of its own.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
