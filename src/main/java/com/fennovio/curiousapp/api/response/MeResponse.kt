/*
 * Models a JSON reply that carries a status code, a nested settings object, a user record, a
 * language string and an optional error text. Gson fills each property from the JSON key named in
 * its annotation, so a Kotlin name can change without touching the wire format, but editing an
 * annotation changes which key is read.
 */
package com.fennovio.curiousapp.api.response

import com.google.gson.annotations.SerializedName
import com.fennovio.curiousapp.api.response.model.UserData

/**
 * Only error is declared nullable; every other property is non-null, and settings and user are
 * read from nested JSON objects rather than flat fields.
 */
data class MeResponse(
        @SerializedName(value =  "cod")val cod: Int,

        @SerializedName(value =  "settings")val settings: Settings,
        @SerializedName(value =  "user")val user: UserData,
        @SerializedName(value =  "lang")val lang: String,
        @SerializedName(value =  "error")val error: String?
) {
    /**
     * Holds the object under the settings key, where every field is a Boolean flag. Several
     * property names differ in spelling or case from their keys, for example
     * pushnotf_QuestionAnswered fills pushnotfQuestionsAnswered.
     */
    data class Settings(
            @SerializedName(value =  "allowanon")val allowAnon: Boolean,
            @SerializedName(value =  "show_facebook")val showFacebook: Boolean,
            @SerializedName(value =  "show_twitter")val showTwitter: Boolean,
            @SerializedName(value =  "hidefollowstats")val hideFollowStats: Boolean,
            @SerializedName(value =  "only_account")val onlyAccount: Boolean,
            @SerializedName(value =  "only_account_older_week")val onlyAccountOlderWeek: Boolean,
            @SerializedName(value =  "only_account_older_month")val onlyAccountOlderMonth: Boolean,
            @SerializedName(value =  "profanity_filter_moderate")val  profanityFilterModerate: Boolean,
            @SerializedName(value =  "profanity_filter_strict")val  profanityFilterStrict: Boolean,
            @SerializedName(value =  "daily_questions_optout")val dailyQuestionsOptOut: Boolean,
            @SerializedName(value =  "unfollow_notifications_optout")val unfollowNotificationsOptOut: Boolean,
            @SerializedName(value =  "tw_share_hashtag")val twShareHashtag: Boolean,
            @SerializedName(value =  "pushnotf_newQuestions")val pushnotfNewQuestions: Boolean,
            @SerializedName(value =  "pushnotf_QuestionAnswered")val pushnotfQuestionsAnswered: Boolean,
            @SerializedName(value =  "pushnotf_Follow")val pushnotfFollow: Boolean
    )

}
