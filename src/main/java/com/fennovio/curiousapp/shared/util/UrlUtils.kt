package com.fennovio.curiousapp.shared.util

import android.net.Uri
import com.fennovio.curiousapp.api.CuriousCatApi

object UrlUtils {

    private const val TWITTER_AUTHENTICATE_URL = "https://api.twitter.com/oauth/authenticate"

    /**
     * The Twitter sign-in page for the token from the login call, e.g.
     * https://api.twitter.com/oauth/authenticate?oauth_token=abc
     */
    fun buildUrlForTwitterVerification(oauthToken: String): Uri {
        // appendQueryParameter percent-encodes the token, so any characters in it are safe in the
        // query.
        return Uri.parse(TWITTER_AUTHENTICATE_URL)
                .buildUpon()
                .appendQueryParameter("oauth_token", oauthToken)
                .build()
    }

    /**
     * The public link of a post, e.g. https://curiouscat.live/alice/post/123. CURIOUS_CAT_URL ends
     * with a slash, which appendPath does not double.
     */
    fun buildUrlForCopyLink(username: String, postId: String): Uri {
        // appendPath encodes each segment, so a slash inside username or postId stays within its
        // own segment.
        return Uri.parse(CuriousCatApi.CURIOUS_CAT_URL)
                .buildUpon()
                .appendPath(username)
                .appendPath("post")
                .appendPath(postId)
                .build()
    }
}
