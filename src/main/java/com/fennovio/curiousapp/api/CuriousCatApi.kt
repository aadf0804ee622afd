/*
 * Declares the server's HTTP API as a Retrofit interface. Each suspend method maps to one relative
 * path, and the caller's Retrofit instance supplies the host and the converter that turns each
 * reply body into the named response type. Every method returns Response<T> rather than the bare
 * body, so callers must check the HTTP status and error body themselves. Reads take optional
 * @Query strings, while most writes are POSTs that carry a body the caller builds in advance. The
 * companion object holds the base URLs and the query key names that the annotations refer to.
 */
package com.fennovio.curiousapp.api

import com.fennovio.curiousapp.api.response.BlockedPostsResponse
import com.fennovio.curiousapp.api.response.DefaultResponse
import com.fennovio.curiousapp.api.response.LoginResponse
import com.fennovio.curiousapp.api.response.MeResponse
import com.fennovio.curiousapp.api.response.NotificationsResponse
import com.fennovio.curiousapp.api.response.PostResponse
import com.fennovio.curiousapp.api.response.PostsResponse
import com.fennovio.curiousapp.api.response.ProfileResponse
import com.fennovio.curiousapp.api.response.SearchResponse
import com.fennovio.curiousapp.api.response.SessionKeyResponse
import com.fennovio.curiousapp.api.response.SessionsResponse
import com.fennovio.curiousapp.api.response.UsersResponse
import com.fennovio.curiousapp.api.response.WordBlacklistResponse

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CuriousCatApi {

    @GET("login/twitter/$CALLBACK_PATH")
    suspend fun loginWithTwitter(): Response<LoginResponse>

    /**
     * Both values are non-null strings, so both query keys are always present in this request.
     */
    @GET("login/twitterconfirm")
    suspend fun loginWithTwitterConfirm(
        @Query(OAUTH_VERIFIER_PARAM) oauthVerifier: String,
        @Query(AUTHKEY_PARAM) authkey: String
    ): Response<SessionKeyResponse>

    /**
     * Retrofit appends the accessToken parameter after the literal callback query with '&', giving
     * a URL of the form login/facebook/?callback=…&accessToken=<token>.
     */
    @GET("login/facebook/$CALLBACK_PATH")
    suspend fun loginWithFacebook(@Query(ACCESS_TOKEN_PARAM) accessToken: String)
            : Response<SessionKeyResponse>

    @GET("me")
    suspend fun me(): Response<MeResponse>

    @GET("feed")
    suspend fun feed(@Query(COUNT_PARAM) count: String?,
                     @Query(MIN_PARAM) minTimestamp: String?,
                     @Query(MAX_PARAM) maxTimestamp: String?): Response<PostsResponse>

    @GET("inbox")
    suspend fun inbox(@Query(COUNT_PARAM) count: String?,
                      @Query(MIN_PARAM) minTimestamp: String?,
                      @Query(MAX_PARAM) maxTimestamp: String?): Response<PostsResponse>

    /**
     * This query key has the same name as the "additional_post" field that
     * ProfileResponseDeserializer parses into a separate post.
     */
    @GET("profile")
    suspend fun profile(@Query(USERNAME_PARAM) username: String?,
                        @Query(COUNT_PARAM) count: String?,
                        @Query(MIN_PARAM) minTimestamp: String?,
                        @Query(MAX_PARAM) maxTimestamp: String?,
                        @Query(ADDITIONAL_POST) additionalPost: Int?): Response<ProfileResponse>

    /**
     * Hits the same "profile" path as profile(), but sends only username and additional_post and
     * parses the reply as PostResponse instead of ProfileResponse.
     */
    @GET("profile")
    suspend fun post(@Query(USERNAME_PARAM) username: String?,
                     @Query(ADDITIONAL_POST) additionalPost: Int?): Response<PostResponse>

    @GET("notifications")
    suspend fun notifications(
        @Query(
            COUNT_PARAM
        ) count: String?,
        @Query(
            MIN_PARAM
        ) minTimestamp: String?,
        @Query(
            MAX_PARAM
        ) maxTimestamp: String?
    ): Response<NotificationsResponse>

    @GET("discover/posts")
    suspend fun discoverPosts(): Response<PostsResponse>

    @GET("discover/users")
    suspend fun discoverUsers(): Response<UsersResponse>

    @GET("discover/from_twitter")
    suspend fun discoverUsersFromTwitter(): Response<UsersResponse>

    /**
     * POST endpoints take a prebuilt RequestBody, so callers choose the encoding.
     */
    @POST("profile/follow/create")
    suspend fun follow(@Body body: RequestBody): Response<DefaultResponse>

    @POST("profile/follow/delete")
    suspend fun unfollow(@Body body: RequestBody): Response<DefaultResponse>

    @POST("post/publish")
    suspend fun publishPost(@Body body: RequestBody): Response<DefaultResponse>

    @POST("post/share")
    suspend fun sharePost(@Body body: RequestBody?): Response<DefaultResponse>

    @POST("post/undoshare")
    suspend fun undoShare(@Body body: RequestBody?): Response<DefaultResponse>

    @POST("post/block/create")
    suspend fun blockPost(@Body body: RequestBody): Response<DefaultResponse>

    @POST("post/block/delete")
    suspend fun unblockPost(@Body body: RequestBody): Response<DefaultResponse>

    @POST("post/unlink")
    suspend fun unlink(@Body body: RequestBody): Response<DefaultResponse>

    @POST("post/report")
    suspend fun reportPost(@Body body: RequestBody?): Response<DefaultResponse>

    @POST("post/delete")
    suspend fun deletePost(@Body body: RequestBody?): Response<DefaultResponse>

    @POST("post/create")
    suspend fun createPost(@Body body: RequestBody?): Response<DefaultResponse>

    @POST("post/like")
    suspend fun likePost(@Body body: RequestBody?): Response<DefaultResponse>

    @GET("post/likes")
    suspend fun likes(@Query(POST_ID_PARAM) postId: String?): Response<UsersResponse>

    @POST("profile/block/create")
    suspend fun blockProfile(@Body body: RequestBody): Response<DefaultResponse>

    @POST("profile/block/delete")
    suspend fun unblockProfile(@Body body: RequestBody): Response<DefaultResponse>

    @POST("profile/report")
    suspend fun reportProfile(@Body body: RequestBody): Response<DefaultResponse>

    @POST("profile/edit")
    suspend fun edit(@Body body: RequestBody?): Response<DefaultResponse>

    /**
     * A null username is left out of the query, by the same null-omission rule as in feed.
     */
    @GET("profile/followers")
    suspend fun followers(@Query(USERNAME_PARAM) username: String?): Response<UsersResponse>

    @GET("profile/following")
    suspend fun following(@Query(USERNAME_PARAM) username: String?): Response<UsersResponse>

    @POST("profile/avatar")
    suspend fun avatar(@Body requestBody: RequestBody?): Response<DefaultResponse>

    @POST("profile/banner")
    suspend fun banner(@Body requestBody: RequestBody?): Response<DefaultResponse>

    @POST("wordblacklist/add")
    suspend fun addToWordBlackList(@Body body: RequestBody?): Response<DefaultResponse>

    @POST("wordblacklist/remove")
    suspend fun removeFromWordBlackList(
        @Body body: RequestBody?
    ): Response<DefaultResponse>

    @POST("settings/set")
    suspend fun settings(@Body options: RequestBody): Response<DefaultResponse>

    @POST("deleteaccount")
    suspend fun deleteAccount(@Body options: RequestBody?): Response<DefaultResponse>

    @POST("settings/deactivate")
    suspend fun deactivateAccount(@Body options: RequestBody?): Response<DefaultResponse>

    @GET("profile/sessions/get")
    suspend fun activeSessions(): Response<SessionsResponse>

    @POST("profile/sessions/close_all")
    suspend fun closeAllSessions(): Response<DefaultResponse>

    @GET("search/profile")
    suspend fun search(@Query(SEARCH_PARAM) searchString: String?): Response<SearchResponse>

    @GET("profile/block/get")
    suspend fun blockedUsers(): Response<UsersResponse>

    @GET("wordblacklist/get")
    suspend fun wordBlacklist(): Response<WordBlacklistResponse>

    @GET("post/block/get")
    suspend fun blockedPosts(): Response<BlockedPostsResponse>

    /**
     * Annotation arguments must be compile-time constants, which is why the query keys and the
     * callback fragment are const val. The private ones are visible only inside this interface.
     */
    companion object {
        // When used as a Retrofit base URL this must end in '/', so that relative paths such as
        // "feed" resolve under api/v2/ instead of replacing its last segment.
        const val CURIOUS_CAT_API_URL = "https://curiouscat.live/api/v2/"
        const val CURIOUS_CAT_URL = "https://curiouscat.live/"

        private const val ADDITIONAL_POST = "additional_post"
        private const val MAX_PARAM = "max_timestamp"
        private const val MIN_PARAM = "min_timestamp"
        private const val COUNT_PARAM = "count"
        private const val POST_ID_PARAM = "postid"
        private const val USERNAME_PARAM = "username"
        private const val SEARCH_PARAM = "search"
        private const val CALLBACK_PATH = "?callback=https%3A%2F%2Fcuriouscat.me"
        private const val ACCESS_TOKEN_PARAM = "accessToken"
        private const val AUTHKEY_PARAM = "authkey"
        private const val OAUTH_VERIFIER_PARAM = "oauth_verifier"
    }
}
