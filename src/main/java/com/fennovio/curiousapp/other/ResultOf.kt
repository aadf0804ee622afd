package com.fennovio.curiousapp.other

/**
 * Outcome of one request: Success carries the value, Failure the reason. Declared covariant, so a
 * ResultOf<PostsResponse> can stand where a ResultOf<PostsResponse?> is expected.
 */
sealed class ResultOf<out T> {
    data class Success<out R>(val value: R) : ResultOf<R>()

    /**
     * With Nothing as its type argument, one Failure can stand for a ResultOf of any type.
     */
    data class Failure(val throwable: Throwable) : ResultOf<Nothing>()
}
